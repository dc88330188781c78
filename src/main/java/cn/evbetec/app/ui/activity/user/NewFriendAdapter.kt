/*
 * Shows incoming friend requests in a RecyclerView by using a ListAdapter. Rows are matched by
 * logId and redrawn when the items are no longer equal. Each row shows the avatar, nickname,
 * remark or a fallback line, and a status label. Tapping the label of a request that is not yet
 * agreed calls the adapter's callback with the action string "accept". The callback is kept by the
 * adapter and is handed to the holder on every bind, so holders store no reference to it.
 */
package cn.evbetec.app.ui.activity.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.other.loadAvatar

class NewFriendAdapter(
    private val onActionClick: (IMChatNewFriend, String) -> Unit
) : ListAdapter<IMChatNewFriend, NewFriendAdapter.NewFriendViewHolder>(NewFriendDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewFriendViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_friend, parent, false)
        return NewFriendViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewFriendViewHolder, position: Int) {
        val item = getItem(position)
        // Passing the callback at bind time means each recycled holder always uses this adapter's
        // current callback.
        holder.bind(item, onActionClick)
    }

    class NewFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        private val nameView: TextView = itemView.findViewById(R.id.textViewUserName)
        private val messageView: TextView = itemView.findViewById(R.id.textViewMessage)
        private val statusView: TextView = itemView.findViewById(R.id.textViewStatus)

        fun bind(newFriend: IMChatNewFriend, onActionClick: (IMChatNewFriend, String) -> Unit) {
            avatarView.loadAvatar(newFriend.avatar)
            nameView.text = newFriend.nickname
            // When the remark is null or empty, the line falls back to a greeting built from the
            // nickname, so it is never left blank.
            messageView.text = newFriend.remark.takeIf { !it.isNullOrEmpty() } ?: "我是${newFriend.nickname}"

            // 根据 status 显示不同状态文本
            if (newFriend.isAgree) {
                // Both text and colour are set in each branch, because a recycled holder would
                // otherwise keep the previous item's colour.
                statusView.text = "已添加"
                statusView.setTextColor(itemView.context.getColor(com.hjq.base.R.color.green50))
            } else {
                statusView.text = "默认接受"
                statusView.setTextColor(itemView.context.getColor(com.hjq.base.R.color.primary))
            }

            // 当点击状态文本时触发接受操作
            statusView.setOnClickListener {
                // The listener is replaced on every bind and captures that bind's item; for an
                // agreed request a tap does nothing.
                if (!newFriend.isAgree) {
                    onActionClick(newFriend,  "accept")
                }
            }
        }
    }

    object NewFriendDiffCallback : DiffUtil.ItemCallback<IMChatNewFriend>() {
        override fun areItemsTheSame(oldItem: IMChatNewFriend, newItem: IMChatNewFriend): Boolean {
            // Identity is the logId alone, so the same request with a changed isAgree counts as
            // the same row and is rebound in place rather than removed and inserted.
            return oldItem.logId == newItem.logId
        }

        override fun areContentsTheSame(oldItem: IMChatNewFriend, newItem: IMChatNewFriend): Boolean {
            // Content comparison relies on IMChatNewFriend's equals, so any field it covers, such
            // as isAgree, triggers a rebind.
            return oldItem == newItem
        }
    }
}

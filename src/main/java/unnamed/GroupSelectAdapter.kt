/*
 * Lists group users, each with an optional checkbox. Selection is stored on each
 * SelectableGroupUserBean as isSelected, so it follows the item object rather than the row.
 * Toggling a box writes isSelected and then calls onUserClick with that user. When hideCheckBox is
 * true, the box is hidden and changes are ignored. setUsers swaps the whole list and redraws every
 * row.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.other.loadAvatar

class GroupSelectAdapter(
    userList: List<SelectableGroupUserBean>,
    private val hideCheckBox: Boolean,
    private val onUserClick: (SelectableGroupUserBean) -> Unit
) : RecyclerView.Adapter<GroupSelectAdapter.UserViewHolder>() {

    private var users: List<SelectableGroupUserBean> = userList
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_member, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        // 先解除旧监听器，避免复用时触发旧数据的回调
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.bind(user)
        holder.checkBox.visibility = if (hideCheckBox) View.GONE else View.VISIBLE

        // Attached after bind, so the initial isChecked value does not trigger a callback.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (!hideCheckBox) {
                    user.isSelected = isChecked
                    // Runs only on checkbox changes, never on a plain row tap, and always after
                    // isSelected has been updated.
                    onUserClick(user)
                }
        }
    }

    //更新数据源的方法
    fun setUsers(newList: List<SelectableGroupUserBean>) {
        // No diffing is done: every visible row is rebound.
        users = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = users.size

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val usernameView: TextView = itemView.findViewById(R.id.tvUsername)
        val idView: TextView = itemView.findViewById(R.id.tvUserId)
        val checkBox: CheckBox = itemView.findViewById(R.id.cbSelect)
        val avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)

        @SuppressLint("SetTextI18n")
        fun bind(user: SelectableGroupUserBean) {
            loadAvatar(
                avatarView,
                user.groupUserBean.avatar
            )
            usernameView.text = user.groupUserBean.username
            // For example, id 7 is shown as "(7)".
            idView.text = "(${user.groupUserBean.id})"
            checkBox.isChecked = user.isSelected
        }
    }

}

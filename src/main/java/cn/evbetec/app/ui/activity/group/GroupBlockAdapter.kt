/*
 * Shows a group's members as rows, each with either a block or an unblock button, and can narrow
 * the rows by a name search. setData stores the full list in allMembers, and displayedMembers is
 * the part actually bound; filterMembers rebuilds that part from allMembers, and both refresh the
 * whole list. A tap goes through blockMember or unblockMember to the BlockListener, so
 * setBlockListener must run before any row is tapped.
 */
package cn.evbetec.app.ui.activity.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.other.loadAvatar

/**
 * groupId decides, per member, which of the two buttons a row shows.
 */
class GroupBlockAdapter(private val groupId:Int) : RecyclerView.Adapter<GroupBlockAdapter.BlockViewHolder>() {

    /**
     * Receives the member whose button was tapped; the adapter changes no block state itself, so
     * rows only change after setData or filterMembers runs again.
     */
    interface BlockListener {
        fun onBlock(contact: GroupUserBean)
        fun onUnblock(contact: GroupUserBean)
    }

    /**
     * Because it is lateinit, a click before setBlockListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var blockListener: BlockListener
    private var allMembers: List<GroupUserBean> = emptyList()
    private var displayedMembers: List<GroupUserBean> = emptyList()


    fun setBlockListener(listener: BlockListener) {
        this.blockListener = listener
    }

    /**
     * An empty query restores every member with no cap; otherwise a member matches when the query
     * is a case-insensitive substring of the username, and only the first 50 matches in list order
     * are kept, e.g. query "an" keeps both "Anna" and "Dan".
     */
    fun filterMembers(query: String) {
        displayedMembers = if (query.isEmpty()) {
            allMembers
        } else {
            allMembers.filter { member ->
                member.username!!.contains(query, ignoreCase = true)
            }.take(50)
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_block, parent, false)
        return BlockViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        val member = displayedMembers[position]

        // 设置成员信息
        holder.nameView.text = member.username
        loadAvatar(holder.avatarView, member.avatar)

        // 根据屏蔽状态显示按钮
        if (member.isBlocked(groupId)) {
            // Both visibilities, the label and the listener are set on every bind because holders
            // are recycled, so a row reused from the other state would otherwise keep the wrong
            // button.
            holder.cancelBlockButton.visibility = View.VISIBLE
            holder.blockButton.visibility = View.GONE
            holder.cancelBlockButton.text = "取消屏蔽"
            holder.cancelBlockButton.setOnClickListener {
                unblockMember(member, it)
            }
        } else {
            holder.cancelBlockButton.visibility = View.GONE
            holder.blockButton.visibility = View.VISIBLE
            holder.blockButton.text = "屏蔽"
            holder.blockButton.setOnClickListener {
                blockMember(member, it)
            }
        }
    }

    override fun getItemCount(): Int = displayedMembers.size

    private fun blockMember(contact: GroupUserBean, view: View?) {
        blockListener.onBlock(contact)
    }

    private fun unblockMember(contact: GroupUserBean, view: View?) {
        blockListener.onUnblock(contact)
    }


    /**
     * New data also drops any active filter, since the displayed list is reset to the full list.
     */
    fun setData(data: List<GroupUserBean>) {
        allMembers = data
        displayedMembers = allMembers
        notifyDataSetChanged()
    }

    class BlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        val nameView: TextView = itemView.findViewById(R.id.mTvName)
        val cancelBlockButton: Button = itemView.findViewById(R.id.btnCancelBlock)
        val blockButton: Button = itemView.findViewById(R.id.btnBlock)
    }
}

/*
 * Shows two lists in one RecyclerView: invite logs take the first positions and quit logs follow,
 * each set by its own submitList overload. Binding resolves user and group ids to names through
 * the friend and group repositories and wires each row's buttons to the constructor callbacks.
 */
package cn.evbetec.app.ui.activity.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMGroupInviteLog
import cn.evbetec.app.data.entity.IMGroupMemberQuitLog
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

/**
 * Pending join requests first, then quit notices; the callbacks receive the log id of the tapped row.
 */
class GroupSysMsgAdapter(
    private val onAccept: (Int) -> Unit,
    private val onReject: (Int) -> Unit,
    private val onMarkRead: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var invites: List<IMGroupInviteLog> = emptyList()
    private var quits: List<IMGroupMemberQuitLog> = emptyList()

    fun submitList(logs: List<IMGroupInviteLog>) {
        invites = logs
        notifyDataSetChanged()
    }

    /**
     * Both overloads take a List and erase to the same JVM signature, so this one needs a
     * different JVM name.
     */
    @JvmName("submitQuitList")
    fun submitList(logs: List<IMGroupMemberQuitLog>) {
        quits = logs
        notifyDataSetChanged()
    }

    override fun getItemCount() = invites.size + quits.size

    /**
     * With 2 invites and 3 quits, positions 0 and 1 are invites and 2 to 4 are quits, read at
     * position minus 2.
     */
    override fun getItemViewType(position: Int) = if (position < invites.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_group_invite_log else R.layout.item_group_quit_log
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    /**
     * Falls back to the id as text when the user is not in the local repository; groupName below
     * does the same for groups.
     */
    private fun name(id: Int) = IMUserFriendRepo.getInstance().getUserById(id)?.nickname ?: "$id"

    private fun groupName(id: Int) = IMGroupRepo.getInstance().getGroupById(id)?.groupname ?: "$id"

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Both layouts must contain these two ids, since they are looked up before the row kind is
        // known.
        val user = view.findViewById<TextView>(R.id.textViewUserName)
        val message = view.findViewById<TextView>(R.id.textViewMessage)
        if (position < invites.size) {
            val log = invites[position]
            user.text = name(log.playerId)
            message.text = "邀请 ${name(log.friendId)} 加入群聊 ${groupName(log.groupId)}"
            view.findViewById<View>(R.id.buttonAccept).setOnClickListener { onAccept(log.id) }
            view.findViewById<View>(R.id.buttonReject).setOnClickListener { onReject(log.id) }
        } else {
            val log = quits[position - invites.size]
            // The username stored on the log wins over the repository nickname.
            user.text = log.username ?: name(log.playerId)
            message.text = "退出了群聊 ${groupName(log.groupId)}"
            view.findViewById<View>(R.id.buttonMarkAsRead).setOnClickListener { onMarkRead(log.id) }
        }
    }
}

/*
 * Flattens the contact screen into one mixed list of rows: the three fixed entries, each letter
 * heading followed by its friends, and a final friend count. setGroups rebuilds that list, each
 * row's class picks its view type and layout, and getPositionForLetter finds a heading in it.
 */
package cn.evbetec.app.ui.fragment.contact

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.ui.activity.group.GroupChatListActivity
import cn.evbetec.app.ui.activity.group.GroupSysMsgActivity
import cn.evbetec.app.ui.activity.user.UserNewFriendActivity

/**
 * The contacts list: the entries to new friends, my groups and group system messages, then each letter
 * with its friends, then the number of friends.
 */
class ContactGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Entry(val icon: Int, val title: Int, val target: Class<out Activity>)

    private val entries = listOf(
        Entry(R.drawable.ic_new_friend, R.string.user_new_friends, UserNewFriendActivity::class.java),
        Entry(R.drawable.ic_group_chat, R.string.group_my, GroupChatListActivity::class.java),
        Entry(R.drawable.ic_group_system_message, R.string.group_sys_msg, GroupSysMsgActivity::class.java)
    )
    /**
     * Starts with only the fixed entries, so there is no count row until setGroups runs.
     */
    private val rows = ArrayList<Any>(entries)
    private var contactClickListener: ((IMUserFriend, Int) -> Unit)? = null

    fun setContactClickListener(listener: (IMUserFriend, Int) -> Unit) {
        contactClickListener = listener
    }

    fun setGroups(groups: List<LetterContactGroup>) {
        rows.clear()
        rows.addAll(entries)
        for (group in groups) {
            rows.add(group.letter)
            rows.addAll(group.contacts)
        }
        // The footer holds the total as an Int; with letter A of 2 friends and B of 1, rows are
        // entries 0 to 2, A at 3, B at 6 and the count 3 at 8.
        rows.add(groups.sumOf { it.contacts.size })
        notifyDataSetChanged()
    }

    /** The row of the letter's heading, or -1. */
    fun getPositionForLetter(letter: String): Int = rows.indexOf(letter)

    override fun getItemCount() = rows.size

    /**
     * Entry, letter, friend and anything else map to 0 to 3; these values index the layout array
     * in onCreateViewHolder, so both must keep the same order.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Entry -> 0
        is String -> 1
        is IMUserFriend -> 2
        else -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = intArrayOf(R.layout.item_contact_section, R.layout.item_contact_header,
            R.layout.item_contact, R.layout.contact_list_item_footer)[viewType]
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is Entry -> {
                view.findViewById<ImageView>(R.id.ivSectionAvatar).setImageResource(row.icon)
                view.findViewById<TextView>(R.id.tvSectionName).setText(row.title)
                // Uses the clicked view's context, so the adapter needs no Activity reference.
                view.setOnClickListener { it.context.startActivity(Intent(it.context, row.target)) }
            }
            is String -> view.findViewById<TextView>(R.id.tvSectionName).text = row
            is IMUserFriend -> {
                view.findViewById<TextView>(R.id.mTvName).text = row.nickname
                val avatar = view.findViewById<ImageView>(R.id.mIvAvatar)
                // An empty avatar string shows the default picture instead of loading.
                if (row.avatar.isEmpty()) avatar.setImageResource(R.drawable.default_avatar) else avatar.loadAvatar(row.avatar)
                // Nothing happens on tap until setContactClickListener has been called.
                view.setOnClickListener { contactClickListener?.invoke(row, holder.bindingAdapterPosition) }
            }
            else -> view.findViewById<TextView>(R.id.tvFooter).text = "${row}位联系人"
        }
    }
}

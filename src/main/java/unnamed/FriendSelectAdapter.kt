/*
 * Shows a checkable, searchable list of friends. setData stores the full list and displays all of
 * it, and filter narrows only the displayed list. Ticks are kept as a set of friend ids, separate
 * from either list, so a friend stays ticked while filtered out and after scrolling.
 * getSelectedFriends rebuilds the result from the full list. The selection listener must be
 * registered before any checkbox is toggled.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.other.loadAvatar

class FriendSelectAdapter(

) : RecyclerView.Adapter<FriendSelectAdapter.ContactViewHolder>() {

    /**
     * Full unfiltered list. Both filter and getSelectedFriends read from this list, never from the
     * displayed one.
     */
    private var allFriends: List<IMUserFriend> = emptyList()
    private var displayedFriends: List<IMUserFriend> = emptyList()
    /**
     * Keyed by friend id. Friends sharing an id are ticked and unticked together.
     */
    private val selectedIds = mutableSetOf<Int>()

    /**
     * If this is never set, the first checkbox toggle throws UninitializedPropertyAccessException.
     */
    private lateinit var selectionChangedListener: SelectionListener

    interface SelectionListener {
        fun onSelectionChanged()
    }

    fun setOnSelectionChangedListener(listener: SelectionListener) {
        selectionChangedListener = listener
    }

    fun setData(data: List<IMUserFriend>) {
        // selectedIds is not cleared here. Ids from earlier data stay stored, but
        // getSelectedFriends only returns friends present in the new list. Any active filter is
        // dropped.
        allFriends = data
        displayedFriends = data
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // An empty query restores the full list. For example, "an" matches both "Andy" and "Joan"
        // because case is ignored.
        displayedFriends = if (query.isEmpty()) {
            allFriends
        } else {
            allFriends.filter { it.nickname.contains(query, ignoreCase = true) }
        }
        notifyDataSetChanged()
    }

    /**
     * Results follow the order of allFriends, not the order in which boxes were ticked.
     */
    fun getSelectedFriends(): List<IMUserFriend> =
        allFriends.filter { it.id in selectedIds }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_create_contact, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val friend = displayedFriends[position]
        holder.nameView.text = friend.nickname
        // For example, id 42 is shown as "(42)".
        holder.idView.text = "(${friend.id})"

        loadAvatar(holder.avatarView, friend.avatar)

        // 移除旧 listener，防止复用导致状态错乱
        holder.checkBox.setOnCheckedChangeListener(null)

        // 设置勾选状态
        holder.checkBox.isChecked = selectedIds.contains(friend.id)

        // 注册新的 listener
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedIds.add(friend.id) else selectedIds.remove(friend.id)
            // Runs after selectedIds has been updated, so the listener can read the new selection.
            selectionChangedListener.onSelectionChanged()
        }
    }

    override fun getItemCount(): Int = displayedFriends.size


    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        val nameView: TextView = itemView.findViewById(R.id.mTvName)
        val idView: TextView = itemView.findViewById(R.id.tvUserId)
    }
}

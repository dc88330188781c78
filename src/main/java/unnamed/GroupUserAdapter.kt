/*
 * Shows a searchable, checkable RecyclerView list of group members, built the same way as
 * ContactSelectAdapter but over GroupUserBean and filtered by username. setUsers replaces the full
 * list, and filter picks which rows are shown. Each bound row's checkbox edits the shared
 * selectedIds set, which keeps its ticks across filtering. Each toggle calls
 * selectionChangedListener, which must be assigned before the first checkbox change.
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
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.other.loadAvatar

class GroupUserAdapter(
) : RecyclerView.Adapter<GroupUserAdapter.GroupUserViewHolder>() {

    private var displayedUsers: List<GroupUserBean> = emptyList()
    private var allUsers: List<GroupUserBean> = emptyList()
    /**
     * Ids of ticked members, kept apart from row positions so recycled rows and filtered views
     * show the right state.
     */
    private val selectedIds = mutableSetOf<Int>()
    lateinit var selectionChangedListener: GroupUserSelectionListener

    fun setUsers(data: List<GroupUserBean>) {
        allUsers = data
        displayedUsers = data
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        displayedUsers = if (query.isEmpty()) {
            allUsers
        } else {
            // Matches username substrings ignoring case; every member needs a non-null username
            // here, because !! throws otherwise.
            allUsers.filter {
                it.username!!.contains(query, ignoreCase = true)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the ticked members from the full list in its order, including members the current
     * filter hides.
     */
    fun getSelectedUsers(): List<GroupUserBean> {
        return allUsers.filter { selectedIds.contains(it.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_create_contact, parent, false)
        return GroupUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupUserViewHolder, position: Int) {
        val user = displayedUsers[position]
        holder.nameView.text = user.username
        holder.userIdView.text = "(${user.id})"
        holder.avatarView.loadAvatar(user.avatar)

        // 清理旧监听器，避免复用问题
        holder.checkBox.setOnCheckedChangeListener(null)
        // Set while no listener is attached, so restoring state on a reused holder does not add or
        // remove ids.
        holder.checkBox.isChecked = selectedIds.contains(user.id)

        // Captures this binding's user, so a later rebind replaces the callback instead of
        // touching the old user's id.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedIds.add(user.id) else selectedIds.remove(user.id)
            selectionChangedListener.onSelectionChanged()
        }
    }

    override fun getItemCount(): Int = displayedUsers.size

    interface GroupUserSelectionListener {//接口
        fun onSelectionChanged()
    }

    class GroupUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        val nameView: TextView = itemView.findViewById(R.id.mTvName)
        val userIdView: TextView = itemView.findViewById(R.id.tvUserId)
    }
}

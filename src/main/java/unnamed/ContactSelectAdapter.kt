/*
 * Shows a searchable, checkable list of friend contacts in a RecyclerView and keeps track of which
 * ones are ticked. setContacts installs the full list, and filter narrows the shown rows by
 * nickname. onBindViewHolder fills each row and wires its checkbox to the shared selectedIds set,
 * which is kept across filtering. Every toggle calls selectionChangedListener, so that listener
 * must be assigned before any row can be checked.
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

class ContactSelectAdapter(
) : RecyclerView.Adapter<ContactSelectAdapter.ContactViewHolder>() {

    /**
     * Rows currently shown, either allContacts itself or a filtered copy of it; getItemCount and
     * binding both read this list.
     */
    private var displayedContacts: List<IMUserFriend> = emptyList()
    private var allContacts: List<IMUserFriend> = emptyList()
    /**
     * Selection is keyed by contact id, not by position, so ticks survive filtering and row
     * recycling.
     */
    private val selectedIds = mutableSetOf<Int>()
    lateinit var selectionChangedListener: ContactSelectionListener

    fun setContacts(data: List<IMUserFriend>) {
        allContacts = data
        displayedContacts = data
        notifyDataSetChanged()
    }

    /**
     * Matches nickname substrings ignoring case, so "an" keeps both "Anna" and "Dan"; an empty
     * query restores every contact.
     */
    fun filter(query: String) {
        displayedContacts = if (query.isEmpty()) {
            allContacts
        } else {
            allContacts.filter {
                it.nickname.contains(query, ignoreCase = true)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Reads from allContacts, so contacts that are ticked but hidden by the current filter are
     * still returned, in list order.
     */
    fun getSelectedContacts(): List<IMUserFriend> {
        return allContacts.filter { selectedIds.contains(it.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_create_contact, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = displayedContacts[position]
        holder.nameView.text = contact.nickname
        holder.userIdView.text = "(${contact.id})"
        holder.avatarView.loadAvatar(contact.avatar)

        // 清理旧监听器，避免复用问题
        holder.checkBox.setOnCheckedChangeListener(null)
        // The listener was cleared just before, so this programmatic set does not fire the
        // previous binding's callback and change another contact's selection.
        holder.checkBox.isChecked = selectedIds.contains(contact.id)

        // The lambda captures this binding's contact, so a later rebind of the holder replaces it
        // instead of editing the old contact's id.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedIds.add(contact.id) else selectedIds.remove(contact.id)
            selectionChangedListener.onSelectionChanged()
        }
    }

    override fun getItemCount(): Int = displayedContacts.size

    interface ContactSelectionListener {
        fun onSelectionChanged()
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        val nameView: TextView = itemView.findViewById(R.id.mTvName)
        val userIdView: TextView = itemView.findViewById(R.id.tvUserId)
    }
}

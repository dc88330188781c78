/*
 * A dialog listing the group members passed to newInstance in its arguments, with a search box
 * that narrows the list and a confirm button. The selection state lives on the wrapped
 * SelectableGroupUserBean objects, so filtering only changes what the adapter shows. Confirm reads
 * the selection from the full list and joins the usernames into a single string for the callback.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.model.GroupUserBean

/**
 * Picks group members to @: the callback gets the chosen usernames joined by " @".
 */
class GroupMemberSelectorDialogFragment : DialogFragment() {

    /**
     * The callback is held only in this instance, not in the arguments.
     */
    private var callback: ((String) -> Unit)? = null

    fun setCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_member_selector_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The members are wrapped once, and every filtered list refers to the same objects, so a
        // selection survives later searches.
        val users = requireArguments().getParcelableArrayList<GroupUserBean>(KEY_USERS).orEmpty().map { SelectableGroupUserBean(it) }
        val adapter = GroupSelectAdapter(users, false) {}
        view.findViewById<RecyclerView>(R.id.recentUserRecyclerView).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        view.findViewById<EditText>(R.id.etSearch).doAfterTextChanged { s ->
            val key = s.toString().trim()
            // A member matches when the trimmed key is part of their username or their numeric id.
            adapter.setUsers(users.filter { key in it.groupUserBean.username.orEmpty() || key in it.groupUserBean.id.toString() })
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // Selected members hidden by the current search are still included; those without a
            // username are dropped.
            val names = users.filter { it.isSelected }.mapNotNull { it.groupUserBean.username }
            // ["Ann", "Bo"] gives "Ann @Bo", with no "@" before the first name. With no selection
            // the callback is skipped, but the dialog still closes.
            if (names.isNotEmpty()) callback?.invoke(names.joinToString(" @"))
            dismiss()
        }
    }

    companion object {
        private const val KEY_USERS = "users"

        fun newInstance(users: List<GroupUserBean>) =
            GroupMemberSelectorDialogFragment().apply { arguments = bundleOf(KEY_USERS to ArrayList(users)) }
    }
}

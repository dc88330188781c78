package cn.evbetec.app.ui.activity.group

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.signalr.request.GroupAddFriendAsyncRequest
import cn.evbetec.app.signalr.request.RemoveGroupUserAsyncRequest
import cn.evbetec.app.ui.activity.basic.BasicAppActivity
import kotlinx.coroutines.launch
import unnamed.ContactSelectAdapter
import unnamed.GroupUserAdapter

/**
 * Adds friends to a group (Boolean extra "add", the default) or removes members from it; Int extra "groupId".
 * Members come from GroupMemberCache, which the group profile fills.
 */
class GroupChatAddRmActivity : BasicAppActivity() {

    /**
     * The factory supplies the repositories, since the view model has no no-arg constructor.
     */
    private val viewModel: GroupChatAddRmViewModel by viewModels {
        GroupChatAddRmViewModelFactory(IMGroupRepo.getInstance(), IMUserFriendRepo.getInstance(), IMChatConversationRepo.getInstance())
    }

    /**
     * This stays -1 when the extra is missing, and the cache is then looked up with -1.
     */
    private var groupId = -1
    private var add = true
    private val contactAdapter = ContactSelectAdapter()
    private val userAdapter = GroupUserAdapter()
    private val tvSelected: TextView by lazy { findViewById(R.id.tvSelected) }

    override fun getLayoutId(): Int = R.layout.activity_group_chat_add_rm

    override fun initView() {
        groupId = intent.getIntExtra("groupId", -1)
        add = intent.getBooleanExtra("add", true)
        setTitle(if (add) R.string.group_add_user else R.string.group_rm_user)
        findViewById<RecyclerView>(R.id.mRvContact).apply {
            layoutManager = LinearLayoutManager(this@GroupChatAddRmActivity)
            // One RecyclerView shows either adapter, chosen once by mode for the activity's life.
            adapter = if (add) contactAdapter else userAdapter
        }
        contactAdapter.selectionChangedListener = object : ContactSelectAdapter.ContactSelectionListener {
            override fun onSelectionChanged() = showCount()
        }
        userAdapter.selectionChangedListener = object : GroupUserAdapter.GroupUserSelectionListener {
            override fun onSelectionChanged() = showCount()
        }
        findViewById<EditText>(R.id.mEtSearch).doAfterTextChanged {
            // Search filters only the adapter of the current mode.
            if (add) contactAdapter.filter("$it") else userAdapter.filter("$it")
        }
        findViewById<View>(R.id.btnConfirm).setOnClickListener { confirm() }
    }

    override fun initData() {
        // This runs on the main thread, so setGroupMembers sets the value at once and the
        // filtering below already sees it. A cache miss gives an empty list, which makes every
        // contact addable.
        viewModel.setGroupMembers(GroupMemberCache.getGroupMembers(groupId) ?: emptyList())
        if (add) {
            lifecycleScope.launch { contactAdapter.setContacts(viewModel.filterNonMembers(appViewModel.getAllContacts())) }
        } else {
            userAdapter.setUsers(viewModel.getRemovableMembers())
        }
    }

    private fun selectedIds(): List<Int> =
        if (add) contactAdapter.getSelectedContacts().map { it.id } else userAdapter.getSelectedUsers().map { it.id }

    private fun showCount() {
        // The counter shows the number selected in the current mode only.
        tvSelected.text = "${selectedIds().size}"
    }

    private fun confirm() {
        val ids = selectedIds()
        // An empty selection is refused with a toast and sends nothing.
        if (ids.isEmpty()) {
            toast("请至少选择一个联系人")
            return
        }
        lifecycleScope.launch {
            // The screen closes once send returns. Members are not reloaded here.
            if (add) GroupAddFriendAsyncRequest.send(groupId, ids) else RemoveGroupUserAsyncRequest.send(groupId, ids)
            finish()
        }
    }
}

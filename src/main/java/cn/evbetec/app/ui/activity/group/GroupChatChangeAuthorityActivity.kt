/*
 * Lets the group's non-owner members be promoted to or demoted from admin. The group id comes from
 * the launching intent. The member list is read from GroupMemberCache and pushed into
 * GroupMembersViewModel, whose non-owner members feed GroupAuthorityAdapter. Adapter callbacks
 * send a change request for the member and then update the view model, while a
 * GroupUserAuthorityEvent causes the list to be reloaded. Typing in the search field filters the
 * adapter as the text changes.
 */
package cn.evbetec.app.ui.activity.group

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.signalr.request.ChangeGroupUserAuthorityAsyncRequest
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity
import cn.evbetec.app.ext.Toasts
import app.event.GroupUserAuthorityEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class GroupChatChangeAuthorityActivity : BasicImagePickerActivity(), GroupAuthorityAdapter.OnAuthorityChangeListener {

    /**
     * Holds -1 until initView reads the "groupId" extra; -1 is also the fallback when that extra
     * is absent.
     */
    private var groupId = -1
    private var group: IMGroup? = null
    private var userList : List<GroupUserBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_group_chat_change_author
    }

    private val mRvContact: RecyclerView by lazy {
        findViewById(R.id.mRvContact)
    }
    private val searchEditText: EditText by lazy {
        findViewById(R.id.mEtSearch)
    }

    private var groupChatChangeAuthorityAdapter = GroupAuthorityAdapter()

    private val viewModel: GroupMembersViewModel by viewModels {
        GroupMembersViewModelFactory(
            IMGroupRepo.getInstance(),
            IMUserFriendRepo.getInstance(),
            IMChatConversationRepo.getInstance(),
        )
    }

    override fun initData() {
        // Runs in lifecycleScope, so the member load is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch {
            val data =  viewModel.getMembersExcludingOwner()
            Log2.log("获取群成员 = $data")
            groupChatChangeAuthorityAdapter.setUsers(data)
        }
    }

    override fun initView() {
        intent?.let {
            groupId = it.getIntExtra("groupId", -1)
            // A null group closes the screen with a toast, and a missing title bar is handled the
            // same way through the elvis branch.
            group = viewModel.getGroup(groupId)
            if (group == null) {
                Toasts.show("群组信息加载失败")
                finish()
            } else {
                titleBar?.setTitle("设置群管理") ?: run { Toasts.show("群组信息加载失败") ; finish() }
            }
            userList = GroupMemberCache.getGroupMembers(groupId)
            if (userList != null) {
                Log2.log("当前群成员列表 = $userList")
                // The cached list is handed to the view model, and a null cache entry closes the
                // screen instead.
                viewModel.postMembers(userList!!)
            } else {
                Toasts.show("获取群成员列表失败")
                finish()
            }
        }
        mRvContact.apply {
            groupChatChangeAuthorityAdapter = GroupAuthorityAdapter()
            adapter = groupChatChangeAuthorityAdapter
            layoutManager = LinearLayoutManager(this@GroupChatChangeAuthorityActivity)
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Receives the whole current text on each change, not just the edited span.
                groupChatChangeAuthorityAdapter.filter(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        groupChatChangeAuthorityAdapter.setAuthorityChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupUserAuthorityChanged(event: GroupUserAuthorityEvent) {
        val (groupId, memberId, newAuthority) = event

        Log2.log("接收到群成员权限变更事件，groupId: $groupId, memberId: $memberId, newAuthority: $newAuthority")

        lifecycleScope.launch {
            val data = viewModel.getMembersExcludingOwner()
            groupChatChangeAuthorityAdapter.setUsers(data)
        }
    }

    override fun onRemoveAdmin(user: GroupUserBean) {
        // The request carries only the group and member ids, the same call that onSetAdmin makes.
        // Whether the member gains or loses admin shows only in which view model method runs
        // afterwards, in the same coroutine.
        lifecycleScope.launch {
            ChangeGroupUserAuthorityAsyncRequest.send(groupId, user.id)
            Log2.log("取消管理操作: " + user.username)
            viewModel.removeAdmin(user)
        }
    }

    override fun onSetAdmin(user: GroupUserBean) {
        lifecycleScope.launch {
            ChangeGroupUserAuthorityAsyncRequest.send(groupId, user.id)
            Log2.log("设为管理操作: " + user.username)
            viewModel.setAdmin(user)
        }
    }

    override fun onStart() {
        // Pairs with unregisterEventBus in onDestroy.
        super.onStart()
        registerEventBus()
    }
}

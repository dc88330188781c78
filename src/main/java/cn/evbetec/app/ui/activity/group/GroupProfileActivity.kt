/*
 * Shows and edits one group's settings, keyed by the groupId extra. initData takes the group from
 * the view model, closing the screen if it is missing, fills the rows and then requests the member
 * list; the reply goes to loadGroupUserList, and each value of the observed members LiveData is
 * drawn by showMembers. Edits go to the server first and change local data and the screen only on
 * success. Group events from the event bus reload the members or close the screen.
 */
package cn.evbetec.app.ui.activity.group

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.ConversationClearEvent
import app.event.GroupChatHistoryClearedEvent
import app.event.GroupEvent
import app.event.GroupNameUpdatedEvent
import app.event.GroupUserAuthorityEvent
import chat.addtype.toCode
import chat.addtype.toDisplayText
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.IMGroup_ChangeName
import cn.evbetec.app.http.api.IMGroup_ChangeType
import cn.evbetec.app.http.api.IMUserGroup_ChangeNickName
import cn.evbetec.app.http.api.IMUserGroup_GetUserList
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.request.RemoveGroupAsyncRequest
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.dialog.MenuDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.InputDialog
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.SwitchButton
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GroupMemberAdapter
import zw.signalr.enums.ChatAddType

/**
 * 群聊信息: members, name, notice, my nickname, join type, pin, clear history, quit, and the rows to the
 * group's other screens. Members come from the server and go to GroupMemberCache for those screens.
 */
class GroupProfileActivity : AppActivity(), View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    companion object {
        /**
         * The id travels as the groupId extra; without it initView reads -1.
         */
        fun start(context: Context, groupId: Int) {
            context.startActivity(Intent(context, GroupProfileActivity::class.java).putExtra("groupId", groupId))
        }
    }

    private val viewModel: GroupProfileViewModel by viewModels {
        // All three repositories come from their shared instances; the factory is used when the
        // view model is first created for this activity.
        GroupProfileViewModelFactory(IMGroupRepo.getInstance(), IMChatConversationRepo.getInstance(), IMChatLogRepo.getInstance())
    }

    /**
     * Stays -1 until initView reads the intent; group stays null until initData finds it, and
     * click and switch handling do nothing while it is null.
     */
    private var groupId = -1
    private var group: IMGroup? = null

    /**
     * Views are looked up on first use, so none may be read before the layout is set.
     */
    private val rvMembers: RecyclerView by lazy { findViewById(R.id.rvMembers) }
    private val tvAllMembers: TextView by lazy { findViewById(R.id.tvAllMembers) }
    private val tvGroupName: SettingBar by lazy { findViewById(R.id.tvGroupName) }
    private val tvGroupNickname: SettingBar by lazy { findViewById(R.id.tvGroupNickname) }
    private val tvGroupNotice: TextView by lazy { findViewById(R.id.tvGroupNotice) }
    private val tvGroupEnterWay: SettingBar by lazy { findViewById(R.id.tvGroupEnterWay) }
    private val topSwitch: SwitchButton by lazy { findViewById(R.id.sb_setting_top_switch) }

    override fun getLayoutId(): Int = R.layout.group_profile_activity

    override fun initView() {
        groupId = intent.getIntExtra("groupId", -1)
        // Each id here is handled in onClick; a new clickable row needs both an entry here and a
        // branch there.
        intArrayOf(R.id.tvGroupName, R.id.tvGroupNickname, R.id.llGroupNotice, R.id.tvGroupEnterWay, R.id.tvGroupEnterMsgs,
            R.id.tvGroupRevokeMsgs, R.id.tvGroupRemoveMemberMsgs, R.id.tvGroupChangeAuthority, R.id.tvGroupClearChatHistory,
            R.id.tvGroupCallService, R.id.btnQuitGroup).forEach { findViewById<View>(it).setOnClickListener(this) }
        rvMembers.layoutManager = GridLayoutManager(this, 5)
        // Tied to this activity's lifecycle, so member updates are drawn only while it is active.
        viewModel.getMembers().observe(this) { showMembers(it) }
    }

    override fun initData() {
        // A group missing locally shows a toast and closes the screen; return skips the rest of
        // the setup.
        val group = viewModel.findGroup(groupId) ?: run {
            toast("群组信息加载失败")
            finish()
            return
        }
        this.group = group
        tvGroupName.setRightText(group.groupname)
        findViewById<SettingBar>(R.id.tvGroupID).setRightText("$groupId")
        tvGroupNotice.text = group.notice
        tvGroupEnterWay.setRightText(viewModel.toChatAddType(group)?.toDisplayText())
        // Pin state is stored on the conversation keyed g- plus the id, and unknown counts as
        // unpinned. The listener is attached only after this so setting the initial state does not
        // write it back.
        topSwitch.isChecked = viewModel.isConversationTop("g-$groupId") ?: false
        topSwitch.setOnCheckedChangeListener(this)
        loadMembers()
    }

    private fun loadMembers() {
        // Sends the group id; success hands the reply to the view model, failure only toasts.
        // Called again after a nickname change, group events and authority changes.
        OkHttpHelper.doPost(IMUserGroup_GetUserList().api, mapOf("groupId" to groupId),
            { viewModel.loadGroupUserList(groupId, it) }, { toast("获取群成员列表失败") })
    }

    private fun showMembers(members: List<GroupUserBean>) {
        // Owner and manager rights decide which rows show: join messages for managers, authority
        // changes only for the owner.
        val owner = viewModel.isCurrentUserOwner()
        val manager = viewModel.canManageGroup()
        tvAllMembers.text = "${getString(R.string.group_member)}(${members.size})"
        tvGroupNickname.setRightText(viewModel.getCurrentUserName(UserSession.user?.id ?: 0))
        findViewById<View>(R.id.tvGroupEnterMsgs).visibility = if (manager) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvGroupChangeAuthority).visibility = if (owner) View.VISIBLE else View.GONE
        // A new adapter is built for every update; its two callbacks open the add or remove member
        // screen.
        rvMembers.adapter = GroupMemberAdapter(owner, manager, members, { openAddRm(true) }, { openAddRm(false) })
    }

    private fun openAddRm(add: Boolean) {
        startActivity(Intent(this, GroupChatAddRmActivity::class.java).putExtra("groupId", groupId).putExtra("add", add))
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtra("groupId", groupId))
    }

    /** Sends [api]; on success runs [done], else shows the server's message. */
    private fun post(api: IRequestApi, done: () -> Unit) {
        EasyHttp.post(this).api(api).request(object : HttpCallbackProxy<HttpData<Any>>(this) {
            override fun onHttpSuccess(result: HttpData<Any>) {
                // A reply with status false shows its message and skips done.
                if (result.status) done() else toast(result.message)
            }
        })
    }

    private fun input(title: String, content: CharSequence?, confirm: (String) -> Unit) {
        InputDialog.Builder(this).setTitle(title).setContent(content).setListener(object : InputDialog.OnListener {
            // The text is passed on as typed; no trimming or empty check happens here.
            override fun onConfirm(dialog: BaseDialog?, content: String) = confirm(content)
        }).show()
    }

    private fun confirm(message: String, confirm: () -> Unit) {
        MessageDialog.Builder(this).setTitle(getString(R.string.group_data_title)).setMessage(message)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) = confirm()
            }).show()
    }

    override fun onClick(view: View) {
        val group = group ?: return
        when (view.id) {
            // Only after the server accepts does the name change locally, on the row and for other
            // screens via the event.
            R.id.tvGroupName -> input(getString(R.string.group_data_groupname), tvGroupName.rightText) { name ->
                post(IMGroup_ChangeName().setGroupName(name).setId(groupId)) {
                    viewModel.updateGroupName(groupId, name)
                    tvGroupName.setRightText(name)
                    EventBus.getDefault().post(GroupNameUpdatedEvent(groupId, name))
                }
            }
            // The nickname shown comes from the member list, so success reloads members instead of
            // setting the row.
            R.id.tvGroupNickname -> input(getString(R.string.group_data_group_my_nickname), tvGroupNickname.rightText) { name ->
                post(IMUserGroup_ChangeNickName().setGroupId(groupId).setNickName(name)) { loadMembers() }
            }
            // Request code 1; the edited notice comes back in onActivityResult.
            R.id.llGroupNotice -> startActivityForResult(Intent(this, GroupProfileNoticeEditActivity::class.java)
                .putExtra("groupId", groupId).putExtra(GroupProfileNoticeEditActivity.EXTRA_GROUP_NOTICE, tvGroupNotice.text.toString()), 1)
            R.id.tvGroupEnterWay -> {
                // The menu shows this list in order and the chosen position indexes it again, e.g.
                // the second row sends Verify's code.
                val types = listOf(ChatAddType.Enable, ChatAddType.Verify, ChatAddType.Disable)
                MenuDialog.Builder(this).setList(types.map { it.toDisplayText() })
                    .setListener(object : MenuDialog.MenuDialogListener<String> {
                        override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                            post(IMGroup_ChangeType().setAddType(types[position].toCode()).setId(groupId)) {
                                viewModel.updateChatAddType(group, types[position])
                                tvGroupEnterWay.setRightText(data)
                            }
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    }).show()
            }
            R.id.tvGroupEnterMsgs -> open(GroupProfileMsgsEditActivity::class.java)
            R.id.tvGroupRevokeMsgs -> open(GroupProfileMsgsRevokeActivity::class.java)
            R.id.tvGroupRemoveMemberMsgs -> open(GroupProfileMsgsKickoutMemberActivity::class.java)
            R.id.tvGroupChangeAuthority -> open(GroupChatChangeAuthorityActivity::class.java)
            // Clearing is local: chat logs are deleted through the view model and other screens
            // are told by event; no server request is made here.
            R.id.tvGroupClearChatHistory -> confirm("确定清空本群的聊天记录吗？") {
                viewModel.deleteGroupChatLogs(groupId)
                EventBus.getDefault().post(GroupChatHistoryClearedEvent(groupId))
                toast("已清空聊天记录")
            }
            // Opens the service form with a fixed complaint type and text prefilled with the group
            // id.
            R.id.tvGroupCallService -> startActivity(Intent(this, CallServiceActivity::class.java)
                .putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE, "投诉").putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE_FIX, true)
                .putExtra("ServiceInfo", "投诉类型:群聊\n群ID:$groupId\n投诉内容:"))
            // The request is only sent here; closing is left to onGroupSysEvent when a quit event
            // for this user arrives.
            R.id.btnQuitGroup -> confirm("确定退出该群聊吗？") { lifecycleScope.launch { RemoveGroupAsyncRequest.send(groupId) } }
        }
    }

    override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
        // Pin changes are saved through the view model; nothing is saved before the group is
        // loaded.
        group?.let { viewModel.updateConversationTop(it, checked) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Neither code is checked: any return carrying a result extra sets the notice, and a
        // return without one changes nothing.
        val notice = data?.getStringExtra("result") ?: return
        viewModel.updateGroupNotice(groupId, notice)
        tvGroupNotice.text = notice
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupSysEvent(event: GroupEvent) {
        if (event.groupId != groupId) return
        if (event.eventType == GroupEventType.USER_QUIT_GROUP && event.subType == GroupSubType.MINE) {
            // When this user has left, the local group and its conversation keyed g- plus the id
            // are removed.
            viewModel.deleteGroup(groupId)
            EventBus.getDefault().post(ConversationClearEvent("g-$groupId"))
        }
        // The screen closes once the group can no longer be found locally; otherwise members
        // reload.
        if (viewModel.findGroup(groupId) == null) finish() else loadMembers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupUserAuthorityChanged(event: GroupUserAuthorityEvent) {
        // A role change can alter which rows the owner and managers see, so members reload.
        if (event.groupId == groupId) loadMembers()
    }

    override fun onStart() {
        super.onStart()
        // The subscribers above receive events from here until unregisterEventBus in onDestroy.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
}

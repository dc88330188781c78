/*
 * Shows a group's revoked messages. It reads the group id from the launching intent and checks
 * that both the group and its cached member list exist, showing a toast and finishing if either is
 * missing. It then hands the members to the view model, which is built from the group,
 * conversation and chat-log repositories. initData starts the log load, and the view model's
 * LiveData fills the RecyclerView.
 */
package cn.evbetec.app.ui.activity.group

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2.d
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.ext.Toasts

class GroupProfileMsgsRevokeActivity : AppActivity() {
    /**
     * 群 id
     */
    private var groupId: Int = -1
    private var group: IMGroup? = null

    /**
     * Filled from the member cache in initView and given to every adapter the observer creates.
     */
    private var userList: List<GroupUserBean>? = null

    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }

    private var entryIds: ArrayList<Int>? = null

    private val viewModel: GroupProfileMsgsRevokeViewModel by viewModels {
        GroupProfileMsgsRevokeViewModelFactory(
            IMGroupRepo.getInstance(),
            IMChatConversationRepo.getInstance(),
            IMChatLogRepo.getInstance()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_msgs_revoke
    }

    override fun initView() {
        intent?.let {
            groupId = it.getIntExtra("groupId", -1)
            // Both fallbacks show a toast and close the screen: the inner one when there is no
            // title bar to set, the outer one when the view model returns no group for this id.
            group = viewModel.getGroup(groupId) ?.also {
                titleBar?.setTitle("撤回消息记录") ?: let {
                    Toasts.show("群组信息加载失败")
                    finish()
                }
            } ?: let {
                Toasts.show("群组信息加载失败")
                finish()
                null
            }

            // 获取当前群组成员列表
            GroupMemberCache.getGroupMembers(groupId)?.let {
                this@GroupProfileMsgsRevokeActivity.userList = it

                d("当前群成员列表 = " + it)

                // The same member list is also pushed into the view model.
                viewModel.updateGroupUsers(it)

            } ?: let {
                Toasts.show("获取群成员列表失败")
                finish()
            }

            // 获取传入的条目 id 集合
            entryIds= it.getIntegerArrayListExtra("groupEntryIds")

        }

        // Each emission builds a fresh adapter and layout manager instead of updating the old
        // ones. It then scrolls to the newest entry when there is more than one.
        viewModel.getChatLogs().observe(this) {
            val adapter = GroupProfileMsgsRevokeAdapter(userList)
            adapter.setList(it)

            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = adapter
            if (it.size > 1) {
                rv.smoothScrollToPosition(it.size - 1)
            }
        }

    }

    /**
     * Starts loading from whatever groupId initView read, or -1 if none was read.
     */
    override fun initData() {
        viewModel.initLoadChatLogs(groupId)
    }
}

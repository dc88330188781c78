/*
 * Lets the user pick messages from a group's chat logs and submit them in one batch POST. initView
 * reads the group id and entry ids from the intent, loads the group and its cached member list,
 * and closes the screen if either is missing. It also wires the view model's LiveData: chatLogs
 * rebuilds the list, and selectedChatLogs updates the counter. initData relies on groupId and
 * entryIds already set by initView. On success, the chosen cids are posted as a
 * GroupChatLogsAddEvent and the screen finishes.
 */
package cn.evbetec.app.ui.activity.group

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.IMGroupChatLog_BatchAddPush
import cn.evbetec.app.manager.GroupMemberCache

import cn.evbetec.app.ext.Toasts

import app.event.GroupChatLogsAddEvent

import org.greenrobot.eventbus.EventBus

class GroupProfileMsgsAddActivity : AppActivity() {

    /**
     * Stays -1 when the intent has no "groupId" extra, and that value is then used both for
     * lookups and as the request's groupId.
     */
    private var groupId: Int = -1
    private var group: IMGroup? = null
    private var userList: List<GroupUserBean>? = null

    private val tvSelected: TextView by lazy { findViewById(R.id.tvSelected) }
    private val rv: RecyclerView by lazy { findViewById(R.id.rv) }
    private val btnAdd: AppCompatButton by lazy { findViewById(R.id.btnAdd) }

    private val viewModel: GroupProfileMsgsAddViewModel by viewModels {
        GroupProfileMsgsAddViewModelFactory(
            IMGroupRepo.getInstance(),
            IMChatConversationRepo.getInstance(),
            IMChatLogRepo.getInstance()
        )
    }

    /**
     * Null when the intent has no "groupEntryIds" extra; it is passed to initLoadChatLogs
     * unchanged.
     */
    private var entryIds: ArrayList<Int>? = null

    override fun getLayoutId(): Int = R.layout.activity_group_msgs_add

    override fun initView() {
        intent?.let { intent ->
            val groupId = intent.getIntExtra("groupId", -1)
            this.groupId = groupId
            group = viewModel.getGroupById(groupId)
            // A missing title bar is treated the same as a missing group
            group?.let { titleBar?.setTitle("添加入群消息") } ?: run {
                Toasts.show("群组信息加载失败")
                finish()
            }

            userList = GroupMemberCache.getGroupMembers(groupId)
            if (userList != null) {
                Log2.log("当前群成员列表 = $userList")
                viewModel.setGroupUsers(userList!!)
            } else {
                Toasts.show("获取群成员列表失败")
                finish()
            }

            entryIds = intent.getIntegerArrayListExtra("groupEntryIds")
        }

        viewModel.selectedChatLogs.observe(this) {
            updateSelectedCount(it.size)
        }

        viewModel.chatLogs.observe(this) {
            // Each emission builds a fresh adapter with every item unchecked, while the view
            // model's selection is not touched here.
            val adapter = GroupProfileMsgsAddAdapter(userList) { item, checked ->
                viewModel.updateSelection(item, checked)
            }
            val items = it.map { SelectableChatLogResp(it, false) }
            adapter.setList(items)
            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = adapter
            // 滚动到最后一条
            if (items.size > 1) {
                rv.smoothScrollToPosition(items.size - 1)
            }
        }

        btnAdd.setOnClickListener {
            addSelectedMessages()
        }
    }

    private fun updateSelectedCount(size: Int) {
        tvSelected.text = "已选 $size 条"
    }

    override fun initData() {
        viewModel.initLoadChatLogs(groupId, entryIds)
    }

    private fun addSelectedMessages() {
        val selected = viewModel.selectedChatLogs.value ?: emptyList()
        if (selected.isEmpty()) {
            Toasts.show("没有选中的消息")
            return
        }

        // Insertion order puts groupId first, then the entries in selection order: cids 7 and 9
        // give list[0]="7" and list[1]="9".
        val params = LinkedHashMap<String, Any>()
        params["groupId"] = groupId
        selected.forEachIndexed { index, item ->
            params["list[$index]"] = "${item.chatLogResp.cid}"
        }

        OkHttpHelper.doPost(IMGroupChatLog_BatchAddPush().api, params, {
            toast("即将添加 ${selected.size} 条消息")
            Log2.log("*** 添加成功, response: $it")
            viewModel.clearSelection()
            // The ids come from the selected list read before the request, not from the view model
            // after clearSelection.
            val ids = selected.map { it.chatLogResp.cid }
            EventBus.getDefault().post(GroupChatLogsAddEvent(groupId = groupId, entryIds = ArrayList(ids)))
            finish()
        }, {
            toast("添加失败，请稍后再试")
            Log2.logDebug("*** 添加失败, exception: $it")
        })

    }
}

/*
 * Shows a group's saved chat-log entries, lets the user select entries for removal, and opens the
 * add screen. initView reads groupId from the intent. It loads the group and its cached member
 * list, finishing the screen if either is missing, and observes the view model's selected chat
 * logs to show their count. initData fetches the entry list, and each row toggle is forwarded to
 * the view model. removeSelectedMessages posts the selected logIds, clears the selection and
 * refetches, and a GroupChatLogsAddEvent received while registered on EventBus also triggers a
 * refetch.
 */
package cn.evbetec.app.ui.activity.group

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.IMGroupChatLog_GetList
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.signalr.handler.ErrorLogger
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import cn.evbetec.app.ext.Toasts
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import app.event.GroupChatLogsAddEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupProfileMsgsEditActivity : AppActivity() {
    companion object {
        /**
         * Intent key for the chatIds already in this group's entry list, sent to
         * GroupProfileMsgsAddActivity.
         */
        const val EXTRA_GROUP_ENTRY_IDS = "groupEntryIds"
    }

    // Initialize ViewModel
    val viewModel: GroupMemberViewModel by viewModels {
        // The factory hands the view model both repository singletons; initView later reads
        // imGroupRepo from it to look up the group.
        GroupViewModelFactory(
            IMGroupRepo.getInstance(),
            IMChatConversationRepo.getInstance()
        )
    }

    /**
     * Stays -1 until initView reads the intent extra, and the same -1 is used when the extra is
     * absent. The value is sent to the server as it is.
     */
    private var groupId: Int = -1
    private var group: IMGroup? = null
    /**
     * Cached group members, handed to each adapter built in getChatLogList.
     */
    private var userList: List<GroupUserBean>? = null

    // UI组件
    private val tvSelected: TextView by lazy {
        findViewById<TextView>(R.id.tvSelected)
    }

    private val btnRemove by lazy {
        findViewById<AppCompatButton>(R.id.btnRemove)
    }

    private val btnAdd by lazy {
        findViewById<AppCompatButton>(R.id.btnAdd)
    }

    /**
     * Last successful server result, null until the first fetch succeeds. The title-bar right
     * click collects chatIds from it.
     */
    private var entryGroupChatLogs: List<EntryGroupChatLog>? = null;

    /**
     * Posts IMGroupChatLog_GetList for the current groupId. A non-empty result shows the list and
     * the remove bar, while an empty one shows only the add button.
     */
    private fun getChatLogList(){
        EasyHttp.post(this)
            .api(IMGroupChatLog_GetList().apply { this.groupId =this@GroupProfileMsgsEditActivity.groupId })
            .request(object : HttpCallbackProxy<List<EntryGroupChatLog>>(this) {
                override fun onHttpSuccess(result: List<EntryGroupChatLog>) {
                    Log2.log("$result")

                    entryGroupChatLogs = result
                    if(result.isNotEmpty()){
                        // A new adapter is built on every successful fetch. Its selection callback
                        // forwards each toggle to viewModel.updateChatLog, whose chatLogs list
                        // drives both the selected count and the removal.
                        val adapter = GroupProfileMsgsEditAdapter(userList){chatLog,isSelected->
                            Log2.log("${chatLog.logId}${isSelected}")
                            viewModel.updateChatLog(chatLog,isSelected)
                        }
                        // 刷新
                        adapter.setList(result)

                        findViewById<RecyclerView>(R.id.rv).apply {
                            layoutManager=LinearLayoutManager(this@GroupProfileMsgsEditActivity)
                            setAdapter(adapter)
                        }
                        findViewById<RecyclerView>(R.id.rv).visibility=View.VISIBLE
                        findViewById<Button>(R.id.btnAdd).visibility=View.GONE
                        findViewById<View>(R.id.mllRemove).visibility=View.VISIBLE
                        // Set again on every non-empty fetch; each call replaces the previous
                        // listener.
                        btnRemove.setOnClickListener {
                            removeSelectedMessages()
                        }
                    }else{
                        // Empty result: list and remove bar are hidden so only the add button can
                        // be used.
                        findViewById<RecyclerView>(R.id.rv).visibility=View.GONE
                        findViewById<Button>(R.id.btnAdd).visibility=View.VISIBLE
                        findViewById<View>(R.id.mllRemove).visibility=View.GONE
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    ErrorLogger.log("", throwable.message)
                    Toasts.show("")
                }
            })
    }

    /**
     * Reads the current selection from viewModel.chatLogs. For example, selected logIds 7 and 9
     * become form params groupId, list[0]=7 and list[1]=9.
     */
    private fun removeSelectedMessages() {
        val items = viewModel.chatLogs.value
        if (!items.isNullOrEmpty()) {
            // 发送删除请求到服务器
            val params = mutableMapOf<String, Any>().apply {
                put("groupId", groupId)
                items.forEachIndexed { index, item ->
                    put("list[$index]", item.logId.toString())
                }
            }


            // On success the selection is cleared before refetching, so the count drops to 0 and
            // removed logIds are not kept for the next removal.
            OkHttpHelper.doPost(
                url = "/IMGroupChatLog/BatchRemovePush",
                params = params,
                onSuccess = { response ->
                    // 请求成功
                    Log2.log("*** 移除成功, response: $response")

                    toast("${items.size}")

                    // 清空队列
                    viewModel.clearChatLogs()

                    //重新拉取消息列表
                    getChatLogList()
                },
                onError = { exception ->
                    // 请求失败，显示错误信息
                    toast("")
                    Log2.logDebug("$exception")
                }
            )
            // Returning here skips the no-selection toast below.
            return
        }
        // Reached when the selection is null or empty; no request is sent.
        Toasts.show("没有选中的消息")
    }

    /**
     * 更新已选中数量
     */
    private fun updateSelectedCount(selectedCount: Int){
        // Driven by the chatLogs observer set in initView.
        tvSelected.text="$selectedCount"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_msgs_edit
    }

    override fun initData() {
        // First fetch of the entry list, using the groupId set in initView.
        getChatLogList()
    }

    override fun initView() {
        intent?.let {
            //获取群组id
            groupId = it.getIntExtra("groupId", -1)

            // A missing group shows a toast and finishes. A missing title bar also finishes,
            // through the elvis branch on the next line.
            group = viewModel.imGroupRepo.getGroupById(groupId)
            group?.run {
                getTitleBar()?.setTitle("") ?: Toasts.show("").also { finish() }
            } ?: run {
                Toasts.show("")
                finish()
            }

            // The members come from GroupMemberCache. If none are cached the screen finishes;
            // otherwise they are pushed into the view model.
            userList = GroupMemberCache.getGroupMembers(groupId)
            userList?.let {
                Log2.log("当前群成员列表 = $it")
                viewModel.setGroupUsers(it)
            } ?: run {
                Toasts.show("")
                finish()
            }
        }

        // 设置选择计数变化监听
        viewModel.chatLogs.observe(this) { items ->
            updateSelectedCount(items.size)
        }

        getTitleBar()?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            // Passes the chatIds of the entries already loaded, or an empty list if no fetch has
            // succeeded yet.
            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)

                startActivity(Intent(this@GroupProfileMsgsEditActivity,GroupProfileMsgsAddActivity::class.java).apply{
                    putExtra("groupId", groupId)

                    //已有该群聊天记录
                    entryGroupChatLogs?.let { entryChatLogs ->
                        val entryChatIds = arrayListOf<Int>()
                        if(entryChatLogs.isNotEmpty()){
                            entryGroupChatLogs?.forEach {
                                entryChatIds.add(it.chatId)
                            }
                        }
                        putIntegerArrayListExtra(EXTRA_GROUP_ENTRY_IDS, entryChatIds)
                    } ?: putIntegerArrayListExtra(
                        EXTRA_GROUP_ENTRY_IDS,
                        arrayListOf()
                    )
                })
            }
        })

        // This button is only visible when the fetched list is empty, so it always passes an empty
        // id list.
        btnAdd.setOnClickListener {
            startActivity(Intent(this,GroupProfileMsgsAddActivity::class.java).apply{
                putExtra("groupId", groupId)

                putIntegerArrayListExtra(EXTRA_GROUP_ENTRY_IDS,
                    arrayListOf()
                )
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * MAIN thread mode lets the refetch's view changes run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupEntryChatLogsAdded(event: GroupChatLogsAddEvent) {
        getChatLogList()
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unregisterEventBus in onDestroy.
        registerEventBus()
    }
}

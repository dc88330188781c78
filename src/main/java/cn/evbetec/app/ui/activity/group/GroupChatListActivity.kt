/*
 * Shows the groups in a vertical list and opens a group's chat when it is tapped. initView creates
 * the adapter and binds it to the RecyclerView. initData loads every group through the view
 * model's repository in a coroutine and passes the result to the adapter. The title bar's right
 * button opens group creation.
 */
package cn.evbetec.app.ui.activity.group

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import com.hjq.bar.TitleBar
import cn.evbetec.app.ext.Toasts
import kotlinx.coroutines.launch

/**
 * 群聊界面
 */
class GroupChatListActivity : AppActivity(),
    GroupChatListAdapter.OnItemClickListener {
    // 通过ViewModel获取数据
    // 注意：ViewModelFactory需要传入依赖，我们手动创建
    private val viewModel: GroupChatListViewModel by viewModels {
        // The factory builds the view model with both repository singletons, because it needs them
        // as constructor arguments.
        GroupChatListViewModelFactory(
            IMGroupRepo.getInstance(),
            IMChatConversationRepo.getInstance()
        )
    }
    /**
     * The lookup is lazy, so it runs on first use, after the layout is set; !! throws if the view
     * is missing.
     */
    private val rvGroupChatList by lazy { findViewById<RecyclerView>(R.id.rvGroupChatList)!! }
    /**
     * This must be assigned before initData's coroutine calls setData, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GroupChatListAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_group_chat_list
    }

    override fun initData() {
        // The coroutine belongs to the activity's lifecycle, so leaving the screen cancels the
        // load.
        lifecycleScope.launch {
            val data = viewModel.repository.getAllGroups()
            adapter.setData(data)
        }
    }

    override fun initView() {
        adapter = GroupChatListAdapter(this, this)
        rvGroupChatList.layoutManager = LinearLayoutManager(this)
        rvGroupChatList.adapter = adapter
    }

    override fun onRightClick(titleBar: TitleBar) {
        startActivity(Intent(this, GroupChatCreateActivity::class.java))
    }

    /**
     * 监听群聊点击实现方法。
     */
    override fun onItemClick(group: IMGroup) {
        Log2.log("点击了群聊：${group.groupname}")
        val id = group.id
        // An id of -1 is treated as a missing group id, so no conversation lookup is made.
        if (id == -1) {
            Toasts.show("会话出错：群聊ID不存在")
            return
        }
        // 按群聊ID获取会话，获取到后打开聊天详情
        lifecycleScope.launch {
            val conversation = ChatConversationManager.getConversationByGroupId(id)

            // A null result means no conversation exists for this group id, so only a toast is
            // shown.
            if (conversation != null) {
                ChatDetailActivity.start(this@GroupChatListActivity, conversation)
            } else {
                Toasts.show("会话出错")
            }
        }

    }
}

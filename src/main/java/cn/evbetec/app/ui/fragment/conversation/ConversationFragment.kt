package cn.evbetec.app.ui.fragment.conversation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.ConnectionStatusEvent
import app.event.ConversationClearEvent
import app.event.ConversationUpdatedEvent
import app.event.GroupEvent
import app.event.GroupRevokeEvent
import app.event.UnreadConversationEvent
import app.event.UnreadMessageEvent
import cn.evbetec.app.R
import cn.evbetec.app.core.TitleBarFragment
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zw.signalr.enums.ConnectionStatus

/**
 * The conversations tab: the stored conversations, pinned first then newest first, kept current by the
 * live events; a bar shows the connection state and reconnects when tapped.
 */
class ConversationFragment : TitleBarFragment<HomeActivity>() {

    private val adapter = ConversationAdapter { ChatDetailActivity.start(requireContext(), it) }

    override fun getLayoutId() = R.layout.chat_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRvChat).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        findViewById<View>(R.id.ll_connect_status).setOnClickListener {
            showStatus(ConnectionStatus.CONNECTING)
            lifecycleScope.launch(Dispatchers.IO) { getAttachActivity()?.reconnect() }
        }
    }

    override fun initData() {
        showStatus(SignalrManager.connectionStatus)
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            adapter.rows = withContext(Dispatchers.IO) {
                ChatConversationManager.getAllConversations2()
                    .sortedWith(compareByDescending<IMChatConversation> { it.isTop }.thenByDescending { it.date })
                    .map { c ->
                        val group = c.groupId?.takeIf { c.isGroup() }?.let { IMGroupRepo.getInstance().getGroupById(it) }
                        val friend = c.friendId?.let { UserSession.getFriend(it) }
                        ConversationRow(c, group?.groupname ?: friend?.nickname ?: c.senderName.orEmpty(),
                            group?.avatar ?: friend?.avatar ?: c.senderAvatar)
                    }
            }
        }
    }

    private fun showStatus(status: ConnectionStatus) {
        val view = view ?: return
        view.findViewById<View>(R.id.ll_connecting).visibility =
            if (status == ConnectionStatus.CONNECTING) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ll_connect_status).visibility =
            if (status == ConnectionStatus.DISCONNECTED || status == ConnectionStatus.FAILED) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_connect_status).text =
            if (status == ConnectionStatus.FAILED) "连接失败，点击重试" else "连接已断开，点击重新连接"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionStatusEvent(event: ConnectionStatusEvent) = showStatus(event.status)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMessageConversationEvent(event: UnreadConversationEvent) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMessageEvent(event: UnreadMessageEvent) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearMessageConversationEvent(event: ConversationClearEvent) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationUpdated(event: ConversationUpdatedEvent) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupSysEvent(event: GroupEvent) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnRemoveMessageEvent(event: GroupRevokeEvent) = load()
}

/*
 * Shows the conversations tab. Rows are built off the main thread from the stored conversations,
 * and each row's title and avatar are resolved from the local group repository or the friend list
 * before falling back to the sender fields. load() rebuilds the whole list on every resume and
 * after each conversation, unread, group or recall event; it never patches single rows. Connection
 * state comes in through ConnectionStatusEvent and goes to showStatus. Tapping the status bar asks
 * the host activity to reconnect. The fragment stays subscribed from onCreate to onDestroy, so
 * events can arrive while it has no view.
 */
package cn.evbetec.app.ui.fragment.conversation

import android.content.Intent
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
import cn.evbetec.app.http.api.IMUser_FindUser
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.group.GroupChatCreateActivity
import cn.evbetec.app.ui.activity.user.UserProfileActivity
import cn.evbetec.app.ui.dialog.MenuDialog
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.InputDialog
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

    /**
     * Lives as long as the fragment, not its view, so the same adapter is reattached when the view
     * is recreated; a tapped row hands the adapter's item to ChatDetailActivity.start.
     */
    private val adapter = ConversationAdapter { ChatDetailActivity.start(requireContext(), it) }

    override fun getLayoutId() = R.layout.chat_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered per fragment, not per view, so the MAIN-mode handlers below keep running
        // while the fragment is stopped or has no view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate. EventBus holds its subscribers, so without this
        // the fragment would leak and keep receiving events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRvChat).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        findViewById<View>(R.id.ll_connect_status).setOnClickListener {
            // Shows the spinner at once. The real outcome arrives later as a
            // ConnectionStatusEvent.
            showStatus(ConnectionStatus.CONNECTING)
            // reconnect() runs on the IO dispatcher; if the fragment is detached,
            // getAttachActivity() is null and nothing happens.
            lifecycleScope.launch(Dispatchers.IO) { getAttachActivity()?.reconnect() }
        }
    }

    override fun initData() {
        // The handlers are not sticky, so a status posted before registration is never delivered;
        // the current value is read from SignalrManager instead.
        showStatus(SignalrManager.connectionStatus)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the list reflects changes made while another screen was in
        // front.
        load()
    }

    /**
     * Each call starts a new coroutine, and overlapping calls each assign adapter.rows; the one
     * that finishes last wins. Sorting by isTop descending puts true before false, then newer
     * dates first. Example: A pinned at 100, B unpinned at 300, C pinned at 200 gives C, A, B.
     */
    private fun load() {
        lifecycleScope.launch {
            // The query and mapping run on IO. The assignment runs back on the main dispatcher of
            // lifecycleScope.
            adapter.rows = withContext(Dispatchers.IO) {
                ChatConversationManager.getAllConversations()
                    .sortedWith(compareByDescending<IMChatConversation> { it.isTop }.thenByDescending { it.date })
                    .map { c ->
                        val group = c.groupId?.takeIf { c.isGroup() }?.let { IMGroupRepo.getInstance().getGroupById(it) }
                        // The friend lookup runs for group conversations too. It only matters when
                        // the group is not found locally.
                        val friend = c.friendId?.let { UserSession.getFriend(it) }
                        // The title falls back from group name to friend nickname to senderName,
                        // then to "". The avatar has no final default and can stay null.
                        ConversationRow(c, group?.groupname ?: friend?.nickname ?: c.senderName.orEmpty(),
                            group?.avatar ?: friend?.avatar ?: c.senderAvatar)
                    }
            }
        }
    }

    /** The title bar's "+": add a friend (found by phone or id on the server, added from the profile) or create a group. */
    override fun onRightClick(titleBar: TitleBar) {
        // onSelected depends on this order: position 0 is add friend, and any other position
        // creates a group.
        MenuDialog.Builder(requireContext()).setList(listOf(getString(R.string.add_friend), getString(R.string.create_group)))
            .setListener(object : MenuDialog.MenuDialogListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    if (position == 0) findUser() else startActivity(Intent(requireContext(), GroupChatCreateActivity::class.java))
                }

                // Cancelling the menu needs no action.
                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    /**
     * The typed text goes to IMUser_FindUser unchanged, and this fragment is passed to the
     * callback proxy as the HTTP listener.
     */
    private fun findUser() {
        InputDialog.Builder(requireContext()).setTitle(getString(R.string.add_friend)).setHint(getString(R.string.tips_add_friend_))
            .setListener { _, content ->
                EasyHttp.post(this).api(IMUser_FindUser().setContent(content))
                    .request(object : HttpCallbackProxy<HttpData<List<Map<String, Any>>>>(this) {
                        override fun onHttpSuccess(result: HttpData<List<Map<String, Any>>>) {
                            // Only the first match is used. The JSON number is cast through Number
                            // because it may not parse as an Int; for example 42.0 becomes 42. A
                            // null list, an empty list, a missing Id or a non-number all show the
                            // empty-result toast and leave onHttpSuccess.
                            val id = (result.data?.firstOrNull()?.get("Id") as? Number)?.toInt()
                                ?: return toast(getString(R.string.result_empty_error))
                            // The profile screen is given the found id under the "userId" extra.
                            startActivity(Intent(requireContext(), UserProfileActivity::class.java).putExtra("userId", id))
                        }
                    })
            }.show()
    }

    private fun showStatus(status: ConnectionStatus) {
        // Returns early when there is no view, before onCreateView or after the view is destroyed,
        // because registration outlives the view.
        val view = view ?: return
        // The spinner row shows only while CONNECTING.
        view.findViewById<View>(R.id.ll_connecting).visibility =
            if (status == ConnectionStatus.CONNECTING) View.VISIBLE else View.GONE
        // The tappable retry row shows only for DISCONNECTED or FAILED; every other status hides
        // both rows.
        view.findViewById<View>(R.id.ll_connect_status).visibility =
            if (status == ConnectionStatus.DISCONNECTED || status == ConnectionStatus.FAILED) View.VISIBLE else View.GONE
        // The text is set even while the row is hidden. FAILED gets its own retry wording, and
        // every other status gets the disconnected wording.
        view.findViewById<TextView>(R.id.tv_connect_status).text =
            if (status == ConnectionStatus.FAILED) "连接失败，点击重试" else "连接已断开，点击重新连接"
    }

    /**
     * MAIN delivery is needed because showStatus touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionStatusEvent(event: ConnectionStatusEvent) = showStatus(event.status)

    /**
     * This and the handlers below respond to their events by rebuilding the full list.
     */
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
    fun onGroupRevokeEvent(event: GroupRevokeEvent) {
        load()
        // A recall may lower a conversation's unread count, and the tab's badge with it.
        getAttachActivity()?.refreshUnread()
    }
}

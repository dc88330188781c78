package cn.evbetec.app.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.event.ChatMessageEvent
import app.event.ConnectionStatusEvent
import app.event.MessageEvent
import app.event.RefreshEvent
import app.event.UnreadMessageEvent
import app.event.UsageTimeExceededEvent
import app.event.UsageTimeReminderEvent
import app.event.UserUpdateInfoEvent
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.function.Log2
import cn.evbetec.app.function.MessageService
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.ui.fragment.contact.ContactFragment
import cn.evbetec.app.ui.fragment.conversation.ConversationFragment
import cn.evbetec.app.ui.fragment.me.MeFragment
import com.hjq.widget.util.ActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.UsageTimeLifecycleObserver

/**
 * The home screen: the conversations, contacts and me tabs with the unread badge; binds MessageService,
 * which holds the live connection, and in youth mode counts the day's usage.
 */
class HomeActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

        @JvmOverloads
        fun start(context: Context, fragmentClass: Class<out Fragment>? = ConversationFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            // A null class is stored as well. switchTab then finds no match and leaves the current
            // tab.
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * This order sets both the pager positions and the nav items, and getItem must build fragments
     * in the same order.
     */
    private val tabs = listOf(
        ConversationFragment::class.java to (R.drawable.home_menu_chat_selector to R.string.home_nav_chat),
        ContactFragment::class.java to (R.drawable.home_menu_contact_selector to R.string.home_nav_contact),
        MeFragment::class.java to (R.drawable.home_menu_mine_selector to R.string.home_nav_me)
    )
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }
    private val navigationAdapter = NavigationAdapter()
    private var messageService: MessageService? = null
    private var usageObserver: UsageTimeLifecycleObserver? = null
    private var backPressedTime = 0L

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            messageService = (service as? MessageService.LocalBinder)?.getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            messageService = null
        }
    }

    override fun getLayoutId() = R.layout.home_activity

    override fun initView() {
        // There is one column per tab, so the nav items sit in a single row.
        navigationView?.layoutManager = GridLayoutManager(this, tabs.size)
        navigationView?.adapter = navigationAdapter
        // The limit of 2 keeps all three fragments alive from any page, so switching tabs never
        // rebuilds them.
        viewPager?.offscreenPageLimit = tabs.size - 1
        // With this behavior only the shown fragment reaches RESUMED, and the others stay STARTED.
        viewPager?.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size

            // This must follow the tabs order. Any position past 1 builds MeFragment.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> ConversationFragment()
                1 -> ContactFragment.createFragment()
                else -> MeFragment.newInstance()
            }
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the nav highlight in step with swipes as well as taps.
            override fun onPageSelected(position: Int) = navigationAdapter.select(position)
        })
    }

    override fun initData() {
        registerEventBus()
        // The service is bound, not started, and is unbound again in onDestroy.
        bindService(Intent(this, MessageService::class.java), connection, Context.BIND_AUTO_CREATE)
        switchTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() current for later reads.
        setIntent(intent)
        switchTab(intent)
    }

    private fun switchTab(intent: Intent) {
        // Only an exact class match counts. A subclass or an unlisted fragment leaves the tab
        // unchanged.
        val index = tabs.indexOfFirst { it.first == intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS) }
        if (index >= 0) viewPager?.currentItem = index
    }

    override fun onResume() {
        super.onResume()
        // The unread count is recounted on every resume as well as on events.
        refreshUnread()
        // Youth mode is read again on each resume, so a change made elsewhere takes effect on
        // return here.
        if (UserSession.isYouthMode && usageObserver == null) {
            usageObserver = UsageTimeLifecycleObserver(getSharedPreferences("usage_time", MODE_PRIVATE))
                .also { lifecycle.addObserver(it) }
        } else if (!UserSession.isYouthMode && usageObserver != null) {
            // Removing an observer does not send it onStop, so onStop is called directly first.
            usageObserver?.let { it.onStop(this); lifecycle.removeObserver(it) }
            usageObserver = null
        }
    }

    /** Reconnects the live connection (the conversation tab's status bar). */
    fun reconnect() {
        // This does nothing before the service connects or after it disconnects.
        messageService?.reconnect()
    }

    fun refreshUnread() {
        lifecycleScope.launch {
            // The count runs on IO and is set on the main thread. If the activity is destroyed
            // first, the launch is cancelled.
            navigationAdapter.setUnread(withContext(Dispatchers.IO) { ChatConversationManager.getTotalUnreadCount() })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChatMessageEvent) = refreshUnread()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) = refreshUnread()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupUpdateListEvent(event: RefreshEvent) = refreshUnread()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdateInfoEvent(event: UserUpdateInfoEvent) = refreshUnread()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabRedNoticeEvent(event: UnreadMessageEvent) = navigationAdapter.setUnread(event.count)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionStatusEvent(event: ConnectionStatusEvent) = Log2.log("connection: ${event.status}")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsageTimeReminder(event: UsageTimeReminderEvent) = toast("青少年模式：今日还可使用${event.minutesLeft}分钟")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsageTimeExceeded(event: UsageTimeExceededEvent) {
        toast("青少年模式：今日使用时间已用完，应用将关闭")
        // When the day's time is used up, every activity is finished.
        ActivityManager.getInstance().finishAllActivities()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Two presses within 2000 ms close every activity. A single press only shows the hint.
        if (System.currentTimeMillis() - backPressedTime < 2000) {
            ActivityManager.getInstance().finishAllActivities()
            return
        }
        // A first press, or one more than 2 s after the last, starts a new window.
        backPressedTime = System.currentTimeMillis()
        toast(R.string.home_exit_hint)
    }

    override fun onDestroy() {
        unregisterEventBus()
        // This pairs with the bindService call in initData.
        unbindService(connection)
        super.onDestroy()
    }

    private inner class NavigationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var selected = 0
        private var unread = 0

        fun select(position: Int) {
            selected = position
            // The whole list is rebound, because both the old and the new selected item change.
            notifyDataSetChanged()
        }

        fun setUnread(count: Int) {
            unread = count
            // Only item 0 carries the badge, so only that item is rebound.
            notifyItemChanged(0)
        }

        override fun getItemCount() = tabs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.home_navigation_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val (icon, title) = tabs[position].second
            view.isSelected = position == selected
            view.findViewById<ImageView>(R.id.iv_home_navigation_icon).setImageResource(icon)
            view.findViewById<TextView>(R.id.tv_home_navigation_title).apply {
                setText(title)
                setTextColor(ContextCompat.getColor(context,
                    if (position == selected) R.color.bottom_menu_checked else R.color.bottom_menu_unchecked))
            }
            view.findViewById<TextView>(R.id.tv_home_navigation_unread_count).apply {
                // The badge shows only on the first tab and only for a count above 0. 100 or more
                // reads "99+".
                visibility = if (position == 0 && unread > 0) View.VISIBLE else View.GONE
                text = if (unread > 99) "99+" else unread.toString()
            }
            // The position is read when clicked, not captured when bound.
            view.setOnClickListener { viewPager?.currentItem = holder.bindingAdapterPosition }
        }
    }
}

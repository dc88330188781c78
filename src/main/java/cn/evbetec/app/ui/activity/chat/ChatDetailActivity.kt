/*
 * Runs one chat screen, for a group or a private conversation, which is read from the launching
 * intent. initView wires the input bar, the function panel, the message list and two keyboard
 * listeners. initData builds the adapter and asks the view model for the title, the first page of
 * messages, the group bulletin and the member list. View model LiveData pushes pages, unread
 * counts and button state back into the views, and the list's scroll listener feeds position state
 * and near-top paging requests to the view model. EventBus subscribers, registered in onStart and
 * released in onDestroy, add, replace or clear rows as server events arrive.
 */
package cn.evbetec.app.ui.activity.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType
import cn.evbetec.app.function.ImageUploader
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.IMUserGroup_GetUserList
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.other.ClipboardUtils
import cn.evbetec.app.other.ImageMimeChecker
import cn.evbetec.app.other.KeyboardPopupWindow
import cn.evbetec.app.other.KeyboardUtils
import cn.evbetec.app.signalr.send.ImageMessageUploadCallback
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity
import cn.evbetec.app.ui.activity.group.GroupChatBlockActivity
import cn.evbetec.app.ui.activity.group.GroupProfileActivity
import cn.evbetec.app.ui.dialog.MenuDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import cn.evbetec.app.ext.Toasts
import com.luck.picture.lib.entity.LocalMedia
import app.event.GroupChatHistoryClearedEvent
import app.event.GroupMemberListUpdateEvent
import app.event.GroupNameUpdatedEvent
import app.event.GroupNickNameUpdatedEvent
import app.event.GroupEvent
import app.event.NewMessageConversationEvent
import app.event.GroupRevokeEvent
import app.event.FriendNicknameEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import unnamed.GroupMemberSelectorDialogFragment
import java.util.Objects

/**
 * Picked media comes back from BasicImagePickerActivity through the two handle*ImageUpload
 * overrides. As the View.OnClickListener, the activity routes all six input bar buttons through
 * one onClick.
 */
class ChatDetailActivity : BasicImagePickerActivity(), View.OnClickListener {

    companion object {

        val TAG = "ChatDetailActivity"

        /**
         * The same key is used by start to store the Parcelable conversation and by initView to
         * read it back.
         */
        private const val INTENT_KEY_CONVERSATION = "intent_key_conversation"

        /**
         * Shows a toast and opens nothing when the conversation has neither a groupId nor a
         * friendId; having either one is enough to launch.
         */
        fun start(context: Context, conversation: IMChatConversation) {
            if (Objects.isNull(conversation)) {
                Toasts.show("未知的聊天对象")
                return
            }
            if (Objects.isNull(conversation.groupId) && Objects.isNull(conversation.friendId)) {
                Toasts.show("聊天数据未知异常")
                return
            }
            val intent = Intent(context, ChatDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_CONVERSATION, conversation)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as an application context; without it the call throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up on first access, after the layout is set. The ones declared with !!
     * throw at that moment if the id is missing from chat_detail_activity; the nullable ones are
     * always used with ?. instead.
     */
    private val rv by lazy { findViewById<RecyclerView?>(R.id.rv)  }
    private val etContent by lazy { findViewById<EditText?>(R.id.etContent)  }
    private val tvSend by lazy { findViewById<TextView>(R.id.tvSend)!! }
    private val ivAdd by lazy { findViewById<ImageView>(R.id.ivAdd)!! }
    private val ivAlbum by lazy { findViewById<ImageView>(R.id.ivAlbum)!! }
    private val ivCamera by lazy { findViewById<ImageView>(R.id.ivCamera)!! }
    private val ivAt by lazy { findViewById<ImageView>(R.id.ivAt)!! }
    private val ivBlocked by lazy { findViewById<ImageView>(R.id.ivBlocked)!! }
    private val tvUnreadCount by lazy { findViewById<TextView?>(R.id.tvUnreadCount) }
    private val btnScrollToBottom by lazy { findViewById<ImageView?>(R.id.btnScrollToBottom) }

    private val constraintLayout by lazy { findViewById<ConstraintLayout?>(R.id.constraintLayout) }
    /**
     * Shared by both branches of the text watcher, and cloned from the live layout each time
     * before one constraint is changed, so no constraints from an earlier swap are carried over.
     */
    private val constraintSet = ConstraintSet()

    val viewModel: ChatDetailViewModel by viewModels {
        ChatDetailViewModelFactoryProvider()
    }
    /**
     * Set in initView from the intent extra and read by almost every method afterwards, so nothing
     * may touch it before initView has run.
     */
    lateinit var conversation: IMChatConversation
    /**
     * Created in initData, while the LiveData observers and the scroll listener that use it are
     * registered earlier in initView; they must not fire before initData has run.
     */
    private lateinit var mAdapter: ChatDetailAdapter
    private lateinit var llFunction: LinearLayout

    /**
     * Created and shown in initView, and released in onDestroy.
     */
    private lateinit var mHeightProvider: KeyboardPopupWindow
    /**
     * mSoftHeight keeps the last positive keyboard height reported; isSoftOpen is true while the
     * last report was above zero.
     */
    private var mSoftHeight = 0
    private var isSoftOpen = false

    /**
     * Mirrors llFunction's visibility. Each place that shows or hides the panel (clickAdd, a touch
     * on the list, the keyboard appearing) sets both together, so they stay in step.
     */
    private var isPannelOpen = false

    override fun getLayoutId(): Int {
        return R.layout.chat_detail_activity
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregisterEventBus in onDestroy, not in onStop, so
        // events keep arriving while the screen is stopped but not yet destroyed.
        registerEventBus()
    }

    override fun initView() {
        intent?.let { intent ->
            (intent.getParcelableExtra<Parcelable>(INTENT_KEY_CONVERSATION) as? IMChatConversation)?.let { conversation ->
                this.conversation = conversation
                println("Received conversation: $conversation")
            } ?: run {
                Toasts.show("群组信息加载失败")
                finish()
            }
        }
        titleBar?.let { bar ->
            bar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    finish()
                }

                // The right title button opens the group profile; in a private chat groupId is
                // null and a toast is shown instead.
                override fun onRightClick(titleBar: TitleBar?) {
                    super.onRightClick(titleBar)
                    lifecycleScope.launch {
                        // In a private chat the group id is null, so only the toast is shown.
                        val groupId = conversation.groupId
                        groupId?.let {
                            GroupProfileActivity.start(this@ChatDetailActivity, groupId)
                        } ?: kotlin.run {
                            toast("该Id为空")
                        }
                    }
                }
            })
        }
        llFunction = findViewById(R.id.llFunction)
        // The function panel (album, camera) starts hidden and is toggled by clickAdd.
        llFunction.visibility = View.GONE

        tvSend.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
        ivAlbum.setOnClickListener(this)
        ivCamera.setOnClickListener(this)
        ivAt.setOnClickListener(this)
        ivBlocked.setOnClickListener(this)

        if (!conversation.isGroup()) { // 私聊隐藏@成员和群屏蔽按钮
            ivAt.visibility = View.GONE
            ivBlocked.visibility = View.GONE
        }
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Acts only when the text switches between empty and non-empty. Typing "a" into an
            // empty box finds tvSend GONE and swaps to the send button; typing "b" next finds it
            // already VISIBLE and does nothing. Deleting everything finds tvSend VISIBLE and swaps
            // back to the + button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) { // 显示 +
                    if (tvSend.visibility == View.VISIBLE) {
                        ivAdd.visibility = View.VISIBLE
                        tvSend.visibility = View.GONE
                        tvSend.startAnimation(
                            AnimationUtils.loadAnimation(this@ChatDetailActivity, R.anim.anim_out)
                        )
                        ivAdd.startAnimation(
                            AnimationUtils.loadAnimation(this@ChatDetailActivity, R.anim.anim_in)
                        )
                        // 重新定位 etContent，使其右边与 +按钮相连
                        constraintSet.clone(constraintLayout)
                        // Re-anchors the right edge of etContent to the button that is now
                        // visible, so the field's width follows whichever button occupies the
                        // right side.
                        constraintSet.connect(
                            etContent?.id!!,
                            ConstraintSet.RIGHT,
                            ivAdd.id,
                            ConstraintSet.LEFT
                        )
                        constraintSet.applyTo(constraintLayout)
                    }
                } else { // 显示 send 按钮
                    if (tvSend.visibility == View.GONE) {
                        ivAdd.visibility = View.GONE
                        tvSend.visibility = View.VISIBLE
                        tvSend.startAnimation(
                            AnimationUtils.loadAnimation(this@ChatDetailActivity, R.anim.anim_in)
                        )
                        ivAdd.startAnimation(
                            AnimationUtils.loadAnimation(this@ChatDetailActivity, R.anim.anim_out)
                        )

                        // 重新定位 etContent，使其右边与 send按钮相连
                        constraintSet.clone(constraintLayout)
                        constraintSet.connect(
                            etContent?.id!!,
                            ConstraintSet.RIGHT,
                            tvSend.id,
                            ConstraintSet.LEFT
                        )
                        constraintSet.applyTo(constraintLayout)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // IME_ACTION_NEXT or an Enter key event appends a newline and returns true to consume the
        // action, so the keyboard does not move focus or submit. Other actions return false and
        // get the system's default handling.
        etContent?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // 插入换行
                etContent?.append("\n")
                true
            } else {
                false
            }
        }
        // A vertical LinearLayoutManager orders rows top to bottom, so the newest message is the
        // last adapter position and every "scroll to bottom" means itemCount - 1.
        rv?.run {
            layoutManager = LinearLayoutManager(this@ChatDetailActivity)
            itemAnimator = DefaultItemAnimator()
        }
        // itemAnimator.addDuration 是设置添加动画的持续时间的。你可以根据需要调整时间长度以达到你想要的流畅效果。
        // 通过将动画时间设置为300毫秒，这表示每次添加项目时动画会持续300毫秒，从而保持内容的流畅和一致。
        (rv?.itemAnimator as? SimpleItemAnimator)?.apply {
            addDuration = 300
        }
        rv?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // On the first finger-down over the list, this hides the keyboard and closes an open
            // function panel. Returning false never intercepts, so scrolling and item clicks still
            // reach the list.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        KeyboardUtils.hideKeyboard(this@ChatDetailActivity)
                        if (isPannelOpen) {
                            val animationOut =
                                AnimationUtils.loadAnimation(
                                    this@ChatDetailActivity,
                                    R.anim.anim_out
                                )
                            llFunction.startAnimation(animationOut)
                            llFunction.visibility = View.GONE
                            isPannelOpen = false
                        }
                    }
                }
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll step. Example with 50 items: an upward scroll with the last
                // visible item at 45 gives 50 - 45 = 5 > 3, so the button is shown. Any step that
                // is not upward, or that is within 3 of the end, hides it. At position 47, 47 >=
                // 50 - 3, so atBottom becomes true and the new-message count is reset.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // 更新 isReachingTop 和 isReachingBottom 标志
                isReachingTop =  firstVisibleItemPosition == 0
                // Compared against the adapter's own count rather than the layout manager's
                // itemCount used in the checks below.
                isReachingBottom =  lastVisibleItemPosition == mAdapter.itemCount - 1

                // 检测向上滚动，显示或隐藏滚动到底部按钮
                if (dy < 0 && totalItemCount - lastVisibleItemPosition > 3) {
                    viewModel.setScrollButtonVisible(true)
                } else {
                    viewModel.setScrollButtonVisible(false)
                }

                // 根据 `lastVisibleItemPosition` 自动设置 viewModel.atBottom
                val isNearBottom = lastVisibleItemPosition >= totalItemCount - 3
                viewModel.atBottom = isNearBottom
                if (isNearBottom) {
                    viewModel.resetNewMessageCount()
                    viewModel.setScrollButtonVisible(false)
                }

                // When one of the first four rows is visible, an older page is requested. Checking
                // isLoading keeps the many onScrolled calls during a fetch from requesting again;
                // the flag is cleared by finishLoading in the chat log observer.
                val isNearTop = firstVisibleItemPosition <= 3 // 3 是触发下拉刷新的阈值
                if (isNearTop && !viewModel.pagingState.isLoading) {
                    Log2.d("-> isNearTop: $isNearTop" + "加载新的分页：" + viewModel.pagingState.page)
                    // load new page
                    viewModel.loadMoreChatLog()
                }
            }
        })

        // 更新标题栏标题
        viewModel.title.observe(this) { title: String? ->
            titleBar?.setTitle(title)
        }

        // viewModel.chatLogs: 表示存储聊天记录的 LiveData
        viewModel.chatLogsLiveData.observe(this) { list: List<ChatLogResp>? ->
            val isFirstPage = viewModel.pagingState.isFirstPage
            // The first page replaces the whole list and jumps to the newest row. Later pages are
            // older messages, so they are inserted at index 0, above the rows already shown; a
            // null list is not expected on those pages.
            if (isFirstPage) {
                mAdapter.run { setList(list) }
                // Set before the first layout, so that the top rows' onScrolled does not load the next page at once.
                rv?.scrollToPosition(mAdapter.itemCount - 1)
            } else { // 处理下拉刷新事件，需要当下拉刷新去更新聊天记录列表
                mAdapter.addData(0, list!!)
            }
            // Runs after both branches, which re-enables the near-top paging check in the scroll
            // listener.
            viewModel.pagingState.finishLoading()
        }
        // When reachedTop emits true, the jump to the last row is posted so that it runs after the
        // pending layout pass, once the new item count is laid out.
        viewModel.reachedTop.observe(this) { reset: Boolean? ->
            if (reset!!) {
                rv?.post {
                    rv?.scrollToPosition(mAdapter.itemCount - 1)
                }
            }
        }
        viewModel.unreadCount.observe(this) { count: Int? ->
            if (count!! > 0) {
                tvUnreadCount?.visibility = View.VISIBLE
                tvUnreadCount?.text = " $count 条新消息 "
            } else {
                tvUnreadCount?.visibility = View.GONE
            }
        }
        viewModel.scrollToBottomVisible.observe(this) { isVisible: Boolean? ->
            btnScrollToBottom?.visibility = if (isVisible!!) View.VISIBLE else View.GONE
        }
        // Button click listener to scroll to bottom
        btnScrollToBottom?.setOnClickListener { v -> onScrollToBottomClick(v) }

        // 检测软键盘是否弹出。
        KeyboardUtils.registerSoftKeyboardListener(
            this@ChatDetailActivity,
            object : KeyboardUtils.SoftKeyboardListener {
                // Only a positive height is handled. The function panel is closed, because it and
                // the keyboard are never meant to be open together, and the list is then scrolled
                // down after layout so that the last message is not hidden behind the keyboard.
                override fun onKeyboardHeightChanged(keybordHeight: Int) {
                    if (keybordHeight > 0) {
                        Log2.d("-> Soft keyboard is showing")
                        if (isPannelOpen) {
                            val animationOut = AnimationUtils.loadAnimation(
                                this@ChatDetailActivity,
                                R.anim.anim_out
                            )
                            llFunction.startAnimation(animationOut)
                            llFunction.visibility = View.GONE
                            isPannelOpen = false
                        }
                        rv?.post {
                            scrollToBottomIfNeeded()
                        }
                    }
                }
            })


        // 计算软键盘的高度
        mHeightProvider = KeyboardPopupWindow(this).show()
            .setListener(object : KeyboardPopupWindow.KeyboardHeightListener {
                // Heights of zero or less only clear isSoftOpen and keep the previous mSoftHeight.
                override fun onKeyboardHeightChanged(height: Int) {
                    if (height > 0) {
                        isSoftOpen = true
                        mSoftHeight = height
                    } else {
                        isSoftOpen = false
                    }
                    Log2.d("-> onHeightChanged: ---:$height")
                }
            })

    }

    override fun initData() {
        // A conversation whose isQuit() is true gets its send button and text field disabled;
        // onClick checks the same condition again for every button.
        lifecycleScope.launch {
            if (conversation.isQuit()) {
                tvSend.isEnabled = false
                etContent?.isEnabled = false
            }
        }

        // The first callback receives a user id, finds that member in the loaded group user list
        // and appends "@username " unless the text already contains "@username". For example, with
        // text "hi @Tom" the id of Tom adds nothing. The second callback opens the long-press
        // menu.
        mAdapter = ChatDetailAdapter(conversation.isGroup(), { id: Int? ->
            val user = viewModel.groupUserList.value?.find { user ->
                id != null && user.id == id
            }
            if (!etContent?.text.toString().contains("@${user?.username}")) {
                etContent?.append("@${user?.username} ")
            }
        }, { item ->
                handleItemLongClick(item)
        })
        rv?.adapter = mAdapter

        // Requests run in this order: the title, then the first page of messages, then the
        // bulletin and the member list. Only the first page goes through the chatLogsLiveData
        // observer; the bulletin row is added to the adapter directly.
        viewModel.loadTitle(conversation)

        viewModel.initLoadChatLogs(conversation)
        loadGroupPulletin()
        loadGroupUserList()
    }

    /**
     * Only for a group with a groupId. The bulletin is fetched off the main thread, and a null
     * result ends the work. After a 500 ms delay, the message with the bulletin's cid is looked up
     * in the view model, and only a row that was found is appended, on the main thread.
     */
    fun loadGroupPulletin() {
        if (conversation.isGroup()) {
            conversation.groupId?.let { _ ->
                CoroutineScope(Dispatchers.Default).launch {
                    val groupPulletin = withContext(Dispatchers.Default) {
                        fetchGroupPulletin(this@ChatDetailActivity)
                    } ?: return@launch
                    delay(500)
                    val resp = viewModel.findChatLogById(groupPulletin.cid) ?: return@launch
                    withContext(Dispatchers.Main) {
                        mAdapter.addData(resp)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        lifecycleScope.launch {
            // For a conversation the user has quit, every button only shows a toast and does
            // nothing else.
            if (conversation.isQuit()) {
                toast("您已退出该群聊，无法执行操作")
                return@launch
            }
            when (v.id) {
                R.id.ivAdd -> clickAdd()
                R.id.tvSend -> clickSend()
                R.id.ivAlbum -> clickAlbum(9)
                R.id.ivCamera -> clickCamera()
                R.id.ivAt -> clickAt()
                R.id.ivBlocked -> clickBlock()
            }
        }
    }

    fun clickAdd() {
        // Toggles the function panel. Opening it first hides the keyboard and clears the text
        // field's focus, so the keyboard and the panel are not shown at the same time.
        if (isPannelOpen) {
            val animationOut = AnimationUtils.loadAnimation(this, R.anim.anim_out)
            llFunction.startAnimation(animationOut)
            llFunction.visibility = View.GONE
            isPannelOpen = false
        } else {
            KeyboardUtils.hideKeyboard(this)
            etContent?.clearFocus()
            val animationIn = AnimationUtils.loadAnimation(this, R.anim.anim_in)
            llFunction.startAnimation(animationIn)
            llFunction.visibility = View.VISIBLE
            isPannelOpen = true
        }
    }

    fun clickSend() {
        // handle send message
        val content = etContent?.text.toString()
        // Empty text shows a toast and sends nothing. Clearing the field after sending fires the
        // text watcher, which swaps the send button back to +.
        if (content.isEmpty()) {
            Toasts.show("请输入消息内容")
            return
        }
        viewModel.sendTextMessage(conversation, content)
        etContent?.setText("")
    }

    fun clickAt() {
        // A null or empty member list shows a toast. Otherwise the dialog's callback appends "@"
        // plus whatever string it returns, followed by a space.
        val groupUsers = viewModel.getOtherGroupUsers()
        if (groupUsers != null && groupUsers.isNotEmpty()) {
            val dialog = GroupMemberSelectorDialogFragment.newInstance(groupUsers)
            dialog.setCallback { selectedUserNames ->
                etContent?.append("@$selectedUserNames ")
            }
            dialog.show(supportFragmentManager, "GroupMemberSelectorDialogFragment")
        } else {
            Toasts.show("群成员列表为空")
        }

    }

    fun clickBlock() {
        // Does nothing in a private chat or when groupId is null; GroupChatBlockActivity receives
        // the id under the "groupId" extra.
        if (conversation.isGroup() && conversation.groupId != null) {
            val groupId = conversation.groupId
            // Start GroupChatBlockActivity
            val intent = Intent(this, GroupChatBlockActivity::class.java)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }
    }

    // Function to handle item long click
    private fun handleItemLongClick(item: ChatLogResp) {
        // The menu position chosen maps to an action: 0 is always revoke, and 1 is copy, which
        // only exists for text messages. The menu appears only for the user's own messages or when
        // the current user is a manager; otherwise a long press does nothing.
        val items = ArrayList<String>()
        items.add("撤回消息")
        if (item.messageType.isText()) {
            items.add("复制内容")
        }
        if ((item.isSelf || viewModel.isCurrentUserManager())) {
            MenuDialog.Builder(this)
                .setList(items)
                .setListener(object : MenuDialog.MenuDialogListener<String> {
                    override fun onSelected(dialog: BaseDialog?, i: Int, data: String) {
                        when (i) {
                            0 -> {
                                viewModel.deleteChatLog(item)
                            }
                            1 -> {
                                item.text?.content?.let {
                                    ClipboardUtils.copyText(this@ChatDetailActivity, it)
                                }
                            }
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {

                    }
                }).show()
        }
    }

    /**
     * A cached member list for this group is used and the method returns without any network call.
     * Otherwise the list is posted for with groupId, and the raw response string is passed to the
     * view model. On a cache hit, a member-list update event also reloads from the cache.
     */
    private fun loadGroupUserList() {
        if (conversation.isGroup() && conversation.groupId != null) {
            val groupId = conversation.groupId
            if (groupId != null) {
                // 查询缓存是否存在，如果存在则直接加载
                GroupMemberCache.getGroupMembers(groupId)?.let { list ->
                    Log2.d("使用缓存的群成员列表：$list")
                    viewModel.loadGroupUserList(groupId, list)
                    return
                }
                Log2.d("联网获取群成员列表")
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["groupId"] = groupId
                OkHttpHelper.doPost(
                    url = IMUserGroup_GetUserList().api,
                    params = params,
                    onSuccess = { response: String ->
                        Log2.d("获取群成员列表成功：$response")
                        viewModel.loadGroupUserList(groupId, response)
                    },
                    onError = { e: Exception ->
                        toast("添加失败，请稍后再试")
                        Log2.e("*** 添加失败, exception: $e")
                    },
                )
            } else {
                Log2.e("群ID为空")
            }
        }
    }

    override fun handleMultipleImagesUpload(result: List<LocalMedia>) {
        // A single picked image goes to the single-image path. Several images are uploaded by the
        // view model, and onFinish wraps the returned JSON objects in an array: contents {a} and
        // {b} give "[{a},{b}]", which is sent as one multi-picture message.
        if (result.size == 1) return handleSingleImageUpload(result)
        showDialog()
        viewModel.uploadMultipleImages(result, object :
            ImageMessageUploadCallback {
            override fun onFinish(contents: List<String>) {
                // The uploaded pictures' JSON objects are joined into one JSON array, which is sent
                // as a multiple-pictures message.
                val picturesJson = "[${contents.joinToString(",")}]"
                Timber.d("DEVLOG Uploaded images: $picturesJson")
                viewModel.sendMultiPicsMessage(conversation, picturesJson, ImageSendCallback(this@ChatDetailActivity))
            }
        })
    }

    override fun handleSingleImageUpload(result: List<LocalMedia>) {
        // Only the first item is used, and its compressed path is preferred over the original
        // path. A null path or name, or a MIME type that ImageMimeChecker rejects, shows a message
        // and uploads nothing. Success goes to SingleImageUrlHandler; a failure hides the progress
        // dialog that was opened before the upload.
        result.firstOrNull()?.let { media ->
            val compressPath = media.compressPath
            val path = compressPath ?: media.path
            val name = media.fileName
            val mimeType = media.mimeType
            if (path == null) {
                Toasts.show("图片路径为空")
                return
            }
            if (name == null) {
                Toasts.show("图片名称为空")
                return
            }

            if (!ImageMimeChecker.isImageMime(mimeType)) {
                toast("暂时只支持图片，请勿发送视频、音频等其他文件")
                return
            }

            Log2.d("Image width: ${media.width}, height: ${media.height}, compressPath: $path, mimeType: $mimeType")
            showDialog()
            ImageUploader.uploadFile(
                filePath = path,
                fileName = name,
                uploadUrl = BuildConfig.HOST_URL + "/Home/UploadImage",
                onSuccess = SingleImageUrlHandler(media, this),
                onFailure = { msg: String ->
                    Log2.e("图片上传失败: $msg")
                    Toasts.show("图片发送失败，请稍后再试")
                    hideDialog()
                },
            )
        }
    }

    /**
     * keyboardEnable(true) makes ImmersionBar resize the layout when the keyboard opens, which the
     * keyboard listeners in initView rely on to see height changes.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .keyboardEnable(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases everything initView and onStart set up: the soft keyboard listener, the
        // EventBus registration and the height popup.
        KeyboardUtils.unregisterSoftKeyboardListener(this)
        unregisterEventBus()
        mHeightProvider.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatHistoryClearedEvent(event: GroupChatHistoryClearedEvent) {
        val groupId = event.groupId
        lifecycleScope.launch {
            if (conversation.groupId == groupId) {
                mAdapter.setList(null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupMemberListUpdate(event: GroupMemberListUpdateEvent) {
        // Reloads members for the current conversation whatever group the event names; for a
        // private chat loadGroupUserList does nothing.
        loadGroupUserList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupNameUpdated(event: GroupNameUpdatedEvent) {
        // The event's groupId is only logged; the title is set from newGroupName.
        val groupId = event.groupId
        val newGroupName = event.newGroupName
        Log2.d("接收到群聊名称更新事件，groupId: $groupId, newGroupName: $newGroupName")
        viewModel.updateTitle(newGroupName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupNickNameUpdatedEvent(event: GroupNickNameUpdatedEvent) {
        val groupId = event.groupId
        val nickName = event.nickName
        Log2.d("接收到群聊昵称更新事件，groupId: $groupId, newGroupName: $nickName")
        viewModel.updateGroupUserName(groupId, nickName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupSysEvent(event: GroupEvent) {
        val groupId = event.groupId
        val msg = event.msg
        val date = event.date
        val eventType = event.eventType
        val subType = event.subType
        val relatedIds = event.relatedIds
        Log2.d("接收到群系统事件，groupId: $groupId, msg: $msg, date: $date, eventType: $eventType, subType: $subType, relatedIds: $relatedIds")
        // A null result from the view model stops here; only this group's events add a line.
        val resp = viewModel.createSystemMessage(groupId, msg) ?: return
        if (conversation.groupId == groupId) {
            mAdapter.addData(resp)
            when (eventType) {
                GroupEventType.ADD_FRIEND -> when (subType) {
                    GroupSubType.MINE -> Log2.d("主动拉人进群: $msg")
                    GroupSubType.FROM -> Log2.d("被拉进群: $msg")
                    GroupSubType.ADMIN -> Log2.d("新成员请求加入群聊，等待管理员确认: $msg")
                    else -> Log2.e("未知的群拉人子类型: $subType")
                }
                GroupEventType.REMOVE_USER -> when (subType) {
                    GroupSubType.MINE -> Log2.d("主动踢人出群: $msg")
                    GroupSubType.FROM -> {
                        Log2.d("被踢出群: $msg")
                        if (conversation.groupId == groupId) {
                            // 第一个为操作者，其余为被移出的成员
                            val operatorId = relatedIds?.get(0)
                            val removedIds = relatedIds?.drop(1)
                            val id = viewModel.currentUser.id
                            if (removedIds != null && removedIds.contains(id)) {
                                Toasts.show("你已被移出群聊")
                                finish()
                            }
                        }
                    }
                    else -> Log2.e("未知的群踢人子类型: $subType")
                }
                else -> Log2.e("未知的群事件类型: $eventType")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMessageConversationEvent(event: NewMessageConversationEvent) {
        Log2.d("onNewMessageConversationEvent -> ${event.chatLog}")
        // Messages for any other conversation identifier are ignored. A null result from
        // appendChatLog adds no row and sends no read receipt.
        if (event.identifier != conversation.identifier) return
        val resp = viewModel.appendChatLog(event.chatLog)
        if (resp != null) {
            mAdapter.addData(resp)
            viewModel.sendReadReceipt(event.chatLog, conversation)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupRevokeEvent(event: GroupRevokeEvent) {
        val cid = event.cid
        val groupId = event.groupId
        val playerId = event.playerId
        lifecycleScope.launch {
            val resp = if (groupId != null) viewModel.revokeGroupMessage(cid, cid, playerId) else viewModel.revokeFriendMessage(cid, playerId)
            Log2.d("撤回消息事件，cid: $cid, groupId: $groupId,playerId: $playerId \n result: $resp")
            if (resp != null) {
                val index = mAdapter.data.indexOfFirst { it.cid == cid }
                if (index != -1) {
                    mAdapter.data[index] = resp
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileUpdateNicknameEvent(event: FriendNicknameEvent) {
        val userId = event.userId
        val newNickname = event.newNickname
        Log2.d("Received ProfileUpdateEvent: userId=$userId, newNickname=$newNickname")
        viewModel.loadTitle(conversation)
        viewModel.updateChatLog(userId, newNickname)
    }

    // 软键盘弹出时，如果最后一条消息不可见，则滚动到底部
    private fun scrollToBottomIfNeeded() {
        // Scrolls only when the last row is not already visible: with 20 items and the last
        // visible position 14, it smooth-scrolls to 19; with position 19 it does nothing.
        val layoutManager = rv?.layoutManager as? LinearLayoutManager
        val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
        val itemCount = layoutManager?.itemCount
        if (itemCount != null && lastVisibleItemPosition != itemCount - 1) {
            rv?.smoothScrollToPosition(mAdapter.itemCount - 1)
        }
    }

    /**
     * Written by the scroll listener on every scroll step; isReachingBottom starts true because
     * the first page opens at the newest message.
     */
    private var isReachingTop = false
    private var isReachingBottom = true


    // 点击按钮滚动到底部并清除未读计数
    private fun onScrollToBottomClick(v: View) {
        // The scroll is posted so it runs after any pending layout. The count and the button are
        // reset at once instead of waiting for the scroll listener to reach the bottom.
        rv?.post {
            rv?.smoothScrollToPosition(mAdapter.itemCount - 1)
        }
        viewModel.resetNewMessageCount()
        viewModel.setScrollButtonVisible(false)
    }

}

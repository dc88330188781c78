/*
 * Shows the user's friends and groups in one list with two modes: a grouped alphabetical list
 * driven by a side letter index, and a flat search list that filters friends and groups by the
 * typed keyword. Typing in the search box swaps the RecyclerView between the two adapters and
 * hides or shows the index. Both adapters and the index cursor are refilled by loadContacts, which
 * runs on every resume and on every GroupEvent. Clearing the search text in onPause means each
 * return to the screen starts in grouped mode.
 */
package cn.evbetec.app.ui.fragment.contact

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.GroupEvent
import cn.evbetec.app.R
import cn.evbetec.app.core.TitleBarFragment
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.user.UserProfileActivity
import cn.evbetec.app.ui.widget.letterindex.LetterIndexRecyclerView
import cn.evbetec.app.ext.Toasts
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactFragment : TitleBarFragment<HomeActivity>() {

    private val TAG = "ContactFragment"

    private lateinit var contactGroupAdapter: ContactGroupAdapter      // 分组数据适配器 - 适配Groups<ContactItem>分组数据
    private lateinit var contactAdapter: ContactAdapter                // 列表数据适配器 - 适配List<ContactItem>列表数据
    private lateinit var mLetterAdapter: LetterIndexAdapter            // 字母索引数据适配器 (A-Z)

    // 使用ViewModelFactory来提供IMUserFriendRepo、IMGroupRepo实例
    private val contactViewModel: ContactViewModel by viewModels {
        // 传入repo实例给工厂
        ContactViewModelFactory(IMUserFriendRepo.getInstance(), IMGroupRepo.getInstance())
    }

    /**
     * Resolved lazily on first use, so it may only be touched after the view exists; the !! throws
     * if the id is missing from the layout.
     */
    private val mRvContact: RecyclerView by lazy { findViewById<RecyclerView>(R.id.mRvContact)!! }

    // 字母RecyclerView (添加onMoveClickListener(进行滑动接触回调))
    private val mRvAlphabet: LetterIndexRecyclerView by lazy { findViewById<LetterIndexRecyclerView>(R.id.mRvAlphabet)!! }

    private val mTvTip: TextView by lazy { findViewById<TextView>(R.id.mTvTip)!! } //提示弹框，点击字母时候
    /**
     * Uses requireView(), so the first access before onCreateView or after onDestroyView throws
     * IllegalStateException.
     */
    private val mEtSearch by lazy { requireView().findViewById<EditText>(R.id.mEtSearch) } //搜索输入框


    override fun getLayoutId(): Int = R.layout.contact_fragment

    override fun initView() {

        // 初始化联系人分组数据适配器
        contactGroupAdapter = ContactGroupAdapter()
        // 初始化联系人数据适配器
        contactAdapter = ContactAdapter()

        // 初始化列表适配器 (这一步要注意 -- 这样当列表有重新带入的数据就可以重新-setGroups()即可)
        mRvContact.layoutManager = LinearLayoutManager(requireContext())
        // The grouped adapter is the default; the search adapter replaces it only while the search
        // box holds text.
        mRvContact.adapter = contactGroupAdapter

        // 监听联系人点击事件
        contactGroupAdapter.setContactClickListener { user, position ->
            Log2.log("点击联系人 = $user, 位置 = $position")
            // 跳转到User资料界面
            val intent = Intent(requireContext(), UserProfileActivity::class.java)
            // The profile screen receives the friend's id under the "userId" key, the same key the
            // search list uses for USER items.
            intent.putExtra("userId", user.id)
            startActivity(intent)
        }

        //初始化字典数据适配器（A-Z）
        mLetterAdapter = LetterIndexAdapter()
        mRvAlphabet.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mRvAlphabet.adapter = mLetterAdapter
        // The letters come from the index view's own alphabetArray, so the adapter and the touch
        // handling work from the same letters.
        mLetterAdapter.setLetters(mRvAlphabet.alphabetArray)

        // Called while a finger moves over the index; position is -1 when the touch maps to no
        // letter.
        mRvAlphabet.setOnMoveClickListener { position, letter ->
            Log2.log("onMoveClickListener position = $position, letter = $letter")
            if (position != -1) {
                val manager = mRvContact.getLayoutManager() as LinearLayoutManager
                // getPositionForLetter turns the letter into an adapter position, and offset 0
                // puts that row at the top of the list.
                manager.scrollToPositionWithOffset(contactGroupAdapter.getPositionForLetter(letter), 0)
            }
            // The tip bubble shows the touched letter and hides when the letter is empty, e.g.
            // when the finger lifts.
            mTvTip.visibility = if (TextUtils.isEmpty(letter)) View.GONE else View.VISIBLE
            mTvTip.text = letter
        }

        // 开始搜索
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                // Any non-empty keyword, even one space, switches to search mode.
                if (keyword.isNotEmpty()) {
                    // 隐藏字母索引，切换到搜索列表adapter
                    mRvAlphabet.visibility = View.GONE
                    // A new layout manager is set on each swap, so the list that is shown starts
                    // again from its first row.
                    mRvContact.layoutManager = LinearLayoutManager(requireContext())
                    mRvContact.adapter = contactAdapter
                    contactAdapter.filter(keyword)
                    // 监听联系人点击事件
                    contactAdapter.setItemClickListener { item, position ->
                        Log2.log("点击 = $item, 位置 = $position")
                        when (item.type) {
                            ContactType.USER -> {
                                // 构建Intent，携带userId
                                val intent = Intent(requireContext(), UserProfileActivity::class.java)
                                // The search adapter fills userFriend for USER items and group for
                                // GROUP items, so the !! relies on that pairing.
                                intent.putExtra("userId", item.userFriend!!.id)
                                startActivity(intent)
                            }
                            ContactType.GROUP -> {
                                // 跳转到聊天界面
                                val groupId = item.group!!.id
                                // A group id of -1 counts as missing, so no conversation lookup is
                                // made for it.
                                if (groupId == -1) {
                                    Toasts.show("会话出错：群聊ID不存在")
                                    return@setItemClickListener
                                }
                                // The lookup suspends, so it runs in lifecycleScope; the coroutine
                                // is cancelled if the fragment is destroyed before it returns.
                                lifecycleScope.launch {
                                    // 获取 群聊数据
                                    val conversation = ChatConversationManager.getConversationByGroupId(groupId)
                                    if (conversation != null) {
                                        ChatDetailActivity.start(requireContext(), conversation)
                                    } else {
                                        Toasts.show("会话出错")
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }

                } else {
                    // 启动字母adapter
                    mRvAlphabet.visibility = View.VISIBLE
                    // The search adapter gets an empty list before the grouped adapter is put back
                    // on the list.
                    contactAdapter.addData(listOf())
                    mRvContact.layoutManager = LinearLayoutManager(requireContext())
                    mRvContact.adapter = contactGroupAdapter
                }
            }
        })
    }

    override fun initData() {
        // The subscription is paired with the unregister in onDestroyView, so events only reach
        // the fragment while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 生命周期加载联系人
     */
    override fun onResume() {
        // Reloading on each resume refreshes the list after screens opened from here, such as
        // profile or chat, are closed.
        super.onResume()
        // 先加载联系人
        loadContacts()
    }


    /**
     * Inverts the base class default to get an immersive status bar.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    /**
     * All steps run in order in one coroutine: grouped data first, then the flat friend and group
     * lists for search, then the index cursor built from the same friend list.
     */
    private fun loadContacts() {
        // 使用协程获取联系人数据
        lifecycleScope.launch {
            // [本地联系人]按字母分组 ---- (这一步要用于更新 分组数据适配器中的 - 本地联系人缓存 && A-Z)
            val showGroupContactList = contactViewModel.getAllGroupContacts()
            Log2.log("获取所有联系人(按字母分类) = ${showGroupContactList}")
            contactGroupAdapter.setGroups(showGroupContactList)

            // The letter-sorted result is fetched only for the log line below; no view uses it.
            val showLetterContactList = contactViewModel.getAllLetterContacts()
            Log2.log("获取所有联系人(按字母归类) = ${showLetterContactList}")

            // [第三方联系人]表按联系人链表 + [本地群聊列表]
            val users = contactViewModel.getAllContacts()
            // Each friend becomes a USER item with no group, and each group below becomes a GROUP
            // item with no friend.
            val showContacts = users.map {
                ContactItem(type = ContactType.USER, userFriend = it, group = null)
            }
            val groups = contactViewModel.getAllGroups()
            val showGroups = groups.map {
                ContactItem(type = ContactType.GROUP, userFriend = null, group = it)
            }
            // [搜索进来] 每次更新数据都给出一组新的“联系人|群聊”链表
            contactAdapter.submitContactsAndGroups(contacts = showContacts, groups = showGroups)


            // requireContext() throws if the fragment is detached by the time the earlier loads
            // return.
            val contactCursor = contactViewModel.buildContactCursor(users, requireContext())
            mRvAlphabet.setCursor(contactCursor)
        }
    }

    /*
    * ---------------------------- About Request(EventBus) ----------------------------
    * */

    // 事件 - 声明
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupSysEvent(event: GroupEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so the reload starts on the main
        // thread like the one from onResume.
        loadContacts()
    }

    override fun onPause() {
        super.onPause()
        // Setting empty text fires afterTextChanged with an empty keyword, which shows the index
        // again and puts the grouped adapter back before the fragment resumes.
        mEtSearch.setText("")
        mEtSearch.clearFocus()
    }

    companion object {
        /**
         * Returns a new fragment with no arguments, since it loads all its data itself.
         */
        fun createFragment(): ContactFragment {
            return ContactFragment()
        }
    }
}

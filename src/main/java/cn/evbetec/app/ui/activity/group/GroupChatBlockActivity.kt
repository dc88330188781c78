/*
 * Activity screen where the user blocks or unblocks members of one group chat. initView reads the
 * group id from the intent, checks the group through the view model, hands the cached member list
 * to the view model and wires the RecyclerView, adapter and search box. initData then fills the
 * list with the active members in a coroutine. The adapter reports block and unblock taps back
 * through BlockListener, and each tap goes through the view model before the list is redrawn.
 */
package cn.evbetec.app.ui.activity.group

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity
import cn.evbetec.app.ext.Toasts
import kotlinx.coroutines.launch

//群聊界面--屏蔽内容
class GroupChatBlockActivity: BasicImagePickerActivity(), GroupBlockAdapter.BlockListener {
    private val viewModel by viewModels<GroupChatBlockViewModel>(factoryProducer = {
        GroupChatBlockViewModelFactory(IMGroupRepo.getInstance(), IMChatLogRepo.getInstance(), IMGroupMemberBlockLogRepo.getInstance())
    })

    /**
     * Stays -1 when the intent is null, and the adapter is then built with -1.
     */
    private var groupId = -1

    private val tvTipBlock by lazy { findViewById<TextView>(R.id.tvTipBlock) }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val searchEditText by lazy { findViewById<EditText>(R.id.mEtSearch) }
    private var group: IMGroup? = null
    private var groupChatBlockAdapter: GroupBlockAdapter? = null

    private var userList: List<GroupUserBean>? = null

    override fun getLayoutId(): Int {
        // 1. 设置内容视图
        return R.layout.activity_group_chat_block
    }

    override fun initView() {
        // With no intent this whole block is skipped, so the group and member list are never
        // loaded.
        intent?.let {
            groupId = it.getIntExtra("groupId", -1)
            group = viewModel.findGroup(groupId)
            if (group != null) {
                // A missing titleBar also shows the load-failure toast and finishes, even when the
                // group was found.
                titleBar?.setTitle("屏蔽群成员") ?: run {
                    Toasts.show("群组信息加载失败")
                    finish()
                }
            } else {
                Toasts.show("群组信息加载失败")
                finish()
            }

            // Members come from the in-memory cache keyed by groupId, and a null result ends the
            // screen.
            userList = GroupMemberCache.getGroupMembers(groupId)
            userList?.let {
                Log2.log("当前群成员列表 = $it")
                viewModel.postUsersExcludingSelf(it)
            } ?: run {
                Toasts.show("获取群成员列表失败")
                finish()
            }
        }
        //初始化 RV
        groupChatBlockAdapter = GroupBlockAdapter(groupId)
        rv.adapter = groupChatBlockAdapter
        rv.layoutManager = LinearLayoutManager(this)

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A non-blank query loads the full member list first and then filters it. Clearing
                // the box restores the active-member list.
                if (s != null && s.isNotBlank()) {
                    tvTipBlock.text = "仅展示前50条搜索结果"
                    val list = viewModel.getGroupUserList()
                    // setData must run before filterMembers so the filter works on the full list
                    // rather than the previous result.
                    groupChatBlockAdapter?.setData(list)
                    groupChatBlockAdapter?.filterMembers(s.toString())
                } else {
                    tvTipBlock.text = "当前展示最近发言的成员和已屏蔽的成员"
                    groupChatBlockAdapter?.setData(viewModel.getActiveGroupUsers(groupId))
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        groupChatBlockAdapter?.setBlockListener(this)
    }

    override fun initData() {
        // lifecycleScope cancels this load if the activity is destroyed before it finishes.
        lifecycleScope.launch {
            //获取最近发言的成员和已屏蔽的成员
            val activeList = viewModel.getActiveGroupUsers(groupId)
            Log2.log("获取最近发言和已屏蔽群成员 = $activeList")
            groupChatBlockAdapter?.setData(activeList)
        }
    }

    override fun onBlock(user: GroupUserBean) {
        lifecycleScope.launch {
            viewModel.blockUser(groupId, user)
            // Runs only after blockUser returns, and redraws every row because no changed position
            // is passed.
            groupChatBlockAdapter?.notifyDataSetChanged() // 刷新列表
        }
    }
    override fun onUnblock(user: GroupUserBean) {
        lifecycleScope.launch {
            viewModel.unblockUser(groupId, user)
            groupChatBlockAdapter?.notifyDataSetChanged()
        }
    }
}

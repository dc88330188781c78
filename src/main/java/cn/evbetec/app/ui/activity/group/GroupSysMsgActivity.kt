/*
 * Shows group invitation records and member quit records in one list for the user to handle. The
 * ViewModel gets both repository singletons through a factory, and each click on a row goes
 * through it. initView must run before initData, because the observers use the adapter that
 * initView creates.
 */
package cn.evbetec.app.ui.activity.group

import android.annotation.SuppressLint
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.repository.IMGroupInviteLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberQuitLogRepo

/**
 * 群系统消息页面
 * 用于聚合展示群邀请记录和群成员退出记录
 */
class GroupSysMsgActivity : AppActivity() {
    //定义管理群信息的ViewModel，使用by viewModels委托创建ViewModelFactory
    private val viewModel: GroupSysMsgViewModel by viewModels {
        // The factory is only called on first access to viewModel, which passes both repositories
        // to the ViewModel's constructor.
        GroupSysMsgViewModelFactory(
            IMGroupInviteLogRepo.getInstance(),
            IMGroupMemberQuitLogRepo.getInstance()
        )
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Set in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GroupSysMsgAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_group_sys_msg
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        //初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerViewGroupSysMsgs)!!
        //设置布局管理器
        recyclerView.layoutManager = LinearLayoutManager(this)
        //初始化适配器
        adapter = GroupSysMsgAdapter(
            { logId ->
                viewModel.acceptInviteSysMsg(logId)
                toast("已接受")
                // Redraws every row so that the handled entry shows its new state.
                adapter.notifyDataSetChanged()
            },
            { logId ->
                viewModel.rejectInviteSysMsg(logId)
                toast("已拒绝")
                adapter.notifyDataSetChanged()
            },
            { logId ->
                viewModel.markQuitLogAsRead(logId)
                toast("已标记为已读")
                adapter.notifyDataSetChanged()
            }
        )
        //设置适配器
        recyclerView.adapter = adapter
    }

    /**
     * Both observers follow this activity's lifecycle and pass each new list straight to the
     * shared adapter.
     */
    override fun initData() {
        //观察 inviteLogs 变化
        viewModel.inviteLogs.observe(this) { logs ->
            adapter.submitList(logs)
        }

        //观察 quitLogs 变化
        viewModel.quitLogs.observe(this) { logs ->
            adapter.submitList(logs)
        }
    }
}

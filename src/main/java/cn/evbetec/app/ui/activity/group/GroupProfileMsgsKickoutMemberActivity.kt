/*
 * Shows a group's member removal records. initView reads the groupId extra, then loads the group
 * through the view model. It takes the member list from GroupMemberCache, hands it to the view
 * model, and builds the adapter with it. initData asks the view model for the removal logs of
 * groupId and sets them as the adapter's data. If the group or member list cannot be loaded, a
 * toast is shown and the activity finishes.
 */
package cn.evbetec.app.ui.activity.group

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMGroupMemberKickoutLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.ext.Toasts

class GroupProfileMsgsKickoutMemberActivity : AppActivity() {

    /**
     * The factory gives the view model the shared group repository and the shared removal-log
     * repository.
     */
    private val viewModel: GroupKickoutViewModel by viewModels {
        KickoutLogViewModelFactory(
            groupRepo = IMGroupRepo.getInstance(),
            kickoutLogRepo = IMGroupMemberKickoutLogRepo.getInstance()
        )
    }

    /**
     * Stays -1 until initView reads the intent extra, and -1 is also the default when the extra is
     * absent.
     */
    private var groupId = -1

    private var group: IMGroup? = null
    private var userList: List<GroupUserBean>? = null

    private var adapter: GroupProfileMsgsKickoutMemberAdapter? = null

    private val rv: RecyclerView by lazy { findViewById(R.id.rv) }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_msgs_kickout_member
    }

    override fun initData() {
        val list = viewModel.getKickoutLogs(groupId).toMutableList()
        Log2.log("移除成员记录 = $list")
        // With the adapter still null, this assignment is skipped and the logs are not shown.
        adapter?.data = list
    }

    override fun initView() {
        intent?.let {
            groupId = it.getIntExtra("groupId", -1)
            group = viewModel.getGroupById(groupId)
            if (group != null) {
                titleBar?.setTitle("移除成员记录")?: run {
                    Toasts.show("群组信息加载失败")
                    finish()
                }
            } else {
                Toasts.show("群组信息加载失败")
                finish()
            }
            // Members come from the in-memory cache; a null result shows a toast and finishes the
            // activity.
            userList = GroupMemberCache.getGroupMembers(groupId)
            userList?.let {
                Log2.log("当前群成员列表 = $it")
                viewModel.setGroupMembers(it)
            }?: run {
                Toasts.show("获取群成员列表失败")
                finish()
            }
        }

        adapter = GroupProfileMsgsKickoutMemberAdapter(this, userList)
        rv.adapter = adapter
    }
}

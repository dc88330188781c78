/*
 * Shows friend requests in a vertical list and sends accept or reject taps to the view model.
 * initData builds the adapter, attaches it to the RecyclerView, then starts collecting the view
 * model's request flow. Each emitted list replaces the adapter's contents through
 * NewFriendListCollector, which reads the adapter field directly, so the adapter has to be
 * assigned before collection starts.
 */
package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.data.repository.IMChatNewFriendRepo
import kotlinx.coroutines.launch

class UserNewFriendActivity : AppActivity() {

    private val recyclerViewNewFriends: RecyclerView by lazy { findViewById(R.id.recyclerViewNewFriends) }

    private val viewModel by lazy { UserNewFriendViewModel(IMChatNewFriendRepo.getInstance()) }

    /**
     * Left public because NewFriendListCollector reads it; any access before initData assigns it
     * throws.
     */
    lateinit var adapter: NewFriendAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_user_new_friend
    }

    override fun initData(){

        adapter = NewFriendAdapter { newFriend, action ->
            handleFriendAction(newFriend, action)
        }
        recyclerViewNewFriends.layoutManager = LinearLayoutManager(this)
        recyclerViewNewFriends.adapter = adapter

        // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.newFriends.collect(NewFriendListCollector(this@UserNewFriendActivity))
        }
    }

    /**
     * Any action other than "accept" or "reject" does nothing.
     */
    private fun handleFriendAction(newFriend: IMChatNewFriend, action: String) {

        // 根据 action 参数判断接受还是拒绝
        if (action == "accept") {
            // 如果是接受操作
            viewModel.acceptFriendRequest(newFriend.logId)
        } else if (action == "reject") {
            // 如果是拒绝操作
            viewModel.rejectFriendRequest(newFriend.logId)
        }
    }

    override fun initView() {}
}

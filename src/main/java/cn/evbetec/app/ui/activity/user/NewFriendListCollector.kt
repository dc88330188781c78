/*
 * Passes each list emitted by the friend-request flow to the activity's adapter through
 * submitList.
 */
package cn.evbetec.app.ui.activity.user

import cn.evbetec.app.data.entity.IMChatNewFriend
import kotlinx.coroutines.flow.FlowCollector

class NewFriendListCollector(private val activity: UserNewFriendActivity) : FlowCollector<List<IMChatNewFriend>> {
    override suspend fun emit(value: List<IMChatNewFriend>) {
        activity.adapter.submitList(value)
    }
}

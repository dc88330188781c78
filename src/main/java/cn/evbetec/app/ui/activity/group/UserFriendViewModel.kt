/*
 * A ViewModel that holds the friend repository passed to it and declares no other members.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.repository.IMUserFriendRepo

class UserFriendViewModel(
    private val imUserFriendRepo: IMUserFriendRepo
) : ViewModel() {


}

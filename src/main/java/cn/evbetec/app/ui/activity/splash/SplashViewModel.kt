/*
 * View model for the splash screen that holds the friend, user-group and group repositories passed
 * in by SplashViewModelFactory, with no members of its own.
 */
package cn.evbetec.app.ui.activity.splash

import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo

class SplashViewModel(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imUserGroupRepo: IMUserGroupRepo,
    private val imGroupRepo: IMGroupRepo
) : ViewModel() {
}

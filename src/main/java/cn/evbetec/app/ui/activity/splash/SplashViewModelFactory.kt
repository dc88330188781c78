/*
 * Builds SplashViewModel from the three repositories given to its constructor, for the viewModels
 * delegate, and rejects requests for any other view model class.
 */
package cn.evbetec.app.ui.activity.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo

class SplashViewModelFactory(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imUserGroupRepo: IMUserGroupRepo,
    private val imGroupRepo: IMGroupRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts SplashViewModel or any supertype of it, and the cast to T is
        // unchecked.
        if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            return SplashViewModel(
                imUserFriendRepo,
                imUserGroupRepo,
                imGroupRepo
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

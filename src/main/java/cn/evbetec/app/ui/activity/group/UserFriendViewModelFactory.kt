/*
 * Lets ViewModelProvider build a UserFriendViewModel from the friend repository. The factory
 * creates a new instance for that class or its supertypes and throws IllegalArgumentException for
 * others.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMUserFriendRepo

class UserFriendViewModelFactory(
    private val imUserFriendRepo: IMUserFriendRepo,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts supertypes as well, so the cast below is unchecked.
        if (modelClass.isAssignableFrom(UserFriendViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserFriendViewModel(imUserFriendRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

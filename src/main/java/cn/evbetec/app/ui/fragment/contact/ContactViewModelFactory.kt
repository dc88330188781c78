/*
 * Builds ContactViewModel with the two repositories given, for ViewModelProvider to use.
 */
package cn.evbetec.app.ui.fragment.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

class ContactViewModelFactory(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imGroupRepo: IMGroupRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself yields a
        // ContactViewModel. Any other class throws.
        if (modelClass.isAssignableFrom(ContactViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ContactViewModel(imUserFriendRepo, imGroupRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Builds a ProfileViewModel with no arguments when ViewModelProvider asks for that class or one of
 * its supertypes. Every other class is rejected with IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ProfileViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

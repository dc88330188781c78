/*
 * Supplies MeViewModel to ViewModelProvider. A requested class that is neither MeViewModel nor a
 * supertype of it throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.fragment.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MeViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(MeViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return MeViewModel() as T
    }
}

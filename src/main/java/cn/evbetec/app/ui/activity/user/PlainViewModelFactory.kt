package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlainViewModelFactory : ViewModelProvider.Factory {

    /**
     * Only PlainViewModel or its supertypes are created, with no arguments; anything else throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PlainViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlainViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Each call creates a new RealNameViewModel. It needs no arguments because its state comes from
 * UserSession.
 */
class RealNameViewModelFactory : ViewModelProvider.Factory {

    /**
     * Only RealNameViewModel or its supertypes are created, with no arguments; anything else throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RealNameViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RealNameViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

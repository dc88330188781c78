/*
 * Exposes one flag as LiveData, recomputed only when refresh is called.
 */
package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.evbetec.app.manager.UserSession

/** Whether the session user has completed real-name verification. */
class RealNameViewModel : ViewModel() {
    private val authenticated = MutableLiveData<Boolean>()
    val isAuthenticated: LiveData<Boolean> = authenticated

    fun refresh() {
        // True only when a session user exists and needAuth returns false; no user gives false.
        authenticated.value = UserSession.user?.needAuth() == false
    }
}

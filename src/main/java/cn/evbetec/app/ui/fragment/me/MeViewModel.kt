package cn.evbetec.app.ui.fragment.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.model.User
import cn.evbetec.app.manager.UserSession

/** The Me tab's state from the session: the user, whether real-name verification is still due, youth mode. */
class MeViewModel : ViewModel() {
    /**
     * Null when no user is logged in, which the observer can tell apart from false.
     */
    private val needAuth = MutableLiveData<Boolean?>()
    val needAuthLiveData: LiveData<Boolean?> = needAuth

    private val youthMode = MutableLiveData<Boolean>()
    val youthModeLiveData: LiveData<Boolean> = youthMode

    fun currentUser(): User? = UserSession.getUser()

    /**
     * Reads the session again. Call this after the user or youth mode changes.
     */
    fun refresh() {
        needAuth.value = currentUser()?.needAuth()
        youthMode.value = UserSession.isYouthMode
    }
}

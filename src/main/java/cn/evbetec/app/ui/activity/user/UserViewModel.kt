/*
 * Mirrors the session user into two LiveData values for the UI: whether authentication is needed,
 * and the mobile number. refreshUser reads UserSession.user, publishes both values in a way that
 * suits the calling thread, and returns the user. updateHeadUrl changes the session user in place
 * and notifies no observer.
 */
package cn.evbetec.app.ui.activity.user

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.model.User
import cn.evbetec.app.manager.UserSession

class UserViewModel : ViewModel() {
    private val _needAuthState = MutableLiveData<Boolean>()
    val needAuthStateLive: LiveData<Boolean> = _needAuthState

    // 手机号
    private val _mobileState = MutableLiveData<String>()
    val mobilesStateLive: LiveData<String> = _mobileState


    fun refreshUser(): User? {
        val user = UserSession.user

        // setValue is only allowed on the main thread; postValue delivers later, so on a
        // background thread observers get the values after this returns.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 主线程直接赋值
            _needAuthState.value = user?.needAuth()
            // When no user is signed in, both LiveData values become null.
            _mobileState.value = user?.mobile

        } else {
            // 子线程使用 postValue
            _needAuthState.postValue(user?.needAuth())
            _mobileState.postValue(user?.mobile)
        }


        return user
    }

    // 更新用户头像URL
    fun updateHeadUrl(avatar: String?) {
        val user = UserSession.user
        // The change is skipped when either the user or the avatar is null.
        if (user != null && avatar != null) {
            user.headUrl = avatar
        }
    }

}

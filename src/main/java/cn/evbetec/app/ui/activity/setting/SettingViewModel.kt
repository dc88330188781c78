package cn.evbetec.app.ui.activity.setting

import androidx.lifecycle.ViewModel
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager

/**
 * Another name for this same class, not a separate type.
 */
typealias ProfileViewModel = SettingViewModel

/** Local side of logging out (and of account removal): closes the live connection and forgets the session. */
class SettingViewModel : ViewModel() {
    /**
     * The connection is closed before the session it belongs to is cleared.
     */
    fun logout() {
        SignalrManager.close()
        UserSession.clearSession()
    }
}

package cn.evbetec.app.ui.activity.basic

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.core.AppApplication
import cn.evbetec.app.data.model.ContactFriendGroup
import cn.evbetec.app.data.model.ContactGroup
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo
import cn.evbetec.app.http.api.IMUser_GetFriend
import cn.evbetec.app.http.api.IMUser_GetGroup
import cn.evbetec.app.http.api.PlayerUser_GetUserInfo
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.UserSession
import com.hjq.base.action.ActivityAction
import com.hjq.base.action.BundleAction
import com.hjq.base.action.ClickAction
import com.hjq.base.action.KeyboardAction
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import kotlinx.coroutines.launch

/**
 * AppActivity with the screen helpers (start by class, clicks, extras, keyboard) and the load of the
 * signed-in user's data that start and login run before Home.
 */
abstract class BasicAppActivity : AppActivity(), ActivityAction, ClickAction, BundleAction, KeyboardAction {

    /** Shared by every screen: it lives in the application's ViewModelStore. */
    val appViewModel: AppViewModel by lazy {
        // The application is the ViewModelStoreOwner, so every activity gets the same
        // AppViewModel. The factory is used only on first creation; later calls return the stored
        // instance.
        ViewModelProvider(AppApplication.getApplication(), AppViewModelFactory(
            IMUserFriendRepo.getInstance(), IMUserGroupRepo.getInstance(),
            IMGroupRepo.getInstance(), IMChatConversationRepo.getInstance()
        ))[AppViewModel::class.java]
    }

    /**
     * The helper actions use the activity itself as their Context.
     */
    override fun getContext(): Context = this

    /**
     * This is null when the activity was started without extras.
     */
    override fun getBundle(): Bundle? = intent.extras

    /**
     * Loads the user, then the friends, then the groups, storing each; onSuccess runs after the last
     * one, onFailure at the first failed or refused request. Both run on the main thread.
     */
    fun fetchAllData(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Each request starts only after the previous one succeeded. The first failure calls
        // onFailure once and stops the chain, so later data is never stored.
        load<User>(PlayerUser_GetUserInfo(), onFailure) { user ->
            UserSession.setUser(user)
            load<List<ContactFriendGroup>>(IMUser_GetFriend(), onFailure) { friendGroups ->
                load<List<ContactGroup>>(IMUser_GetGroup(), onFailure) { groups ->
                    lifecycleScope.launch {
                        // Null data counts as an empty list, not as a failure.
                        appViewModel.processFriendGroups(friendGroups ?: emptyList())
                        appViewModel.processGroupChats(groups ?: emptyList())
                        // This runs only after both processing calls return. lifecycleScope
                        // cancels the launch if the activity is destroyed first, and then
                        // onSuccess never runs.
                        onSuccess()
                    }
                }
            }
        }
    }

    /**
     * Inline plus reified gives each call site its own callback class with the concrete
     * HttpData<T> type, not an erased one.
     */
    private inline fun <reified T> load(api: IRequestApi, crossinline onFailure: () -> Unit, crossinline next: (T?) -> Unit) {
        EasyHttp.post(this).api(api).request(object : HttpCallbackProxy<HttpData<T>>(null) {
            override fun onHttpSuccess(result: HttpData<T>) {
                // An HTTP success with status false is treated as a failure. Data that is null on
                // success is passed on as null.
                if (result.status) next(result.data) else onFailure()
            }

            override fun onHttpFail(throwable: Throwable) {
                onFailure()
            }
        })
    }
}

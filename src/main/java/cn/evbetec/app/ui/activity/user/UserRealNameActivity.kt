/*
 * Shows one of two fragments, depending on whether the current user has passed real-name
 * verification. initData asks the view model to refresh, then observes its authentication flag.
 * Each value replaces the fragment container with the matching fragment, using a fade transition.
 */
package cn.evbetec.app.ui.activity.user

import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity

class UserRealNameActivity : AppActivity() {

    private val viewModel: RealNameViewModel by viewModels {
        RealNameViewModelFactory()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_realname
    }

    override fun initView() {

    }

    override fun initData() {

        viewModel.refresh()

        // The observer is bound to this activity's lifecycle, and each new value swaps the
        // fragment again.
        viewModel.isAuthenticated.observe(this) { authenticated ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, if (authenticated) UserRealNameAuthenticatedFragment() else UserRealNameNotAuthenticatedFragment())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
        }

    }

}

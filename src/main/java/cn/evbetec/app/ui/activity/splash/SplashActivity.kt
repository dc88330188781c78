/*
 * Splash screen that picks where the app goes at launch. It hides the system bars and drops a
 * second copy that the launcher started on top of a running task. It then routes by the stored
 * session. Without a token and cookie it opens the username login screen and clears other
 * activities. Otherwise it calls fetchAllData with two callbacks: one opens HomeActivity, the
 * other shows a network error and falls back to login.
 */
package cn.evbetec.app.ui.activity.splash

import android.content.Intent
import androidx.activity.viewModels
import cn.evbetec.app.R
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo
import cn.evbetec.app.function.log
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterUsernameActivity
import cn.evbetec.app.ui.activity.basic.BasicAppActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.widget.util.ActivityManager

/**
 *    desc   : 闪屏页
 */
class SplashActivity : BasicAppActivity() {

    private val viewModel: SplashViewModel by viewModels {
        SplashViewModelFactory(
            IMUserFriendRepo.getInstance(),
            IMUserGroupRepo.getInstance(),
            IMGroupRepo.getInstance()
        )
    }

    override fun createStatusBarConfig(): ImmersionBar {
        // FLAG_HIDE_BAR hides both the status bar and the navigation bar, which gives the splash a
        // full screen.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)

    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    /**
     * Tapping the launcher icon while the app already has a task can start this activity above it.
     * Finishing before super.initActivity skips layout and data loading, so the existing screen
     * shows.
     */
    override fun initActivity() {
        // 当前 Activity 不是任务栈中的根 Activity 且由桌面图标启动时，直接关闭当前的 Activity
        if (!isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                Intent.ACTION_MAIN == intent.action
            ) {
                finish()
                return
            }
        }

        super.initActivity()
    }

    override fun initView() {

    }

    override fun initData() {
        val cookie = UserSession.cookie
        val token = UserSession.token
        // A null or empty value in either credential counts as logged out.
        if (token.isNullOrEmpty() || cookie.isNullOrEmpty()) {
            startActivity(LoginRegisterUsernameActivity::class.java)
            // Runs after startActivity, with the login class passed so that class is kept while
            // the other open activities are closed.
            ActivityManager.getInstance()
                .finishAllActivities(LoginRegisterUsernameActivity::class.java)
        } else {
            // 不输出凭据明文
            log("wsCookie: ***")
            println("token: ***")
            log("token: ***")
            fetchAllData(
                {
                    HomeActivity.start(this)
                    this@SplashActivity.finish()
                }, {
                    toast("网络异常，请登录后再试")
                    startActivity(LoginRegisterUsernameActivity::class.java)
                    ActivityManager.getInstance()
                        .finishAllActivities(LoginRegisterUsernameActivity::class.java)
                    finish()
                })
        }
    }

    /**
     * super is not called, so back never finishes the splash; it only leaves through the routing
     * in initData.
     */
    override fun onBackPressed() {
        // 拦截系统返回键
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Runs the username-and-password login screen. It fills the fields from the launch extras, shows a
 * privacy consent dialog until consent is recorded, and sends the credentials through EasyHttp
 * when the submit button or the keyboard's done action fires. A successful response stores the
 * token and cookies, rebuilds the HTTP client, loads app data and then opens the home screen on
 * the conversation tab. Each submit first needs the agreement checkbox ticked and a non-empty
 * username, and the SubmitButton moves through progress, error, success and reset states to follow
 * the request. Keyboard open and close callbacks, attached half a second after initData, slide the
 * form up and shrink or restore the logo.
 */
package cn.evbetec.app.ui.activity.auth

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import app.config.BuildConfig

import cn.evbetec.app.R
import cn.evbetec.app.core.AppApplication
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.NetConfig
import cn.evbetec.app.http.api.Login_UsernamePasswordApi
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.ActivityBinder
import cn.evbetec.app.ui.activity.BrowserActivity
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.basic.BasicAppActivity
import cn.evbetec.app.ui.fragment.conversation.ConversationFragment

import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.util.InputTextManager
import com.hjq.widget.view.PasswordEditText
import com.hjq.widget.view.SubmitButton

import java.net.URL

/**
 * Listens for keyboard open and close through ActivityBinder, and for editor actions so the
 * password field's done key can submit.
 */
class LoginRegisterUsernameActivity : BasicAppActivity(), ActivityBinder.ActivityBinderListener, TextView.OnEditorActionListener {

    companion object {

        /**
         * Extra keys shared by launch() and initData(), so renaming one means changing both
         * places.
         */
        private const val INTENT_KEY_IN_USERNAME: String = "UserName"
        private const val INTENT_KEY_IN_PASSWORD: String = "Password"

        /**
         * Either value may be null; the matching field then receives whatever the extra lookup in
         * initData returns.
         */
        fun launch(context: Context, userName: String?, password: String?) {
            val intent = Intent(context, LoginRegisterUsernameActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_USERNAME, userName)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view is found once, on first access, so none of these may be read before the layout is
     * inflated; callers go through ?. so a missing id skips the step.
     */
    private val logoView: ImageView? by lazy {
        findViewById(R.id.iv_login_logo)
    }

    private val bodyLayout: ViewGroup? by lazy {
        findViewById(R.id.ll_login_body)
    }

    private val usernameView: EditText? by lazy {
        findViewById(R.id.et_login_username)
    }

    private val passwordView: PasswordEditText? by lazy {
        findViewById(R.id.et_login_password)
    }

    private val commitView: SubmitButton? by lazy {
        findViewById(R.id.btn_login_commit)
    }

    private val loginPhoneView: SubmitButton? by lazy {
        findViewById(R.id.btn_login_phone)
    }

    private val agreementCheckBox: AppCompatCheckBox? by lazy {
        findViewById(R.id.cb_agreement)
    }

    /**
     * Logo size while the keyboard is open: 0.8 shrinks it to 80 percent of its width and height.
     */
    private val logoScale: Float = 0.8f
    /**
     * Duration in milliseconds for every keyboard animation below.
     */
    private val animTime: Int = 300

    /**
     * Turns the two bracketed titles in the login_info string into blue, non-underlined links that
     * open the agreement page in BrowserActivity.
     */
    private fun highlightLoginInfo() {
        val infoView: TextView = findViewById<TextView>(R.id.tv_login_info)!!
        val infoText: String = getString(R.string.login_info)

        val spannable = SpannableString(infoText)

        // 设置“《用户协议》”的点击事件
        val userAgreementStart = infoText.indexOf("《用户协议》")
        // indexOf returns -1 when the title is absent, and a negative start makes setSpan throw,
        // so login_info must contain both bracketed titles exactly as written here.
        val userAgreementEnd = userAgreementStart + "《用户协议》".length
        val userAgreementUrl = BuildConfig.HOST_URL + "/#/agreement"

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link range.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginRegisterUsernameActivity, userAgreementUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // 设置为蓝色
                ds.isUnderlineText = false // 去掉下划线
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置“《隐私政策》”的点击事件
        val privacyPolicyStart = infoText.indexOf("《隐私政策》")
        // The end is the start plus the title length, so the span covers the brackets as well as
        // the words.
        val privacyPolicyEnd = privacyPolicyStart + "《隐私政策》".length
        val privacyPolicyUrl = BuildConfig.HOST_URL + "/#/agreement"

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginRegisterUsernameActivity, privacyPolicyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // 设置为蓝色
                ds.isUnderlineText = false // 去掉下划线
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The spans only react to taps once the movement method on the next line is set.
        infoView.text = spannable
        infoView.movementMethod = LinkMovementMethod.getInstance() // 为整个 TextView 设置 LinkMovementMethod
    }

    /**
     * Builds the same two links inside a fixed message and shows them in a modal consent dialog.
     */
    private fun showPrivacyPolicyDialog() {
        val message = SpannableString("请仔细阅读并同意我们的《用户协议》和《隐私政策》。")

        // 设置“《用户协议》”的点击事件
        val userAgreementStart = message.indexOf("《用户协议》")
        val userAgreementEnd = userAgreementStart + "《用户协议》".length

        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginRegisterUsernameActivity, BuildConfig.HOST_URL + "/#/agreement")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // 设置为蓝色
                ds.isUnderlineText = false // 去掉下划线
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置“《隐私政策》”的点击事件
        val privacyPolicyStart = message.indexOf("《隐私政策》")
        val privacyPolicyEnd = privacyPolicyStart + "《隐私政策》".length

        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginRegisterUsernameActivity, BuildConfig.HOST_URL + "/#/agreement")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE // 设置为蓝色
                ds.isUnderlineText = false // 去掉下划线
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // With auto dismiss turned off, the dialog stays open after a button press, so each
        // listener below has to dismiss it itself.
        MessageDialog.Builder(this)
            .setTitle("隐私政策提醒")
            .setMessage(message) // 将SpannableString传递给setMessage
            .setConfirm(getString(R.string.widget_common_confirm))
            .setCancel(getString(R.string.widget_common_cancel))
            // 设置点击按钮后不关闭对话框
            .setAutoDismiss(false)
            .setListener(object : MessageDialog.OnListener {

                // Records consent so that initData skips this dialog on later launches.
                override fun onConfirm(dialog: BaseDialog?) {
                    // 标记用户已同意隐私政策
                    UserSession.setPrivacyAcknowledged(true)
                    dialog?.dismiss()
                }

                // Declining closes the login screen, so the user cannot reach the form without
                // agreeing.
                override fun onCancel(dialog: BaseDialog?) {
                    // 用户取消则关闭当前页面
                    finish()
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * Keeps the base status bar setup and only changes the navigation bar to white.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
                .navigationBarColor(com.hjq.base.R.color.white)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    /**
     * Prefills the fields and decides whether the consent dialog is needed.
     */
    override fun initData() {
        // The keyboard listener is attached 500 ms later, so keyboard changes in that first half
        // second get no animation.
        postDelayed({
            ActivityBinder.bind(this).listener = this
        }, 500)
        // Uses the same keys that launch() writes its extras under.
        usernameView?.setText(getString(INTENT_KEY_IN_USERNAME))
        passwordView?.setText(getString(INTENT_KEY_IN_PASSWORD))
        if (!UserSession.isPrivacyAcknowledged()) {
            showPrivacyPolicyDialog()
        }
    }

    /**
     * Wires the click handlers, the password done key and the submit button's link to both inputs.
     */
    override fun initView() {
        highlightLoginInfo()
        setOnClickListener(commitView, loginPhoneView)

        passwordView?.setOnEditorActionListener(this)
        commitView?.let {
            // InputTextManager links both fields to commitView as its main view; onEditorAction
            // only submits while commitView is enabled.
            InputTextManager.with(this)
                    .addView(usernameView)
                    .addView(passwordView)
                    .setMain(it)
                    .build()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The phone button swaps to the phone login screen and closes this one; the submit button runs
     * the checks and the login request.
     */
    override fun onClick(view: View) {
        if (view === loginPhoneView) {
            startActivity(LoginRegisterPhoneActivity::class.java)
            finish()
        } else if (view === commitView) {
            // 检查 agreementCheckBox 是否被选中
            if (agreementCheckBox?.isChecked != true) {
                // 如果 checkbox 没有被选中，提示用户并阻止操作
                toast("请先同意用户协议和隐私政策")
                commitView?.reset()  // 重置提交按钮状态

                return
            }
            // Only the username is checked here; an empty password is still sent.
            if (usernameView?.text.isNullOrEmpty()) {
                usernameView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                commitView?.showError(3000)
                toast(R.string.common_username_input_error)
                return
            }

            // Hides the keyboard first so the keyboard-closed animation puts the form back before
            // the progress state shows.
            hideKeyboard(currentFocus)
            runOnUiThread { commitView?.showProgress() }

            // 进行用户名密码登录
            EasyHttp.post(this)
                    .api(Login_UsernamePasswordApi().apply {
                        username = usernameView?.text.toString()
                        password = passwordView?.text.toString()
                    })
                    .request(object : HttpCallbackProxy<HttpData<Login_UsernamePasswordApi.Bean>>(this) {
                        override fun onHttpSuccess(result: HttpData<Login_UsernamePasswordApi.Bean>) {
                            // A reply that arrives but carries status false counts as a rejected
                            // login: its message is shown and the button returns to normal after 3
                            // seconds.
                            if (!result.status) {
                                toast(result.message)
                                commitView?.showError()
                                postDelayed({
                                    commitView?.reset()
                                }, 3000)
                                return
                            }
                            // From here on the login is accepted; consent is stored and the SDKs
                            // are started with the application context.
                            UserSession.setPrivacyAgreed(true)
                            AppApplication.initSdks(application)
                            toast("登录成功")

                            Log2.log("登录成功")
                            // The token and user id come from the response data and are passed on
                            // even when that data is null.
                            NetConfig.updateAppToken(result.data?.appToken, result.data?.id)
                            Log2.log("cookies: ${NetConfig.cookies}")
                            // Cookies are applied for the host URL before EasyHttp is set up
                            // again, so requests made afterwards, starting with fetchAllData, use
                            // the new session.
                            NetConfig.setCookies(URL(BuildConfig.HOST_URL))
                            NetConfig.initEasyHttp(AppApplication.getApplication())
                            // The first callback runs when fetchAllData succeeds and the second
                            // when it fails, as the code here treats them; only the success path
                            // leaves the screen.
                            fetchAllData({
                                runOnUiThread {
                                    commitView?.showSucceed()
                                }
                                // The 350 ms delay lets the success state show before the home
                                // screen opens on ConversationFragment and this activity finishes.
                                postDelayed({
                                    HomeActivity.start(
                                        context,
                                        ConversationFragment::class.java
                                    )
                                    finish()
                                }, 350)
                            }, {
                                // On failure the button shows its error for 3 seconds and the user
                                // stays on the login screen.
                                runOnUiThread {
                                    commitView?.showError(3000)
                                }
                                toast("网络异常，请稍后再试")
                            })
                        }

                        // After a failed request, for example, the error state starts at 1000 ms,
                        // lasts 500 ms, and the button is reset at 3000 ms.
                        override fun onHttpFail(throwable: Throwable) {
                            super.onHttpFail(throwable)
                            postDelayed({
                                commitView?.showError(500)
                            }, 1000)
                            postDelayed({
                                commitView?.reset()
                            }, 3000)
                        }
                    })

        }
    }

    /**
     * The done key on the password field acts like tapping submit, but only while the button is
     * enabled; returning false lets the system handle every other action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (commitView != null && commitView!!.isEnabled) {
                this.onClick(commitView!!)
                return true
            }
        }
        return false
    }

    /**
     * The title bar's right button opens registration, passing in whatever is currently typed.
     */
    override fun onRightClick(titleBar: TitleBar) {
        RegisterActivity.launch(
                this,
                usernameView?.text.toString(),
                passwordView?.text.toString(),
                object : RegisterActivity.Listener {

                    // After a successful registration the new credentials are filled in, the
                    // cursor moves to the end of the password, and the login is submitted straight
                    // away, which still requires the agreement checkbox to be ticked.
                    override fun onRegister(username: String?, password: String?) {
                        usernameView?.setText(username)
                        passwordView?.setText(password)
                        passwordView?.requestFocus()
                        passwordView?.setSelection(passwordView?.text.toString().length)
                        commitView?.let { onClick(it) }
                    }

                    override fun onCancel() {}
                })
    }

    /**
     * Reverses the keyboard-open animation: the form slides back from its current offset to 0.
     */
    override fun onSoftKeyboardClosed() {
        bodyLayout?.let { bodyLayout ->
            val animator = ObjectAnimator.ofFloat(bodyLayout, "translationY", bodyLayout.translationY, 0f)
            animator.duration = animTime.toLong()
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }

        logoView?.let { logoView ->
            logoView.pivotX = logoView.width / 2f
            logoView.pivotY = logoView.height.toFloat()
            // A logo with no offset was never moved up, so no restore animation is needed.
            if (logoView.translationY == 0f) {
                return@let
            }
            val set = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(logoView, "scaleX", logoScale, 1f)
            val scaleY = ObjectAnimator.ofFloat(logoView, "scaleY", logoScale, 1f)
            val translationY = ObjectAnimator.ofFloat(logoView, "translationY", logoView.translationY, 0f)
            set.play(translationY).with(scaleX).with(scaleY)
            set.duration = animTime.toLong()
            set.start()
        }
    }

    /**
     * Moves the form and logo up by the submit button's height, not by keyboardHeight; a 48 px
     * button, for example, gives a translationY of -48 for both.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        bodyLayout?.let { bodyLayout ->
            val animator = ObjectAnimator.ofFloat(bodyLayout, "translationY", 0f, -(commitView?.height ?: 0).toFloat())
            animator.duration = animTime.toLong()
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }

        logoView?.let { logoView ->
            logoView.pivotX = logoView.width / 2f
            logoView.pivotY = logoView.height.toFloat()
            val set = AnimatorSet()
            // The logo shrinks from full size to logoScale in the same 300 ms as it moves up.
            val scaleX = ObjectAnimator.ofFloat(logoView, "scaleX", 1f, logoScale)
            val scaleY = ObjectAnimator.ofFloat(logoView, "scaleY", 1f, logoScale)
            val translationY = ObjectAnimator.ofFloat(logoView, "translationY", 0f, -(commitView?.height ?: 0).toFloat())
            set.play(translationY).with(scaleX).with(scaleY)
            set.duration = animTime.toLong()
            set.start()
        }
    }
}

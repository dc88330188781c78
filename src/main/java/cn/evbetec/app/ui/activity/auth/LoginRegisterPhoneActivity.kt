/*
 * Runs a sign-in-or-register screen that uses a phone number and an SMS code. The phone and code
 * fields are prefilled from the extras that start() puts into the intent. onClick refuses both the
 * code request and the submit until the agreement box is checked. A successful submit stores the
 * returned token and cookies, rebuilds the HTTP setup and fetches data before it opens
 * HomeActivity and finishes. The soft-keyboard callbacks slide the form body up and shrink the
 * logo, then undo both moves.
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
import android.widget.TextView.OnEditorActionListener

import androidx.appcompat.widget.AppCompatCheckBox
import app.config.BuildConfig

import cn.evbetec.app.R
import cn.evbetec.app.core.AppApplication
import cn.evbetec.app.function.log
import cn.evbetec.app.http.NetConfig
import cn.evbetec.app.http.api.Login_GetCodeApi
import cn.evbetec.app.http.api.Register_Index
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.http.model.HttpData2
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.ActivityBinder
import cn.evbetec.app.other.ActivityBinder.ActivityBinderListener
import cn.evbetec.app.ui.activity.BrowserActivity
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.basic.BasicAppActivity
import cn.evbetec.app.ui.fragment.conversation.ConversationFragment

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.hjq.widget.util.InputTextManager
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.SubmitButton

import java.net.URL

class LoginRegisterPhoneActivity : BasicAppActivity(), ActivityBinderListener,
    OnEditorActionListener {

    /**
     * Each view is looked up lazily on first use, so it must not be read before the layout is set.
     * A missing id gives null, which every caller handles with ?.
     */
    private val logoView: ImageView? by lazy { findViewById(R.id.iv_login_logo) }
    private val bodyLayout: ViewGroup? by lazy { findViewById(R.id.ll_login_body) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_phone_reset_phone) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_phone_reset_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_reset_countdown) }
    /**
     * This is not private; the click, editor and keyboard handlers all use it as the submit
     * control and as the source of the slide distance.
     */
    val commitView: SubmitButton? by lazy { findViewById(R.id.btn_phone_commit) }
    private val loginUsernameView: SubmitButton? by lazy { findViewById(R.id.btn_login_username) }
    private val agreementCheckBox: AppCompatCheckBox? by lazy { findViewById(R.id.cb_agreement) }

    /** Logo 缩放比例  */
    private val logoScale = 0.8f

    /** 动画时间  */
    private val animTime = 300
    private var verifyCode: String? = null

    override fun getLayoutId() = R.layout.phone_login_activity



    override fun initData() {
        // The activity becomes the binder's listener only after a 500 ms delay, so nothing arrives
        // through that listener before then.
        postDelayed({ ActivityBinder.bind(this).listener = this }, 500)
        verifyCode = getString(INTENT_KEY_IN_PASSWORD)
        phoneView?.setText(getString(INTENT_KEY_IN_MOBILE))
        // The code field is filled from the same "Password" extra that is also stored in
        // verifyCode.
        codeView?.setText(getString(INTENT_KEY_IN_PASSWORD))

    }

    override fun initView() {
        highlightLoginInfo()
        // The code-request, submit and switch-to-username views all route to onClick below.
        setOnClickListener(countdownView, commitView, loginUsernameView)
        codeView?.setOnEditorActionListener(this)
        // The submit button stays disabled until both the phone field and the code field hold
        // text.
        commitView?.let {
            InputTextManager.with(this)
                .addView(phoneView)
                .addView(codeView)
                .setMain(it)
                .build()
        }
    }

    /**
     * Turns the two bracketed titles in the login_info string into blue, non-underlined links that
     * open the agreement page in BrowserActivity.
     */
    private fun highlightLoginInfo() {
        val tvInfo = findViewById<TextView>(R.id.tv_login_info)
        val fullText = getString(R.string.login_info)
        val spannable = SpannableString(fullText)

        // Find positions of text to be colored
        val start1 = fullText.indexOf("《用户协议》")
        // Each title is six characters including its brackets, so each span covers start to start
        // + 6. If a title is missing from the string, indexOf returns -1 and setSpan throws.
        val start2 = fullText.indexOf("《隐私政策》")

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Handle click on user agreement
                BrowserActivity.start(this@LoginRegisterPhoneActivity, BuildConfig.HOST_URL + "/#/agreement")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE  // Change color to blue
                ds.isUnderlineText = false // Remove underline
            }
        }, start1, start1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Handle click on privacy policy
                BrowserActivity.start(this@LoginRegisterPhoneActivity, BuildConfig.HOST_URL + "/#/agreement")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE  // Change color to blue
                ds.isUnderlineText = false // Remove underline
            }
        }, start2, start2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvInfo.text = spannable
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        tvInfo.movementMethod = LinkMovementMethod.getInstance() // Initiate movement to links

    }

    /**
     * The agreement check runs first but covers only the code-request and submit views. The
     * username switch works without it. On refusal the submit button is reset so it does not stay
     * busy.
     */
    override fun onClick(view: View) {
        // A code request and login are refused until the agreement box is checked.
        if ((view === countdownView || view === commitView) &&
            (agreementCheckBox == null || !agreementCheckBox!!.isChecked)) {
            toast("请先同意用户协议和隐私政策")
            commitView?.reset()
            return
        }
        // Opens the username screen and finishes this one.
        if (view == loginUsernameView) {
            startActivity(LoginRegisterUsernameActivity::class.java)
            finish()
            return
        }
        else if (view === countdownView) {
            // 检查手机号是否有效
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                // 显示登录失败
                commitView?.showError(3000)
                return
            }

            // Asks the server to send an SMS code to the entered number.
            EasyHttp.post(this)
                .api(Login_GetCodeApi().apply {
                    setMobile(phoneView?.text.toString())
                })
                .request(object : HttpCallbackProxy<HttpData<String?>>(this) {
                    override fun onHttpSuccess(result: HttpData<String?>) {
                        log(result.toString())
                        // 验证码发送成功，开启获取验证码倒计时
                        if (result.status) {
                            toast(R.string.common_code_send_hint)
                            countdownView?.start()
                        } else {
                            toast(result.message)
                            countdownView?.stop()
                        }

                    }

                    // On a transport failure the countdown is stopped the same way.
                    override fun onHttpFail(throwable: Throwable) {
                        super.onHttpFail(throwable)
                        toast(throwable.message)
                        countdownView?.stop()
                    }
                })
            return
        }
        else if (view === commitView) {
            // 检查手机号是否有效
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                // 显示登录失败
                commitView?.showError(3000)
                return
            }

            // 检查输入的验证码是否有效
            if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_logincode_length)
            ) {
                Toaster.show(R.string.common_code_error_hint)
                // 显示登录失败
                commitView?.showError(3000)
                return
            }
            // 隐藏软键盘
            hideKeyboard(currentFocus)

            runOnUiThread {
                // 显示登录进度
                commitView?.showProgress()
            }
            // Sends the phone number, with the SMS code as the password, as a single
            // login-or-register request.
            EasyHttp.post(this)
                .api(Register_Index().apply {
                    setMobile(phoneView?.text.toString())
                    setPassword(codeView?.text.toString())
                })
                .request(
                    object : HttpCallbackProxy<HttpData2<String?, Register_Index.Bean?>>(this) {
                        override fun onHttpSuccess(result: HttpData2<String?, Register_Index.Bean?>) {
                            // When the server refuses, the button shows its error state and is
                            // reset 3 s later so the user can submit again.
                            if (!result.status) {
                                toast(result.message)
                                // 显示登录失败
                                commitView?.showError()
                                // 延迟重置按钮
                                postDelayed({
                                    commitView?.reset()
                                }, 3000)
                                return
                            }
                            // On success these steps run in a fixed order. The privacy flag is set
                            // and SDKs start. The token and user id are stored (both null if data2
                            // is null). Cookies are set for HOST_URL. EasyHttp is configured again
                            // after the token and cookies are in place.
                            UserSession.setPrivacyAgreed(true)
                            AppApplication.initSdks(application)
                            toast("登录成功")
                            log("登录成功")

                           NetConfig.updateAppToken(result.data2?.appToken,result.data2?.id)

                            log("cookies: ${NetConfig.cookies}")
                            NetConfig.setCookies(URL(BuildConfig.HOST_URL))
                            NetConfig.initEasyHttp(AppApplication.getApplication())

                            // If fetchAllData succeeds, the button shows success at 100 ms,
                            // HomeActivity opens with ConversationFragment's class at 200 ms, and
                            // this screen finishes. If it fails, the error shows for 3 s with a
                            // network toast and the screen stays.
                            fetchAllData({
                                postDelayed({
                                    commitView?.showSucceed()
                                    postDelayed({
                                        HomeActivity.start(getContext(), ConversationFragment::class.java)
                                        finish()
                                    },100)
                                }, 100)

                            },{
                                commitView?.showError(3000)
                                toast("网络异常，请稍后再试")
                            })



                        }

                        // On a network failure the error appears after 1 s for 500 ms, and the
                        // button is reset at 3 s.
                        override fun onHttpFail(throwable: Throwable) {
                            super.onHttpFail(throwable)
                            postDelayed({
                                commitView?.showError(500)
                            }, 1000)
                            // 延迟重置按钮
                            postDelayed({
                                commitView?.reset()
                            }, 3000)
                        }
                    })
            return
        }

    }

    /**
     * The Done key on the code field acts as a submit tap, but only while the button is enabled,
     * that is, while both fields hold text. Returning true consumes the key; false lets the
     * default handling run.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val button = commitView
            if (button != null && button.isEnabled) {
                onClick(button)
                return true
            }
        }
        return false
    }

    /**
     * Slides the body back from wherever it is now to 0 over 300 ms.
     */
    override fun onSoftKeyboardClosed() {

        bodyLayout?.let {
            // 执行位移动画
            val translationYAnim = ObjectAnimator.ofFloat(
                it,
                "translationY", it.translationY, 0f
            )
            translationYAnim.duration = animTime.toLong()
            translationYAnim.interpolator = AccelerateDecelerateInterpolator()
            translationYAnim.start()
        }

        logoView?.let {
            // 设置缩放中心点
            it.pivotX = it.width / 2f
            it.pivotY = it.height.toFloat()

            // 已经复位则不再执行动画
            if (it.translationY == 0f) {
                return
            }
            val animatorSet = AnimatorSet()

            // 执行缩放动画
            val scaleXAnim = ObjectAnimator.ofFloat(it, "scaleX", logoScale, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(it, "scaleY", logoScale, 1f)

            // 执行位移动画
            val translationYAnim = ObjectAnimator.ofFloat(it, "translationY", it.translationY, 0f)
            animatorSet.play(translationYAnim).with(scaleXAnim).with(scaleYAnim)
            animatorSet.duration = animTime.toLong()
            animatorSet.start()
        }
    }

    /**
     * The distance moved is the submit button's height, not keyboardHeight. For example, a 48 px
     * button moves the body and logo to -48, and a missing button gives 0.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {

        bodyLayout?.let {
            // 执行位移动画
            val translationYAnim = ObjectAnimator.ofFloat(
                it,
                "translationY", 0f, -(commitView?.height?.toFloat() ?: 0f)
            )
            translationYAnim.duration = animTime.toLong()
            translationYAnim.interpolator = AccelerateDecelerateInterpolator()
            translationYAnim.start()
        }

        logoView?.let {
            // 设置缩放中心点
            it.pivotX = it.width / 2f
            // The logo shrinks from 1 to 0.8 about its bottom centre while it rises together with
            // the body.
            it.pivotY = it.height.toFloat()
            // 执行缩放动画
            val animatorSet = AnimatorSet()

            // 执行缩放动画
            val scaleXAnim = ObjectAnimator.ofFloat(it, "scaleX", 1f, logoScale)
            val scaleYAnim = ObjectAnimator.ofFloat(it, "scaleY", 1f, logoScale)

            // 执行位移动画
            val translationYAnim =
                ObjectAnimator.ofFloat(it, "translationY", 0f, -(commitView?.height?.toFloat() ?: 0f))
            animatorSet.play(translationYAnim).with(scaleXAnim).with(scaleYAnim)
            animatorSet.duration = animTime.toLong()
            animatorSet.start()
        }
    }

    companion object {
        private const val INTENT_KEY_IN_MOBILE = "Mobile"
        private const val INTENT_KEY_IN_PASSWORD = "Password"

        /**
         * Puts the mobile number and code under the keys that initData reads back.
         */
        fun start(context: Context, mobile: String?, password: String?) {
            val intent = Intent(context, LoginRegisterPhoneActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_MOBILE, mobile)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
            // needed for startActivity to succeed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

package cn.evbetec.app.ui.activity.auth

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.evbetec.app.R
import cn.evbetec.app.http.api.GetCodeApi
import cn.evbetec.app.http.api.RegisterApi
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.ui.activity.basic.BasicAppActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.util.InputTextManager
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.SubmitButton

/**
 * Registration with a phone number, an SMS code and a password twice; the phone and password go back
 * to the screen that launched it.
 */
class RegisterActivity : BasicAppActivity() {

    interface Listener {
        fun onRegister(username: String?, password: String?)
        fun onCancel()
    }

    companion object {
        private const val INTENT_KEY_PHONE = "phone"
        private const val INTENT_KEY_PASSWORD = "password"

        /**
         * context must be a ComponentActivity, or the cast throws. The launcher is registered by
         * key with no lifecycle owner, so it has to unregister itself.
         */
        fun launch(context: Context, username: String, password: String, listener: Listener) {
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = (context as ComponentActivity).activityResultRegistry
                .register("register", ActivityResultContracts.StartActivityForResult()) {
                    // It unregisters on the first result, since nothing else releases this
                    // registration.
                    launcher?.unregister()
                    val data = it.data
                    // Anything other than RESULT_OK with data, including going back, is reported
                    // as a cancel.
                    if (it.resultCode == RESULT_OK && data != null) {
                        listener.onRegister(data.getStringExtra(INTENT_KEY_PHONE), data.getStringExtra(INTENT_KEY_PASSWORD))
                    } else {
                        listener.onCancel()
                    }
                }
            // The form opens prefilled with the caller's username and password.
            launcher.launch(Intent(context, RegisterActivity::class.java)
                .putExtra(INTENT_KEY_PHONE, username).putExtra(INTENT_KEY_PASSWORD, password))
        }
    }

    private val phoneView: EditText? by lazy { findViewById(R.id.et_register_phone) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_register_countdown) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_register_code) }
    private val password1View: EditText? by lazy { findViewById(R.id.et_register_password1) }
    private val password2View: EditText? by lazy { findViewById(R.id.et_register_password2) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_register_commit) }

    override fun getLayoutId() = R.layout.register_activity

    override fun initView() {
        setOnClickListener(countdownView, commitView)
        // InputTextManager ties the commit button to these four fields.
        commitView?.let {
            InputTextManager.with(this).addView(phoneView).addView(codeView)
                .addView(password1View).addView(password2View).setMain(it).build()
        }
    }

    override fun initData() {
        phoneView?.setText(getString(INTENT_KEY_PHONE))
        password1View?.setText(getString(INTENT_KEY_PASSWORD))
    }

    private fun phoneValid(): Boolean {
        // Only the length is checked, as on the phone reset screen.
        if (phoneView?.text.toString().length == 11) return true
        phoneView?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
        toast(R.string.common_phone_input_error)
        return false
    }

    override fun onClick(view: View) {
        if (view === countdownView) {
            if (!phoneValid()) return
            EasyHttp.post(this)
                .api(GetCodeApi().setMobile(phoneView?.text.toString()))
                .request(object : HttpCallbackProxy<HttpData<String?>>(this) {
                    override fun onHttpSuccess(result: HttpData<String?>) {
                        // Success shows the app's own hint, and failure shows the server message.
                        toast(if (result.status) getString(R.string.common_code_send_hint) else result.message)
                        if (result.status) countdownView?.start()
                    }
                })
        } else if (view === commitView) {
            if (!phoneValid()) return
            // The code length must equal R.integer.sms_code_length exactly.
            if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                toast(R.string.common_code_error_hint)
                return
            }
            val password = password1View?.text.toString()
            // The passwords are compared as typed, so two empty fields match.
            if (password != password2View?.text.toString()) {
                toast(R.string.common_password_input_unlike)
                return
            }
            // The keyboard is hidden before the button shows progress.
            hideKeyboard(currentFocus)
            commitView?.showProgress()
            EasyHttp.post(this)
                .api(RegisterApi().setPhone(phoneView?.text.toString()).setCode(codeView?.text.toString())
                    .setPassword(password))
                .request(object : HttpCallbackProxy<HttpData<Int?>>(this) {
                    override fun onHttpSuccess(result: HttpData<Int?>) {
                        toast(result.message)
                        if (!result.status) {
                            commitView?.showError(3000)
                            return
                        }
                        commitView?.showSucceed()
                        // The phone and password go back to launch, which passes them to
                        // onRegister.
                        setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_PHONE, phoneView?.text.toString())
                            .putExtra(INTENT_KEY_PASSWORD, password))
                        // Finishing 300 ms later leaves the success state visible first.
                        postDelayed({ finish() }, 300)
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        // super keeps the default failure handling, and the button then also shows
                        // the error.
                        super.onHttpFail(throwable)
                        commitView?.showError(3000)
                    }
                })
        }
    }
}

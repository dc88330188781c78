package cn.evbetec.app.ui.activity.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.http.api.GetCodeApi
import cn.evbetec.app.http.api.PlayerUser_ChangeMobile
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.view.CountdownView

/**
 * Change of the bound phone: a code is sent to the new number, which is then changed with it; on
 * success the session user gets the new number.
 */
class PhoneResetActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_CODE = "code"

        fun start(context: Context, code: String?) {
            val intent = Intent(context, PhoneResetActivity::class.java).putExtra(INTENT_KEY_IN_CODE, code)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val phoneView: EditText by lazy { findViewById(R.id.et_phone_reset_phone) }
    private val codeView: EditText by lazy { findViewById(R.id.et_phone_reset_code) }
    private val countdownView: CountdownView by lazy { findViewById(R.id.cv_phone_reset_countdown) }

    override fun getLayoutId(): Int = R.layout.phone_reset_activity

    override fun initView() {
        countdownView.setOnClickListener { sendCode() }
        findViewById<android.view.View>(R.id.btn_phone_reset_commit).setOnClickListener { commit() }
    }

    override fun initData() {}

    /**
     * Only the length is checked: any 11 characters pass. Otherwise it toasts and returns null, so
     * the caller stops.
     */
    private fun phone(): String? = phoneView.text.toString().takeIf { it.length == 11 } ?: run {
        toast("请输入正确的手机号")
        null
    }

    private fun sendCode() {
        val phone = phone() ?: return
        // The code is sent to the new number, not the current one.
        EasyHttp.post(this).api(GetCodeApi().setMobile(phone))
            .request(object : HttpCallbackProxy<HttpData<String?>>(this) {
                override fun onHttpSuccess(result: HttpData<String?>) {
                    toast(result.message)
                    // The server message is shown either way, and the countdown starts only on
                    // status true.
                    if (result.status) countdownView.start()
                }
            })
    }

    private fun commit() {
        val phone = phone() ?: return
        // The expected length comes from R.integer.sms_code_length, the same value registration
        // uses.
        if (codeView.text.length != resources.getInteger(R.integer.sms_code_length)) {
            toast("请输入正确的验证码")
            return
        }
        // The SMS code goes in the request's password field.
        EasyHttp.post(this).api(PlayerUser_ChangeMobile().setMobile(phone).setPassword(codeView.text.toString()))
            .request(object : HttpCallbackProxy<HttpData<String?>>(this) {
                override fun onHttpSuccess(result: HttpData<String?>) {
                    // A false status keeps the screen open for another try.
                    if (!result.status) {
                        toast(result.message)
                        return
                    }
                    // The session user is copied with the new number and stored through the
                    // caching setter. With no user, null is assigned.
                    UserSession.user = UserSession.user?.copy(mobile = phone)
                    toast(R.string.phone_reset_commit_succeed)
                    finish()
                }
            })
    }
}

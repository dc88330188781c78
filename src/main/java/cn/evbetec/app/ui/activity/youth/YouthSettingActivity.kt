/*
 * Lets the user switch youth mode on or off, with the state kept in UserSession.isYouthMode and
 * UserSession.youthPassword. The button label and its click listener are set up once in initView.
 * A click plays a short scale pulse and opens a password dialog. The dialog's completion callback
 * turns the mode on and stores the entered password, or checks that password before turning the
 * mode off.
 */
package cn.evbetec.app.ui.activity.youth

import androidx.appcompat.widget.AppCompatButton
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.manager.UserSession
import com.hjq.base.BaseDialog

class YouthSettingActivity : AppActivity() {

    /**
     * This is looked up on first use, so it must not be read before the layout from getLayoutId is
     * in place.
     */
    private val btnYouthAccount: AppCompatButton by lazy {
        findViewById(R.id.btn_youth_mode_on)
    }

    override fun getLayoutId(): Int = R.layout.youth_setting_activity

    override fun initView() {
        updateButtonState()
    }

    override fun initData() {

    }


    private fun updateButtonState() {

        btnYouthAccount.text =
            if (UserSession.isYouthMode) "关闭青少年模式"
            else "开启青少年模式"

        btnYouthAccount.setOnClickListener{

        // The button grows by 5% over 100 ms, then shrinks back over another 100 ms. The dialog
        // opens at once and does not wait for the animation.
        btnYouthAccount.animate()
            .scaleX(1.05f).scaleY(1.05f).setDuration(100)
            .withEndAction {
                btnYouthAccount.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }


            showYouthPasswordDialog()

        }

    }





    private fun showYouthPasswordDialog() {

        // The title and message are chosen from the mode at the moment the dialog opens.
        YouthPasswordDialog.Builder(this)
            .setTitle(if (UserSession.isYouthMode) "请输入密码" else "请输入新密码")
            .setMessage(
                if (UserSession.isYouthMode)
                    "关闭青少年模式"
                else
                    "开启青少年模式"
            )
            .setCancelable(false)
            .setListener(object : YouthPasswordDialog.PasswordListener {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
                override fun onCompleted(dialog: BaseDialog?, password: String) {



                    if (UserSession.isYouthMode) { // 当前是开启状态，点击关闭
                        if (UserSession.youthPassword.isNullOrEmpty()) { // 以前没设密码，直接关闭
                            toast("已关闭青少年模式")
                            btnYouthAccount.text = "开启青少年模式"
                            UserSession.isYouthMode = false
                            UserSession.youthPassword = ""
                        } else { // 以前有密码，验证密码
                            // A wrong password returns before the dismiss call, so the
                            // non-cancelable dialog stays open for another try.
                            if (password != UserSession.youthPassword) {
                                toast("密码错误")
                                return
                            }
                            toast("已关闭青少年模式")
                            btnYouthAccount.text = "开启青少年模式"
                            UserSession.isYouthMode = false
                            UserSession.youthPassword = ""
                        }
                    } else { // 当前是关闭状态，点击开启
                        // This branch only runs when the mode is off, so the flip always turns it
                        // on. Whatever was typed, even empty, becomes the password needed to turn
                        // it off.
                        UserSession.isYouthMode = !UserSession.isYouthMode // 翻转开关
                        btnYouthAccount.text = if (UserSession.isYouthMode) "关闭青少年模式" else "开启青少年模式"
                        toast(
                            if (UserSession.isYouthMode) "已开启青少年模式"
                            else "已关闭青少年模式"
                        )
                        UserSession.youthPassword = password
                    }
                    dialog?.dismiss()
                }
            })
            .show()
    }






}

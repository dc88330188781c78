/*
 * Deletes the user's account from a settings screen. A button tap opens a confirmation dialog, and
 * only confirming sends the PlayerUser_Delete POST request. A response's status flag decides the
 * outcome: false shows the server's message, true logs out through the view model, finishes the
 * activities tracked by ActivityManager and exits the process. Request failures show a generic
 * retry message.
 */
package cn.evbetec.app.ui.activity.setting

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.http.api.PlayerUser_Delete
import cn.evbetec.app.http.model.HttpData
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.util.ActivityManager

class RemoveAccountActivity:AppActivity() {

    /**
     * Created lazily on first access and scoped to this activity; it is used here only to log out
     * after a successful deletion.
     */
    internal val viewModel: ProfileViewModel by viewModels { DefaultViewModelFactory() }
    override fun getLayoutId(): Int {
        return R.layout.remove_account_activity
    }

    /**
     * Nullable lookup: if the layout lacks this id, the safe call below attaches no listener and
     * the screen does nothing.
     */
    private val btnDeleteAccount: AppCompatButton? by lazy { findViewById(R.id.btn_delete_account) }

    override fun initView() {
        btnDeleteAccount?.setOnClickListener {
            MessageDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("注销账号后将不可恢复,确定注销?")
                .setConfirm(getString(R.string.widget_common_confirm))
                .setCancel(getString(R.string.widget_common_cancel))
                .setListener(object:MessageDialog.OnListener {
                    // Cancelling sends no request, so the account stays untouched.
                    override fun onCancel(dialog: BaseDialog?) {

                    }

                    override fun onConfirm(dialog: BaseDialog?) {
                        EasyHttp.post(this@RemoveAccountActivity)
                            .api(PlayerUser_Delete())
                            .request(object : HttpCallbackProxy<HttpData<Number>>(this@RemoveAccountActivity) {
                                override fun onHttpSuccess(data: HttpData<Number>) {
                                    // A false status means the server refused; the account and
                                    // the session stay.
                                    if (!data.status) {
                                        toast("注销失败，" + data.message)
                                        return
                                    }
                                    // Logout runs first because the process ends two lines later.
                                    viewModel.logout()
                                    ActivityManager.getInstance().finishAllActivities()
                                    // Ends the whole process with status 0 instead of returning to
                                    // a screen.
                                    Runtime.getRuntime().exit(0)
                                    toast("已注销账号")
                                }

                                override fun onHttpFail(throwable: Throwable) {
                                    // The default failure handling still runs, and the user then
                                    // gets one generic message whatever the cause.
                                    super.onHttpFail(throwable)
                                    toast("注销失败，请稍后再试")
                                }
                            })
                    }

                })
                .show()
        }
    }

    /**
     * Nothing to load; the screen's only action starts from the button.
     */
    override fun initData() {

    }
}

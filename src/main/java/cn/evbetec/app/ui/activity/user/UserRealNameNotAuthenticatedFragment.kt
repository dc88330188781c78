/*
 * Real-name form with a name field, an ID card field and a submit button. One TextWatcher is
 * shared by both fields and recomputes whether the button is enabled after each edit. On submit,
 * the input is checked locally and then posted through EasyHttp as a PlayerUser_Authentication
 * request. On success the values are copied into UserSession.user and the host activity is
 * finished; failures only show a toast. The views are looked up lazily, so they must first be
 * touched after the layout exists, which is why the wiring is done in initView.
 */
package cn.evbetec.app.ui.activity.user

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import cn.evbetec.app.R
import cn.evbetec.app.core.AppFragment
import cn.evbetec.app.http.api.PlayerUser_Authentication
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.manager.UserSession

import com.hjq.base.funs.Checker
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy

class UserRealNameNotAuthenticatedFragment : AppFragment<UserRealNameActivity>()  {

    // 创建并初始化EditText和Button
    private val etRealName: EditText by lazy {  findViewById(R.id.et_real_name) }
    /**
     * The lookup happens on first access; reading it before the fragment's view exists would fail.
     */
    private val etIdCard: EditText by lazy {  findViewById(R.id.et_id_card) }
    private val btnDialogAuth: Button by lazy {  findViewById(R.id.btn_dialog_auth) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_realname_not_authenticated
    }

    override fun initView() {
        // 添加监听器
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 这里不需要实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 这里不需要实现
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after each edit to either field, since the same watcher is attached to
                // both.
                checkInputAndEnableButton()
            }
        }

        etRealName.addTextChangedListener(textWatcher)
        etIdCard.addTextChangedListener(textWatcher)

        // 设置点击事件
        btnDialogAuth.setOnClickListener {
            // 提交按钮点击事件
            val name = etRealName.text.toString()
            val idCard = etIdCard.text.toString()
            performAuthentication(name, idCard)
        }
    }

    override fun initData() {
    }

    private fun checkInputAndEnableButton() {
        val name = etRealName.text.toString()
        val idCard = etIdCard.text.toString()
        // The button needs both fields to be non-empty; the ID format is only checked on submit.
        // Until the first edit, the button keeps whatever enabled state the layout gives it.
        btnDialogAuth.isEnabled = name.isNotEmpty() && idCard.isNotEmpty()
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns before any
     * request is sent. The empty checks repeat the button rule as a guard, and
     * Checker.isValidIdCard rejects malformed numbers.
     */
    private fun performAuthentication(name: String, idCard: String) {
        // 处理认证逻辑
        // 校验姓名是否为空
        if (name.isEmpty()) {
            toast("请输入姓名")
            return
        }

        // 校验身份证号是否为空
        if (idCard.isEmpty()) {
            toast("请输入身份证号")
            return
        }

        // 校验身份证号格式
        if (!Checker.isValidIdCard(idCard)) {
            toast("身份证号格式不正确")
            return
        }

        // 调用实名认证接口
        EasyHttp.post(this)
            .api(PlayerUser_Authentication().apply {
                setRealName(name)
                setIdCard(idCard)
            })
            .request(object :
                HttpCallbackProxy<HttpData<String?>>(this) {
                override fun onHttpSuccess(data: HttpData<String?>) {
                    // A false status means the server answered but refused; its message is
                    // appended to the failure toast.
                    if (data.status) {
                        // Submission successful
                        toast("提交认证成功，请等待审核")
                        // The session user is replaced by a copy holding the submitted name and
                        // ID; if no user is signed in it stays null.
                        UserSession.user = UserSession.user?.copy(realName = name, idCard = idCard)
                        // If the fragment is already detached, activity is null and nothing is
                        // finished.
                        activity?.finish()
                    } else {
                        // Handle error messages from the response
                        toast("提交认证失败，" + data.message)
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    // The proxy's own failure handling runs first, and then the specific toast is
                    // shown.
                    super.onHttpFail(e)
                    toast("提交认证失败，请稍后再试")
                }
            })
    }
}

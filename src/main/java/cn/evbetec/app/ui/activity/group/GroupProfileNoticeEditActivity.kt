/*
 * Lets the user edit a group's notice and send it to the server. initView reads the group id from
 * the intent and wires a live character counter. initData fills the editor with the notice passed
 * in, then handles the title bar: left closes the screen and right submits. A submit sends the
 * group id and text through IMGroup_ChangeNotice, and if the server reports status true it returns
 * the new text under "result" with RESULT_OK and finishes.
 */
package cn.evbetec.app.ui.activity.group

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.http.api.IMGroup_ChangeNotice
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.signalr.handler.ErrorLogger

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy

class GroupProfileNoticeEditActivity : AppActivity() {
    companion object {
        /**
         * Intent extra key for the notice text shown when the editor opens.
         */
        const val EXTRA_GROUP_NOTICE = "groupNotice"
    }

    private val editText: EditText by lazy { findViewById(R.id.editText) }
    private val wordCount: TextView by lazy { findViewById(R.id.wordCount) }
    /**
     * Stays -1 when the intent has no "groupId" extra, and is sent to the server as is.
     */
    private var groupId = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_group_profile_text_editor
    }

    override fun initData() {
        // A missing or empty extra leaves the editor blank; otherwise the cursor is placed after
        // the last character.
        intent.getStringExtra(EXTRA_GROUP_NOTICE).takeUnless { it.isNullOrEmpty() }?.let {
            editText.setText(it)
            editText.setSelection(it.length)
        }

        titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }

            override fun onTitleClick(titleBar: TitleBar) {

            }

            override fun onRightClick(titleBar: TitleBar) {
                val notice = editText.text.toString()
                // Only a fully empty text is rejected; text made only of spaces is still sent.
                if (notice.isEmpty()) {
                    toast("请输入公告内容")
                    return
                }

                EasyHttp.post(this@GroupProfileNoticeEditActivity).api(IMGroup_ChangeNotice().apply {
                    setId(groupId)
                    setNotice(notice)
                }).request(object : HttpCallbackProxy<HttpData<String>>(this@GroupProfileNoticeEditActivity) {
                    override fun onHttpSuccess(data: HttpData<String>) {
                        // A reply that arrives but carries status false is treated as a failure,
                        // and the screen stays open with no result set.
                        if (data.status) {
                            toast("已修改群公告")
                            val intent = Intent()
                            intent.putExtra("result", notice)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            toast("修改群聊公告失败")
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        super.onHttpFail(throwable)
                        ErrorLogger.log("修改群公告失败：", throwable.message)
                        toast("修改群聊公告失败")
                    }
                })
            }
        })
    }

    override fun initView() {
        groupId = intent.getIntExtra("groupId", -1)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 255; for example, 12 characters gives "12/255",
                // and a null sequence shows 0.
                wordCount.text = "${s?.length ?: 0}/255"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }
}

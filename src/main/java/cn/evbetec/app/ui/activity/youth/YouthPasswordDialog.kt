/*
 * Builds a dialog with a password field that reports once the typed text reaches PASSWORD_LENGTH
 * characters and then clears itself.
 */
package cn.evbetec.app.ui.activity.youth

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cn.evbetec.app.R
import com.hjq.base.BaseDialog

/** Youth-mode password dialog: the listener gets the password once all its digits are typed. */
class YouthPasswordDialog {

    interface PasswordListener {
        fun onCompleted(dialog: BaseDialog?, password: String)
        fun onCancel(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private var listener: PasswordListener? = null
        private val passwordView: EditText

        init {
            setContentView(R.layout.youth_password_dialog)
            // 80% of the screen width, e.g. 864 px on a 1080 px screen.
            setWidth((context.resources.displayMetrics.widthPixels * 0.8f).toInt())
            passwordView = findViewById(R.id.pw_pay_view)
            passwordView.doAfterTextChanged { text ->
                if (text?.length == PASSWORD_LENGTH) {
                    listener?.onCompleted(dialog, text.toString())
                    // Clearing triggers another text change with length 0, which does not match,
                    // so onCompleted fires once per full entry.
                    text.clear()
                }
            }
            // onCancel returns Unit, so dismiss runs only when no listener is set; with a
            // listener, closing is up to it.
            findViewById<View>(R.id.iv_pay_close).setOnClickListener { listener?.onCancel(dialog) ?: dismiss() }
        }

        fun setTitle(title: CharSequence): Builder = apply { findViewById<TextView>(R.id.tv_pay_title).text = title }

        fun setMessage(message: CharSequence): Builder = apply { findViewById<TextView>(R.id.tv_pay_sub_title).text = message }

        fun setListener(listener: PasswordListener): Builder = apply { this.listener = listener }
    }

    companion object {
        const val PASSWORD_LENGTH = 6
    }
}

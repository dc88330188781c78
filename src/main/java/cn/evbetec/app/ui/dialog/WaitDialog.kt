/*
 * Builds a dialog from the wait layout whose message text can be set, or cleared by passing null.
 */
package cn.evbetec.app.ui.dialog

import android.content.Context
import android.widget.TextView
import cn.evbetec.app.R
import com.hjq.base.BaseDialog

/**
 * Loading dialog: a spinner over a short message.
 */
class WaitDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        init {
            setContentView(R.layout.wait_dialog)
        }

        fun setMessage(text: CharSequence?): Builder = apply {
            findViewById<TextView>(R.id.tv_wait_message).text = text
        }
    }
}

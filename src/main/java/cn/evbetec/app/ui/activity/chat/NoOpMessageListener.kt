/*
 * Message dialog listener with empty confirm and cancel handlers, for dialogs that need no
 * follow-up.
 */
package cn.evbetec.app.ui.activity.chat

import com.hjq.base.BaseDialog
import com.hjq.widget.dialog.MessageDialog

class NoOpMessageListener : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {}
    override fun onCancel(dialog: BaseDialog?) {}
}

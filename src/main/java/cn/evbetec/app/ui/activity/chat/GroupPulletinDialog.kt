/*
 * Shows a new group announcement in a message dialog that has a confirm button and a listener
 * ignoring both buttons.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.R

import com.hjq.widget.dialog.MessageDialog

/**
 * 在当前聊天内展示新的群公告内容。
 */
fun showGroupPulletin(activity: ChatDetailActivity, log: ChatLogResp?) {
    MessageDialog.Builder(activity)
        .setTitle("新公告")
        .setMessage(log?.text?.content.toString())
        .setConfirm(activity.getString(R.string.widget_common_confirm))
        .setCancel(null)
        .setListener(NoOpMessageListener())
        .show()
}

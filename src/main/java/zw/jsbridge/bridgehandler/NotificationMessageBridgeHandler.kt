/*
 * Asks the app to show a notification by posting a NotificationMessageEvent with the request's
 * title and content on the default EventBus. Both fields are required and must be non-empty;
 * otherwise errorParam answers. When POST_NOTIFICATIONS is not granted, nothing is posted, yet the
 * page still gets the empty success reply. A success reply therefore does not mean a notification
 * appeared.
 */
package zw.jsbridge.bridgehandler

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import com.hjq.permissions.XXPermissions
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.event.NotificationMessageEvent

/**
 * 推送消息
 */
class NotificationMessageBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "notifyMessage"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        var title = ""
        var content = ""
        try {
            val jsonObj = if (data == null) null else JSONObject(data)
            // A null request gives empty fields, which the empty check rejects.
            title = jsonObj?.getString("title") ?: ""
            content = jsonObj?.getString("content") ?: ""
            if (title.isEmpty() || content.isEmpty()) {
                errorParam(context, data, function)
                return
            }
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        // 判断通知是否打开
        if (!XXPermissions.isGranted(context!!, POST_NOTIFICATIONS)) {
            // 未授权通知时不发送通知，也不报错
        } else {
            // The event carries only the two strings; this handler does not build the notification
            // itself.
            val event = NotificationMessageEvent(title, content)
            EventBus.getDefault().post(event)
        }
        emptyOKResult(context, function)
    }

}

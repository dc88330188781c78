/*
 * Reports whether POST_NOTIFICATIONS is granted and, when it is not, can show a dialog that leads
 * the user to the permission settings. The reply is sent at once and does not wait for the dialog.
 * notifyAuth is true only when the permission is already granted, and stays false even if the user
 * then enables it from the settings screen. An optional boolean "requestPermission" field decides
 * whether the dialog is shown.
 */
package zw.jsbridge.bridgehandler

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.permissions.XXPermissions
import com.hjq.widget.dialog.MessageDialog
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.util.openPermissionSettings

/**
 * 推送消息权限
 */
class NotificationAuthBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "notifyAuth"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        // This stays true for null data or when the key is absent, so the dialog is shown by
        // default.
        var requestPermission = true
        try {
            val jsonObj = if (data == null) null else JSONObject(data)
            // 是否需要请求权限
            if (jsonObj != null && jsonObj.has("requestPermission")) {
                requestPermission = jsonObj.getBoolean("requestPermission")
            }
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        if (XXPermissions.isGranted(context!!, POST_NOTIFICATIONS)) {
            function?.onCallBack(
                Gson().toJson(
                    ResultResponse(
                        success = true,
                        msg = "成功",
                        map = mapOf(
                            "notifyAuth" to true
                        )
                    )
                )
            )
            return
        }
        if (requestPermission) {
            // setAutoDismiss(false) keeps the dialog open after a button press, which is why each
            // listener calls dismiss itself.
            MessageDialog.Builder(context)
                .setTitle("请求通知权限")
                .setMessage("及时获取开奖信息，需要您授权通知栏权限")
                .setConfirm("确定")
                .setCancel("取消")
                .setAutoDismiss(false)
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        openPermissionSettings(context)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }
        // This line is reached both after the dialog is shown and when requestPermission is false.
        function?.onCallBack(
            Gson().toJson(
                ResultResponse(
                    success = true,
                    msg = "成功",
                    map = mapOf(
                        "notifyAuth" to false
                    )
                )
            )
        )
    }

}

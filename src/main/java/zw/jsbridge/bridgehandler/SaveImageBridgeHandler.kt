/*
 * Saves an image from a url to the local photos after asking for WRITE_EXTERNAL_STORAGE through
 * XXPermissions. The reply is sent from the permission callback, not from handling, so it arrives
 * only after the permission flow ends: OK after the save call, an error on denial or partial
 * grant, and a parameter error on bad data.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.util.saveImgToLocalPhoto

class SaveImageBridgeHandler : AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "saveImage"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        XXPermissions.with(context!!)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant shows a toast and answers with an error result.
                    if (!allGranted) {
                        Toaster.showShort("获取部分权限成功，但部分权限未正常授予")
                        emptyErrorResult(context, function)
                        return
                    }

                    try {
                        // Null data becomes an empty string, which JSONObject rejects with
                        // JSONException; a missing url throws the same way, and both reply as a
                        // parameter error.
                        val jsonObject = JSONObject(data ?: "")
                        val url = jsonObject.getString("url")
                        if (TextUtils.isEmpty(url)) {
                            errorParam(context, data, function)
                            return
                        }
                        saveImgToLocalPhoto(context, url)
                        emptyOKResult(context, function)
                    } catch (e: JSONException) {
                        errorParam(context, data, function)
                        e.printStackTrace()
                    }

                }

                // Every denial replies with an error; a permanent denial also opens the app's
                // permission page so the user can grant it by hand.
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        Toaster.showShort("被永久拒绝授权，请手动存储权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context, permissions)
                    } else {
                        Toaster.showShort("获取存储权限失败")
                    }
                    emptyErrorResult(context, function)
                }
            })
    }
}

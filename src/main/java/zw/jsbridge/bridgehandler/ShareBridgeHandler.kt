/*
 * Handles the share bridge call: data is parsed as JSON with string fields type and content. For
 * type "1" the content is shared as text. For type "2" the content is passed to
 * saveImgToLocalPhoto once storage write permission is granted, and the value its callback yields
 * is handed to sharePic. Outcomes are reported to the CallBackFunction through the inherited
 * emptyOKResult, emptyErrorResult and errorParam helpers, and JSON parse or missing-key failures
 * are caught at the outer level and answered with errorParam.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.util.ShareManager
import zw.jsbridge.util.saveImgToLocalPhoto

class ShareBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "share"
    }
    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            // Null data becomes an empty string, which JSONObject rejects with JSONException, so
            // it ends in the outer catch.
            val jsonObject = JSONObject(data ?: "")
            // getString throws for an absent key, so the emptiness check below only covers keys
            // that are present with empty values, e.g. {"type":"","content":"x"}.
            val type = jsonObject.getString("type")
            val content = jsonObject.getString("content")
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                errorParam(context, data, function)
                return
            }

            // Any type other than "1" or "2" is a parameter error.
            if (type.equals("1")) {
                //文字
                ShareManager.getInstance().shareText(context!!, "", content)
                emptyOKResult(context, function)
            } else if (type.equals("2")) {
                //图片
                XXPermissions.with(context!!).permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // Partial grants are treated as failure and answered with an error
                            // result.
                            if (!allGranted) {
                                Toaster.showShort("获取部分权限成功，但部分权限未正常授予")
                                emptyErrorResult(context, function)
                                return
                            }
                            try {
                                // The share happens inside the callback, while emptyOKResult is
                                // called once saveImgToLocalPhoto returns.
                                saveImgToLocalPhoto(context, content) {
                                    println(it)
                                    ShareManager.getInstance()
                                        .sharePic(context, "", it)
                                }
                                emptyOKResult(context, function)
                            } catch (e: JSONException) {
                                errorParam(context, data, function)
                                e.printStackTrace()
                            }
                        }

                        // Both denial paths answer with emptyErrorResult; a permanent denial also
                        // opens the permission settings screen for the denied permissions.
                        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                            if (doNotAskAgain) {
                                Toaster.showShort("被永久拒绝授权，请手动存储权限")
                                XXPermissions.startPermissionActivity(context, permissions)
                            } else {
                                Toaster.showShort("获取存储权限失败")
                            }
                            emptyErrorResult(context, function)
                        }
                    })


            } else {
                errorParam(context, data, function)
            }
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
        }
    }
}

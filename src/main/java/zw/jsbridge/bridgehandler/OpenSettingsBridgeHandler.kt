/*
 * Opens the permission settings screen via openPermissionSettings and replies OK at once; data is
 * ignored, and a null context makes !! throw.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.util.openPermissionSettings

class OpenSettingsBridgeHandler : AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "openSettings"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        openPermissionSettings(context!!)
        emptyOKResult(context, function)
    }
}

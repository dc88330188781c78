package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.BridgeLogger
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.event.SetThemeEvent

class SetThemeBridgeHandler : AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "setTheme"
    }

    /**
     * Expands a short form such as "#abc" to "#aabbcc". Anything that is not 4 characters starting
     * with '#' throws IllegalArgumentException.
     */
    fun expandHexColor(hexColor: String): String {
        // 确保以 # 开头，且是简写的形式
        if (hexColor.startsWith("#") && hexColor.length == 4) {
            val red = hexColor[1].toString()
            val green = hexColor[2].toString()
            val blue = hexColor[3].toString()

            // 扩展成完整的7个字符的形式
            return "#$red$red$green$green$blue$blue"
        } else {
            // 可以根据你的需求处理不合法的输入
            throw IllegalArgumentException("Invalid hex color format")
        }
    }

    /**
     * Posts a SetThemeEvent with the colour and replies OK. A missing or empty colour is a
     * parameter error.
     */
    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            val jsonObject = JSONObject(data ?: "")
            var color = jsonObject.getString("color")
            if (TextUtils.isEmpty(color)) {
                errorParam(context, data, function)
                return
            }
            // Any 4-character value is expanded, so one without a leading '#' throws
            // IllegalArgumentException, which is reported as a parameter error.
            if (color.length ==4){
                color =expandHexColor(color)
            }
            BridgeLogger.d("SetThemeBridgeHandler","修改状态栏颜色color ->" + color)
            EventBus.getDefault().post(SetThemeEvent(color))
            emptyOKResult(context, function)
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            errorParam(context, data, function)
        }

    }
}

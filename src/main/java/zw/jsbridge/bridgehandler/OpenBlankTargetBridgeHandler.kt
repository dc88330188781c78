/*
 * Asks the app to open a url in a new target by posting a BlankTargetEvent with the url and an
 * optional title, then replies OK without waiting for any subscriber.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.event.BlankTargetEvent

class OpenBlankTargetBridgeHandler  :AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "openBlankTarget"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        var url : String
        var title : String
        try {
            // Null data or an empty url is a parameter error; a missing url makes getString throw
            // JSONException, which is reported the same way.
            val jsonObject = if (data != null) JSONObject(data) else null
            url = jsonObject?.getString("url") ?: ""
            if(TextUtils.isEmpty(url)){
                errorParam(context,data,function)
                return
            }
            // title defaults to an empty string when the key is absent.
            title = run {
                if (jsonObject?.has("title") == true) {
                    val titleTemp = jsonObject.getString("title").toString()
                    if (TextUtils.isEmpty(url)){
                        ""
                    }else{
                        titleTemp
                    }
                } else {
                    ""
                }
            }
        } catch (e: JSONException) {
            errorParam(context,data,function)
            e.printStackTrace();
            return
        }
        EventBus.getDefault().post(BlankTargetEvent(url, title))
        emptyOKResult(context,function)
    }
}

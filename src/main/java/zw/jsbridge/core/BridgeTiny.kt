/*
 * Connects one IWebView to its page's script in both directions. Page-to-native calls come in
 * through the JsObject registered under NAME, or as prompt JSON through onJsPrompt. Both paths end
 * in handle, which picks a handler (the view's own map first, then Bridge's global map) and
 * returns the answer through send. Native-to-page calls go out through callHandler with a
 * generated id, and the page's answer comes back through JsObject.response. Sends and incoming
 * calls run on the main looper; after freeMemory clears the view, posted work finds it null and
 * does nothing.
 */
package zw.jsbridge.core

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import org.json.JSONObject
import zw.jsbridge.BridgeLogger
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.core.myinterface.IWebView
import zw.jsbridge.core.myinterface.OnBridgeCallback

/**
 * One web view's end of the bridge. The page calls window.jsbridge.handler(name, json, callbackId);
 * the handler's answer goes back as {responseId, responseData} to WebViewJavascriptBridge.
 */
class BridgeTiny(webView: IWebView) {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Nullable so freeMemory can drop it. Each posted block reads it when it runs and skips the
     * work once it is gone.
     */
    private var view: IWebView? = webView
    /**
     * Native callbacks waiting for the page's answer, keyed by the id built in callHandler. Each
     * one is removed when its response arrives.
     */
    private val callbacks = HashMap<String, OnBridgeCallback>()
    private var uniqueId = 0

    init {
        webView.addJavascriptInterface(JsObject(), NAME)
    }

    fun webViewLoadJs(view: IWebView) {
        // SCRIPT returns at once if WebViewJavascriptBridge already exists, so loading it again
        // keeps the first copy and its registered handlers.
        view.loadUrl("javascript:$SCRIPT")
    }

    /** The prompt transport: {"handlerName","data","callbackId"}; other prompts are ignored. */
    fun onJsPrompt(view: IWebView, message: String?) {
        // A null or non-JSON message makes the JSONObject constructor throw, and runCatching turns
        // that into a silent return.
        val m = runCatching { JSONObject(message!!) }.getOrNull() ?: return
        if (!m.has("handlerName")) return
        // A JSON null data is passed on as Kotlin null. A missing callbackId becomes an empty
        // string, so the answer is dropped.
        handle(view, m.getString("handlerName"), if (m.isNull("data")) null else m.getString("data"), m.optString("callbackId"))
    }

    /** Java to JS: data must be a String. */
    fun callHandler(handlerName: String, data: Any?, callback: OnBridgeCallback?) {
        if (data !is String) return
        // The counter keeps ids distinct within this instance. For example, the third call gives
        // JAVA_CB_3_ followed by the current millisecond time.
        val id = "JAVA_CB_${++uniqueId}_${System.currentTimeMillis()}"
        callback?.let { callbacks[id] = it }
        send(JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", id))
    }

    fun freeMemory() {
        callbacks.clear()
        view?.removeJavascriptInterface(NAME)
        view = null
    }

    private fun handle(view: IWebView, name: String?, data: String?, callbackId: String?) {
        // A handler registered on the view overrides a global one of the same name.
        val handler = view.localMessageHandlers[name] ?: Bridge.messageHandlers[name]
        if (handler == null) {
            BridgeLogger.d("no handler: $name")
            return
        }
        handler.handler(view.context, data, CallBackFunction { answer ->
            if (!callbackId.isNullOrEmpty()) {
                // A null or empty callbackId means the page passed no function, so nothing is sent
                // back.
                send(JSONObject().put("responseId", callbackId).put("responseData", answer))
            }
        })
    }

    private fun send(message: JSONObject) {
        // evaluateJavascript must run on the web view's thread, hence the post. The message's JSON
        // text is inlined as a JavaScript object literal.
        main.post { view?.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative($message);", null) }
    }

    /** What the page reaches as window.jsbridge; calls come on a binder thread. */
    inner class JsObject {
        @JavascriptInterface
        fun handler(handlerName: String?, data: String?, callbackId: String?) {
            // Moves from the binder thread to the main looper before the handler maps or the view
            // are touched.
            main.post { view?.let { handle(it, handlerName, data, callbackId) } }
        }

        @JavascriptInterface
        fun response(data: String?, responseId: String?) {
            // An unknown or repeated responseId finds no callback and is ignored.
            main.post { callbacks.remove(responseId)?.onCallBack(data) }
        }
    }

    companion object {
        const val NAME = "jsbridge"

        /** The page side, injected on each page start and finish (no '%': loadUrl decodes it). */
        const val SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var n=0,cbs={},hs={},dh;" +
            "function call(name,data,f){var id='';if(f){id='cb_'+(++n)+'_'+Date.now();cbs[id]=f}" +
            "var d=data==null?null:typeof data=='string'?data:JSON.stringify(data);" +
            "if(window.jsbridge)window.jsbridge.handler(name,d,id);" +
            "else prompt(JSON.stringify({handlerName:name,data:d,callbackId:id}))}" +
            "var b=window.WebViewJavascriptBridge={init:function(f){dh=f},registerHandler:function(k,f){hs[k]=f}," +
            "callHandler:call,_handleMessageFromNative:function(m){if(typeof m=='string')m=JSON.parse(m);" +
            "if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);return}" +
            "var h=(m.handlerName&&hs[m.handlerName])||dh;if(h)h(m.data,function(r){" +
            "window.jsbridge.response(typeof r=='string'?r:JSON.stringify(r),m.callbackId)})}};" +
            "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=b;" +
            "document.dispatchEvent(e)})();"
    }
}

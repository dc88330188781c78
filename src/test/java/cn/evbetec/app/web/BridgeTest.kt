/*
 * Feeds every bridge handler a call the way the page's script would. The test goes through the
 * JavaScript interface that BridgeTiny registers on the personal page's WebView, and reads each
 * reply from the last script evaluated on that page. It then covers failures on bad input, an
 * image download that is not a picture, a native-to-page call and its response, the file picker
 * handing its result to the page, and a tapped notification that opens its own url. Steps run in
 * order on one page, and each one relies on answer reading the reply of the call just made.
 */
package cn.evbetec.app.web

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.R
import cn.evbetec.app.TestServer
import cn.evbetec.app.ui.activity.BrowserActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import zw.jsbridge.core.BridgeTiny
import zw.jsbridge.ui.MainWebViewActivity
import zw.jsbridge.ui.X5WebView

/** A page in the app's web view calls the handlers Bridger registered and gets their answers. */
class BridgeTest : AppTest() {
    /**
     * Maps each handler name to the JSON payload it is sent; null means no payload.
     */
    private val calls = mapOf(
        "toast" to """{"msg":"hi","type":0,"location":1}""", "getChannel" to null, "setTheme" to """{"color":"#fff"}""",
        "getAppInfo" to null, "getAppInfoPrivacy" to null, "saveImage" to """{"url":"http://127.0.0.1:9/a.png"}""",
        "share" to """{"type":"1","content":"x"}""", "openLink" to """{"url":"https://a.test/"}""",
        "openBlankTarget" to """{"url":"https://a.test/"}""", "notifyMessage" to """{"title":"t","content":"c"}""",
        "notifyClear" to null, "notifyAuth" to null, "notifySend" to """{"title":"t","content":"c","url":"https://a.test/n"}""",
        "appPrivacy" to """{"agreed":true}""", "openSettings" to null,
        "getByteDanceRegisterEvent" to """{"registerWay":"phone","isSuccess":true}""",
        "getByteDancePurchaseEvent" to """{"productType":"a","productName":"b","productID":"c","productCount":1,""" +
            """"payMethod":"d","payCurrency":"e","isPaySuccess":true,"payCount":1}""",
        "getByteDanceEvent" to """{"event":"e","params":{"a":1}}""")

    @Test fun pageCallsEveryHandlerAndUploads() {
        val app = login(Peer())
        // Both permissions are granted up front, so the notification and image-saving handlers can
        // succeed.
        shadowOf(app.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click("我的").click("个人主页")
        val page = (app.top as BrowserActivity).findViewById<X5WebView>(R.id.wv_browser_view).view as WebView
        // Starting the page makes the client inject BridgeTiny.SCRIPT as a javascript: url; the
        // next line checks that.
        shadowOf(page).webViewClient.onPageStarted(page, TestServer.url, null)
        assertTrue(shadowOf(page).lastLoadedUrl == "javascript:" + BridgeTiny.SCRIPT)
        val js = shadowOf(page).getJavascriptInterface(BridgeTiny.NAME) as BridgeTiny.JsObject
        for ((name, data) in calls) {
            // Calls the handler the way the page script would, with cb_ plus the name as callback
            // id. The reply must echo that id and carry status true.
            js.handler(name, data, "cb_$name")
            app.settle()
            val reply = answer(page)
            assertEquals(name, "cb_$name", reply.getString("responseId"))
            assertTrue(name + reply, JSONObject(reply.getString("responseData")).getBoolean("status"))
            if (name == "toast") assertEquals("hi", app.lastToast)
        }
        js.handler("getChannel", null, "cb_c")
        app.settle()
        // getChannel is called again alone, so its reply's data name can be checked.
        assertEquals("huawei", JSONObject(answer(page).getString("responseData")).getJSONObject("data").getString("name"))
        // Invalid JSON, a missing payload, a color that does not parse and an empty color each
        // must be answered with status false.
        val bad = listOf("toast" to "not json", "toast" to null, "setTheme" to """{"color":"abcd"}""", "setTheme" to """{"color":""}""")
        for ((i, call) in bad.withIndex()) { // a call the handler can't take is answered with a failure
            js.handler(call.first, call.second, "cb_bad$i")
            app.settle()
            val reply = answer(page)
            assertEquals("$call", "cb_bad$i", reply.getString("responseId"))
            assertFalse("$call", JSONObject(reply.getString("responseData")).getBoolean("status"))
        }
        // With invalid image data no longer allowed, the login page's response decodes to no
        // bitmap, and the save must end in the failure toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a phone: an answer that is no picture decodes to null
        js.handler("saveImage", """{"url":"${TestServer.url}/Login/App"}""", "cb_img")
        assertTrue(app.waitFor { "图片保存到相册失败" in app.toastsAfter(0) })

        var got: String? = null // Java to the page and back
        (app.top as BrowserActivity).findViewById<X5WebView>(R.id.wv_browser_view).callHandler("h", "d") { got = it }
        app.settle()
        val message = answer(page)
        assertEquals("h", message.getString("handlerName"))
        js.response("r", message.getString("callbackId"))
        app.settle()
        assertEquals("r", got)

        var picked: Array<Uri>? = null // a file input: the picker's result reaches the page
        val activity = app.top as BrowserActivity
        // Opening a file input must start a GET_CONTENT picker for a result; feeding a result back
        // must hand exactly that Uri to the page's callback.
        shadowOf(page).webChromeClient.onShowFileChooser(page, ValueCallback { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        })
        val request = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val file = Uri.parse("content://docs/1")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(file, picked!!.single())

        // A second notification with other content and url is posted. Tapping the first one
        // (content "c") must still load its own url.
        js.handler("notifySend", """{"title":"t","content":"c2","url":"https://a.test/m"}""", "cb_n2") // the older one keeps its url
        app.settle()
        app.app.getSystemService(NotificationManager::class.java).activeNotifications
            .single { it.notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == "c" }.notification.contentIntent.send()
        val notified = (app.settle().top as MainWebViewActivity).findViewById<X5WebView>(R.id.x5Webview).view as WebView
        assertEquals("https://a.test/n", shadowOf(notified).lastLoadedUrl)
    }

    private fun answer(page: WebView): JSONObject {
        val script = shadowOf(page).lastEvaluatedJavascript
        // Strips the _handleMessageFromNative( wrapper and the trailing ); from the last evaluated
        // script, leaving the JSON message.
        return JSONObject(script.substringAfter("_handleMessageFromNative(").substringBeforeLast(");"))
    }
}

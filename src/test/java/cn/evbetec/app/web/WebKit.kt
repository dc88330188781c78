package cn.evbetec.app.web

import android.widget.TextView
import com.tencent.smtt.sdk.QbSdk
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowToast

/** Keeps the web view SDK off its vendor's hosts on this machine (its own switch for requests and uploads). */
fun tbsOffline() = QbSdk.initTbsSettings(hashMapOf<String, Any>(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD to "false"))

/** The app installs the default EventBus on each start; the next test's start needs it gone. */
fun dropEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)

/** The text of the latest toast, also when it shows the app's toast style. */
fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

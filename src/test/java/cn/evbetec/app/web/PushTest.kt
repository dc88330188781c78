/*
 * Checks that both push service classes resolve through the package manager, meaning the manifest
 * declares them. It then delivers a pass-through message to the intent service as a start command.
 * The test passes when the service logs the decoded payload under its own log tag.
 */
package cn.evbetec.app.web

import android.content.Intent
import cn.evbetec.app.AppTest
import cn.evbetec.app.push.XlmIntentService
import cn.evbetec.app.push.XlmPushService
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The push services are declared, and a pass-through message reaches the app's receiver. */
class PushTest : AppTest() {
    @Test fun receivesAMessage() {
        val app = RuntimeEnvironment.getApplication()
        for (service in listOf(XlmIntentService::class.java, XlmPushService::class.java)) {
            // resolveService returns null for a service that the manifest does not declare.
            assertNotNull(service.name, app.packageManager.resolveService(Intent(app, service), 0))
        }
        // The payload is the UTF-8 bytes of the text that the log line below must show.
        val message = GTTransmitMessage("app", "task", "msg", app.packageName, "cid", "你好".toByteArray())
        Robolectric.buildService(XlmIntentService::class.java, Intent(app, XlmIntentService::class.java)
            .putExtra(GTIntentService.EXTRA_MESSAGE, message)).create().startCommand(0, 1)
        assertTrue(ShadowLog.getLogsForTag(XlmIntentService.logTag).any { it.msg == "receiver payload = 你好" })
    }
}

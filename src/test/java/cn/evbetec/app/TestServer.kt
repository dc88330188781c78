package cn.evbetec.app

import com.tencent.smtt.sdk.QbSdk
import standin.server.ChatServer

/**
 * The stand-in chat server the app talks to: the one -Devbetec.host names, else one started once in this JVM
 * on a free port (before the app reads the setting, so call it from @BeforeClass). It also keeps the web view
 * SDK off its vendor's hosts on this machine, with the SDK's own switch for requests and uploads.
 */
object TestServer {
    var server: ChatServer? = null
        private set

    val url: String by lazy {
        // This setting is made before the host is chosen, so it also applies when an external
        // server is named.
        QbSdk.initTbsSettings(hashMapOf<String, Any>(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD to "false"))
        // Storing the URL in the property lets the app and later readers in this JVM reach the
        // same server.
        System.getProperty("evbetec.host") ?: ChatServer().also { it.start(); server = it }.url
            .also { System.setProperty("evbetec.host", it) }
    }
}

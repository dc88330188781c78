package cn.evbetec.app

import standin.server.ChatServer

/**
 * The stand-in chat server the app talks to: the one -Devbetec.host names, else one started once in this JVM
 * on a free port (before the app reads the setting, so call it from @BeforeClass).
 */
object TestServer {
    var server: ChatServer? = null
        private set

    val url: String by lazy {
        System.getProperty("evbetec.host") ?: ChatServer().also { it.start(); server = it }.url
            .also { System.setProperty("evbetec.host", it) }
    }
}

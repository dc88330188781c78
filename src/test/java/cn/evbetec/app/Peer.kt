package cn.evbetec.app

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** An account on the stand-in, registered and logged in through its HTTP API; acts through the hub as another phone would. */
class Peer {
    /**
     * "13" plus 9 random digits gives 11 digits, e.g. 13123456789. Nothing checks that the number
     * is unique.
     */
    val phone = "13" + (100_000_000..999_999_999).random()
    val password = "pw$phone"
    var id = 0
    /** The nickname the stand-in gives a new account. */
    val name get() = "用户" + phone.takeLast(4)
    private var token = ""
    private var cookie = ""
    private val http = OkHttpClient()
    /**
     * The hub is lazy so it is built after init has set cookie; built earlier, it would send an
     * empty Cookie header.
     */
    private val hub: HubConnection by lazy {
        HubConnectionBuilder.create("${TestServer.url}/chatHub").withHeader("Cookie", cookie).build()
            .also { it.start().blockingAwait(10, TimeUnit.SECONDS) }
    }

    /**
     * The order matters: the code request makes the SMS code that register reads, and login needs
     * the registered account. lastSmsCode needs a server started in this JVM.
     */
    init {
        post("/Register/Code", "Mobile" to phone)
        post("/user/register", "phone" to phone, "password" to password, "code" to TestServer.server!!.lastSmsCode(phone)!!)
        http.newCall(request("/Login/App", arrayOf("username" to phone, "password" to password))).execute().use { r ->
            cookie = r.headers("Set-Cookie").first().substringBefore(';')
            val data = JsonParser.parseString(r.body!!.string()).asJsonObject["Data"].asJsonObject
            token = data["AppToken"].asString
            id = data["Id"].asInt
        }
    }

    private fun request(path: String, form: Array<out Pair<String, Any>>): Request {
        // Every value is sent as its string form, e.g. 2 becomes "2".
        val body = FormBody.Builder().apply { form.forEach { add(it.first, "${it.second}") } }.build()
        // The token is empty during registration and login; calls after init carry the one from
        // login.
        return Request.Builder().url(TestServer.url + path).header("AppToken", token).post(body).build()
    }

    fun post(path: String, vararg form: Pair<String, Any>): JsonObject =
        http.newCall(request(path, form)).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Calls a hub method and waits for the server's completion. */
    fun invoke(method: String, vararg args: Any) {
        hub.invoke(method, *args).blockingAwait(10, TimeUnit.SECONDS)
    }

    /** Lets anyone add this account as a friend at once. */
    fun openToFriends() = post("/IMUser/ChangeType", "AddType" to 2)

    fun befriend(other: Peer) = invoke("AddFriendAsync", other.id, 0, "", "")

    /** Sends [content], a message as the app writes it, to the friend or group [to]. */
    fun say(to: Int, content: String, type: String = "friend") = invoke("SendMessageAsync", mapOf(
        "mine" to mapOf("avatar" to "", "content" to content, "mine" to true, "username" to ""), "to" to mapOf("id" to to, "type" to type)))
}

/** A text message as the app writes it. */
fun text(s: String) = "{\"msgType\":\"text\",\"content\":\"$s\"}"

// Stand-in for the app's chat backend: the HTTP API and the SignalR hub (Hub.kt), kept in memory.
// Codes a real server would send by SMS are printed on the console.
package standin.server

import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class Account(val id: Int, var mobile: String, val userName: String, var password: String?, var nickName: String, val friendGroup: Int) {
    var headUrl = ""
    var realName = ""
    var idCard = ""
    var addType = "Verify"
}
class Session(val token: String, val cookie: String, val userId: Int)
class FriendLog(val id: Int, val from: Int, val to: Int, val remark: String, val reason: String) { var agreed = false }
class Member(var role: String) { var nickname: String? = null }
class Entry(val id: Int, val cid: Int, val time: Long)
class Group(val id: Int, var name: String, var owner: Int) {
    var notice = ""
    var addType = "Enable"
    val members = LinkedHashMap<Int, Member>()
    val entries = ArrayList<Entry>()
}
class JoinLog(val id: Int, val groupId: Int, val inviter: Int, val ids: List<Int>) { var done = false }
class Message(val cid: Int, val type: String, val fromid: Int, val id: Int, val timestamp: Long, val content: String, val username: String, val avatar: String) {
    var revoked = false
    fun json(mine: Boolean) = mapOf("system" to false, "type" to type, "cid" to cid, "fromid" to fromid, "id" to id,
        "timestamp" to timestamp, "mine" to mine, "content" to content, "username" to username, "avatar" to avatar)
}
class Question(val id: Int, val owner: Int, val type: String, val mobile: String, val content: String, val images: List<String>, val time: Long)

val ROLES = listOf("Owner", "Admin", "Member")
private val ADD_TYPES = mapOf(1 to "Verify", 2 to "Enable", 3 to "Disable")
private const val COOKIE = "chat_session"
private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

class ChatServer {
    internal val lock = Any()
    internal val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val server = MockWebServer()
    internal val hub = Hub(this)
    internal val users = LinkedHashMap<Int, Account>()
    internal val sessions = HashMap<String, Session>()
    internal val friends = HashMap<Int, LinkedHashMap<Int, String?>>()
    internal val friendLogs = HashMap<Int, FriendLog>()
    internal val groups = LinkedHashMap<Int, Group>()
    internal val joinLogs = HashMap<Int, JoinLog>()
    internal val messages = HashMap<Int, Message>()
    internal val reads = HashMap<String, Int>()
    private val questions = LinkedHashMap<Int, Question>()
    private val files = HashMap<String, Pair<String, ByteArray>>()
    private val codes = HashMap<String, Pair<String, Long>>()
    private val lastCodes = HashMap<String, String>()
    private var seq = 0
    private var userSeq = 10000

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
                return try {
                    synchronized(lock) { handle(request) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    MockResponse().setResponseCode(500)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        hub.start()
    }

    /** The last code sent by SMS to [phone], or null. */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { lastCodes[phone] }

    internal fun nextId() = ++seq
    internal fun token() = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    internal fun json(o: Any?) = MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o))
    internal fun sessionOf(r: RecordedRequest): Session? = r.getHeader("Cookie")?.split(';')?.map { it.trim() }
        ?.firstOrNull { it.startsWith("$COOKIE=") }?.let { c -> sessions.values.find { it.cookie == c.substringAfter('=') } }

    private fun ok(data: Any? = null, msg: String = "操作成功") = json(mapOf("Status" to true, "Message" to msg, "Data" to data))
    private fun fail(msg: String, code: Int = 200) = json(mapOf("Status" to false, "Message" to msg)).setResponseCode(code)
    private fun time(t: Long) = TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()))
    private fun Map<String, String>.int(k: String) = this[k]?.toIntOrNull() ?: 0
    private fun brief(u: Account) = mapOf("Id" to u.id, "HeadUrl" to u.headUrl, "NickName" to u.nickName)

    private fun handle(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath
        files[path]?.let { return MockResponse().setHeader("Content-Type", it.first).setBody(Buffer().write(it.second)) }
        if (path == "/chatHub/negotiate") return hub.negotiate(r)
        if (path == "/chatHub") return hub.upgrade(r)
        val f = form(r)
        when (path) {
            "/Login/Code", "/Register/Code" -> return sendCode(f["Mobile"].orEmpty())
            "/Register/Index" -> {
                val m = f["Mobile"].orEmpty()
                return if (useCode(m, f["Password"])) login(users.values.find { it.mobile == m } ?: newUser(m, null), "Data2")
                else fail("验证码错误或已过期")
            }
            "/Login/App" -> {
                val a = users.values.find { it.userName == f["username"] || it.mobile == f["username"] }
                return if (a?.password != null && a.password == f["password"]) login(a, "Data") else fail("用户名或密码错误")
            }
            "/user/register" -> {
                val m = f["phone"].orEmpty()
                return when {
                    users.values.any { it.mobile == m } -> fail("该手机号已注册")
                    f["password"].isNullOrEmpty() -> fail("请输入密码")
                    !useCode(m, f["code"]) -> fail("验证码错误或已过期")
                    else -> ok(newUser(m, f["password"]).id, "注册成功")
                }
            }
            "/user/password" -> {
                val a = users.values.find { it.mobile == f["phone"] }
                return when {
                    a == null -> fail("该手机号未注册")
                    f["password"].isNullOrEmpty() -> fail("请输入密码")
                    !useCode(a.mobile, f["code"]) -> fail("验证码错误或已过期")
                    else -> { a.password = f["password"]; ok(null, "密码已修改") }
                }
            }
        }
        val s = (r.getHeader("AppToken")?.ifEmpty { null } ?: f["AppToken"])?.let(sessions::get)
        val me = s?.let { users[it.userId] } ?: return fail("请先登录", 401)
        val myFriends = friends[me.id]!!
        return when (path) {
            "/Home/Logout" -> { sessions.remove(s.token); hub.drop(s.cookie); ok() }
            "/PlayerUser/GetUserInfo" -> ok(userJson(me))
            "/PlayerUser/Authentication" -> {
                val name = f["RealName"]?.trim().orEmpty()
                val card = f["IdCard"]?.trim()?.uppercase().orEmpty()
                when {
                    me.idCard.isNotEmpty() -> fail("已完成实名认证")
                    name.isEmpty() || !card.matches(Regex("\\d{17}[\\dX]")) -> fail("姓名或身份证号码不正确")
                    else -> { me.realName = name; me.idCard = card; ok(null, "认证成功") }
                }
            }
            "/PlayerUser/ChangeMobile" -> {
                val m = f["Mobile"].orEmpty()
                when {
                    users.values.any { it.mobile == m } -> fail("该手机号已被使用")
                    !useCode(m, f["Password"]) -> fail("验证码错误或已过期")
                    else -> { me.mobile = m; ok() }
                }
            }
            "/PlayerUser/Delete" -> { deleteUser(me); ok(me.id) }
            "/IMUser/GetFriend" -> ok(listOf(mapOf("id" to me.friendGroup, "sort" to 0, "groupname" to "我的好友",
                "list" to myFriends.map { (id, remark) ->
                    val u = users[id]!!
                    mapOf("id" to id, "username" to u.userName, "nickname" to (remark ?: u.nickName), "avatar" to u.headUrl, "agentid" to 0)
                })))
            "/IMUser/GetGroup" -> ok(groups.values.filter { me.id in it.members }.map { g ->
                val m = g.members[me.id]!!
                mapOf("id" to g.id, "nospeak" to false, "groupname" to g.name, "addtype" to g.addType, "avatar" to "",
                    "authority" to m.role, "notice" to g.notice, "nickname" to m.nickname)
            })
            "/IMUser/GetUser" -> users[f.int("id")]?.let { json(brief(it)) } ?: fail("用户不存在", 404)
            "/IMUser/FindUser" -> {
                val q = f["Content"]?.trim().orEmpty()
                if (q.isEmpty()) fail("请输入搜索内容")
                else ok(users.values.filter { it.id != me.id && (it.id.toString() == q || it.mobile == q || it.userName == q || it.nickName.contains(q)) }.map(::brief))
            }
            "/IMUser/ChangeNickName" -> f["NickName"]?.trim()?.ifEmpty { null }?.let { me.nickName = it; ok() } ?: fail("昵称不能为空")
            "/IMUser/ChangeHeadUrl" -> upload(r)?.let { me.headUrl = it; ok(it) } ?: fail("请选择图片")
            "/IMUser/ChangeType" -> ADD_TYPES[f.int("AddType")]?.let { me.addType = it; ok() } ?: fail("参数错误")
            "/IMUserFriend/ChangeNickName" -> if (f.int("FriendId") in myFriends) {
                myFriends[f.int("FriendId")] = f["NickName"]?.trim()?.ifEmpty { null }; ok()
            } else fail("对方不是你的好友")
            "/IMUserFriend/RemoveFriend" -> if (f.int("FriendId") in myFriends) {
                myFriends.remove(f.int("FriendId")); friends[f.int("FriendId")]?.remove(me.id); ok()
            } else fail("对方不是你的好友")
            "/IMAddFriendLog/GetLog" -> friendLogs[f.int("Id")]?.takeIf { me.id == it.from || me.id == it.to }?.let {
                json(mapOf("status" to true, "message" to "", "data" to mapOf("user" to brief(users[it.from]!!), "isAgree" to it.agreed, "remark" to it.reason)))
            } ?: fail("记录不存在", 404)
            "/IMGroup/Find" -> groups[f.int("id")]?.let {
                json(mapOf("AddGroupType" to it.addType, "GroupName" to it.name, "HeadUrl" to "", "Id" to it.id, "PlayerId" to it.owner))
            } ?: fail("群聊不存在", 404)
            "/IMGroup/ChangeName" -> inGroup(me, f.int("Id"), true) { g ->
                f["GroupName"]?.trim()?.ifEmpty { null }?.let { g.name = it; ok() } ?: fail("群名称不能为空")
            }
            "/IMGroup/ChangeNotice" -> inGroup(me, f.int("Id"), true) { g -> g.notice = f["Notice"].orEmpty(); hub.bulletin(me.id, g); ok() }
            "/IMGroup/ChangeType" -> inGroup(me, f.int("Id"), true) { g -> ADD_TYPES[f.int("AddType")]?.let { g.addType = it; ok() } ?: fail("参数错误") }
            "/IMUserGroup/ChangeNickName" -> inGroup(me, f.int("GroupId"), false) { g ->
                g.members[me.id]!!.nickname = f["NickName"]?.trim()?.ifEmpty { null }; ok()
            }
            "/IMUserGroup/GetUserList" -> inGroup(me, f.int("groupId"), false, 403) { g ->
                json(mapOf("list" to g.members.entries.sortedBy { ROLES.indexOf(it.value.role) }.map { (id, m) ->
                    val u = users[id]!!
                    mapOf("id" to id, "username" to (m.nickname ?: u.nickName), "avatar" to u.headUrl, "type" to m.role, "OrderSellingCount" to 0)
                }))
            }
            "/IMGroupChatLog/GetList" -> inGroup(me, f.int("groupId"), false, 403) { g ->
                json(g.entries.map { e ->
                    val m = messages[e.cid]!!
                    mapOf("Id" to e.id, "CId" to e.cid, "PlayerId" to m.fromid, "GroupId" to g.id, "Content" to m.content, "CreateTime" to time(e.time))
                })
            }
            "/IMGroupChatLog/BatchAddPush" -> inGroup(me, f.int("groupId"), true, 403) { g ->
                list(f).mapNotNull { messages[it] }.filter { m -> m.type == "group" && m.id == g.id && !m.revoked && g.entries.none { it.cid == m.cid } }
                    .forEach { g.entries += Entry(nextId(), it.cid, System.currentTimeMillis()) }
                ok()
            }
            "/IMGroupChatLog/BatchRemovePush" -> inGroup(me, f.int("groupId"), true, 403) { g ->
                val ids = list(f)
                g.entries.removeAll { it.id in ids }
                ok()
            }
            "/Home/UploadImage" -> upload(r)?.let { json(mapOf("code" to 0, "msg" to "", "data" to mapOf("src" to it))) }
                ?: json(mapOf("code" to 1, "msg" to "请选择图片"))
            "/PlayerQuestion/UploadImage" -> upload(r)?.let { ok(it) } ?: fail("请选择图片")
            "/PlayerQuestion/Add" -> {
                val c = f["content"]?.trim().orEmpty()
                val images = f.entries.filter { it.key.startsWith("ImageList[") && it.value.isNotBlank() && it.value != "null" }
                    .sortedBy { it.key.substringAfter('[').substringBefore(']').toIntOrNull() ?: 0 }.map { it.value }
                if (c.isEmpty() || f["QuestionType"].isNullOrEmpty()) fail("请填写问题内容", 400)
                else Question(nextId(), me.id, f["QuestionType"]!!, f["Mobile"].orEmpty(), c, images, System.currentTimeMillis())
                    .let { questions[it.id] = it; ok(it.id) }
            }
            "/PlayerQuestion/GetPageList" -> {
                val all = questions.values.filter { it.owner == me.id && it.type == f["QuestionType"] }.reversed()
                val size = f.int("PageSize").coerceAtLeast(1)
                json(mapOf("Status" to true, "TotalCount" to all.size, "PageList" to all.drop((f.int("PageIndex").coerceAtLeast(1) - 1) * size).take(size).map { q ->
                    mapOf("Id" to q.id, "IsComplete" to false, "QuestionType" to q.type, "Mobile" to q.mobile, "Content" to q.content,
                        "CreateTime" to time(q.time), "ImageList" to mapOf("Data" to q.images.map { mapOf("ImageUrl" to it) }))
                }))
            }
            "/PlayerQuestion/Delete" -> if (questions[f.int("id")]?.owner == me.id) { questions.remove(f.int("id")); ok() } else fail("问题不存在")
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun inGroup(me: Account, gid: Int, admin: Boolean, code: Int = 200, block: (Group) -> MockResponse): MockResponse {
        val role = groups[gid]?.members?.get(me.id)?.role
        return when {
            role == null -> fail("你不在该群聊中", code)
            admin && role == "Member" -> fail("仅群主和管理员可操作", code)
            else -> block(groups[gid]!!)
        }
    }

    private fun list(f: Map<String, String>) = f.filterKeys { it.startsWith("list[") }.values.mapNotNull { it.toIntOrNull() }

    private fun form(r: RecordedRequest): Map<String, String> {
        val f = HashMap<String, String>()
        val u = r.requestUrl!!
        u.queryParameterNames.forEach { f[it] = u.queryParameter(it).orEmpty() }
        if (r.getHeader("Content-Type")?.startsWith("multipart/") != true)
            r.body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.forEach {
                f[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
        return f
    }

    private fun upload(r: RecordedRequest): String? {
        val boundary = r.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return null
        MultipartReader(r.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: return null
                val name = part.headers["Content-Disposition"]?.substringAfter("filename=\"", "")?.substringBefore('"').orEmpty()
                if (name.isEmpty()) continue
                val path = "/upload/${nextId()}." + name.substringAfterLast('.', "").filter(Char::isLetterOrDigit).ifEmpty { "jpg" }
                files[path] = (part.headers["Content-Type"] ?: "application/octet-stream") to part.body.readByteArray()
                return path
            }
        }
    }

    private fun sendCode(m: String): MockResponse {
        if (!m.matches(Regex("1\\d{10}"))) return fail("手机号格式不正确")
        val c = (100000 + random.nextInt(900000)).toString()
        codes[m] = c to System.currentTimeMillis()
        lastCodes[m] = c
        println("[stand-in] SMS code for $m: $c")
        return ok(null, "验证码已发送")
    }

    private fun useCode(m: String, c: String?): Boolean {
        val (v, t) = codes[m] ?: return false
        if (v != c || System.currentTimeMillis() - t > 600_000) return false
        codes.remove(m)
        return true
    }

    private fun newUser(m: String, pw: String?) = Account(++userSeq, m, m, pw, "用户" + m.takeLast(4), nextId())
        .also { users[it.id] = it; friends[it.id] = LinkedHashMap() }

    private fun login(a: Account, key: String): MockResponse {
        val s = Session(token(), token(), a.id)
        sessions[s.token] = s
        return json(mapOf("Status" to true, "Message" to "登录成功", key to mapOf("AppToken" to s.token, "Id" to a.id, "RequestToken" to token())))
            .addHeader("Set-Cookie", "$COOKIE=${s.cookie}; Path=/; HttpOnly")
    }

    private fun deleteUser(a: Account) {
        groups.values.filter { a.id in it.members }.forEach { hub.quit(a.id, it) }
        friends.remove(a.id)?.keys?.forEach { friends[it]?.remove(a.id) }
        friendLogs.values.removeIf { it.from == a.id || it.to == a.id }
        questions.values.removeIf { it.owner == a.id }
        users.remove(a.id)
        hub.pending.remove(a.id)
        sessions.values.filter { it.userId == a.id }.forEach { sessions.remove(it.token); hub.drop(it.cookie) }
    }

    private fun userJson(a: Account) = mapOf("AddFriendType" to a.addType, "AgentId" to 0,
        "Agent" to mapOf("Id" to 0, "NickName" to "", "HeadUrl" to "", "ShopStatus" to "", "AvgScore" to 0.0, "PlayerApi" to ""),
        "Code" to "", "HeadUrl" to a.headUrl, "Id" to a.id, "IdCard" to a.idCard, "LotteryVip" to emptyList<Any>(), "Mobile" to a.mobile,
        "NickName" to a.nickName, "PlayerApi" to "", "RealName" to a.realName, "Reconnected" to "", "Sell" to emptyList<Any>(),
        "Vip" to emptyList<Any>(), "UserName" to a.userName)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val s = ChatServer()
            s.start(args.firstOrNull()?.toInt() ?: Integer.getInteger("standin.port", 8765))
            println("Stand-in chat server: ${s.url}")
            Thread.currentThread().join()
        }
    }
}

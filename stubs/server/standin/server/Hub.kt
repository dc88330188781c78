// Stand-in for the app's chat backend: the SignalR hub at /chatHub (JSON protocol over WebSockets).
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private const val RS = "\u001e"
private const val ADD = "AddFriendAsync"
private const val ALLOW = "AllowAddFriendAsync"
private const val GROUP_ADD = "GroupAddFriendAsync"
private const val REMOVE_USER = "RemoveGroupUserAsync"
private const val QUIT = "RemoveGroupAsync"
private const val AUTH = "ChangeGroupUserAuthorityAsync"

class HubError(msg: String) : Exception(msg)

class Hub(private val s: ChatServer) {
    private class Conn(val userId: Int, val cookie: String, val ws: WebSocket)
    private val negotiated = HashMap<String, Session>()
    private val online = ArrayList<Conn>()
    internal val pending = HashMap<Int, MutableList<String>>()

    fun start() {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "hub-ping").apply { isDaemon = true } }
            .scheduleAtFixedRate({ synchronized(s.lock) { online.forEach { it.ws.send("{\"type\":6}$RS") } } }, 10, 10, TimeUnit.SECONDS)
    }

    fun negotiate(r: RecordedRequest): MockResponse {
        val sn = s.sessionOf(r) ?: return MockResponse().setResponseCode(401)
        val token = s.token()
        negotiated[token] = sn
        return s.json(mapOf("negotiateVersion" to 1, "connectionId" to s.token(), "connectionToken" to token,
            "availableTransports" to listOf(mapOf("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary")))))
    }

    fun upgrade(r: RecordedRequest): MockResponse {
        val sn = r.requestUrl!!.queryParameter("id")?.let(negotiated::remove) ?: return MockResponse().setResponseCode(404)
        return MockResponse().withWebSocketUpgrade(Listener(sn))
    }

    fun drop(cookie: String) = online.filter { it.cookie == cookie }.forEach { it.ws.close(1000, null) }

    private fun msg(type: String, data: Map<String, Any?>) =
        s.gson.toJson(mapOf("type" to 1, "target" to "ReceiveMessageAsync", "arguments" to listOf(mapOf("type" to type, "data" to data)))) + RS

    /** Sends to every connection of [userId]; kept until the user connects when none is open. */
    fun push(userId: Int, type: String, data: Map<String, Any?>) {
        val m = msg(type, data)
        val conns = online.filter { it.userId == userId }
        if (conns.isEmpty()) pending.getOrPut(userId, ::ArrayList) += m else conns.forEach { it.ws.send(m) }
    }

    private inner class Listener(val sn: Session) : WebSocketListener() {
        var conn: Conn? = null

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(s.lock) {
            text.split(RS).filter { it.isNotBlank() }.forEach { frame(webSocket, JsonParser.parseString(it).asJsonObject) }
        }
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()
        private fun gone() = synchronized(s.lock) { online.remove(conn); Unit }

        private fun frame(ws: WebSocket, m: JsonObject) {
            if (conn == null) {
                val u = s.users[sn.userId]
                // Only the protocol name is checked, and the handshake's version field is ignored.
                // An ASP.NET Core SignalR server would also reject a protocol version it does not
                // support.
                if (m["protocol"]?.asString != "json" || u == null) {
                    ws.send("{\"error\":\"Handshake failed\"}$RS")
                    ws.close(1002, null)
                    return
                }
                ws.send("{}$RS")
                conn = Conn(u.id, sn.cookie, ws).also { online += it }
                ws.send(msg("OnConnectedAsync", mapOf("mine" to mapOf("id" to u.id, "username" to u.nickName, "avatar" to u.headUrl))))
                pending.remove(u.id)?.forEach(ws::send)
                return
            }
            when (m["type"]?.asInt) {
                1 -> {
                    val target = m["target"].asString
                    val error = try {
                        invoke(sn.userId, target, m["arguments"]?.asJsonArray ?: JsonArray())
                        null
                    } catch (e: HubError) {
                        e.message
                    } catch (e: RuntimeException) {
                        "Failed to invoke '$target' due to an error on the server."
                    }
                    m["invocationId"]?.asString?.let { ws.send(s.gson.toJson(mapOf("type" to 3, "invocationId" to it, "error" to error)) + RS) }
                }
                7 -> ws.close(1000, null)
            }
        }
    }

    private fun err(msg: String): Nothing = throw HubError(msg)
    private fun user(id: Int) = s.users[id] ?: err("用户不存在")
    private fun group(id: Int) = s.groups[id] ?: err("群聊不存在")
    private fun role(g: Group, uid: Int) = g.members[uid]?.role ?: err("你不在该群聊中")
    private fun admins(g: Group) = g.members.filterValues { it.role != "Member" }.keys
    private fun JsonArray.ints(i: Int) = get(i).asJsonArray.map { it.asInt }

    private fun invoke(uid: Int, target: String, a: JsonArray) {
        when (target) {
            "SendMessageAsync" -> send(uid, a[0].asJsonObject)
            ADD -> addFriend(uid, a[0].asInt, a[2].asString, a[3].asString)
            ALLOW -> allowFriend(uid, a[0].asInt, a[2].asString)
            "CreateGroupAsync" -> createGroup(uid, a.ints(0))
            GROUP_ADD -> invite(uid, group(a[0].asInt), a.ints(1))
            "AllowAddGroupAsync" -> allowGroup(uid, a[0].asInt)
            REMOVE_USER -> kick(uid, group(a[0].asInt), a.ints(1))
            QUIT -> group(a[0].asInt).let { role(it, uid); quit(uid, it) }
            AUTH -> authority(uid, group(a[0].asInt), a[1].asInt)
            "RemoveGroupMessageAsync" -> recallGroup(uid, a[0].asInt, group(a[1].asInt))
            "RemoveFriendMessageAsync" -> recallFriend(uid, a[0].asInt, a[1].asInt)
            "ReadGroupMessage2Async", "ReadFriendMessage2Async" -> {
                val key = "$uid:$target:${a[2].asInt}"
                s.reads[key] = maxOf(s.reads[key] ?: 0, a[0].asInt, a[1].asInt)
            }
            "IdleStateEventAsync" -> Unit
            else -> err("Unknown hub method '$target'")
        }
    }

    private fun send(uid: Int, d: JsonObject) {
        val mine = d.getAsJsonObject("mine")
        val to = d.getAsJsonObject("to")
        val type = to["type"].asString
        val id = to["id"].asInt
        val targets = when (type) {
            "friend" -> if (s.friends[uid]?.containsKey(id) == true) listOf(uid, id) else err("对方不是你的好友")
            "group" -> group(id).let { role(it, uid); it.members.keys.toList() }
            else -> err("未知的消息类型")
        }
        deliver(uid, type, id, targets, mine["content"].asString, mine["username"]?.asString, mine["avatar"]?.asString)
    }

    /** A changed notice reaches the group's members as a bulletin message from [uid], who changed it. */
    fun bulletin(uid: Int, g: Group) =
        deliver(uid, "group", g.id, g.members.keys.toList(), s.gson.toJson(mapOf("msgType" to "groupPulletin", "content" to g.notice)))

    /** Stores a message from [uid] to the friend or group [id] and sends it to [targets]. */
    private fun deliver(uid: Int, type: String, id: Int, targets: List<Int>, content: String, username: String? = null, avatar: String? = null) {
        val me = user(uid)
        val m = Message(s.nextId(), type, uid, id, System.currentTimeMillis(), content,
            username?.ifBlank { null } ?: me.nickName, avatar?.ifBlank { null } ?: me.headUrl)
        s.messages[m.cid] = m
        targets.forEach { push(it, "SendMessageAsync", m.json(it == uid)) }
    }

    private fun befriend(a: Int, b: Int, remark: String?) { s.friends[a]!![b] = remark?.ifBlank { null } }

    private fun addFriend(uid: Int, fid: Int, remark: String, reason: String) {
        val me = user(uid)
        val other = user(fid)
        if (fid == uid) err("不能添加自己为好友")
        if (fid in s.friends[uid]!!) err("对方已是你的好友")
        when (other.addType) {
            "Disable" -> err("对方不允许添加好友")
            "Enable" -> {
                befriend(uid, fid, remark)
                befriend(fid, uid, null)
                push(uid, ADD, mapOf("type" to "mine", "friendId" to fid, "friendGroupId" to me.friendGroup))
                push(fid, ADD, mapOf("type" to "from", "playerId" to uid))
            }
            else -> {
                val log = FriendLog(s.nextId(), uid, fid, remark, reason)
                s.friendLogs[log.id] = log
                push(uid, ADD, mapOf("type" to "mine", "logId" to log.id, "friendId" to fid, "friendGroupId" to me.friendGroup))
                push(fid, ADD, mapOf("type" to "user", "logId" to log.id, "playerId" to uid))
            }
        }
    }

    private fun allowFriend(uid: Int, logId: Int, remark: String) {
        val log = s.friendLogs[logId]?.takeIf { it.to == uid && !it.agreed } ?: err("好友申请不存在")
        log.agreed = true
        befriend(uid, log.from, remark)
        befriend(log.from, uid, log.remark)
        push(uid, ALLOW, mapOf("type" to "mine", "friendId" to log.from))
        push(log.from, ALLOW, mapOf("type" to "from", "playerId" to uid))
    }

    private fun createGroup(uid: Int, ids: List<Int>) {
        val members = (listOf(uid) + ids).distinct().filter { it in s.users }
        if (members.size < 2) err("请选择群成员")
        val g = Group(s.nextId(), members.take(3).joinToString("、") { s.users[it]!!.nickName }, uid)
        members.forEach { g.members[it] = Member(if (it == uid) "Owner" else "Member") }
        s.groups[g.id] = g
        members.forEach { push(it, "CreateGroupAsync", mapOf("type" to if (it == uid) "mine" else "from", "groupId" to g.id)) }
    }

    private fun invite(uid: Int, g: Group, ids: List<Int>) {
        val privileged = role(g, uid) != "Member"
        val newIds = ids.distinct().filter { it in s.users && it !in g.members }
        if (newIds.isEmpty()) err("所选成员已在群聊中")
        if (!privileged && g.addType == "Disable") err("该群禁止邀请成员")
        push(uid, GROUP_ADD, mapOf("type" to "mine", "groupId" to g.id, "friendIds" to newIds))
        if (privileged || g.addType == "Enable") return join(g, uid, newIds)
        val log = JoinLog(s.nextId(), g.id, uid, newIds)
        s.joinLogs[log.id] = log
        admins(g).forEach { push(it, GROUP_ADD, mapOf("type" to "admin", "groupId" to g.id, "playerId" to uid, "logId" to log.id, "friendIds" to newIds)) }
    }

    private fun join(g: Group, by: Int, ids: List<Int>) {
        ids.forEach { g.members[it] = Member("Member") }
        admins(g).filter { it != by }.forEach { push(it, GROUP_ADD, mapOf("type" to "admin", "groupId" to g.id, "playerId" to by, "logId" to 0, "friendIds" to ids)) }
        ids.forEach { id ->
            push(id, GROUP_ADD, mapOf("type" to "from", "groupId" to g.id, "friendId" to by))
            g.entries.forEach { push(id, "SendMessageAsync", s.messages[it.cid]!!.json(false)) }
        }
    }

    private fun allowGroup(uid: Int, logId: Int) {
        val log = s.joinLogs[logId]?.takeIf { !it.done } ?: err("入群申请不存在")
        val g = group(log.groupId)
        if (role(g, uid) == "Member") err("仅群主和管理员可操作")
        log.done = true
        join(g, log.inviter, log.ids.filter { it in s.users && it !in g.members })
        listOf(uid, log.inviter).distinct().forEach { push(it, "AllowAddGroupAsync", mapOf("groupId" to g.id, "logId" to logId)) }
    }

    private fun kick(uid: Int, g: Group, ids: List<Int>) {
        val mine = role(g, uid)
        if (mine == "Member") err("仅群主和管理员可操作")
        val out = ids.distinct().filter { it != uid && g.members[it]?.role.let { r -> r == "Member" || (r == "Admin" && mine == "Owner") } }
        if (out.isEmpty()) err("没有可移除的成员")
        out.forEach {
            g.members.remove(it)
            push(it, REMOVE_USER, mapOf("type" to "user", "groupId" to g.id, "adminId" to uid))
        }
        g.members.keys.forEach {
            push(it, REMOVE_USER, if (it == uid) mapOf("type" to "mine", "groupId" to g.id, "playerIds" to out)
                else mapOf("type" to "from", "groupId" to g.id, "adminId" to uid, "playerIds" to out))
        }
    }

    fun quit(uid: Int, g: Group) {
        val wasOwner = g.members.remove(uid)?.role == "Owner"
        push(uid, QUIT, mapOf("type" to "mine", "groupId" to g.id))
        if (g.members.isEmpty()) {
            s.groups.remove(g.id)
            return
        }
        if (wasOwner) {
            val heir = g.members.entries.minBy { ROLES.indexOf(it.value.role) }
            heir.value.role = "Owner"
            g.owner = heir.key
            push(heir.key, AUTH, mapOf("type" to "from", "groupId" to g.id, "adminId" to uid, "authority" to "Owner"))
        }
        g.members.keys.forEach { push(it, QUIT, mapOf("type" to "from", "groupId" to g.id, "playerId" to uid)) }
    }

    private fun authority(uid: Int, g: Group, pid: Int) {
        if (role(g, uid) != "Owner") err("仅群主可设置管理员")
        val m = g.members[pid]?.takeIf { pid != uid } ?: err("该用户不在群聊中")
        m.role = if (m.role == "Admin") "Member" else "Admin"
        push(uid, AUTH, mapOf("type" to "mine", "groupId" to g.id, "playerId" to pid, "authority" to m.role))
        push(pid, AUTH, mapOf("type" to "from", "groupId" to g.id, "adminId" to uid, "authority" to m.role))
    }

    private fun recallGroup(uid: Int, cid: Int, g: Group) {
        val mine = role(g, uid)
        val m = s.messages[cid]?.takeIf { it.type == "group" && it.id == g.id && !it.revoked } ?: err("消息不存在")
        if (m.fromid != uid && mine == "Member") err("只能撤回自己的消息")
        m.revoked = true
        g.entries.removeAll { it.cid == cid }
        val now = System.currentTimeMillis()
        g.members.keys.forEach {
            push(it, "RemoveGroupMessageAsync", mapOf("type" to if (it == uid) "mine" else "from", "cid" to cid, "id" to cid,
                "fromid" to m.fromid, "playerId" to uid, "groupId" to g.id, "timestamp" to now))
        }
    }

    private fun recallFriend(uid: Int, cid: Int, fid: Int) {
        val m = s.messages[cid]?.takeIf { it.type == "friend" && it.fromid == uid && it.id == fid && !it.revoked } ?: err("消息不存在")
        m.revoked = true
        val now = System.currentTimeMillis()
        push(uid, "RemoveFriendMessageAsync", mapOf("type" to "mine", "id" to cid, "cid" to cid, "timestamp" to now, "friendId" to fid))
        push(fid, "RemoveFriendMessageAsync", mapOf("type" to "from", "id" to cid, "cid" to cid, "timestamp" to now, "playerId" to uid))
    }
}

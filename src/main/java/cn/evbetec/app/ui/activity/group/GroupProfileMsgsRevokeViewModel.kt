/*
 * Holds, for one group's profile screen, the list of revoked messages and the list of group users,
 * each exposed as read-only LiveData. initLoadChatLogs reads the group's stored logs from
 * chatLogRepo on a background dispatcher and keeps only the revoked ones. It turns each one into a
 * ChatLogResp through convertChatLog, sorts them by timestamp and posts the result.
 * updateGroupUsers can be called from any thread and picks setValue or postValue to match. The
 * signed-in user is read once at construction and is used to mark which messages are the user's
 * own.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.ChatContentImage
import cn.evbetec.app.data.model.ChatContentMultiplePictures
import cn.evbetec.app.data.model.ChatContentPicture
import cn.evbetec.app.data.model.ChatContentText
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import cn.evbetec.app.ui.activity.chat.MessageType

import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class GroupProfileMsgsRevokeViewModel(private val groupRepo: IMGroupRepo, private val conversationRepo: IMChatConversationRepo, private val chatLogRepo: IMChatLogRepo) : ViewModel() {
    private val groupUsers = MutableLiveData<List<GroupUserBean>>()
    private val chatLogs = MutableLiveData<List<ChatLogResp>>()
    /**
     * The !! throws if UserSession has no user, so this ViewModel must only be created after
     * sign-in.
     */
    private val currentUser = UserSession.getUser()!!
    private val gson = Gson()
    /**
     * Parses the log's JSON content and fills the payload field that matches the message type,
     * leaving the other two null. For example, {"msgType":"image","url":"u"} gives imageData with
     * url "u" and width and height 0.
     */
    private fun convertChatLog(log: IMChatLog): ChatLogResp {
        val json = gson.fromJson(log.content, JsonObject::class.java)
        // A missing or unrecognised "msgType" is shown as plain text.
        val msgType = when (json.get("msgType")?.asString) {
            "text" -> MessageType.TEXT
            "image" -> MessageType.IMG
            "groupPulletin" -> MessageType.GROUP_PULLETIN
            "multiple-pictures" -> MessageType.MULTI_PIC
            else -> MessageType.TEXT
        }
        // Group bulletins reuse the text payload, read from the "content" key.
        val textData = if (msgType == MessageType.TEXT || msgType == MessageType.GROUP_PULLETIN) {
            ChatContentText("text", json.get("content")?.asString ?: "[未知文本]")
        } else null
        val imageData = if (msgType == MessageType.IMG) {
            ChatContentImage("image", json.get("url")?.asString ?: "", json.get("width")?.asInt ?: 0, json.get("height")?.asInt ?: 0)
        } else null
        // Each entry of "imgs" becomes one picture, and missing url, width or height fall back to
        // "", 0 and 0.
        val multiImgData = if (msgType == MessageType.MULTI_PIC) {
            val imgsArray = json.getAsJsonArray("imgs")
            val imgs = ArrayList<ChatContentPicture>(10)
            for (img in imgsArray) {
                val item = img.asJsonObject
                imgs.add(ChatContentPicture(item.get("url")?.asString ?: "", item.get("width")?.asInt ?: 0, item.get("height")?.asInt ?: 0))
            }
            ChatContentMultiplePictures("multiple-pictures", null, imgs)
        } else null
        // A known friend's nickname and avatar take precedence over the name and avatar stored
        // with the log.
        val friend = UserSession.getFriend(log.fromid)
        // A message counts as the user's own if the log is flagged mine or its sender id equals
        // the signed-in user's id.
        return ChatLogResp(log.cid, log.system, log.mine || log.fromid == currentUser.id, log.fromid, friend?.nickname ?: log.username, friend?.avatar ?: log.avatar, log.id, log.timestamp, textData, imageData, multiImgData, msgType, null, log.isRevoke, log.timestampRevoke)
    }

    fun getChatLogs(): LiveData<List<ChatLogResp>> {
        return chatLogs
    }

    fun getGroup(id: Int): IMGroup? {
        return groupRepo.getGroupById(id)
    }

    fun getGroupUsers(): LiveData<List<GroupUserBean>> {
        return groupUsers
    }

    fun initLoadChatLogs(groupId: Int) {
        // Runs off the main thread, which is why the result is delivered with postValue rather
        // than by assigning value.
        viewModelScope.launch(Dispatchers.Default) {
            // Only revoked messages, converted in parallel and ordered by time
            val chatLogRespList = chatLogRepo.getChatLogsByGroupId(groupId).filter { it.isRevoke }
                .map { viewModelScope.async(Dispatchers.Default) { convertChatLog(it) } }.awaitAll().sortedWith(ChatLogTimeComparator())
            chatLogs.postValue(chatLogRespList)
        }
    }

    fun updateGroupUsers(userList: List<GroupUserBean>) {
        // Assigning value is only allowed on the main thread and updates observers at once, while
        // postValue hands the list to the main thread later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            groupUsers.value = userList
        } else {
            groupUsers.postValue(userList)
        }
    }
}

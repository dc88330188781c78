/*
 * Backs a screen that lists a group's chat history and lets the user pick messages from it.
 * initLoadChatLogs reads the group's logs on an IO coroutine, drops revoked ones and any whose cid
 * is in entryIds, and parses each log's JSON content into a ChatLogResp. The results are sorted by
 * timestamp and posted to chatLogs. Alongside that, the view model keeps the group member list and
 * the picked messages, and exposes each only as read-only LiveData.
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

class GroupProfileMsgsAddViewModel(
    private val groupRepo: IMGroupRepo,
    private val conversationRepo: IMChatConversationRepo,
    private val chatLogRepo: IMChatLogRepo
) : ViewModel() {

    /**
     * The !! makes construction throw when no user is in the session.
     */
    private val currentUser = UserSession.user!!

    private val gson = Gson()

    private val groupUsersData = MutableLiveData<List<GroupUserBean>>()
    private val selectedChatLogsData = MutableLiveData<List<SelectableChatLogResp>>() // 选中的消息

    private val chatLogsData = MutableLiveData<List<ChatLogResp>>()

    public val groupUsers: LiveData<List<GroupUserBean>>
        get() = groupUsersData

    public val selectedChatLogs: LiveData<List<SelectableChatLogResp>>
        get() = selectedChatLogsData

    public val chatLogs: LiveData<List<ChatLogResp>>
        get() = chatLogsData

    private fun toChatLogResp(log: IMChatLog): ChatLogResp {
        // Each log's content must be a JSON object.
        val content = gson.fromJson(log.content, JsonObject::class.java)
        val msgType = content["msgType"]?.asString
        // A missing or any other msgType is handled as TEXT, so it gets a text body and falls back
        // to "[未知文本]" when "content" is missing.
        val messageType = when (msgType) {
            "text" -> MessageType.TEXT
            "image" -> MessageType.IMG
            "groupPulletin" -> MessageType.GROUP_PULLETIN
            "multiple-pictures" -> MessageType.MULTI_PIC
            else -> MessageType.TEXT
        }
        // Used for TEXT and GROUP_PULLETIN alike, e.g. {"msgType":"groupPulletin","content":"hi"}
        // yields ChatContentText("text","hi").
        val chatContentText =
            if (messageType == MessageType.TEXT || messageType == MessageType.GROUP_PULLETIN) ChatContentText(
                "text", content["content"]?.asString ?: "[未知文本]"
            ) else null
        // Missing image keys default to an empty url and a 0 by 0 size.
        val chatContentImage =
            if (messageType == MessageType.IMG) ChatContentImage(
                "image",
                content["url"]?.asString ?: "",
                content["width"]?.asInt ?: 0,
                content["height"]?.asInt ?: 0
            ) else null
        // Each element of "imgs" must be an object and becomes one picture in array order, with
        // the same empty and 0 defaults per field.
        val chatContentPictures =
            if (messageType == MessageType.MULTI_PIC) ChatContentMultiplePictures(
                "multiple-pictures",
                imgs = content.getAsJsonArray("imgs").map { imgJson ->
                    val imgJs = imgJson.asJsonObject
                    ChatContentPicture(
                        imgJs["url"]?.asString ?: "",
                        imgJs["width"]?.asInt ?: 0,
                        imgJs["height"]?.asInt ?: 0
                    )
                }
            ) else null
        // A known friend's nickname and avatar override the ones stored on the log; each field
        // falls back on its own when the friend's value is null.
        val friend = UserSession.getFriend(log.fromid)
        val name = friend?.nickname ?: log.username
        val avatar = friend?.avatar ?: log.avatar
        // A log counts as mine if its flag is set or its sender id equals the session user's id.
        return ChatLogResp(
            log.cid,
            log.system,
            log.mine || log.fromid == currentUser.id,
            log.fromid,
            name,
            avatar,
            log.id,
            log.timestamp,
            chatContentText, chatContentImage, chatContentPictures, messageType
        )
    }

    public fun clearSelection() {
        // Posting lets any thread call this, but the empty list only lands on a later main-thread
        // pass.
        selectedChatLogsData.postValue(emptyList())
    }

    public fun getGroupById(groupId: Int): IMGroup? {
        return groupRepo.getGroupById(groupId)
    }

    /**
     * Entries with cid 1, 2 and 3 and entryIds [2] leave 1 and 3; a null or empty entryIds filters
     * nothing.
     */
    public fun initLoadChatLogs(groupId: Int, entryIds: ArrayList<Int>?) {
        viewModelScope.launch(Dispatchers.IO) {
            var logs = chatLogRepo.getChatLogsByGroupId(groupId).filter { !it.isRevoke }
            if (!entryIds.isNullOrEmpty()) {
                logs = logs.filter { !entryIds.contains(it.cid) }
            }
            // awaitAll keeps input order and the final sort sets the order anyway; if any
            // conversion throws, nothing is posted.
            val result = logs.map {
                async (Dispatchers.IO) { toChatLogResp(it) }
            }.awaitAll().sortedWith(ChatLogTimestampComparator())
            chatLogsData.postValue(result)
        }
    }

    public fun setGroupUsers(userList: List<GroupUserBean>) {
        // On the main thread the value is set at once so observers see it immediately; elsewhere
        // it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            groupUsersData.value = userList
        } else {
            groupUsersData.postValue(userList)
        }
    }

    public fun updateSelection(chatLog: SelectableChatLogResp, isSelected: Boolean) {
        // Reading and setting value directly ties this to the main thread. Adding does not check
        // for duplicates, and remove drops only the first equal entry.
        val currentList = selectedChatLogsData.value?.toMutableList() ?: mutableListOf()
        if (isSelected) {
            currentList.add(chatLog)
        } else {
            currentList.remove(chatLog)
        }
        selectedChatLogsData.value = currentList
    }
}

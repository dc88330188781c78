/*
 * Holds the state of one chat screen, for either a group or a one-to-one conversation, and exposes
 * it to the UI as LiveData. Loading, title, sending and upload work is handed to task functions
 * that receive this view model and write back through its internal accessors. Incoming server
 * records go through parseChatLog, are counted against atBottom and are stored in chatLogs. The UI
 * then pages chatLogs through loadMoreChatLog and PagingState. Revoke, delete, read-receipt and
 * mention handling look up messages in chatLogs and users in the group member list, so both must
 * be loaded first for lookups to succeed.
 */
package cn.evbetec.app.ui.activity.chat

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.model.ChatContentImage
import cn.evbetec.app.data.model.ChatContentMultiplePictures
import cn.evbetec.app.data.model.ChatContentPicture
import cn.evbetec.app.data.model.ChatContentText
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.log
import cn.evbetec.app.function.logDebug
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.request.RemoveFriendMessageAsyncRequest
import cn.evbetec.app.signalr.request.RemoveGroupMessageAsyncRequest
import cn.evbetec.app.signalr.send.ImageMessageUploadCallback
import cn.evbetec.app.signalr.send.SendMessageCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signalr.hub.HubInvoker
import unnamed.MessageSender

class ChatDetailViewModel(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imGroupRepo: IMGroupRepo,
    private val imGroupMemberBlockLogRepo: IMGroupMemberBlockLogRepo,
    private val imChatLogRepo: IMChatLogRepo
) : ViewModel() {
    /**
     * Reads currentUser at each call; currentUser itself is fixed once the view model is
     * constructed.
     */
    val currentUserId: Int
        get() = currentUser.id

    /**
     * Returns null until a member list has been set; with excludeSelf the current user's entry is
     * filtered out of a new list.
     */
    fun getOtherGroupUsers(excludeSelf: Boolean = true) : List<GroupUserBean>? {
        return if (excludeSelf) {
            _groupUserList.value?.filter { it.id != currentUser.id }
        } else {
            _groupUserList.value
        }
    }

    /**
     * Marks the stored message revoked and returns a system notice for the caller to show; the
     * notice is not added to chatLogs here, and a null cid throws on the non-null assertion.
     */
    fun revokeGroupMessage(chatId: Int, cid: Int?, fromId: Int) : ChatLogResp? {
        val chatLog = chatLogs.find { it.cid == chatId }
        return if (chatLog != null) {
            chatLog.isRevoke = true
            if (fromId == currentUser.id) {
                createGroupSystemMessage(cid!!, "你撤回了一条消息")
            } else {
                // The sender's name comes from the group member list, so before that list loads,
                // or for a member who has left, the notice carries no name.
                val sender = _groupUserList.value?.find { it.id == chatLog.senderId }
                if (sender != null) {
                    createGroupSystemMessage(cid!!, "${sender.username} 撤回了一条消息")
                } else {
                    createGroupSystemMessage(cid!!, "撤回了一条消息")
                }
            }
        } else {
            logDebug("revokeMsg -> 未找到cid为 $chatId 的消息")
            null
        }
    }

    /**
     * A message the other side revoked yields null when the sender is unknown to the friend
     * repository, even though isRevoke has already been set.
     */
    fun revokeFriendMessage(chatId: Int, fromId: Int) : ChatLogResp? {
        val chatLog = chatLogs.find { it.cid == chatId }
        return if (chatLog != null) {
            chatLog.isRevoke = true
            if (chatLog.isSelf) {
                createSystemMessage(fromId, "你撤回了一条消息")
            } else {
                val sender = ChatManager.userFriendRepo.getUserById(fromId)
                if (sender != null) {
                    createSystemMessage(fromId, "对方撤回了一条消息")
                } else {
                    logDebug("XUEXUEXUE -> revokeMsg -> 未找到cid为 $chatId 的消息")
                    null
                }
            }
        } else {
            logDebug("XUEXUEXUE -> revokeMsg -> 未找到cid为 $chatId 的消息")
            null
        }
    }

    fun initLoadChatLogs(conversation: IMChatConversation) {
        viewModelScope.launch(Dispatchers.IO) {
            loadInitialChatLogsTask(conversation, this@ChatDetailViewModel)
        }
    }

    /**
     * False while the member list is empty or unloaded; otherwise true only if the current user is
     * among the owners and admins.
     */
    fun isCurrentUserManager() : Boolean {
        val owners = _groupUserList.value?.filter { it.isOwner() || it.isAdmin() }
        return if (owners.isNullOrEmpty()) {
            false
        } else {
            owners.find { it.id == currentUser.id } != null
        }
    }

    /**
     * Same as the list overload below, except the members arrive as raw JSON text and are parsed
     * by the task; both launch on the main dispatcher.
     */
    fun loadGroupUserList(groupId: Int, result: String) {
        viewModelScope.launch {
            setGroupUserListFromJsonTask(groupId, result, this@ChatDetailViewModel)
        }
    }

    fun loadGroupUserList(groupId: Int, result: List<GroupUserBean>) {
        viewModelScope.launch {
            setGroupUserListTask(groupId, result, this@ChatDetailViewModel)
        }
    }

    /**
     * Posts one page of chatLogs per call and leaves advancing the page to
     * PagingState.finishLoading.
     */
    fun loadMoreChatLog() {
        // Set synchronously, before the coroutine starts, so a caller checking isLoading right
        // after this call already sees true.
        pagingState.isLoading = true
        viewModelScope.launch(Dispatchers.IO) {
            val page = pagingState.page
            val pageSize = pagingState.pageSize
            val totalItems = chatLogs.size
            // Ceiling division: with 60 logs and pageSize 25, (60 + 24) / 25 = 3 pages, covering
            // indices 0–25, 25–50 and 50–60; page 3 then sets endReached. With no logs maxPage is
            // 0, so the first call ends at once.
            val maxPage = (totalItems + pageSize - 1) / pageSize

            if (page >= maxPage) {
                pagingState.endReached = true
                pagingState.isLoading = false
                return@launch
            }

            val fromIndex = page * pageSize
            val toIndex = minOf(fromIndex + pageSize, totalItems)

            // Each page is reversed before it is posted, so observers receive it in the opposite
            // order to chatLogs. Only this page is posted, not the accumulated list; finishLoading
            // advances page once the observer has applied it.
            val pageData = chatLogs.subList(fromIndex, toIndex).reversed()
            _chatLogs.postValue(pageData)

            // Delivery of the first page is also signalled through reachedTop.
            if (page == 0) {
                _reachedTop.postValue(true)
            }
        }
    }

    /**
     * Zero-based page cursor over chatLogs with a fixed size of 25.
     */
    class PagingState {
        var page = 0
        val pageSize = 25
        var endReached = false // 是否加载到了最顶
        val isFirstPage get() = page == 0
        var isLoading = false

        fun finishLoading() {
            isLoading = false
            nextPage()
        }

        fun nextPage() {
            page++
        }

        /**
         * Only rewinds page; endReached and isLoading keep their current values.
         */
        fun reset() {
            page = 0
        }
    }

    /**
     * Remembered by loadTitle; deleteChatLog and clearGroupChatHistory read it, so before
     * loadTitle runs they treat the chat as non-group or do nothing.
     */
    private var currentConversation: IMChatConversation? = null

    var currentGroup: IMGroup? = null
    var currentFriend: IMUserFriend? = null

    fun loadTitle(conversation: IMChatConversation) {
        currentConversation = conversation
        viewModelScope.launch(Dispatchers.IO) {
            setTitleTask(conversation, this@ChatDetailViewModel)
        }
    }

    var newMessageCount = 0

    /**
     * Parses one server record and updates the new-message state without storing the record.
     * Unknown types return null and change no counter. newMessageCount holds the exact total,
     * because postValue may deliver only the latest of several quick posts.
     */
    fun addIncomingChatLog(chatLog: IMChatLog) : ChatLogResp? {
        return parseChatLog(chatLog)?.apply {
            if (atBottom) {
                _reachedTop.postValue(true)
            } else {
                newMessageCount++
                _unreadCount.postValue(newMessageCount)
            }
        }
    }

    /**
     * In a group any message can be removed; in a one-to-one chat only the user's own messages are
     * sent for removal, and others are ignored. The local list is not changed here, and a null
     * receiverId throws.
     */
    fun deleteChatLog(item: ChatLogResp) {
        val cid = item.cid
        val conversation = currentConversation
        if (conversation != null && conversation.isGroup()) {
            RemoveGroupMessageAsyncRequest.send(cid, item.receiverId!!)
        } else if (item.isSelf) {
            RemoveFriendMessageAsyncRequest.send(cid, item.receiverId!!)
        }
    }

    fun resetNewMessageCount() {
        newMessageCount = 0
        _unreadCount.postValue(0)
    }

    fun sendImageMessage(conversation: IMChatConversation, content: String, callback: SendMessageCallback) {
        // Newlines and tabs become two-character escapes, so "a\nb" is passed on as a, backslash,
        // n, b.
        val text = content.replace("\n", "\\n").replace("\t", "\\t")
        val data = MessageSender.buildMessageData(conversation, text)

        viewModelScope.launch(Dispatchers.IO) {
            sendEscapedTextMessageTask(data, callback)
        }
    }

    fun sendMultiPicsMessage(conversation: IMChatConversation, content: String, callback: SendMessageCallback) {
        val text = content.replace("\n", "\\n")
            .replace("\t", "\\t")
        // content is inserted unquoted as the imgs value, so it must already be JSON array text;
        // the resulting msgType matches the multiple-pictures branch of parseChatLog.
        val data = MessageSender.buildMessageData(
            conversation,
            "{\"msgType\":\"multiple-pictures\"," +
            "\"imgs\":$text," +
            "\"debugInfo\":{\"sendEnv\":\"android\"}}")

        viewModelScope.launch(Dispatchers.IO) {
            sendMultiPicsMessageTask(data, callback)
        }
    }

    fun sendReadReceipt(chatLog: IMChatLog, conversation: IMChatConversation) {
        // The highest cid currently held; when chatLogs is empty no receipt is sent at all, not
        // even the task below.
        val maxCid = chatLogs
            .sortedWith(compareByDescending { it.cid })
            .firstOrNull()?.cid
        val chatId = chatLog.cid

        if (maxCid != null) {
            if (conversation.isGroup()) {
                val groupId = conversation.groupId
                if (groupId != null) {
                    Log.e("XUEXUEXUE", "SignalRHelper群聊已读 -> $maxCid, $chatId, $groupId")
                    HubInvoker.invokeWithThreeArgs("ReadGroupMessage2Async", maxCid, chatId, groupId)
                }
            } else {
                val friendId = conversation.friendId
                if (friendId != null) {
                    Log.e("XUEXUEXUE", "SignalRHelper私聊已读 -> $maxCid, $chatId,$friendId")
                    HubInvoker.invokeWithThreeArgs("ReadFriendMessage2Async", maxCid, chatId, friendId)
                }
            }
            // Runs whenever maxCid exists, even if the hub call above was skipped for a missing
            // group or friend id.
            viewModelScope.launch(Dispatchers.IO) {
                sendReadReceiptTask(conversation)
            }
        }
    }

    var pagingState = PagingState()
    private val gson = Gson()

    /**
     * Resolved once at construction; creating the view model with no signed-in user throws.
     */
    val currentUser: User = UserSession.user!!

    /**
     * Decides in addIncomingChatLog whether a new message signals reachedTop or raises the unread
     * count.
     */
    var atBottom = true

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _groupUserList = MutableLiveData<List<GroupUserBean>>()
    val groupUserList: LiveData<List<GroupUserBean>> = _groupUserList

    /**
     * Master list that paging slices by index; appendChatLog adds to its end and the updates below
     * change entries in place.
     */
    var chatLogs: MutableList<ChatLogResp> = mutableListOf()

    private val _chatLogs = MutableLiveData<List<ChatLogResp>>()
    val chatLogsLiveData: LiveData<List<ChatLogResp>> = _chatLogs

    private val _reachedTop = MutableLiveData<Boolean>()
    val reachedTop: LiveData<Boolean> = _reachedTop

    private val _unreadCount = MutableLiveData(0)
    val unreadCount: LiveData<Int> = _unreadCount

    private val _scrollToBottomVisible = MutableLiveData(false)
    val scrollToBottomVisible: LiveData<Boolean> = _scrollToBottomVisible

    /**
     * Expose private state to the task functions that receive this view model.
     */
    internal val chatLogRepo get() = imChatLogRepo
    internal val mutableGroupUsers get() = _groupUserList
    internal val mutableChatLogs get() = _chatLogs

    fun setScrollButtonVisible(visible: Boolean) {
        // Uses setValue, so this must be called on the main thread.
        _scrollToBottomVisible.value = visible
    }

    private var _isBlocked = MutableLiveData(false)
    val blockState: LiveData<Boolean> = _isBlocked

    fun sendTextMessage(conversation: IMChatConversation, content: String) {
        // 匹配类似 @用户名 的内容
        val atUserMatches = Regex("@(\\w+)").findAll(content).map {
            it.groupValues[1]
        }.toList()
        val atUsers = mutableListOf<Int>()

        // Mentions resolve only against the group member list; in a one-to-one chat or before the
        // list loads, no ids are collected. If usernames repeat, the last member with that name
        // wins.
        val groupUsers = _groupUserList.value?.associateBy { it.username } ?: emptyMap()

        // Each occurrence adds its id, so "@bob hi @bob" yields bob's id twice; names that match
        // no member are dropped.
        for (name in atUserMatches) {
            groupUsers[name]?.let {
                atUsers.add(it.id)
            }
        }
        MessageSender.sendTextMessage(conversation, content, atUsers)
    }

    fun updateTitle(newTitle: String, userSize: Int = 0) {
        // userSize 0 means the count is taken from the loaded member list. Before that list loads,
        // the title shows no count.
        _title.postValue(if (userSize == 0) {
            // With "Team" and 12 members loaded this posts "Team(12)"; an explicit userSize of 5
            // gives "Team(5)".
            _groupUserList.value?.let { "$newTitle(${it.size})" } ?: newTitle
        } else {
            "$newTitle($userSize)"
        })
    }

    fun setBlockState(isBlocked: Boolean) {
        _isBlocked.postValue(isBlocked)
    }

    fun updateChatLog(userId: Int, newNickname: String) {
        viewModelScope.launch {
            // This changes senderName on the main thread, where chatLogs is appended to. No new
            // value is posted, so observers only see the change when they next redraw those items.
            chatLogs.forEach {
                if (it.senderId == userId) {
                    it.senderName = newNickname
                }
            }
        }
    }

    fun updateGroupUserName(userId: Int, newName: String) {
        _groupUserList.value?.let {
            // Builds a new list in which only the entry whose id equals the current user's id is
            // renamed; nothing happens if no list is loaded.
            _groupUserList.postValue(it.map {
                item -> if (item.id == currentUser.id) item.copy(username = newName) else item
            })
        }
    }

    fun uploadMultipleImages(result: List<LocalMedia>, callback: ImageMessageUploadCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadMultipleImagesTask(result, callback)
        }
    }

    /**
     * A null message gives null. Otherwise the result is a detached SYS_MSG item holding only the
     * text, which the caller must insert itself.
     */
    fun createGroupSystemMessage(cid: Int, message: String?) : ChatLogResp? {
        return if (message == null) {
            null
        } else {
            val systemMsg = ChatLogResp.createSystemMessage(messageType = MessageType.SYS_MSG, sysMsg = message)
            log("addGroupMsg -> $systemMsg")
            systemMsg
        }
    }

    /**
     * Counters are updated first, then the parsed item is stored; records of unknown type are
     * neither counted nor stored.
     */
    fun appendChatLog(chatLog: IMChatLog) : ChatLogResp? {
        val resp = addIncomingChatLog(chatLog)
        resp?.let {
            chatLogs.add(it)
        }
        return resp
    }

    fun createSystemMessage(cid: Int, message: String?) : ChatLogResp? {
        return if (message == null) {
            null
        } else {
            val systemMsg = ChatLogResp.createSystemMessage(messageType = MessageType.SYS_MSG, sysMsg = message)
            log("addGroupMsg -> $systemMsg")
            systemMsg
        }
    }

    fun clearGroupChatHistory() {
        viewModelScope.launch {
            // Does nothing without a remembered conversation that has a group id.
            val conversation = currentConversation?: return@launch
            val groupId = conversation.groupId?: return@launch

            // The stored group history is deleted before the in-memory list and counters are
            // reset, and the UI-state task runs last, on the main thread.
            imChatLogRepo.deleteChatLogsByGroupId(groupId = groupId)
            chatLogs.clear()
            pagingState.reset()
            newMessageCount = 0
            _unreadCount.postValue(0)
            _reachedTop.postValue(false)
            _isBlocked.postValue(false)

            withContext(Dispatchers.Main) {
                clearGroupChatHistoryStateTask(this@ChatDetailViewModel)
            }
        }
    }

    fun parseChatLog(chatLog: IMChatLog): ChatLogResp? {
        // chatLog.content must be a JSON object; a missing msgType counts as an unknown type.
        // Malformed content throws here rather than returning null.
        val jsonTree = gson.fromJson(chatLog.content, JsonObject::class.java)

        // Only these eight msgType strings are accepted; any other value, or a missing field,
        // makes the method return null.
        val msgType = when (jsonTree.get("msgType")?.asString) {
            "shai-dan-video" -> MessageType.SHAI_DAN_VIDEO_MSG
            "groupPostText" -> MessageType.GROUP_POST_TEXT
            "groupPulletin" -> MessageType.GROUP_PULLETIN
            "multiple-pictures" -> MessageType.MULTI_PIC
            "text" -> MessageType.TEXT
            "group-post-multiple-pictures" -> MessageType.GROUP_POST_MULTI_PIC
            "image" -> MessageType.IMG
            "groupPostImage" -> MessageType.GROUP_POST_IMG
            else -> MessageType.NOT_FOUND
        }
        if (msgType == MessageType.NOT_FOUND) {
            return null
        }

        // Text and bulletin messages share the text payload, and a missing content field falls
        // back to a placeholder string.
        val text = if (msgType == MessageType.TEXT || msgType == MessageType.GROUP_PULLETIN) {
            ChatContentText(
                type = "text",
                content = jsonTree.get("content")?.asString ?: "[未知文本]"
            )
        } else null

        val image = if (msgType == MessageType.IMG) {
            ChatContentImage(
                type = "image",
                url = jsonTree.get("url")?.asString ?: "",
                width = jsonTree.get("width")?.asInt ?: 0,
                height = jsonTree.get("height")?.asInt ?: 0
            )
        } else null

        val mulImgs = if (msgType == MessageType.MULTI_PIC) {
            // A multiple-pictures record without an imgs array throws here; each missing url,
            // width or height inside defaults to an empty string or 0.
            val imgsArray = jsonTree.getAsJsonArray("imgs")
            val imgs = mutableListOf<ChatContentPicture>()
            imgsArray.forEach {
                val img = it.asJsonObject
                imgs.add(ChatContentPicture(
                    url = img.get("url")?.asString ?: "",
                    width = img.get("width")?.asInt ?: 0,
                    height = img.get("height")?.asInt ?: 0
                ))
            }

            ChatContentMultiplePictures(
                type = "multiple-pictures",
                imgs = imgs
            )
        } else null

        // Video and group-post types come back with text, image and multiPics all null. isSelf is
        // true when the record is flagged mine or its sender is the current user.
        return ChatLogResp(
            cid = chatLog.cid,
            isSystem = chatLog.system,
            isSelf = chatLog.mine || chatLog.fromid == currentUser.id,
            senderId = chatLog.fromid,
            senderName = chatLog.username,
            senderAvatar = chatLog.avatar,
            receiverId = chatLog.id,
            timestamp = chatLog.timestamp,
            text = text,
            image = image,
            multiPics = mulImgs,
            messageType = msgType
        )
    }

    /**
     * Linear search returning the first entry with that cid.
     */
    fun findChatLogById(chatId: Int) : ChatLogResp? {
        return chatLogs.find { it.cid == chatId }
    }

    /**
     * Null both when the id is absent and when no member list has been loaded.
     */
    fun findGroupUserById(id: Int) : GroupUserBean? {
        return _groupUserList.value?.find { it.id == id }
    }
}

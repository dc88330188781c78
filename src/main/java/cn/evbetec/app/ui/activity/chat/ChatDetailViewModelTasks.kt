package cn.evbetec.app.ui.activity.chat

import app.config.BuildConfig
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.function.ImageUploader
import cn.evbetec.app.http.api.Home_UpdateImageApi
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.signalr.send.ImageMessageUploadCallback
import cn.evbetec.app.signalr.send.SendMessageAsyncRequest
import cn.evbetec.app.signalr.send.SendMessageCallback
import cn.evbetec.app.signalr.send.SendMessageData
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import cn.evbetec.app.ui.activity.chat.initLoadChatLogs as initLoadChatLogsTask
import cn.evbetec.app.ui.activity.chat.loadTitle as loadTitleTask

/** The background steps ChatDetailViewModel launches, joined to the extension files that do them. */
internal suspend fun loadInitialChatLogsTask(conversation: IMChatConversation, vm: ChatDetailViewModel) =
    vm.initLoadChatLogsTask(conversation)

/**
 * This and the overload below differ only in taking raw JSON or a parsed list. Both pass result
 * before groupId.
 */
internal suspend fun setGroupUserListFromJsonTask(groupId: Int, result: String, vm: ChatDetailViewModel) =
    vm.loadGroupUserList(result, groupId)

internal suspend fun setGroupUserListTask(groupId: Int, result: List<GroupUserBean>, vm: ChatDetailViewModel) =
    vm.loadGroupUserList(result, groupId)

internal suspend fun setTitleTask(conversation: IMChatConversation, vm: ChatDetailViewModel) = vm.loadTitleTask(conversation)

internal fun clearGroupChatHistoryStateTask(vm: ChatDetailViewModel) = vm.clearGroupChatHistoryLogs()

internal suspend fun ChatDetailViewModel.sendEscapedTextMessageTask(data: SendMessageData, callback: SendMessageCallback) =
    sendImageMessage(data, callback)

/**
 * The success callback runs only if sendMessage returns without throwing. Any exception goes to
 * the failure callback instead of propagating.
 */
internal suspend fun ChatDetailViewModel.sendMultiPicsMessageTask(data: SendMessageData, callback: SendMessageCallback) {
    try {
        SendMessageAsyncRequest.sendMessage(data)
        sendMultiPicsMessageSuccess(callback)
    } catch (e: Exception) {
        sendMultiPicsMessageFailure(callback, e)
    }
}

/**
 * The conversation's unread state is cleared through ChatConversationManager.
 */
internal fun sendReadReceiptTask(conversation: IMChatConversation) = ChatConversationManager.clearUnread(conversation)

/** Uploads each picture and hands on one {"url","width","height"} JSON object per uploaded picture. */
internal suspend fun uploadMultipleImagesTask(result: List<LocalMedia>, callback: ImageMessageUploadCallback) {
    // Uploads run one after another, each suspending until its callback fires. A failed upload
    // resumes with null and mapNotNull drops it. The compressed file is preferred when present.
    // Example: with 3 pictures where the 2nd fails, 2 JSON strings arrive, in the original order.
    val contents = result.mapNotNull { media ->
        suspendCoroutine<String?> { c ->
            ImageUploader.uploadFile(
                filePath = media.compressPath ?: media.path,
                fileName = media.fileName,
                uploadUrl = BuildConfig.HOST_URL + Home_UpdateImageApi().api,
                onSuccess = { c.resume(Gson().toJson(mapOf("url" to it, "width" to media.width, "height" to media.height))) },
                onFailure = { c.resume(null) }
            )
        }
    }
    // This is called even when every upload failed, with an empty list.
    callback.onFinish(contents)
}

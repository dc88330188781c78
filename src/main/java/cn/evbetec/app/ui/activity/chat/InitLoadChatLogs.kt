/*
 * Builds the first view of a conversation's history from local storage. It gathers the raw logs,
 * drops revoked and blocked ones, and parses the rest in parallel, discarding failures. It then
 * sorts them by timestamp, stores them newest first in chatLogs and loads the first page. If the
 * conversation had unread messages and any record survives, it sends a read receipt through the
 * hub and clears the unread count.
 */
package cn.evbetec.app.ui.activity.chat

import android.util.Log
import androidx.lifecycle.viewModelScope
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.manager.ChatConversationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import signalr.hub.HubInvoker

/**
 * 初次加载聊天记录流程：
 * 1. 根据会话类型，从数据库获取对应的原始聊天记录。
 * 2. 进行异步解析和过滤（排除已撤回和被封锁的消息）。
 * 3. 按照时间戳升序排序，并反转为降序。
 * 4. 重置分页并加载数据用于展示。
 * 5. 计算并向服务器上报已读状态（通过 SignalR）和清除未读计数。
 */
suspend fun ChatDetailViewModel.initLoadChatLogs(conversation: IMChatConversation) {
    // 1. 从本地数据库拉取原始聊天记录
    val logs: List<IMChatLog>
    // Group conversations need a non-null groupId and one-to-one ones a non-null friendId; the !!
    // throws otherwise.
    if (conversation.isGroup()) {
        // 如果是“讨论组”，根据 groupId 获取记录
        logs = chatLogRepo.getChatLogsByGroupId(conversation.groupId!!)
    } else {
        // 如果是“单聊”，获取双向的消息记录（A发给B 和 B发给A 的记录都要查出来合并）
        val friendId = conversation.friendId!!
        val receivedLogs = chatLogRepo.getChatLogsByIds(friendId, currentUser.id)
        val sentLogs = chatLogRepo.getChatLogsByIds(currentUser.id, friendId)
        // Both directions are just concatenated, because the later timestamp sort orders them;
        // sortedWith is stable, so records with equal timestamps keep this concatenated order.
        logs = receivedLogs + sentLogs
    }

    // 过滤掉已经被“撤回”和被“封锁”的消息
    val filter = logs.filter { !it.isRevoke }.filter { !it.isBlocked() }

    // 2. 异步转换
    // awaitAll 会等待该列表内的所有异步转换执行完毕
    val dataList =
        filter.map { viewModelScope.async(Dispatchers.Default) { parseChatLog(it) } }.awaitAll()
            .filterNotNull() // 过滤掉解析失败返回的 null

    // 3. 按照原始发生的时间戳（Timestamp）做升序排序
    val seqList = dataList.sortedWith(ChatLogSeqInitComparator())

    // 把 seqList 排序之后反转到列表降序
    chatLogs = seqList.reversed().toMutableList()

    // 4. 加载初始前 N 条记录
    pagingState.page = 0
    // Runs only after chatLogs has been rebuilt and the page reset to zero.
    loadMoreChatLog()

    // 5. 处理未读消息及已读回执
    // 获取本次打开会话前的未读计数
    val unReadCount = conversation.count
    if (unReadCount > 0) {
        // 判断未读记录的序列区间
        // firstSeq 是未读部分的第一条记录
        val firstSeq = seqList.getOrNull(seqList.size - unReadCount)
        // lastSeq 是列表里面最新边上的一条记录 （也就是正常应该读取到的最后一条）
        val lastSeq = seqList.lastOrNull()?.cid

        // lastSeq is non-null only when seqList has at least one record, so seqList[0] below
        // cannot go out of range.
        if (lastSeq != null) {
            // seqList is ascending, so end is the oldest record and lastSeq the newest; with five
            // records and two unread, the receipt carries the cids of records one and five.
            val end = seqList[0].cid
            // If neither branch matches, no receipt is sent but the unread count is still cleared.
            if (conversation.isGroup() && conversation.groupId != null) {
                // 通知服务器当前人（自己）已经读取了特定讨论组的这批消息
                Log.e(
                    "XUEXUEXUE",
                    "SignalRHelper群聊已读 ->$unReadCount, $end, $lastSeq, ${conversation.groupId}"
                )
                HubInvoker.invokeWithThreeArgs("ReadGroupMessage2Async", end, lastSeq, conversation.groupId)
            } else if (!conversation.isGroup() && conversation.friendId != null) {
                // 同样的，单聊通知服务器自己读取了这批消息
                Log.e(
                    "XUEXUEXUE",
                    "SignalRHelper私聊已读 ->$unReadCount, $end, $lastSeq,${conversation.friendId}"
                )
                HubInvoker.invokeWithThreeArgs("ReadFriendMessage2Async", end, lastSeq, conversation.friendId)
            }
            // 清除该会话的未读计数
            ChatConversationManager.clearUnread(conversation)
        }
    }
}

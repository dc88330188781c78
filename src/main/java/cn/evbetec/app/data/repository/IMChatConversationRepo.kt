/*
 * Gives the app one shared access point to stored chat conversations. Each method passes straight
 * through to the conversation DAO taken from the app database. getInstance builds the repository
 * on first use and caches it, so every caller works through one DAO. No method switches threads,
 * so each call runs on the caller's thread. Apart from getTotalUnreadCount, results come back from
 * the DAO unchanged.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMChatConversationDao
import cn.evbetec.app.data.entity.IMChatConversation

class IMChatConversationRepo(
    private val conversationDao: IMChatConversationDao
) {

    companion object {
        @Volatile
        private var INSTANCE: IMChatConversationRepo? = null
        
        fun getInstance(): IMChatConversationRepo {
            // Double-checked locking: once INSTANCE is set, calls skip the lock. The second check
            // inside synchronized stops two threads that both saw null from building two
            // repositories.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: IMChatConversationRepo(
                    AppDatabase.getInstance().imChatConversationDao()
                ).also { INSTANCE = it }
            }
        }
    }
    
    fun getAllConversations(): List<IMChatConversation> = 
        conversationDao.getAllConversations()
    
    fun getConversationByIdentifier(identifier: String): IMChatConversation? = 
        conversationDao.getConversationByIdentifier(identifier)
    
    fun getConversationsByFriendId(friendId: Int): List<IMChatConversation> = 
        conversationDao.getConversationsByFriendId(friendId)
    
    fun getConversationsByGroupId(groupId: Int): List<IMChatConversation> = 
        conversationDao.getConversationsByGroupId(groupId)
    
    fun getConversationsByLastMsg(lastMsg: String): List<IMChatConversation> = 
        conversationDao.getConversationsByLastMsg(lastMsg)
    
    fun getConversationsByIsTop(isTop: Boolean): List<IMChatConversation> = 
        conversationDao.getConversationsByIsTop(isTop)
    
    /**
     * A null count from the DAO is returned as 0, so callers get a plain Int with no null check.
     */
    fun getTotalUnreadCount(): Int = 
        conversationDao.getTotalUnreadCount() ?: 0
    
    fun insertConversation(conversation: IMChatConversation) = 
        conversationDao.insertConversation(conversation)
    
    fun insertConversations(conversations: List<IMChatConversation>) = 
        conversationDao.insertConversations(conversations)
    
    fun updateConversation(conversation: IMChatConversation) = 
        conversationDao.updateConversation(conversation)
    
    fun deleteConversation(conversation: IMChatConversation) = 
        conversationDao.deleteConversation(conversation)
    
    fun deleteAllConversations() = 
        conversationDao.deleteAllConversations()
    
    /**
     * These identifier-based updates change one field of the matching conversation; the DAO
     * decides what happens when no row matches.
     */
    fun updateConversationLastMsg(identifier: String, lastMsg: String) = 
        conversationDao.updateConversationLastMsg(identifier, lastMsg)
    
    fun updateConversationCount(identifier: String, count: Int) = 
        conversationDao.updateConversationCount(identifier, count)
    
    fun updateConversationIsTop(identifier: String, isTop: Boolean) = 
        conversationDao.updateConversationIsTop(identifier, isTop)
    
    /**
     * startDate and endDate go to the DAO unchanged, so they must use the same Long date unit that
     * updateConversationDate writes.
     */
    fun getConversationsBetweenDates(startDate: Long, endDate: Long): List<IMChatConversation> = 
        conversationDao.getConversationsBetweenDates(startDate, endDate)
    
    fun getConversationsByCount(count: Int): List<IMChatConversation> = 
        conversationDao.getConversationsByCount(count)
    
    /**
     * Unlike getTotalUnreadCount, a null from the DAO is passed through here unmapped, so callers
     * must handle it.
     */
    fun getConversationIsTop(identifier: String): Boolean? = 
        conversationDao.getConversationIsTop(identifier)
    
    fun updateConversationDate(identifier: String, date: Long) = 
        conversationDao.updateConversationDate(identifier, date)
    
    fun deleteConversationByIdentifier(identifier: String) = 
        conversationDao.deleteConversationByIdentifier(identifier)
    
    fun deleteConversationsByFriendId(friendId: Int) = 
        conversationDao.deleteConversationsByFriendId(friendId)
    
    fun deleteConversationsByGroupId(groupId: Int) = 
        conversationDao.deleteConversationsByGroupId(groupId)
    
    /**
     * beforeDate is passed on as is; whether the bound is inclusive is set by the DAO query.
     */
    fun deleteConversationsBeforeDate(beforeDate: Long) = 
        conversationDao.deleteConversationsBeforeDate(beforeDate)
}

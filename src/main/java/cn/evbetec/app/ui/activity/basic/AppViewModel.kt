/*
 * Loads, sorts and stores instant-messaging contact data for the UI, and runs every repository
 * call on Dispatchers.IO. Friend groups from the server pass through processFriendGroups, which
 * writes each group and then its members, and finally hands the full stored friend list to
 * UserSession. Group chats go through processGroupChats into the group repository. Reading
 * contacts back runs sortContactsByAlphabet, which orders them by the pinyin initial that
 * toIndexLetter takes from each nickname.
 */
package cn.evbetec.app.ui.activity.basic

import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.model.ContactFriendGroup
import cn.evbetec.app.data.model.ContactGroup
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMUserGroup
import cn.evbetec.app.manager.UserSession

import pinyin.PinyinUtils

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppViewModel : ViewModel {

    private val userFriendRepo: IMUserFriendRepo
    private val userGroupRepo: IMUserGroupRepo
    private val groupRepo: IMGroupRepo
    private val conversationRepo: IMChatConversationRepo

    constructor(
        userFriendRepo: IMUserFriendRepo,
        userGroupRepo: IMUserGroupRepo,
        groupRepo: IMGroupRepo,
        conversationRepo: IMChatConversationRepo
    ) {
        this.userFriendRepo = userFriendRepo
        this.userGroupRepo = userGroupRepo
        this.groupRepo = groupRepo
        this.conversationRepo = conversationRepo

    }

    suspend fun getAllContacts(): List<IMUserFriend> {
        // The read and the pinyin-based sort both run on the IO dispatcher, so a caller on the
        // main thread only suspends.
        return withContext(Dispatchers.IO) {
            val imUserFriends = userFriendRepo.getAllFriends()
            sortContactsByAlphabet(imUserFriends)
        }
    }

    /**
     * 中文转拼音后取首字母作为索引，非字母返回 "#"
     */
    fun toIndexLetter(source: String): String {
        // 转成拼音
        val indexVal = PinyinUtils.toPinyin(source)
        // 有的拼音首个可能是符号，需要进行判断
        return if (indexVal.substring(0, 1).uppercase(Locale.CHINA)[0] in 'A'..'Z') {
            // Only the first pinyin character is kept and upper-cased, so a pinyin starting with
            // "z" gives "Z", while one starting with a digit or symbol falls to "#".
            indexVal.substring(0, 1).uppercase(Locale.CHINA)
        } else {
            "#"
        }
    }

    suspend fun processFriendGroups(friendGroups: List<ContactFriendGroup>) {
        withContext(Dispatchers.IO) {
            // Each group row is written before the friends that point to it through imuserGroupId.
            for (friendGroup in friendGroups) {
                // 先存组
                saveUserGroup(friendGroup)
                // 再存朋友
                val imUserFriends = friendGroup.list.map { friend ->
                    IMUserFriend(
                        id = friend.id,
                        imuserGroupId = friendGroup.id,
                        username = friend.username ?: "",
                        nickname = friend.nickname ?: "",
                        avatar = friend.avatar,
                        agentid = friend.agentid
                    )
                }
                // A null username or nickname was turned into an empty string above, so these rows
                // never carry null for those two fields.
                saveUserFriends(imUserFriends)
            }
            // 再拉取所有用户
            val allFriends = userFriendRepo.getAllFriends()
            // The session receives the repository's whole friend list as read after these writes,
            // not just the friends in friendGroups.
            UserSession.setFriends(allFriends)
        }
    }

    suspend fun processGroupChats(groupChats: List<ContactGroup>) {
        withContext(Dispatchers.IO) {

            // An empty list skips deleteAllGroups and leaves the stored groups as they are.
            if (groupChats.isNotEmpty()) {
                groupRepo.deleteAllGroups()
            }
            // 使用 for 循环遍历 groupChats
            for (chatGroup in groupChats) {
                // A null notice becomes an empty string, and the other fields are copied as they
                // are.
                val imGroup = IMGroup(
                    id = chatGroup.id,
                    nospeak = chatGroup.nospeak,
                    groupname = chatGroup.groupname,
                    addtype = chatGroup.addtype,
                    avatar = chatGroup.avatar,
                    authority = chatGroup.authority,
                    notice = chatGroup.notice ?: ""
                )

                // 先查这条记录有无，无则新增，有则更新
                val existingGroup = groupRepo.getGroupById(imGroup.id)
                if (existingGroup != null) {
                    groupRepo.updateGroup(imGroup)
                } else {
                    groupRepo.insertGroup(imGroup)
                }
            }

        }

    }

    suspend fun saveUserFriends(imUserFriends: List<IMUserFriend>) {
        // A caller that is already on IO, such as processFriendGroups, stays on the same
        // dispatcher here.
        withContext(Dispatchers.IO) {
            userFriendRepo.insertFriends(imUserFriends)
        }
    }

    suspend fun saveUserGroup(friendGroup: ContactFriendGroup) {
        withContext(Dispatchers.IO) {
            val imUserGroup = IMUserGroup(
                id = friendGroup.id,
                sort = friendGroup.sort,
                groupname = friendGroup.groupname
            )
            userGroupRepo.insertGroup(imUserGroup)
        }
    }

    fun sortContactsByAlphabet(contacts: List<IMUserFriend>): List<IMUserFriend> {

        // 字母开头的排在前面，其余排在后面
        return contacts.sortedWith { u1, u2 ->
            val firstLetter1 = toIndexLetter(u1.nickname)
            val firstLetter2 = toIndexLetter(u2.nickname)

            // Two letters compare alphabetically, a letter always comes before "#", and two "#"
            // compare equal, so the stable sortedWith keeps such entries in input order. For
            // example, nicknames whose pinyin starts with "li", "1" and "an" sort as A, L, then #.
            if (firstLetter1.matches("[A-Z]".toRegex()) && firstLetter2.matches("[A-Z]".toRegex())) {
                firstLetter1.compareTo(firstLetter2)
            } else if (firstLetter1.matches("[A-Z]".toRegex())) {
                -1
            } else if (firstLetter2.matches("[A-Z]".toRegex())) {
                1
            } else {
                firstLetter1.compareTo(firstLetter2)
            }
        }
    }

}

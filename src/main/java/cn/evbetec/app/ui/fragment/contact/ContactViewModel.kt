/*
 * Loads friends and groups from the repositories and arranges friends by the upper-case first
 * letter of their pinyin, filing anything outside A–Z under "#". toInitialLetter is the one rule
 * shared by sorting, cursor building and grouping, so all three agree on each friend's letter. The
 * suspend friend loaders switch to the IO dispatcher before reading, then either sort the friends
 * or put them into letter buckets. getAllGroups calls its repository on the caller's context.
 */
package cn.evbetec.app.ui.fragment.contact

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pinyin.PinyinUtils

class ContactViewModel(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imGroupRepo: IMGroupRepo
) : ViewModel() {

    // 获取所有群聊
    suspend fun getAllGroups(): List<IMGroup> {
        return imGroupRepo.getAllGroups()
    }

    // 提取昵称首字母并处理特殊字符
    private fun toInitialLetter(nickname: String): String {
        val pinyin = PinyinUtils.toPinyin(nickname)
        // Only the first pinyin character counts, so "Bob" and "Ben" share "B".
        val initial = pinyin.substring(0, 1).uppercase(Locale.CHINA)
        return if (initial[0] in 'A'..'Z') initial else "#"
    }

    // 按首字母排序联系人列表
    private fun sortContactsByAlphabet(contacts: List<IMUserFriend>): List<IMUserFriend> {
        return contacts.sortedWith(Comparator { a, b ->
            val initialA = toInitialLetter(a.nickname)
            val initialB = toInitialLetter(b.nickname)

            // 首先比较首字母
            when {
                // Letters sort alphabetically and always before "#", so "B" against "#" gives -1.
                // Friends with the same initial compare equal, and because sortedWith is stable
                // they keep repository order.
                initialA.matches(Regex("[A-Z]")) && initialB.matches(Regex("[A-Z]")) -> initialA.compareTo(initialB)
                initialA.matches(Regex("[A-Z]")) -> -1
                initialB.matches(Regex("[A-Z]")) -> 1
                else -> initialA.compareTo(initialB)
            }
        })
    }

    // 构建联系人Cursor
    fun buildContactCursor(contacts: List<IMUserFriend>, context: Context): Cursor {
        // _id holds the friend id as text and sort_key holds the initial letter. Rows keep the
        // order of the input list.
        val columns = arrayOf("_id", "display_name", "sort_key")
        val cursor = MatrixCursor(columns)

        contacts.forEach {
            val nickname = it.nickname
            val initial = toInitialLetter(nickname)

            cursor.addRow(arrayOf(
                it.id.toString(),
                nickname,
                initial
            ))
        }
        return cursor
    }

    // 获取所有联系人并按首字母排序
    suspend fun getAllContacts(): List<IMUserFriend> = withContext(Dispatchers.IO) {
        val contacts = imUserFriendRepo.getAllFriends()
        sortContactsByAlphabet(contacts)
    }

    // 按字母分组用户联系人
    fun groupByLetter(contacts: List<IMUserFriend>): List<LetterContactGroup> {
        val groups = mutableListOf<LetterContactGroup>()
        val letterMap = mutableMapOf<String, MutableList<IMUserFriend>>()

        contacts.forEach {
            val initial = toInitialLetter(it.nickname)
            // toInitialLetter returns only A–Z or "#", so every friend lands in a bucket that the
            // letters loop below reads.
            letterMap.getOrPut(initial) { mutableListOf() }.add(it)
        }

        // 添加字母分组项
        letters.forEach { letter ->
            val itemsForLetter = letterMap[letter] ?: mutableListOf()
            // Empty letters are dropped, but "#" is always added, possibly with an empty list.
            // Output follows the letters array, so "#" comes last.
            if (itemsForLetter.isNotEmpty() || letter == "#") {
                groups.add(LetterContactGroup(letter, itemsForLetter))
            }
        }

        return groups
    }

    // 按字母分组所有用户联系人
    suspend fun getAllGroupContacts(): List<LetterContactGroup> = withContext(Dispatchers.IO) {
        val contacts = imUserFriendRepo.getAllFriends()
        groupByLetter(contacts)
    }

    // 按字母索引组织所有联系人
    suspend fun getAllLetterContacts(): List<LetterContactGroup> = withContext(Dispatchers.IO) {
        val contacts = imUserFriendRepo.getAllFriends()
        groupByLetter(contacts)
    }

    // 预定义字母列表
    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I",
        "J", "K", "L", "M", "N", "O", "P", "Q", "R",
        "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )

    // 获取预定义字母列表
    fun getLetters(): Array<String> {
        // Returns the array itself, so a caller that writes into it changes what groupByLetter
        // iterates.
        return letters
    }
}

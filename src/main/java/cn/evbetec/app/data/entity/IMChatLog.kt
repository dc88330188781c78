/*
 * Stores one chat message as a Room row in table imchat_log, keyed by cid and indexed on fromid
 * plus id, and can be passed between components as a Parcelable. isBlocked asks the
 * IMGroupMemberBlockLogRepo singleton about the sender, but only for group messages that are not
 * revoked. equals and hashCode leave out isRevoke and timestampRevoke, so a message still matches
 * its earlier copy after it is revoked.
 */
package cn.evbetec.app.data.entity

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo

@Parcelize
@Entity(tableName = "imchat_log", indices = [Index(value = ["fromid", "id"])])
data class IMChatLog(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "cid")
    val cid: Int = 0,

    @ColumnInfo(name = "system")
    val system: Boolean = false,

    @ColumnInfo(name = "type")
    val type: String = "",
    @ColumnInfo(name = "fromid")
    val fromid: Int = 0,
    @ColumnInfo(name = "id")
    val id: Int = 0,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long = 0,

    @ColumnInfo(name = "mine")
    val mine: Boolean = false,

    @ColumnInfo(name = "content")
    val content: String = "",
    @ColumnInfo(name = "username")
    val username: String = "",
    @ColumnInfo(name = "avatar")
    val avatar: String = "",

    /**
     * 用于区分是否撤回了的消息
     */
    @ColumnInfo(name = "is_revoke")
    var isRevoke: Boolean = false,

    /**
     * 消息撤回的时间戳
     */
    @ColumnInfo(name = "timestamp_revoke")
    val timestampRevoke: Long = 0,
) : Parcelable {
    
    /**
     * Returns true only when type is exactly "group", isRevoke is false, and the repository
     * reports the pair as blocked.
     */
    fun isBlocked(): Boolean {
        if (type != "group") {
            // 仅针对群聊，其他消息类型不做检查
            return false
        }
        if (isRevoke == true) {
            // 撤回消息不做检查
            return false
        }
        // id goes in as the first argument and fromid as the second.
        return IMGroupMemberBlockLogRepo.getInstance().isPlayerBlocked(id, fromid)
    }

    // 撤回状态与撤回时间不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails this class check, so the cast below cannot throw.
        if (javaClass != other?.javaClass) return false

        other as IMChatLog

        if (cid != other.cid) return false
        if (system != other.system) return false
        if (type != other.type) return false
        if (fromid != other.fromid) return false
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (mine != other.mine) return false
        if (content != other.content) return false
        if (username != other.username) return false
        if (avatar != other.avatar) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal logs hash equally; a new column must go into both
     * lists or neither.
     */
    override fun hashCode(): Int {
        var result = cid
        result = 31 * result + system.hashCode()
        result = 31 * result + type.hashCode()
        // Int fields are folded in directly, while the Boolean, Long and String fields go through
        // hashCode().
        result = 31 * result + fromid
        result = 31 * result + id
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + mine.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + avatar.hashCode()
        return result
    }
}

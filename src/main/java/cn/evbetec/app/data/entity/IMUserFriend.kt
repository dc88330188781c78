/*
 * Room entity for a friend entry, stored in imuser_friend with an index over username and nickname
 * and parcelable for passing between components. Identity rests on the id alone, so two instances
 * with the same id but different names count as equal in sets and maps.
 */
package cn.evbetec.app.data.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "imuser_friend", indices = [Index(value = ["username", "nickname"])],)
data class IMUserFriend(
    @PrimaryKey(autoGenerate = false) val id: Int = 0,
    @ColumnInfo(name = "imuser_group_id") val imuserGroupId: Int,
    @ColumnInfo(name = "username") val username: String,
    @ColumnInfo(name = "nickname") val nickname: String,
    @ColumnInfo(name = "avatar") val avatar: String,
    @ColumnInfo(name = "agentid") val agentid: Int
): Parcelable {

    /**
     * Falls back from username to nickname to a fixed placeholder when both are empty; for
     * example, username "" and nickname "bob" gives "bob".
     */
    val name: String
        get() = if (username.isNotEmpty()) username else if (nickname.isNotEmpty()) nickname else "[未知用户]"

    // Friends are compared by id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match rather than an instance check keeps equals symmetric; a null
        // argument has a null class, so it returns false.
        if (IMUserFriend::class.java != other?.javaClass) return false
        other as IMUserFriend
        return id == other.id
    }

    /**
     * Returns the id itself, which keeps hashCode consistent with the id-only equals.
     */
    override fun hashCode(): Int {
        return id
    }
}

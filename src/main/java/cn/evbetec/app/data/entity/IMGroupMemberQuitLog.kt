/*
 * Room entity for one record of a player leaving a group, kept in table imgroup_member_quit_log
 * with a read flag and parcelable for passing between components.
 */
package cn.evbetec.app.data.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "imgroup_member_quit_log")
@Parcelize
data class IMGroupMemberQuitLog(
    @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "group_id") val groupId: Int,
    @ColumnInfo(name = "player_id") val playerId: Int,
    @ColumnInfo(name = "player_username") var username: String? = null,
    @ColumnInfo(name = "player_avatar") val avatar: String? = null,
    @ColumnInfo(name = "date") val date: Long = 0,
    @ColumnInfo(name = "is_read") val isRead: Boolean = false,
) : Parcelable

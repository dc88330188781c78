/*
 * Room entity for one record of an admin removing a player from a group, kept in table
 * imgroup_member_kickout_log and parcelable so a record can be passed between Android components.
 */
package cn.evbetec.app.data.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "imgroup_member_kickout_log")
@Parcelize
data class IMGroupMemberKickoutLog(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "date") val date: Long = 0,
    @ColumnInfo(name = "group_id") val groupId: Int,
    @ColumnInfo(name = "admin_id") val adminId: Int,
    @ColumnInfo(name = "admin_username") var adminUsername: String? = null,
    @ColumnInfo(name = "admin_avatar") val adminAvatar: String? = null,
    @ColumnInfo(name = "player_id") val playerId: Int,
    @ColumnInfo(name = "player_username") var playerUsername: String? = null,
    @ColumnInfo(name = "player_avatar") val playerAvatar: String? = null,
) : Parcelable

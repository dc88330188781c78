/*
 * Room entity for one row of imuser_group; the caller supplies the id rather than Room generating
 * it, and groupname carries an index.
 */
package cn.evbetec.app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "imuser_group", indices = [Index(value = ["groupname"])])
data class IMUserGroup(
    @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "sort") val sort: Int,
    @ColumnInfo(name = "groupname") val groupname: String
)

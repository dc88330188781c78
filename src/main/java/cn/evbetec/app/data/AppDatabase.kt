/*
 * Opens Room databases whose SQLite file names come from generateDatabaseName, keeping one
 * per-user instance and one default instance in separate volatile fields. getInstance turns a user
 * id, or "default" when none is logged in, into a file name and builds the database once;
 * getDefaultInstance always uses the "default" file. Both build through buildDatabase under the
 * companion's lock. closeDatabase releases only the per-user instance, so the next getInstance
 * call builds again.
 */
package cn.evbetec.app.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import cn.evbetec.app.core.AppApplication
import cn.evbetec.app.data.dao.IMChatConversationDao
import cn.evbetec.app.data.dao.IMChatLogDao
import cn.evbetec.app.data.dao.IMChatNewFriendDao
import cn.evbetec.app.data.dao.IMGroupDao
import cn.evbetec.app.data.dao.IMGroupInviteLogDao
import cn.evbetec.app.data.dao.IMGroupMemberBlockLogDao
import cn.evbetec.app.data.dao.IMGroupMemberKickoutLogDao
import cn.evbetec.app.data.dao.IMGroupMemberQuitLogDao
import cn.evbetec.app.data.dao.IMUserFriendDao
import cn.evbetec.app.data.dao.IMUserGroupDao
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMGroupInviteLog
import cn.evbetec.app.data.entity.IMGroupMemberBlockLog
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog
import cn.evbetec.app.data.entity.IMGroupMemberQuitLog
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.entity.IMUserGroup
import cn.evbetec.app.manager.UserSession

/**
 * Room generates the schema and DAO implementations from this entity list; exportSchema false
 * means no schema file is written for version 1.
 */
@Database(
    entities = [
        IMUserFriend::class,
        IMUserGroup::class,
        IMGroup::class,
        IMChatLog::class,
        IMChatConversation::class,
        IMChatNewFriend::class,
        IMGroupInviteLog::class,
        IMGroupMemberBlockLog::class,
        IMGroupMemberQuitLog::class,
        IMGroupMemberKickoutLog::class
    ],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun imUserFriendDao(): IMUserFriendDao
    abstract fun imUserGroupDao(): IMUserGroupDao
    abstract fun imGroupDao(): IMGroupDao
    abstract fun imChatLogDao(): IMChatLogDao
    abstract fun imChatConversationDao(): IMChatConversationDao
    abstract fun imChatNewFriendDao(): IMChatNewFriendDao
    abstract fun imGroupInviteLogDao(): IMGroupInviteLogDao
    abstract fun imGroupMemberBlockLogDao(): IMGroupMemberBlockLogDao
    abstract fun imGroupQuitLogDao(): IMGroupMemberQuitLogDao
    abstract fun imGroupMemberRemoveLogDao(): IMGroupMemberKickoutLogDao

    companion object {
        /**
         * Volatile lets the unlocked first read see an instance published by another thread, and
         * synchronized ensures only one thread builds it.
         */
        @Volatile
        private var instance: AppDatabase? = null

        @Volatile
        private var defaultInstance: AppDatabase? = null

        // 构建数据库实例
        private fun buildDatabase(context: Context, databaseName: String): AppDatabase {
            // allowMainThreadQueries lets every DAO call run on the UI thread without Room
            // throwing.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                databaseName
            )
                .allowMainThreadQueries()
                .build()
        }

        // 获取 AppDatabase 实例，支持按用户隔离数据库
        fun getInstance(userId: Int? = UserSession.user?.id): AppDatabase {
            // Example: user id 42 gives "42" and the file "evbetec-db-42"; with no user it gives
            // "evbetec-db-default".
            val id = userId?.toString() ?: "default"
            // The id only chooses the file when nothing is cached; later calls return the cached
            // instance whatever id they pass, until closeDatabase clears it.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(
                    AppApplication.getContext(),
                    generateDatabaseName(id)
                ).also {
                    instance = it
                }
            }
        }

        // 获取默认的 AppDatabase 实例
        fun getDefaultInstance(): AppDatabase {
            return defaultInstance ?: synchronized(this) {
                // Re-reading inside the lock stops a second waiting thread from building another
                // instance.
                val temp = defaultInstance
                if (temp == null) {
                    val db = buildDatabase(
                        AppApplication.getContext(),
                        generateDatabaseName("default")
                    )
                    defaultInstance = db
                    db
                } else {
                    temp
                }
            }
        }

        // 关闭数据库实例，释放资源
        fun closeDatabase() {
            // defaultInstance is left open and cached.
            instance?.close()
            instance = null
        }
    }
}

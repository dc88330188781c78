/*
 * Defines the on-disk schema of ten chat, friend and group tables for a Room database and hands
 * out one data-access object per table family. Room's open helper drives the schema path: it calls
 * createAllTables on a new file, dropAllTables on a destructive rebuild, onValidateSchema after
 * migrations to compare each live table with the expected layout, and onOpen once a connection is
 * ready, which stores it and starts change tracking. The same ten table names recur in creation,
 * dropping, validation, the invalidation tracker and clearAllTables, so adding or renaming a table
 * means changing all five places. DAO getters build each implementation lazily, once, and pass it
 * this database.
 */
package cn.evbetec.app.data;

import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import cn.evbetec.app.data.dao.IMChatConversationDao;
import cn.evbetec.app.data.dao.IMChatConversationDao_Impl;
import cn.evbetec.app.data.dao.IMChatLogDao;
import cn.evbetec.app.data.dao.IMChatLogDao_Impl;
import cn.evbetec.app.data.dao.IMChatNewFriendDao;
import cn.evbetec.app.data.dao.IMChatNewFriendDao_Impl;
import cn.evbetec.app.data.dao.IMGroupDao;
import cn.evbetec.app.data.dao.IMGroupDao_Impl;
import cn.evbetec.app.data.dao.IMGroupInviteLogDao;
import cn.evbetec.app.data.dao.IMGroupInviteLogDao_Impl;
import cn.evbetec.app.data.dao.IMGroupMemberBlockLogDao;
import cn.evbetec.app.data.dao.IMGroupMemberBlockLogDao_Impl;
import cn.evbetec.app.data.dao.IMGroupMemberKickoutLogDao;
import cn.evbetec.app.data.dao.IMGroupMemberKickoutLogDao_Impl;
import cn.evbetec.app.data.dao.IMGroupMemberQuitLogDao;
import cn.evbetec.app.data.dao.IMGroupMemberQuitLogDao_Impl;
import cn.evbetec.app.data.dao.IMUserFriendDao;
import cn.evbetec.app.data.dao.IMUserFriendDao_Impl;
import cn.evbetec.app.data.dao.IMUserGroupDao;
import cn.evbetec.app.data.dao.IMUserGroupDao_Impl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Concrete database that Room's builder loads through the _Impl name convention; the DAO accessors
 * it overrides each return one cached instance per database object.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
     * object published by another thread; every field stays null until its getter is first called.
     */
    private volatile IMChatConversationDao _iMChatConversationDao;
    private volatile IMChatLogDao _iMChatLogDao;
    private volatile IMChatNewFriendDao _iMChatNewFriendDao;
    private volatile IMGroupDao _iMGroupDao;
    private volatile IMGroupInviteLogDao _iMGroupInviteLogDao;
    private volatile IMGroupMemberBlockLogDao _iMGroupMemberBlockLogDao;
    private volatile IMGroupMemberKickoutLogDao _iMGroupMemberKickoutLogDao;
    private volatile IMGroupMemberQuitLogDao _iMGroupMemberQuitLogDao;
    private volatile IMUserFriendDao _iMUserFriendDao;
    private volatile IMUserGroupDao _iMUserGroupDao;

    /**
     * Builds the low-level SQLite helper that RoomOpenHelper wraps; on first open RoomOpenHelper
     * decides whether to create, migrate or validate, and checks the identity string stored in
     * room_master_table against the two strings passed after the delegate.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper
    createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 given to the delegate is the schema version; existing files at another version are
        // only opened through migrations or a destructive rebuild configured on the builder.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // id is a supplied key with no AUTOINCREMENT; the composite (username, nickname)
                // index helps queries filtering on username alone or on both, but not on nickname
                // alone, since SQLite uses the leftmost column first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imuser_friend` (`id` INTEGER NOT NULL, `imuser_group_id` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `agentid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_imuser_friend_username_nickname` ON `imuser_friend` (`username`, `nickname`)");
                // The groupname index is non-unique, so two friend groups may share a name; only
                // id must be unique.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imuser_group` (`id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `groupname` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_imuser_group_groupname` ON `imuser_group` (`groupname`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup` (`group_id` INTEGER NOT NULL, `nospeak` INTEGER NOT NULL, `groupname` TEXT NOT NULL, `addtype` TEXT NOT NULL, `avatar` TEXT NOT NULL, `authority` TEXT NOT NULL, `notice` TEXT NOT NULL, PRIMARY KEY(`group_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_imgroup_groupname` ON `imgroup` (`groupname`)");
                // cid is the primary key, while id is an ordinary column that may repeat; the
                // (fromid, id) index serves lookups that filter by fromid and then id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imchat_log` (`cid` INTEGER NOT NULL, `system` INTEGER NOT NULL, `type` TEXT NOT NULL, `fromid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `content` TEXT NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_revoke` INTEGER NOT NULL, `timestamp_revoke` INTEGER NOT NULL, PRIMARY KEY(`cid`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_imchat_log_fromid_id` ON `imchat_log` (`fromid`, `id`)");
                // The only table keyed by TEXT; friend_id, group_id, sender_name and sender_avatar
                // are the nullable columns, so a row may refer to a friend, a group, or neither,
                // and validation below expects exactly this nullability.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imchat_conversation` (`identifier` TEXT NOT NULL, `friend_id` INTEGER, `group_id` INTEGER, `sender_name` TEXT, `sender_avatar` TEXT, `date` INTEGER NOT NULL, `last_msg` TEXT NOT NULL, `count` INTEGER NOT NULL, `is_top` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
                // Column names here are camelCase unlike the snake_case of other tables;
                // validation compares names exactly, so a migration must keep this spelling.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imchat_new_friend` (`logId` INTEGER NOT NULL, `isAgree` INTEGER NOT NULL, `isReject` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `remark` TEXT NOT NULL, `avatar` TEXT NOT NULL, `nickname` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`logId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_imchat_new_friend_userId_nickname` ON `imchat_new_friend` (`userId`, `nickname`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup_invite_log` (`id` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `friend_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `is_agree` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // AUTOINCREMENT lets an insert that leaves id NULL get a value above any ever used
                // in this table, so ids of deleted rows are not reused; tables keyed without it
                // rely on the inserted id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup_member_block_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `player_username` TEXT, `player_avatar` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup_member_quit_log` (`id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `player_username` TEXT, `player_avatar` TEXT, `date` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Same AUTOINCREMENT key as the block log; admin and player name and avatar
                // columns are nullable, while the three id columns and date are required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup_member_kickout_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `admin_id` INTEGER NOT NULL, `admin_username` TEXT, `admin_avatar` TEXT, `player_id` INTEGER NOT NULL, `player_username` TEXT, `player_avatar` TEXT)");
                // Holds the single row the open helper reads back on later opens to confirm the
                // file matches this schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the row under the same key instead of adding a
                // second one; the stored value must equal the first string passed to
                // RoomOpenHelper, or the next open fails the identity check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a3bba4562580669f3d571b2304e3b76')");
            }

            // Used when Room rebuilds the file destructively, so every row in these ten tables is
            // lost; since no table declares a foreign key (all expected key sets below are empty),
            // the drop order does not matter.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // room_master_table is not dropped here; createAllTables rewrites its row when the
                // schema is rebuilt.
                db.execSQL("DROP TABLE IF EXISTS `imuser_friend`");
                db.execSQL("DROP TABLE IF EXISTS `imuser_group`");
                db.execSQL("DROP TABLE IF EXISTS `imgroup`");
                db.execSQL("DROP TABLE IF EXISTS `imchat_log`");
                db.execSQL("DROP TABLE IF EXISTS `imchat_conversation`");
                db.execSQL("DROP TABLE IF EXISTS `imchat_new_friend`");
                db.execSQL("DROP TABLE IF EXISTS `imgroup_invite_log`");
                db.execSQL("DROP TABLE IF EXISTS `imgroup_member_block_log`");
                db.execSQL("DROP TABLE IF EXISTS `imgroup_member_quit_log`");
                db.execSQL("DROP TABLE IF EXISTS `imgroup_member_kickout_log`");
                // Callbacks are told after all drops, so any callback sees the emptied file; the
                // null check covers a database built without callbacks.
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = callbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a new file, so callbacks can insert seed rows into
            // tables that already exist.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = callbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onCreate(db);
                    }
                }
            }

            // Stores the connection and starts the invalidation tracker before user callbacks run,
            // so any query or observer a callback starts already has a live database and change
            // tracking.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = callbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(db);
                    }
                }
            }

            // Nothing is needed after a migration; the delegate contract still requires the
            // method.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Removes Room's full-text sync triggers before migration SQL runs, so statements
                // that alter or drop tables are not tripped by leftover triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks each table in a fixed order and returns at the first mismatch, so the message
            // names only that table; columns, indices and foreign keys must all match, while the
            // order of entries in a map does not. For example, if a migration built imuser_friend
            // without its username/nickname index, TableInfo.read finds no index, equals fails,
            // and the message shows Expected with the index and Found without it. A false result
            // makes the open helper refuse to open.
            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public RoomOpenHelper.ValidationResult
            onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Map capacity is sized to the column count, six here; the key must equal the
                // column name given inside Column.
                HashMap<String, TableInfo.Column> _columnsImuserFriend = new HashMap<>(6);
                // Arguments are column name, declared type, not-null flag, position in the primary
                // key with 0 meaning not a key column, and a null default; id holds position 1 of
                // a one-column key.
                _columnsImuserFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImuserFriend.put("imuser_group_id", new TableInfo.Column("imuser_group_id", "INTEGER", true, 0, null, 1));
                _columnsImuserFriend.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsImuserFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                _columnsImuserFriend.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsImuserFriend.put("agentid", new TableInfo.Column("agentid", "INTEGER", true, 0, null, 1));
                // An empty set still takes part in equals, so a live table that gained a foreign
                // key or an extra index fails the check.
                HashSet<TableInfo.ForeignKey> _foreignKeysImuserFriend = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImuserFriend = new HashSet<>(1);
                // Non-unique index with both columns ascending; its name must match the one
                // created in createAllTables, or the Found side lacks it.
                _indicesImuserFriend.add(new TableInfo.Index("index_imuser_friend_username_nickname", false, Arrays.asList("username", "nickname"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoImuserFriend = new TableInfo("imuser_friend", _columnsImuserFriend, _foreignKeysImuserFriend, _indicesImuserFriend);
                TableInfo _existingImuserFriend = TableInfo.read(db, "imuser_friend");
                if (!_infoImuserFriend.equals(_existingImuserFriend)) {
                    return new RoomOpenHelper.ValidationResult(false, "imuser_friend(cn.evbetec.app.data.entity.IMUserFriend).\n Expected:\n" + _infoImuserFriend + "\n Found:\n" + _existingImuserFriend);
                }
                HashMap<String, TableInfo.Column> _columnsImuserGroup = new HashMap<>(3);
                // Same pattern for imuser_group: id alone is the key, sort and groupname are
                // required.
                _columnsImuserGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImuserGroup.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                _columnsImuserGroup.put("groupname", new TableInfo.Column("groupname", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImuserGroup = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImuserGroup = new HashSet<>(1);
                _indicesImuserGroup.add(new TableInfo.Index("index_imuser_group_groupname", false, Arrays.asList("groupname"), Arrays.asList("ASC")));
                TableInfo _infoImuserGroup = new TableInfo("imuser_group", _columnsImuserGroup, _foreignKeysImuserGroup, _indicesImuserGroup);
                TableInfo _existingImuserGroup = TableInfo.read(db, "imuser_group");
                if (!_infoImuserGroup.equals(_existingImuserGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "imuser_group(cn.evbetec.app.data.entity.IMUserGroup).\n Expected:\n" + _infoImuserGroup + "\n Found:\n" + _existingImuserGroup);
                }
                HashMap<String, TableInfo.Column> _columnsImgroup = new HashMap<>(7);
                // group_id, not id, is this table's key; all seven columns are required.
                _columnsImgroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, 1));
                _columnsImgroup.put("nospeak", new TableInfo.Column("nospeak", "INTEGER", true, 0, null, 1));
                _columnsImgroup.put("groupname", new TableInfo.Column("groupname", "TEXT", true, 0, null, 1));
                _columnsImgroup.put("addtype", new TableInfo.Column("addtype", "TEXT", true, 0, null, 1));
                _columnsImgroup.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsImgroup.put("authority", new TableInfo.Column("authority", "TEXT", true, 0, null, 1));
                _columnsImgroup.put("notice", new TableInfo.Column("notice", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImgroup = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImgroup = new HashSet<>(1);
                _indicesImgroup.add(new TableInfo.Index("index_imgroup_groupname", false, Arrays.asList("groupname"), Arrays.asList("ASC")));
                TableInfo _infoImgroup = new TableInfo("imgroup", _columnsImgroup, _foreignKeysImgroup, _indicesImgroup);
                TableInfo _existingImgroup = TableInfo.read(db, "imgroup");
                if (!_infoImgroup.equals(_existingImgroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "imgroup(cn.evbetec.app.data.entity.IMGroup).\n Expected:\n" + _infoImgroup + "\n Found:\n" + _existingImgroup);
                }
                HashMap<String, TableInfo.Column> _columnsImchatLog = new HashMap<>(12);
                // cid holds key position 1 while id has 0, which confirms that id is not unique in
                // this table.
                _columnsImchatLog.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1, null, 1));
                _columnsImchatLog.put("system", new TableInfo.Column("system", "INTEGER", true, 0, null, 1));
                _columnsImchatLog.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsImchatLog.put("fromid", new TableInfo.Column("fromid", "INTEGER", true, 0, null, 1));
                _columnsImchatLog.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsImchatLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsImchatLog.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, 1));
                _columnsImchatLog.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsImchatLog.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsImchatLog.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsImchatLog.put("is_revoke", new TableInfo.Column("is_revoke", "INTEGER", true, 0, null, 1));
                // Twelve entries match the HashMap capacity given above; a column added to the
                // entity but not to this map, or the reverse, fails validation.
                _columnsImchatLog.put("timestamp_revoke", new TableInfo.Column("timestamp_revoke", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImchatLog = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImchatLog = new HashSet<>(1);
                _indicesImchatLog.add(new TableInfo.Index("index_imchat_log_fromid_id", false, Arrays.asList("fromid", "id"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoImchatLog = new TableInfo("imchat_log", _columnsImchatLog, _foreignKeysImchatLog, _indicesImchatLog);
                TableInfo _existingImchatLog = TableInfo.read(db, "imchat_log");
                if (!_infoImchatLog.equals(_existingImchatLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "imchat_log(cn.evbetec.app.data.entity.IMChatLog).\n Expected:\n" + _infoImchatLog + "\n Found:\n" + _existingImchatLog);
                }
                HashMap<String, TableInfo.Column> _columnsImchatConversation = new HashMap<>(9);
                // identifier is the key column and must be non-null even though its type is TEXT.
                _columnsImchatConversation.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
                // notNull false for friend_id and group_id; a migration that declared either as
                // NOT NULL would fail here.
                _columnsImchatConversation.put("friend_id", new TableInfo.Column("friend_id", "INTEGER", false, 0, null, 1));
                _columnsImchatConversation.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0, null, 1));
                _columnsImchatConversation.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, 1));
                _columnsImchatConversation.put("sender_avatar", new TableInfo.Column("sender_avatar", "TEXT", false, 0, null, 1));
                _columnsImchatConversation.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsImchatConversation.put("last_msg", new TableInfo.Column("last_msg", "TEXT", true, 0, null, 1));
                _columnsImchatConversation.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                _columnsImchatConversation.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImchatConversation = new HashSet<>(0);
                // No indices are expected, so any index a migration adds to this table makes
                // validation fail.
                HashSet<TableInfo.Index> _indicesImchatConversation = new HashSet<>(0);
                TableInfo _infoImchatConversation = new TableInfo("imchat_conversation", _columnsImchatConversation, _foreignKeysImchatConversation, _indicesImchatConversation);
                TableInfo _existingImchatConversation = TableInfo.read(db, "imchat_conversation");
                if (!_infoImchatConversation.equals(_existingImchatConversation)) {
                    return new RoomOpenHelper.ValidationResult(false, "imchat_conversation(cn.evbetec.app.data.entity.IMChatConversation).\n Expected:\n" + _infoImchatConversation + "\n Found:\n" + _existingImchatConversation);
                }
                HashMap<String, TableInfo.Column> _columnsImchatNewFriend = new HashMap<>(8);
                // logId is the key; the boolean-like isAgree, isReject and isRead flags are stored
                // as required INTEGER columns.
                _columnsImchatNewFriend.put("logId", new TableInfo.Column("logId", "INTEGER", true, 1, null, 1));
                _columnsImchatNewFriend.put("isAgree", new TableInfo.Column("isAgree", "INTEGER", true, 0, null, 1));
                _columnsImchatNewFriend.put("isReject", new TableInfo.Column("isReject", "INTEGER", true, 0, null, 1));
                _columnsImchatNewFriend.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsImchatNewFriend.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, 1));
                _columnsImchatNewFriend.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsImchatNewFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                _columnsImchatNewFriend.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImchatNewFriend = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImchatNewFriend = new HashSet<>(1);
                // The index name keeps the camelCase column names, matching the CREATE INDEX
                // statement exactly.
                _indicesImchatNewFriend.add(new TableInfo.Index("index_imchat_new_friend_userId_nickname", false, Arrays.asList("userId", "nickname"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoImchatNewFriend = new TableInfo("imchat_new_friend", _columnsImchatNewFriend, _foreignKeysImchatNewFriend, _indicesImchatNewFriend);
                TableInfo _existingImchatNewFriend = TableInfo.read(db, "imchat_new_friend");
                if (!_infoImchatNewFriend.equals(_existingImchatNewFriend)) {
                    return new RoomOpenHelper.ValidationResult(false, "imchat_new_friend(cn.evbetec.app.data.entity.IMChatNewFriend).\n Expected:\n" + _infoImchatNewFriend + "\n Found:\n" + _existingImchatNewFriend);
                }
                HashMap<String, TableInfo.Column> _columnsImgroupInviteLog = new HashMap<>(7);
                // The invite log keys on a supplied id without AUTOINCREMENT, and all seven
                // columns are required.
                _columnsImgroupInviteLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImgroupInviteLog.put("player_id", new TableInfo.Column("player_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupInviteLog.put("friend_id", new TableInfo.Column("friend_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupInviteLog.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupInviteLog.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsImgroupInviteLog.put("is_agree", new TableInfo.Column("is_agree", "INTEGER", true, 0, null, 1));
                _columnsImgroupInviteLog.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImgroupInviteLog = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImgroupInviteLog = new HashSet<>(0);
                TableInfo _infoImgroupInviteLog = new TableInfo("imgroup_invite_log", _columnsImgroupInviteLog, _foreignKeysImgroupInviteLog, _indicesImgroupInviteLog);
                TableInfo _existingImgroupInviteLog = TableInfo.read(db, "imgroup_invite_log");
                if (!_infoImgroupInviteLog.equals(_existingImgroupInviteLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "imgroup_invite_log(cn.evbetec.app.data.entity.IMGroupInviteLog).\n Expected:\n" + _infoImgroupInviteLog + "\n Found:\n" + _existingImgroupInviteLog);
                }
                HashMap<String, TableInfo.Column> _columnsImgroupMemberBlockLog = new HashMap<>(5);
                // The block log expects only five columns, with the two player text columns
                // nullable.
                _columnsImgroupMemberBlockLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImgroupMemberBlockLog.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberBlockLog.put("player_id", new TableInfo.Column("player_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberBlockLog.put("player_username", new TableInfo.Column("player_username", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberBlockLog.put("player_avatar", new TableInfo.Column("player_avatar", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImgroupMemberBlockLog = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImgroupMemberBlockLog = new HashSet<>(0);
                TableInfo _infoImgroupMemberBlockLog = new TableInfo("imgroup_member_block_log", _columnsImgroupMemberBlockLog, _foreignKeysImgroupMemberBlockLog, _indicesImgroupMemberBlockLog);
                TableInfo _existingImgroupMemberBlockLog = TableInfo.read(db, "imgroup_member_block_log");
                if (!_infoImgroupMemberBlockLog.equals(_existingImgroupMemberBlockLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "imgroup_member_block_log(cn.evbetec.app.data.entity.IMGroupMemberBlockLog).\n Expected:\n" + _infoImgroupMemberBlockLog + "\n Found:\n" + _existingImgroupMemberBlockLog);
                }
                HashMap<String, TableInfo.Column> _columnsImgroupMemberQuitLog = new HashMap<>(7);
                // Quit-log columns mirror the block log plus required date and is_read.
                _columnsImgroupMemberQuitLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImgroupMemberQuitLog.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberQuitLog.put("player_id", new TableInfo.Column("player_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberQuitLog.put("player_username", new TableInfo.Column("player_username", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberQuitLog.put("player_avatar", new TableInfo.Column("player_avatar", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberQuitLog.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberQuitLog.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImgroupMemberQuitLog = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImgroupMemberQuitLog = new HashSet<>(0);
                TableInfo _infoImgroupMemberQuitLog = new TableInfo("imgroup_member_quit_log", _columnsImgroupMemberQuitLog, _foreignKeysImgroupMemberQuitLog, _indicesImgroupMemberQuitLog);
                TableInfo _existingImgroupMemberQuitLog = TableInfo.read(db, "imgroup_member_quit_log");
                if (!_infoImgroupMemberQuitLog.equals(_existingImgroupMemberQuitLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "imgroup_member_quit_log(cn.evbetec.app.data.entity.IMGroupMemberQuitLog).\n Expected:\n" + _infoImgroupMemberQuitLog + "\n Found:\n" + _existingImgroupMemberQuitLog);
                }
                HashMap<String, TableInfo.Column> _columnsImgroupMemberKickoutLog = new HashMap<>(9);
                // Kickout-log id holds key position 1; the remaining eight columns follow the
                // CREATE TABLE statement, with admin and player text columns nullable.
                _columnsImgroupMemberKickoutLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImgroupMemberKickoutLog.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("admin_id", new TableInfo.Column("admin_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("admin_username", new TableInfo.Column("admin_username", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("admin_avatar", new TableInfo.Column("admin_avatar", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("player_id", new TableInfo.Column("player_id", "INTEGER", true, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("player_username", new TableInfo.Column("player_username", "TEXT", false, 0, null, 1));
                _columnsImgroupMemberKickoutLog.put("player_avatar", new TableInfo.Column("player_avatar", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysImgroupMemberKickoutLog = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImgroupMemberKickoutLog = new HashSet<>(0);
                TableInfo _infoImgroupMemberKickoutLog = new TableInfo("imgroup_member_kickout_log", _columnsImgroupMemberKickoutLog, _foreignKeysImgroupMemberKickoutLog, _indicesImgroupMemberKickoutLog);
                TableInfo _existingImgroupMemberKickoutLog = TableInfo.read(db, "imgroup_member_kickout_log");
                if (!_infoImgroupMemberKickoutLog.equals(_existingImgroupMemberKickoutLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "imgroup_member_kickout_log(cn.evbetec.app.data.entity.IMGroupMemberKickoutLog).\n Expected:\n" + _infoImgroupMemberKickoutLog + "\n Found:\n" + _existingImgroupMemberKickoutLog);
                }
                // Reached only when all ten tables matched; a null message signals success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2a3bba4562580669f3d571b2304e3b76", "1b91b0852e3cdc886156bc44967c7331");
        // config.name may be null, which the SQLite helper treats as an in-memory database; the
        // callback is how create, upgrade and open events reach RoomOpenHelper.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The configured factory picks the SQLite implementation; the helper opens lazily, so the
        // delegate methods above first run on the first database access.
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker
    createInvalidationTracker() {
        // No full-text shadow tables and no views are declared, so both maps are empty.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Writes to these tables notify observers; a table left off this list cannot be observed,
        // and asking the tracker for it fails with an unknown-table error.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "imuser_friend", "imuser_group", "imgroup", "imchat_log", "imchat_conversation", "imchat_new_friend", "imgroup_invite_log", "imgroup_member_block_log", "imgroup_member_quit_log", "imgroup_member_kickout_log");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder, since
        // the deletes and VACUUM below can be slow.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction means either every table is emptied or, if any DELETE throws, none
            // is, because endTransaction without setTransactionSuccessful rolls back.
            super.beginTransaction();
            // DELETE keeps tables, indices and the room_master_table row, unlike dropAllTables, so
            // the file stays valid for this schema.
            _db.execSQL("DELETE FROM `imuser_friend`");
            _db.execSQL("DELETE FROM `imuser_group`");
            _db.execSQL("DELETE FROM `imgroup`");
            _db.execSQL("DELETE FROM `imchat_log`");
            _db.execSQL("DELETE FROM `imchat_conversation`");
            _db.execSQL("DELETE FROM `imchat_new_friend`");
            _db.execSQL("DELETE FROM `imgroup_invite_log`");
            _db.execSQL("DELETE FROM `imgroup_member_block_log`");
            _db.execSQL("DELETE FROM `imgroup_member_quit_log`");
            _db.execSQL("DELETE FROM `imgroup_member_kickout_log`");
            // Marked successful only after all ten deletes finished; an exception skips this line
            // and the finally block rolls back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction even when a delete failed; the full WAL checkpoint moves
            // logged pages back into the main file, and the cursor is closed at once to release
            // it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller holds an
            // outer one; otherwise it rebuilds the file and returns the pages the deletes freed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares; Room
        // checks this against the converters supplied on the builder and fails early if one is
        // missing.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(IMUserGroupDao.class, IMUserGroupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMUserFriendDao.class, IMUserFriendDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMGroupDao.class, IMGroupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMChatLogDao.class, IMChatLogDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMChatConversationDao.class, IMChatConversationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMChatNewFriendDao.class, IMChatNewFriendDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMGroupInviteLogDao.class, IMGroupInviteLogDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMGroupMemberQuitLogDao.class, IMGroupMemberQuitLogDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMGroupMemberKickoutLogDao.class, IMGroupMemberKickoutLogDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IMGroupMemberBlockLogDao.class, IMGroupMemberBlockLogDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs exist, so the set is empty.
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so moving off schema version 1 depends on migrations or a
        // destructive fallback set on the builder.
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * Double-checked lazy creation: the unlocked read is the fast path once set, and the second
     * check under the lock stops two threads that both saw null from building two DAOs.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMUserGroupDao imUserGroupDao() {
        if (this._iMUserGroupDao != null) {
            return this._iMUserGroupDao;
        }
        // Locks on this database object, which all ten getters share, so concurrent first calls of
        // different getters briefly wait for each other.
        synchronized (this) {
            if (this._iMUserGroupDao == null) {
                // Each DAO receives this database instance when it is created.
                this._iMUserGroupDao = new IMUserGroupDao_Impl(this);
            }
            return this._iMUserGroupDao;
        }
    }

    /**
     * Same lazy, locked creation for the friend DAO, cached in _iMUserFriendDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMUserFriendDao imUserFriendDao() {
        if (this._iMUserFriendDao != null) {
            return this._iMUserFriendDao;
        }
        synchronized (this) {
            if (this._iMUserFriendDao == null) {
                this._iMUserFriendDao = new IMUserFriendDao_Impl(this);
            }
            return this._iMUserFriendDao;
        }
    }

    /**
     * Same pattern for the group DAO, cached in _iMGroupDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMGroupDao imGroupDao() {
        if (this._iMGroupDao != null) {
            return this._iMGroupDao;
        }
        synchronized (this) {
            if (this._iMGroupDao == null) {
                this._iMGroupDao = new IMGroupDao_Impl(this);
            }
            return this._iMGroupDao;
        }
    }

    /**
     * Same pattern for the chat log DAO, cached in _iMChatLogDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMChatLogDao imChatLogDao() {
        if (this._iMChatLogDao != null) {
            return this._iMChatLogDao;
        }
        synchronized (this) {
            if (this._iMChatLogDao == null) {
                this._iMChatLogDao = new IMChatLogDao_Impl(this);
            }
            return this._iMChatLogDao;
        }
    }

    /**
     * Same pattern for the conversation DAO, cached in _iMChatConversationDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMChatConversationDao imChatConversationDao() {
        if (this._iMChatConversationDao != null) {
            return this._iMChatConversationDao;
        }
        synchronized (this) {
            if (this._iMChatConversationDao == null) {
                this._iMChatConversationDao = new IMChatConversationDao_Impl(this);
            }
            return this._iMChatConversationDao;
        }
    }

    /**
     * Same pattern for the new-friend DAO, cached in _iMChatNewFriendDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMChatNewFriendDao imChatNewFriendDao() {
        if (this._iMChatNewFriendDao != null) {
            return this._iMChatNewFriendDao;
        }
        synchronized (this) {
            if (this._iMChatNewFriendDao == null) {
                this._iMChatNewFriendDao = new IMChatNewFriendDao_Impl(this);
            }
            return this._iMChatNewFriendDao;
        }
    }

    /**
     * Same pattern for the invite log DAO, cached in _iMGroupInviteLogDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMGroupInviteLogDao imGroupInviteLogDao() {
        if (this._iMGroupInviteLogDao != null) {
            return this._iMGroupInviteLogDao;
        }
        synchronized (this) {
            if (this._iMGroupInviteLogDao == null) {
                this._iMGroupInviteLogDao = new IMGroupInviteLogDao_Impl(this);
            }
            return this._iMGroupInviteLogDao;
        }
    }

    /**
     * imGroupQuitLogDao is served by the member quit-log implementation, cached in
     * _iMGroupMemberQuitLogDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMGroupMemberQuitLogDao imGroupQuitLogDao() {
        if (this._iMGroupMemberQuitLogDao != null) {
            return this._iMGroupMemberQuitLogDao;
        }
        synchronized (this) {
            if (this._iMGroupMemberQuitLogDao == null) {
                this._iMGroupMemberQuitLogDao = new IMGroupMemberQuitLogDao_Impl(this);
            }
            return this._iMGroupMemberQuitLogDao;
        }
    }

    /**
     * imGroupMemberRemoveLogDao is served by the kickout-log implementation, cached in
     * _iMGroupMemberKickoutLogDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMGroupMemberKickoutLogDao imGroupMemberRemoveLogDao() {
        if (this._iMGroupMemberKickoutLogDao != null) {
            return this._iMGroupMemberKickoutLogDao;
        }
        synchronized (this) {
            if (this._iMGroupMemberKickoutLogDao == null) {
                this._iMGroupMemberKickoutLogDao = new IMGroupMemberKickoutLogDao_Impl(this);
            }
            return this._iMGroupMemberKickoutLogDao;
        }
    }

    /**
     * Same pattern for the block log DAO, cached in _iMGroupMemberBlockLogDao.
     */
    @Override // cn.evbetec.app.data.AppDatabase
    public IMGroupMemberBlockLogDao imGroupMemberBlockLogDao() {
        if (this._iMGroupMemberBlockLogDao != null) {
            return this._iMGroupMemberBlockLogDao;
        }
        synchronized (this) {
            if (this._iMGroupMemberBlockLogDao == null) {
                this._iMGroupMemberBlockLogDao = new IMGroupMemberBlockLogDao_Impl(this);
            }
            return this._iMGroupMemberBlockLogDao;
        }
    }
}

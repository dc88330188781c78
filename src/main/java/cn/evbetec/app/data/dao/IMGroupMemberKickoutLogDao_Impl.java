/*
 * Stores and reads records of members removed from a group, kept in an SQLite table through Room.
 * The constructor builds an insertion adapter that holds the INSERT statement and binds each
 * entity field to its nine placeholders. insertRemoveLog runs that adapter inside a transaction.
 * The two read methods run SELECT queries, look up the column positions by name once, and build
 * one entity per row. All methods share the one database handle passed to the constructor.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class IMGroupMemberKickoutLogDao_Impl implements IMGroupMemberKickoutLogDao {
  /**
   * Shared by every method for transactions and queries, and given to the insertion adapter so it
   * can compile its statement against the same database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the INSERT SQL and its binding
   * logic live in one place.
   */
  private final EntityInsertionAdapter<IMGroupMemberKickoutLog> __insertionAdapterOfIMGroupMemberKickoutLog;

  public IMGroupMemberKickoutLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMGroupMemberKickoutLog = new EntityInsertionAdapter<IMGroupMemberKickoutLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL and passes any other id unchanged: id 0 binds NULL,
        // while id 7 binds 7. OR ABORT makes a constraint conflict fail the statement with an
        // exception instead of replacing or ignoring the row.
        return "INSERT OR ABORT INTO `imgroup_member_kickout_log` (`id`,`date`,`group_id`,`admin_id`,`admin_username`,`admin_avatar`,`player_id`,`player_username`,`player_avatar`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupMemberKickoutLog entity) {
        // Placeholder indexes are 1-based and follow the column list in createQuery, so id is 1
        // and player_avatar is 9; changing either order breaks the mapping.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDate());
        statement.bindLong(3, entity.getGroupId());
        statement.bindLong(4, entity.getAdminId());
        // Nullable string fields are bound as SQL NULL because bindString does not accept null;
        // the same pattern repeats for indexes 6, 8 and 9.
        if (entity.getAdminUsername() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAdminUsername());
        }
        if (entity.getAdminAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdminAvatar());
        }
        statement.bindLong(7, entity.getPlayerId());
        if (entity.getPlayerUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPlayerUsername());
        }
        if (entity.getPlayerAvatar() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPlayerAvatar());
        }
      }
    };
  }

  @Override
  public void insertRemoveLog(final IMGroupMemberKickoutLog log) {
    // Room's guard against a blocking call made while a suspending transaction is in progress on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMGroupMemberKickoutLog.insert(log);
      // Only reached if the insert did not throw; otherwise endTransaction rolls back, so a
      // conflict under OR ABORT leaves no partial write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IMGroupMemberKickoutLog> getRemoveLogsByGroupId(final int groupId) {
    final String _sql = "SELECT * FROM imgroup_member_kickout_log WHERE group_id = ?";
    // Takes a pooled query object sized for one bind argument; it must be handed back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int group id is widened to long for binding; argument 1 fills the single ? in the WHERE
    // clause.
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned rather than copying it into memory first, and null means
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop; a missing column throws here instead
      // of yielding wrong data later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_id");
      final int _cursorIndexOfAdminUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_username");
      final int _cursorIndexOfAdminAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_avatar");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfPlayerUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
      final int _cursorIndexOfPlayerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
      // Presized to the row count; a group with no logs returns an empty list, never null.
      final List<IMGroupMemberKickoutLog> _result = new ArrayList<IMGroupMemberKickoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupMemberKickoutLog _item;
        final int _tmpId;
        // id, group, admin and player ids are read as int, and date as long, matching the types
        // the entity constructor takes.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpAdminId;
        _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
        final String _tmpAdminUsername;
        // A NULL column stays null in the entity rather than becoming text, mirroring how bind
        // wrote nulls.
        if (_cursor.isNull(_cursorIndexOfAdminUsername)) {
          _tmpAdminUsername = null;
        } else {
          _tmpAdminUsername = _cursor.getString(_cursorIndexOfAdminUsername);
        }
        final String _tmpAdminAvatar;
        if (_cursor.isNull(_cursorIndexOfAdminAvatar)) {
          _tmpAdminAvatar = null;
        } else {
          _tmpAdminAvatar = _cursor.getString(_cursorIndexOfAdminAvatar);
        }
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final String _tmpPlayerUsername;
        if (_cursor.isNull(_cursorIndexOfPlayerUsername)) {
          _tmpPlayerUsername = null;
        } else {
          _tmpPlayerUsername = _cursor.getString(_cursorIndexOfPlayerUsername);
        }
        final String _tmpPlayerAvatar;
        if (_cursor.isNull(_cursorIndexOfPlayerAvatar)) {
          _tmpPlayerAvatar = null;
        } else {
          _tmpPlayerAvatar = _cursor.getString(_cursorIndexOfPlayerAvatar);
        }
        // Argument order must match the entity constructor, which is the same order as the INSERT
        // column list.
        _item = new IMGroupMemberKickoutLog(_tmpId,_tmpDate,_tmpGroupId,_tmpAdminId,_tmpAdminUsername,_tmpAdminAvatar,_tmpPlayerId,_tmpPlayerUsername,_tmpPlayerAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the pooled query object
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMGroupMemberKickoutLog> getAllRemoveLogs() {
    // No WHERE or ORDER BY, so every row is returned in whatever order SQLite yields.
    final String _sql = "SELECT * FROM imgroup_member_kickout_log";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_id");
      final int _cursorIndexOfAdminUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_username");
      final int _cursorIndexOfAdminAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_avatar");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfPlayerUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
      final int _cursorIndexOfPlayerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
      // Same row-to-entity mapping as getRemoveLogsByGroupId; a change to the columns or entity
      // fields must be made in both methods.
      final List<IMGroupMemberKickoutLog> _result = new ArrayList<IMGroupMemberKickoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupMemberKickoutLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpAdminId;
        _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
        final String _tmpAdminUsername;
        if (_cursor.isNull(_cursorIndexOfAdminUsername)) {
          _tmpAdminUsername = null;
        } else {
          _tmpAdminUsername = _cursor.getString(_cursorIndexOfAdminUsername);
        }
        final String _tmpAdminAvatar;
        if (_cursor.isNull(_cursorIndexOfAdminAvatar)) {
          _tmpAdminAvatar = null;
        } else {
          _tmpAdminAvatar = _cursor.getString(_cursorIndexOfAdminAvatar);
        }
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final String _tmpPlayerUsername;
        if (_cursor.isNull(_cursorIndexOfPlayerUsername)) {
          _tmpPlayerUsername = null;
        } else {
          _tmpPlayerUsername = _cursor.getString(_cursorIndexOfPlayerUsername);
        }
        final String _tmpPlayerAvatar;
        if (_cursor.isNull(_cursorIndexOfPlayerAvatar)) {
          _tmpPlayerAvatar = null;
        } else {
          _tmpPlayerAvatar = _cursor.getString(_cursorIndexOfPlayerAvatar);
        }
        _item = new IMGroupMemberKickoutLog(_tmpId,_tmpDate,_tmpGroupId,_tmpAdminId,_tmpAdminUsername,_tmpAdminAvatar,_tmpPlayerId,_tmpPlayerUsername,_tmpPlayerAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a primitive or a String, so no type
   * converter is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

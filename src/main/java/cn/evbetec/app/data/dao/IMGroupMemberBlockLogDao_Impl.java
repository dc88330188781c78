/*
 * Records which players are blocked in which group, using the imgroup_member_block_log table
 * through Room. Insertion goes through an adapter that binds the entity. Removal by group and
 * player uses a shared prepared statement that is acquired and released within the call, and both
 * writes run in their own transaction. Reads copy rows into IMGroupMemberBlockLog objects and keep
 * NULL username and avatar columns as null. The blocked check returns a count of matches rather
 * than a boolean.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.evbetec.app.data.entity.IMGroupMemberBlockLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMGroupMemberBlockLogDao_Impl implements IMGroupMemberBlockLogDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a constraint conflict replaces the existing row instead of
  // failing.
  private final EntityInsertionAdapter<IMGroupMemberBlockLog> __insertionAdapterOfIMGroupMemberBlockLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockByGroupIdAndPlayerId;

  public IMGroupMemberBlockLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMGroupMemberBlockLog = new EntityInsertionAdapter<IMGroupMemberBlockLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign the id when that
        // column is an integer primary key. For example, id 0 is stored under a new id, while id
        // 12 is written as 12.
        return "INSERT OR REPLACE INTO `imgroup_member_block_log` (`id`,`group_id`,`player_id`,`player_username`,`player_avatar`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupMemberBlockLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getPlayerId());
        // Null strings are bound with bindNull because bindString does not accept null. The same
        // handling applies to the avatar below.
        if (entity.getUsername() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUsername());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
      }
    };
    this.__preparedStmtOfDeleteBlockByGroupIdAndPlayerId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imgroup_member_block_log WHERE group_id = ? AND player_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBlock(final IMGroupMemberBlockLog block) {
    // Throws if this runs inside a suspending transaction. The insert commits only if it returns
    // without an exception.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMGroupMemberBlockLog.insert(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockByGroupIdAndPlayerId(final int groupId, final int playerId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in the outer finally block, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockByGroupIdAndPlayerId.acquire();
    int _argIndex = 1;
    // groupId goes to parameter 1 and playerId to parameter 2, matching WHERE group_id = ? AND
    // player_id = ?. Every entry for that pair is removed, however many there are.
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playerId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteBlockByGroupIdAndPlayerId.release(_stmt);
    }
  }

  @Override
  public List<IMGroupMemberBlockLog> getBlocksByGroupId(final int groupId) {
    // Returns all entries for the group. There is no ORDER BY, so the order is whatever SQLite
    // produces.
    final String _sql = "SELECT * FROM imgroup_member_block_log WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
      final List<IMGroupMemberBlockLog> _result = new ArrayList<IMGroupMemberBlockLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupMemberBlockLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final String _tmpUsername;
        // Checking isNull first keeps a NULL column as null in the entity instead of reading it
        // through getString.
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item = new IMGroupMemberBlockLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isPlayerBlocked(final int groupId, final int playerId) {
    // The result is a count, not a flag. 0 means the pair has no entry, and any larger number
    // means at least one entry exists.
    final String _sql = "SELECT COUNT(*) FROM imgroup_member_block_log WHERE group_id = ? AND player_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, playerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) returns one row, so the fallback to 0 only covers an empty cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because the columns map directly to ints and strings.
    return Collections.emptyList();
  }
}

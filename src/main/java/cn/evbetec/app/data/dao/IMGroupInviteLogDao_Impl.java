/*
 * Keeps invite log records in the imgroup_invite_log table of a Room database, turning rows into
 * IMGroupInviteLog objects and back. Writes of a whole entity go through adapters that bind every
 * column from the entity. Targeted writes reuse shared prepared statements, each acquired, bound,
 * executed and then released within one call. Every write runs in its own transaction, which is
 * marked successful only after the statement returns, so an exception rolls it back. Reads build a
 * one-off query, find column indexes by name, copy each row into a new entity with 0/1 integers
 * turned into booleans, then close the cursor and release the query.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.evbetec.app.data.entity.IMGroupInviteLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMGroupInviteLogDao_Impl implements IMGroupInviteLogDao {
  // The database that every adapter and shared statement is tied to. Each public method asserts
  // that it is not inside a suspending transaction before it touches this database.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE and binds the entity's id as given. A constraint conflict, such
  // as a row that already has the same id, therefore deletes the old row and stores the new one
  // instead of failing.
  private final EntityInsertionAdapter<IMGroupInviteLog> __insertionAdapterOfIMGroupInviteLog;

  private final EntityDeletionOrUpdateAdapter<IMGroupInviteLog> __deletionAdapterOfIMGroupInviteLog;

  // Updates with UPDATE OR ABORT. If a write breaks a constraint, the statement is aborted and an
  // exception reaches the caller. If no row matches the id, nothing changes and no error is
  // raised.
  private final EntityDeletionOrUpdateAdapter<IMGroupInviteLog> __updateAdapterOfIMGroupInviteLog;

  // Each shared statement below is compiled once per DAO instance and handed out through acquire
  // and release. Every method that acquires one releases it in a finally block so that later calls
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInviteLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInviteLogById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInviteLogReadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInviteLogAgreeStatus;

  private final SharedSQLiteStatement __preparedStmtOfDelLogByPlayerIdAndFriendIdAndGroupId;

  public IMGroupInviteLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMGroupInviteLog = new EntityInsertionAdapter<IMGroupInviteLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here must match the bind indexes below, from 1 for id through 7 for
        // is_read.
        return "INSERT OR REPLACE INTO `imgroup_invite_log` (`id`,`player_id`,`friend_id`,`group_id`,`date`,`is_agree`,`is_read`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupInviteLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPlayerId());
        statement.bindLong(3, entity.getFriendId());
        statement.bindLong(4, entity.getGroupId());
        statement.bindLong(5, entity.getDate());
        // Booleans are stored as the integers 1 or 0. The read methods turn them back into
        // booleans by testing the stored value against 0.
        final int _tmp = entity.isAgree() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    this.__deletionAdapterOfIMGroupInviteLog = new EntityDeletionOrUpdateAdapter<IMGroupInviteLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched on id alone, so every other field of the passed log is ignored.
        return "DELETE FROM `imgroup_invite_log` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupInviteLog entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfIMGroupInviteLog = new EntityDeletionOrUpdateAdapter<IMGroupInviteLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `imgroup_invite_log` SET `id` = ?,`player_id` = ?,`friend_id` = ?,`group_id` = ?,`date` = ?,`is_agree` = ?,`is_read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupInviteLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPlayerId());
        statement.bindLong(3, entity.getFriendId());
        statement.bindLong(4, entity.getGroupId());
        statement.bindLong(5, entity.getDate());
        final int _tmp = entity.isAgree() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        // Parameter 8 is the WHERE id, and it comes from the same getter as parameter 1. An update
        // through this adapter can therefore never move a row to a different id.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllInviteLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, this statement removes every invite log in the table.
        final String _query = "DELETE FROM imgroup_invite_log";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInviteLogById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imgroup_invite_log WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInviteLogReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup_invite_log SET is_read = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInviteLogAgreeStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup_invite_log SET is_agree = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelLogByPlayerIdAndFriendIdAndGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A row is deleted only when all three ids match. A log that differs in any one of them is
        // kept.
        final String _query = "DELETE FROM imgroup_invite_log WHERE player_id = ? AND friend_id = ? AND group_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertInviteLog(final IMGroupInviteLog log) {
    // Throws if this runs inside a suspending transaction, before any work is done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMGroupInviteLog.insert(log);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertInviteLogs(final List<IMGroupInviteLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside this one transaction. A failure partway through leaves
      // none of the list stored, and an empty list commits without writing anything.
      __insertionAdapterOfIMGroupInviteLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInviteLog(final IMGroupInviteLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting a log that no longer exists is not
      // treated as an error.
      __deletionAdapterOfIMGroupInviteLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInviteLog(final IMGroupInviteLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by the entity's id. The number of changed rows is ignored, so updating a
      // missing log does nothing silently.
      __updateAdapterOfIMGroupInviteLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllInviteLogs() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the outer finally
    // block. It is returned even if beginTransaction or the execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInviteLogs.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllInviteLogs.release(_stmt);
    }
  }

  @Override
  public void deleteInviteLogById(final int logId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInviteLogById.acquire();
    int _argIndex = 1;
    // All parameters are bound before the transaction begins. The id goes to parameter 1 of DELETE
    // ... WHERE id = ?.
    _stmt.bindLong(_argIndex, logId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteInviteLogById.release(_stmt);
    }
  }

  @Override
  public void updateInviteLogReadStatus(final int logId, final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInviteLogReadStatus.acquire();
    int _argIndex = 1;
    // The flag goes first because the SQL reads is_read = ? WHERE id = ?. For example, isRead true
    // with logId 5 binds 1 and then 5, which sets is_read to 1 on row 5.
    final int _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, logId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateInviteLogReadStatus.release(_stmt);
    }
  }

  @Override
  public void updateInviteLogAgreeStatus(final int logId, final boolean isAgree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInviteLogAgreeStatus.acquire();
    int _argIndex = 1;
    // The flag is bound before the id, matching SET is_agree = ? WHERE id = ?. For example,
    // isAgree false with logId 7 binds 0 and then 7.
    final int _tmp = isAgree ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, logId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateInviteLogAgreeStatus.release(_stmt);
    }
  }

  @Override
  public void delLogByPlayerIdAndFriendIdAndGroupId(final int playerId, final int friendId,
      final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelLogByPlayerIdAndFriendIdAndGroupId.acquire();
    int _argIndex = 1;
    // The binding order follows the SQL: playerId first, then friendId, then groupId.
    _stmt.bindLong(_argIndex, playerId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, friendId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelLogByPlayerIdAndFriendIdAndGroupId.release(_stmt);
    }
  }

  @Override
  public List<IMGroupInviteLog> getAllInviteLogs() {
    final String _sql = "SELECT * FROM imgroup_invite_log";
    // Takes a pooled query with zero arguments. The finally block releases it together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so the column order returned by
      // SELECT * does not matter. A missing column throws instead of being read silently.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_agree");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<IMGroupInviteLog> _result = new ArrayList<IMGroupInviteLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupInviteLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final int _tmpFriendId;
        _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final long _tmpDate;
        // date is read as a long, while the id columns are read as ints.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsAgree;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
        // Any nonzero stored value reads as true, not just 1.
        _tmpIsAgree = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item = new IMGroupInviteLog(_tmpId,_tmpPlayerId,_tmpFriendId,_tmpGroupId,_tmpDate,_tmpIsAgree,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IMGroupInviteLog getInviteLogById(final int logId) {
    final String _sql = "SELECT * FROM imgroup_invite_log WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The logId is bound to the single placeholder in WHERE id = ?.
    _statement.bindLong(_argIndex, logId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_agree");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final IMGroupInviteLog _result;
      // Only the first matching row is read. When no row has this id, the method returns null, so
      // callers must handle a null result.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final int _tmpFriendId;
        _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsAgree;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
        _tmpIsAgree = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _result = new IMGroupInviteLog(_tmpId,_tmpPlayerId,_tmpFriendId,_tmpGroupId,_tmpDate,_tmpIsAgree,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMGroupInviteLog> getLogsByGroupId(final int groupId) {
    // Returns every log for the group. There is no ORDER BY, so the row order is whatever SQLite
    // produces.
    final String _sql = "SELECT * FROM imgroup_invite_log WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_agree");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final List<IMGroupInviteLog> _result = new ArrayList<IMGroupInviteLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupInviteLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final int _tmpFriendId;
        _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsAgree;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
        _tmpIsAgree = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item = new IMGroupInviteLog(_tmpId,_tmpPlayerId,_tmpFriendId,_tmpGroupId,_tmpDate,_tmpIsAgree,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUnreadInviteLogsCount() {
    // Counts only rows whose is_read is exactly 0. Any other stored value counts as read, which
    // agrees with the nonzero test used when rows are read.
    final String _sql = "SELECT COUNT(*) FROM imgroup_invite_log WHERE is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always yields one row, so the fallback to 0 only guards against an empty
        // cursor.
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

  @Override
  public List<IMGroupInviteLog> getUnreadInviteLogs() {
    // Uses the same filter as getUnreadInviteLogsCount. The list length equals that count whenever
    // both read the same table state.
    final String _sql = "SELECT * FROM imgroup_invite_log WHERE is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_agree");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final List<IMGroupInviteLog> _result = new ArrayList<IMGroupInviteLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroupInviteLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPlayerId;
        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
        final int _tmpFriendId;
        _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsAgree;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
        _tmpIsAgree = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item = new IMGroupInviteLog(_tmpId,_tmpPlayerId,_tmpFriendId,_tmpGroupId,_tmpDate,_tmpIsAgree,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to an int, a long or a
    // boolean.
    return Collections.emptyList();
  }
}

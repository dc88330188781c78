/*
 * Persists group-member quit records in the imgroup_member_quit_log table through Room, exposing
 * each operation as a suspend function whose result is delivered through a Kotlin Continuation.
 * Writes go through CoroutinesRoom.execute with the transaction flag set and wrap one statement in
 * begin, setTransactionSuccessful and endTransaction, so a thrown exception rolls the change back.
 * Reads acquire a RoomSQLiteQuery, run it, and map cursor rows to IMGroupMemberQuitLog with the
 * same seven-column mapping, closing the cursor and releasing the query in a finally block. The
 * read flag is stored as 0 or 1, and any nonzero value reads back as true.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.evbetec.app.data.entity.IMGroupMemberQuitLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps one database handle plus six reusable statements built once in the constructor. The three
 * entity adapters bind a whole IMGroupMemberQuitLog, while the three shared statements bind only
 * the id or flag their query needs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IMGroupMemberQuitLogDao_Impl implements IMGroupMemberQuitLogDao {
  // Database that every statement compiles against and whose transactions every write opens and
  // closes.
  private final RoomDatabase __db;

  // Serves both the single and the batch insert. Its OR REPLACE clause means that a row whose key
  // conflicts with an existing row replaces that row instead of failing the insert.
  private final EntityInsertionAdapter<IMGroupMemberQuitLog> __insertionAdapterOfIMGroupMemberQuitLog;

  // Deletes by the entity's id alone; the other fields of the passed object play no part.
  private final EntityDeletionOrUpdateAdapter<IMGroupMemberQuitLog> __deletionAdapterOfIMGroupMemberQuitLog;

  // Rewrites every column of the row matched by the entity's id. OR ABORT makes a constraint
  // violation fail the statement, and the surrounding transaction then rolls back.
  private final EntityDeletionOrUpdateAdapter<IMGroupMemberQuitLog> __updateAdapterOfIMGroupMemberQuitLog;

  // Shared statement for deleteQuitLogById. Each call acquires it and releases it afterwards, so
  // it can be reused by later calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuitLogById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQuitLogs;

  // Changes only is_read for one id and leaves the other columns untouched, unlike the full-row
  // update adapter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuitLogReadStatus;

  public IMGroupMemberQuitLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMGroupMemberQuitLog = new EntityInsertionAdapter<IMGroupMemberQuitLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 7, and bind below must follow the
        // same order.
        return "INSERT OR REPLACE INTO `imgroup_member_quit_log` (`id`,`group_id`,`player_id`,`player_username`,`player_avatar`,`date`,`is_read`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupMemberQuitLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getPlayerId());
        // Nullable text fields go through bindNull, because bindString does not accept null.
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
        statement.bindLong(6, entity.getDate());
        // Booleans are stored as integers: true becomes 1 and false becomes 0. getUnreadQuitLogs
        // relies on this when it matches is_read = 0.
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfIMGroupMemberQuitLog = new EntityDeletionOrUpdateAdapter<IMGroupMemberQuitLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `imgroup_member_quit_log` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupMemberQuitLog entity) {
        // Only the id is bound, matching the single placeholder in the DELETE.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfIMGroupMemberQuitLog = new EntityDeletionOrUpdateAdapter<IMGroupMemberQuitLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // id appears both in SET and in WHERE, so the row is located by the entity's current id.
        // An update whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `imgroup_member_quit_log` SET `id` = ?,`group_id` = ?,`player_id` = ?,`player_username` = ?,`player_avatar` = ?,`date` = ?,`is_read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroupMemberQuitLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getPlayerId());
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
        statement.bindLong(6, entity.getDate());
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Placeholder 8 is the WHERE id. It receives the same value as placeholder 1, so this path
        // cannot move a row to a different id.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteQuitLogById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has the same effect as the deletion adapter but needs only an id, not a full entity.
        final String _query = "DELETE FROM imgroup_member_quit_log WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllQuitLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so this removes every quit record in the table.
        final String _query = "DELETE FROM imgroup_member_quit_log";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuitLogReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the flag and placeholder 2 is the id, matching the bind order in
        // updateQuitLogReadStatus.
        final String _query = "UPDATE imgroup_member_quit_log SET is_read = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertQuitLog(final IMGroupMemberQuitLog log,
      final Continuation<? super Unit> $completion) {
    // Passing true tells Room that the block opens a transaction, so it is dispatched to Room's
    // transaction context rather than run inline. Unit is returned through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if insert returns normally. Otherwise the
        // endTransaction call in finally rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfIMGroupMemberQuitLog.insert(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertQuitLogs(final List<IMGroupMemberQuitLog> logs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list shares one transaction, so either the full batch is stored or, if any
          // insert throws, none of it is. An empty list commits nothing.
          __insertionAdapterOfIMGroupMemberQuitLog.insert(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteQuitLog(final IMGroupMemberQuitLog log,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of affected rows, which is discarded here. A log whose id is
          // not in the table deletes nothing.
          __deletionAdapterOfIMGroupMemberQuitLog.handle(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateQuitLog(final IMGroupMemberQuitLog log,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Overwrites all columns with the object's values, so nullable fields that are null on
          // the object become NULL in the row.
          __updateAdapterOfIMGroupMemberQuitLog.handle(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteQuitLogById(final int logId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before binding and released in the outer finally, so it is
        // returned for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuitLogById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, logId);
        try {
          __db.beginTransaction();
          try {
            // Deletes zero or one row, depending on whether a row with logId exists.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteQuitLogById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllQuitLogs(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Holds no bind arguments, so the same shared statement can run unchanged on every call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQuitLogs.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllQuitLogs.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateQuitLogReadStatus(final int logId, final boolean isRead,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuitLogReadStatus.acquire();
        int _argIndex = 1;
        // For example, isRead true binds 1 to placeholder 1 and logId 5 binds to placeholder 2,
        // giving SET is_read = 1 WHERE id = 5.
        final int _tmp = isRead ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, logId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateQuitLogReadStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllQuitLogs(final Continuation<? super List<IMGroupMemberQuitLog>> $completion) {
    // There is no ORDER BY, so the list follows whatever order SQLite returns rows in.
    final String _sql = "SELECT * FROM imgroup_member_quit_log";
    // Takes zero bind arguments. The query object comes from Room's pool and must be released,
    // which the finally inside call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal is handed to CoroutinesRoom.execute together with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a plain read, with no transaction opened around it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMGroupMemberQuitLog>>() {
      @Override
      @NonNull
      public List<IMGroupMemberQuitLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query by name, so the mapping below does not
          // depend on the column order of SELECT *. A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          // getCount sizes the list up front. An empty table yields an empty list, never null.
          final List<IMGroupMemberQuitLog> _result = new ArrayList<IMGroupMemberQuitLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMGroupMemberQuitLog _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpPlayerId;
            _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
            final String _tmpUsername;
            // A NULL column stays null rather than being read as an empty string.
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            // Any nonzero stored value reads as true, so 1 and 2 both give isRead true; only 0
            // gives false.
            _tmpIsRead = _tmp != 0;
            _item = new IMGroupMemberQuitLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar,_tmpDate,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor has been closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getQuitLogById(final int logId,
      final Continuation<? super IMGroupMemberQuitLog> $completion) {
    // Looks up a single record by id and yields null when the id is absent.
    final String _sql = "SELECT * FROM imgroup_member_quit_log WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, logId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<IMGroupMemberQuitLog>() {
      @Override
      @Nullable
      public IMGroupMemberQuitLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final IMGroupMemberQuitLog _result;
          // If moveToFirst returns false, no row has that id and the result is null. Otherwise
          // only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpPlayerId;
            _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
            final String _tmpUsername;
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _result = new IMGroupMemberQuitLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar,_tmpDate,_tmpIsRead);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLogsByGroupId(final int groupId,
      final Continuation<? super List<IMGroupMemberQuitLog>> $completion) {
    // Returns every quit record of the given group, which may be an empty list.
    final String _sql = "SELECT * FROM imgroup_member_quit_log WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMGroupMemberQuitLog>>() {
      @Override
      @NonNull
      public List<IMGroupMemberQuitLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final List<IMGroupMemberQuitLog> _result = new ArrayList<IMGroupMemberQuitLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMGroupMemberQuitLog _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpPlayerId;
            _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
            final String _tmpUsername;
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _item = new IMGroupMemberQuitLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar,_tmpDate,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLogsByPlayerId(final int playerId,
      final Continuation<? super List<IMGroupMemberQuitLog>> $completion) {
    // Uses the same row mapping as getLogsByGroupId but filters on player_id instead.
    final String _sql = "SELECT * FROM imgroup_member_quit_log WHERE player_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMGroupMemberQuitLog>>() {
      @Override
      @NonNull
      public List<IMGroupMemberQuitLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final List<IMGroupMemberQuitLog> _result = new ArrayList<IMGroupMemberQuitLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMGroupMemberQuitLog _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpPlayerId;
            _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
            final String _tmpUsername;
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _item = new IMGroupMemberQuitLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar,_tmpDate,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnreadQuitLogs(
      final Continuation<? super List<IMGroupMemberQuitLog>> $completion) {
    // Matches only rows stored with is_read 0, which are the ones written with isRead false. A
    // nonzero value such as 2 is excluded as well.
    final String _sql = "SELECT * FROM imgroup_member_quit_log WHERE is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMGroupMemberQuitLog>>() {
      @Override
      @NonNull
      public List<IMGroupMemberQuitLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "player_username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "player_avatar");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final List<IMGroupMemberQuitLog> _result = new ArrayList<IMGroupMemberQuitLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMGroupMemberQuitLog _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpPlayerId;
            _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
            final String _tmpUsername;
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _item = new IMGroupMemberQuitLog(_tmpId,_tmpGroupId,_tmpPlayerId,_tmpUsername,_tmpAvatar,_tmpDate,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

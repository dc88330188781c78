/*
 * Stores, changes and reads chat log rows in the imchat_log table of a Room database, with cid as
 * the key that every single-row write matches on. The constructor builds one insertion adapter,
 * one delete adapter, one update adapter and fifteen shared single-purpose statements, all tied to
 * the same database. Each suspending write acquires one of these statements, binds its arguments
 * in placeholder order, runs it inside a transaction and then releases it. Each read takes a
 * pooled RoomSQLiteQuery and binds its arguments on the calling thread, then maps cursor rows into
 * IMChatLog objects inside a Callable that CoroutinesRoom schedules. Booleans are stored as 1 and
 * 0, strings may be SQL NULL, and updateChatLogRevokeStatus is the only DAO method here that
 * blocks its caller instead of suspending.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.evbetec.app.data.entity.IMChatLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every field is final and set once in the constructor. No other state is shared between calls.
 * Reuse of a statement across concurrent callers is handled by acquire and release on each
 * SharedSQLiteStatement, and by the pool behind RoomSQLiteQuery for reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IMChatLogDao_Impl implements IMChatLogDao {
  // The one database every adapter, statement and query in this class is bound to. It also opens
  // and ends each write transaction, and it supplies the executors that CoroutinesRoom runs the
  // callables on.
  private final RoomDatabase __db;

  // Backs insertChatLog and insertChatLogs. Its SQL is INSERT OR REPLACE, so an entity that
  // collides with a stored row on a uniqueness constraint removes that row and takes its place
  // instead of failing the call.
  private final EntityInsertionAdapter<IMChatLog> __insertionAdapterOfIMChatLog;

  // Deletes by the entity's cid alone. The other eleven fields of the IMChatLog passed to
  // deleteChatLog are never read.
  private final EntityDeletionOrUpdateAdapter<IMChatLog> __deletionAdapterOfIMChatLog;

  // Rewrites all twelve columns of the row whose cid matches the entity. If no row has that cid,
  // nothing changes and no error is raised.
  private final EntityDeletionOrUpdateAdapter<IMChatLog> __updateAdapterOfIMChatLog;

  // A shared statement compiles its SQL once and is then reused. acquire hands out the cached
  // statement when it is free and a freshly compiled one while it is busy, and release frees the
  // cached one again. This one sets content for a single cid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogContent;

  // Sets the timestamp column for one cid. The same column drives the time-range delete and reads,
  // and all sorting by time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogTimestamp;

  // Sets the system flag for one cid, stored as 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogSystemStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogType;

  // Sets the mine flag for one cid, stored as 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogMineStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogUsername;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogAvatar;

  // Matches on the fromid and id pair rather than on cid, so a single execution can rewrite
  // username and avatar on many rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserInfo;

  // Deletes by a bare cid, giving the same result as the deletion adapter when no IMChatLog object
  // is at hand.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatLogById;

  // Deletes every row with a given fromid, across all conversations.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatLogsBySenderId;

  // Deletes every row whose id equals the bound value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatLogsByReceiverId;

  // Its SQL text is the same as the receiver delete, so both statements remove exactly the same
  // rows for the same number.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatLogsByGroupId;

  // Deletes rows whose timestamp is strictly below the bound value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatLogsBeforeTime;

  // Has no placeholders, so deleteAllChatLogs binds nothing before running it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatLogs;

  // Used only by updateChatLogRevokeStatus, the one blocking write. It sets the revoke flag and
  // the revoke time together, so the two cannot drift apart within a single call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChatLogRevokeStatus;

  // No SQL runs here. Each createQuery below is only called when its statement is first acquired
  // and compiled, so building the DAO costs no database work. The order in which the adapters are
  // built does not matter, because none of them refers to another.
  public IMChatLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMChatLog = new EntityInsertionAdapter<IMChatLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The twelve placeholders follow the listed column order, and bind fills them by index. If
        // the column list is reordered without changing those indices, values are written into the
        // wrong columns without any error.
        return "INSERT OR REPLACE INTO `imchat_log` (`cid`,`system`,`type`,`fromid`,`id`,`timestamp`,`mine`,`content`,`username`,`avatar`,`is_revoke`,`timestamp_revoke`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Maps entity getters to placeholders 1 to 12. Both insert paths call it once for each
      // entity.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatLog entity) {
        // cid is an int and is passed to bindLong, which widens it to a long with no loss. For
        // example, cid 42 is stored as 42.
        statement.bindLong(1, entity.getCid());
        // Booleans are stored as 1 for true and 0 for false. Every reader in this class turns any
        // nonzero value back into true.
        statement.bindLong(2, entity.getSystem() ? 1L : 0L);
        // A null type is bound as SQL NULL rather than as the text "null". The readers check
        // isNull before calling getString, so null makes the round trip intact.
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        // fromid and id are plain ints, so they are always bound as numbers and are never NULL
        // from this path.
        statement.bindLong(4, entity.getFromid());
        statement.bindLong(5, entity.getId());
        // Bound as the full 64-bit value. The ordering queries and the range queries compare this
        // number directly.
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getMine() ? 1L : 0L);
        if (entity.getContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContent());
        }
        // username and avatar follow the same null rule as type: a null getter result becomes SQL
        // NULL.
        if (entity.getUsername() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUsername());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAvatar());
        }
        // The last two placeholders carry the revoke state. timestamp_revoke is a primitive long,
        // so an entry that is not revoked still stores whatever number the entity holds, for
        // example 0.
        statement.bindLong(11, entity.isRevoke() ? 1L : 0L);
        statement.bindLong(12, entity.getTimestampRevoke());
      }
    };
    this.__deletionAdapterOfIMChatLog = new EntityDeletionOrUpdateAdapter<IMChatLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only cid is bound. Two entity objects with the same cid therefore delete the same row,
        // whatever their other fields contain.
        return "DELETE FROM `imchat_log` WHERE `cid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatLog entity) {
        // The single placeholder takes the entity's cid. handle runs the statement once and
        // reports how many rows were affected.
        statement.bindLong(1, entity.getCid());
      }
    };
    this.__updateAdapterOfIMChatLog = new EntityDeletionOrUpdateAdapter<IMChatLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR ABORT, a constraint violation undoes only this statement's changes and throws,
        // and the surrounding transaction is then ended without being marked successful. cid
        // appears in both SET and WHERE.
        return "UPDATE OR ABORT `imchat_log` SET `cid` = ?,`system` = ?,`type` = ?,`fromid` = ?,`id` = ?,`timestamp` = ?,`mine` = ?,`content` = ?,`username` = ?,`avatar` = ?,`is_revoke` = ?,`timestamp_revoke` = ? WHERE `cid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatLog entity) {
        // Placeholders 1 to 12 mirror the insert adapter's bind exactly, so a change to one of the
        // two bind bodies has to be made in the other as well.
        statement.bindLong(1, entity.getCid());
        statement.bindLong(2, entity.getSystem() ? 1L : 0L);
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        statement.bindLong(4, entity.getFromid());
        statement.bindLong(5, entity.getId());
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getMine() ? 1L : 0L);
        if (entity.getContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContent());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUsername());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAvatar());
        }
        statement.bindLong(11, entity.isRevoke() ? 1L : 0L);
        statement.bindLong(12, entity.getTimestampRevoke());
        // Placeholder 13 is the WHERE cid, taken from the same entity as placeholder 1, so an
        // update never moves a row to a new cid. For example, an entity with cid 42 runs SET cid =
        // 42 ... WHERE cid = 42.
        statement.bindLong(13, entity.getCid());
      }
    };
    this.__preparedStmtOfUpdateChatLogContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The new content fills placeholder 1 and the target cid fills placeholder 2.
        // updateChatLogContent binds them in that order.
        final String _query = "UPDATE imchat_log SET content = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new timestamp and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET timestamp = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogSystemStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the flag as 1 or 0, and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET system = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the type text, or NULL, and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET type = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogMineStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the mine flag as 1 or 0, and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET mine = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogUsername = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the username, or NULL, and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET username = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogAvatar = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the avatar, or NULL, and placeholder 2 is the cid.
        final String _query = "UPDATE imchat_log SET avatar = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders run in the order username, avatar, fromid, id. updateUserInfo puts userId
        // into fromid and groupId into id.
        final String _query = "UPDATE imchat_log SET username = ? , avatar = ? WHERE fromid = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatLogById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imchat_log WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatLogsBySenderId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A single placeholder takes the sender id. Zero matching rows is not an error.
        final String _query = "DELETE FROM imchat_log WHERE fromid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatLogsByReceiverId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A single placeholder is matched against id, with no type condition.
        final String _query = "DELETE FROM imchat_log WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatLogsByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same text as the receiver delete above, so deleting by group id 7 and deleting by
        // receiver id 7 remove the same rows.
        final String _query = "DELETE FROM imchat_log WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatLogsBeforeTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The comparison is strict. With a bound value of 1000, a row at 999 is deleted and a row
        // at exactly 1000 is kept.
        final String _query = "DELETE FROM imchat_log WHERE timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChatLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row goes, while the table itself and its columns
        // stay.
        final String _query = "DELETE FROM imchat_log";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatLogRevokeStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders run in the order revoke flag, revoke time, cid. Both revoke columns change
        // in a single statement.
        final String _query = "UPDATE imchat_log SET is_revoke = ? , timestamp_revoke = ? WHERE cid = ?";
        return _query;
      }
    };
  }

  // Suspends until the row is written. The true flag tells CoroutinesRoom to run the callable on
  // Room's transaction path rather than its plain query path. The row is stored with OR REPLACE
  // semantics, and nothing is returned to report whether it replaced an existing row.
  @Override
  public Object insertChatLog(final IMChatLog chatLog,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The begin, mark-successful and end sequence makes the insert all or nothing. If insert
        // throws, setTransactionSuccessful is skipped, and endTransaction in the finally block
        // then rolls the change back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfIMChatLog.insert(chatLog);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value a Kotlin suspend function returning Unit expects. Returning
          // here still runs the finally block first, so the transaction is always ended.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes the whole list inside one transaction. If the fifth of ten entities throws, none of the
  // ten is kept. An empty list opens and commits a transaction that does nothing, and the call
  // returns normally.
  @Override
  public Object insertChatLogs(final List<IMChatLog> chatLogs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert with a list reuses one acquired statement for every element, rebinding it each
          // time, and handles elements in list order. If two elements collide on a unique key, the
          // one later in the list is the row that remains.
          __insertionAdapterOfIMChatLog.insert(chatLogs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose cid matches the entity. An entity whose cid is not stored finishes
  // without error, because handle's row count is discarded.
  @Override
  public Object deleteChatLog(final IMChatLog chatLog,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the cid, runs the DELETE and releases its statement. A failure leaves
          // setTransactionSuccessful unreached, so the delete is rolled back.
          __deletionAdapterOfIMChatLog.handle(chatLog);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replaces every column of the stored row that has the entity's cid. It never inserts, so
  // calling it for a new entity leaves the table unchanged.
  @Override
  public Object updateChatLog(final IMChatLog chatLog,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A UNIQUE or NOT NULL violation here makes OR ABORT throw out of handle. The finally
          // block then ends the transaction without committing, and the exception reaches the
          // awaiting coroutine.
          __updateAdapterOfIMChatLog.handle(chatLog);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Arguments are bound before the transaction opens. The inner try ends the transaction, and the
  // outer try releases the statement on every path. A null content clears the column to SQL NULL.
  // For example, cid 12 with "hi" runs SET content = 'hi' WHERE cid = 12.
  @Override
  public Object updateChatLogContent(final int cid, final String content,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquiring inside the callable keeps the statement on the executor thread that also runs
        // it, so it is not held while the coroutine waits to be scheduled.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogContent.acquire();
        if (content == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, content);
        }
        // The cid goes last because it fills the WHERE placeholder, number 2.
        _stmt.bindLong(2, cid);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of changed rows, and that count is dropped. A
            // cid that matches nothing therefore looks exactly like a successful update to the
            // caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in the outer finally so that the cached statement is freed even when
          // beginTransaction or the execution throws. Without it, the cached statement stays
          // marked busy, and every later call compiles a new one.
          __preparedStmtOfUpdateChatLogContent.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the mine flag of one row. true becomes 1 and false becomes 0, matching how the insert
  // adapter stores it.
  @Override
  public Object updateChatLogMineStatus(final int cid, final boolean mine,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogMineStatus.acquire();
        // Booleans are converted to 1L or 0L before binding, which keeps the stored values to
        // exactly these two, as getRevokeChatLogs and getChatLogsBySystem expect for their own
        // flags.
        _stmt.bindLong(1, mine ? 1L : 0L);
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogMineStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Replaces the timestamp of one row. Moving a timestamp changes where the row sorts in the
  // ordered reads and whether the range queries and deleteChatLogsBeforeTime select it.
  @Override
  public Object updateChatLogTimestamp(final int cid, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogTimestamp.acquire();
        // The long is bound unchanged. Its unit is whatever the caller uses for every other
        // timestamp, because the table only compares these numbers with each other.
        _stmt.bindLong(1, timestamp);
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogTimestamp.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the type of one row. Setting it to null removes the row from every getChatLogsByType
  // result and from getLatestPrivateChatLogs, since those match type with equality.
  @Override
  public Object updateChatLogType(final int cid, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogType.acquire();
        if (type == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, type);
        }
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the system flag of one row, using the same 1 or 0 encoding that getChatLogsBySystem
  // filters on.
  @Override
  public Object updateChatLogSystemStatus(final int cid, final boolean system,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogSystemStatus.acquire();
        _stmt.bindLong(1, system ? 1L : 0L);
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogSystemStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the username of one row by cid. For every row from one sender in one conversation,
  // updateUserInfo does this in a single statement.
  @Override
  public Object updateChatLogUsername(final int cid, final String username,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogUsername.acquire();
        if (username == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, username);
        }
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogUsername.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the avatar of one row by cid. A null avatar is stored as SQL NULL, and
  // getChatLogsByAvatar never matches it.
  @Override
  public Object updateChatLogAvatar(final int cid, final String avatar,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogAvatar.acquire();
        if (avatar == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, avatar);
        }
        _stmt.bindLong(2, cid);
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
          __preparedStmtOfUpdateChatLogAvatar.release(_stmt);
        }
      }
    }, $completion);
  }

  // Rewrites username and avatar on every row where fromid is userId and id is groupId, and leaves
  // that sender's rows with other ids untouched. For example, userId 3 with groupId 50 changes
  // rows (3, 50) but not (3, 51). Null arguments clear the columns.
  @Override
  public Object updateUserInfo(final int userId, final int groupId, final String username,
      final String avatar, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserInfo.acquire();
        // Placeholders 1 and 2 are set independently, so a null username does not stop a non-null
        // avatar from being written.
        if (username == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, username);
        }
        if (avatar == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, avatar);
        }
        // The binding order follows the SQL, fromid and then id. Swapping userId and groupId would
        // make the statement match fromid equal to the group id instead.
        _stmt.bindLong(3, userId);
        _stmt.bindLong(4, groupId);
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
          __preparedStmtOfUpdateUserInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes at most the rows with this cid, using a bare id instead of an entity. The result is
  // the same as calling deleteChatLog with an entity that carries the same cid.
  @Override
  public Object deleteChatLogById(final int cid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatLogById.acquire();
        _stmt.bindLong(1, cid);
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
          __preparedStmtOfDeleteChatLogById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every row with fromid equal to fromId in one statement, across all types and
  // conversations. No matching rows is not an error.
  @Override
  public Object deleteChatLogsBySenderId(final int fromId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatLogsBySenderId.acquire();
        _stmt.bindLong(1, fromId);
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
          __preparedStmtOfDeleteChatLogsBySenderId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every row whose id equals receiverId, whatever the row's type.
  @Override
  public Object deleteChatLogsByReceiverId(final int receiverId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatLogsByReceiverId.acquire();
        _stmt.bindLong(1, receiverId);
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
          __preparedStmtOfDeleteChatLogsByReceiverId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every row whose id equals groupId without checking type. For a given number, it
  // deletes exactly the same rows as deleteChatLogsByReceiverId.
  @Override
  public Object deleteChatLogsByGroupId(final int groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatLogsByGroupId.acquire();
        _stmt.bindLong(1, groupId);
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
          __preparedStmtOfDeleteChatLogsByGroupId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes rows older than the cutoff, with a strict comparison. beforeTime 1000 removes a row at
  // 999 and keeps one at 1000. beforeTime 0 removes only rows with negative timestamps.
  @Override
  public Object deleteChatLogsBeforeTime(final long beforeTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatLogsBeforeTime.acquire();
        _stmt.bindLong(1, beforeTime);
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
          __preparedStmtOfDeleteChatLogsBeforeTime.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties imchat_log inside a transaction. If the statement fails, the finally block ends the
  // transaction uncommitted, and the rows stay.
  @Override
  public Object deleteAllChatLogs(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement has no placeholders, so it goes straight from acquire into the
        // transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatLogs.acquire();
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
          __preparedStmtOfDeleteAllChatLogs.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads every row, in whatever order SQLite yields, because there is no ORDER BY. The query is
  // acquired on the calling thread. Because the flag is false, the cursor work runs on Room's
  // query path rather than inside a transaction.
  @Override
  public Object getAllChatLogs(final Continuation<? super List<IMChatLog>> $completion) {
    // The argument count, 0, matches the number of placeholders in the SQL. The pooled query
    // object has to be handed back with release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log", 0);
    // CoroutinesRoom cancels this signal if the awaiting coroutine is cancelled while the callable
    // is pending or running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        // Passing false for maybeCopy keeps the live cursor instead of copying it into memory,
        // which is why the cursor has to be closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per query, not once per row.
          // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of the
          // twelve columns fails before the loop instead of building half-filled objects.
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          // getCount gives the list its exact starting capacity. Zero rows produce an empty list,
          // never null.
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          // moveToNext begins before the first row, so the loop visits each row exactly once and
          // ends cleanly on an empty cursor.
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            // Any nonzero stored value reads as true. Stored 1 and stored 2 both become true, and
            // only 0 becomes false.
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            // The isNull check keeps a SQL NULL as a Java null instead of passing it to getString.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            // Timestamps are read with getLong, so the full 64-bit value stored by the insert
            // adapter comes back unchanged.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            // The constructor arguments are passed in the same order as the insert column list. A
            // reordered IMChatLog constructor would silently misplace values here, and in every
            // other read in this class.
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query run on success and on exception. If release
          // is skipped, the pooled query object is never returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one entity or null. The cid is bound before the callable is scheduled. If no row has
  // that cid, the coroutine resumes with null rather than throwing, so callers must check for
  // null.
  @Override
  public Object getChatLogById(final int cid, final Continuation<? super IMChatLog> $completion) {
    // A single placeholder, so the query object is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE cid = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<IMChatLog>() {
      @Override
      @Nullable
      public IMChatLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final IMChatLog _result;
          // moveToFirst reads at most the first row. If several rows ever shared a cid, only the
          // one SQLite yields first would be returned.
          if (_cursor.moveToFirst()) {
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _result = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
          } else {
            // Reached when the cursor is empty. The callable is annotated Nullable for this path.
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

  // Returns all rows with fromid equal to fromId, in no fixed order. There is no type filter, so
  // rows of every type from the same sender come back together.
  @Override
  public Object getChatLogsBySenderId(final int fromId,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The sender id is bound into the pooled query on the calling thread, before CoroutinesRoom
    // schedules the read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE fromid = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          // The mapping below matches getAllChatLogs, and only the WHERE clause differs. A column
          // change in the schema has to be made in every such block in this class.
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Matches id equal to receiverId with no ORDER BY, so the row order is unspecified.
  // getChatLogsByGroupId uses the same filter but sorts by timestamp, oldest first.
  @Override
  public Object getChatLogsByReceiverId(final int receiverId,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The number is compared with the id column only, whatever the row's type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receiverId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Uses the same id filter as the receiver query, sorted oldest first. There is no type
  // condition, so any row whose id equals groupId is included.
  @Override
  public Object getChatLogsByGroupId(final int groupId,
      final Continuation<? super List<IMChatLog>> $completion) {
    // ORDER BY timestamp ASC puts the oldest row at index 0. Rows with equal timestamps come back
    // in an unspecified relative order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE id = ? ORDER BY timestamp ASC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Covers one direction of a conversation only: fromid equals fromId and id equals toId, oldest
  // first. For example, fromId 5 with toId 9 returns what 5 sent to 9 but not the replies from 9
  // to 5.
  @Override
  public Object getChatLogsByIds(final int fromId, final int toId,
      final Continuation<? super List<IMChatLog>> $completion) {
    // Two placeholders, bound in SQL order: the sender first, then the target.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE fromid = ?  AND id = ? ORDER BY timestamp ASC", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromId);
    // _argIndex is reassigned before each bind, so each value lands on the placeholder it belongs
    // to, 1 for fromId and 2 for toId.
    _argIndex = 2;
    _statement.bindLong(_argIndex, toId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // The literal 1 in the SQL needs no binding. Writers in this class store is_revoke as exactly 1
  // or 0, so every revoked entry written through them matches. A stored 2 would map to true but
  // would not match here.
  @Override
  public Object getRevokeChatLogs(final Continuation<? super List<IMChatLog>> $completion) {
    // The argument count is 0 because the filter value is written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE is_revoke = 1", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // The only blocking method: it runs on the caller's thread, not through CoroutinesRoom, and
  // returns nothing. It sets both revoke columns of one row in one statement. For example, cid 12
  // with true and 1700 stores is_revoke 1 and timestamp_revoke 1700.
  @Override
  public void updateChatLogRevokeStatus(final int cid, final boolean isRevoke,
      final long timestampRevoke) {
    // Room rejects this blocking call when it is made from within a suspending transaction that
    // this thread does not own, so the caller must not use it inside a suspend transaction block.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatLogRevokeStatus.acquire();
    // Placeholders are bound in SQL order: the flag as 1 or 0, then the revoke time, then the cid
    // in the WHERE clause.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isRevoke ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestampRevoke);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, cid);
    // The same nested try shape as the suspending writes: endTransaction rolls back if the
    // execution throws, and the outer finally frees the shared statement on every path.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateChatLogRevokeStatus.release(_stmt);
    }
  }

  // Exact match on type. A null argument is bound as SQL NULL, and type = NULL is never true, so
  // passing null returns an empty list rather than the rows whose type is null.
  @Override
  public Object getChatLogsByType(final String type,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The match is case-sensitive, because it uses = rather than LIKE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE type = ?", 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // true binds 1 and false binds 0. A row stored with another nonzero value would map to system
  // true, but neither call would return it.
  @Override
  public Object getChatLogsBySystem(final boolean isSystem,
      final Continuation<? super List<IMChatLog>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE system = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isSystem ? 1L : 0L);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // The argument is used as the whole LIKE pattern, so the caller supplies any wildcards. "hi"
  // matches only content equal to "hi", ignoring ASCII case. "%hi%" matches any content that
  // contains it. A null argument matches nothing.
  @Override
  public Object getChatLogsByContent(final String content,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The % and _ characters inside the caller's text also act as wildcards. With no ESCAPE
    // clause, there is no way to search for them literally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE content LIKE ?", 1);
    int _argIndex = 1;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Runs a LIKE match on username with the same pattern rules as the content search. "an%" returns
  // every row whose username starts with "an" in any ASCII case. Rows with a NULL username never
  // match.
  @Override
  public Object getChatLogsByUsername(final String username,
      final Continuation<? super List<IMChatLog>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE username LIKE ?", 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Runs a LIKE match on avatar with the caller supplying the pattern. Passing the exact stored
  // avatar text returns the rows that carry it, provided it contains no % or _ characters.
  @Override
  public Object getChatLogsByAvatar(final String avatar,
      final Continuation<? super List<IMChatLog>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE avatar LIKE ?", 1);
    int _argIndex = 1;
    if (avatar == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, avatar);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // BETWEEN includes both ends. startTime 100 with endTime 200 returns rows at 100, 150 and 200.
  // If startTime is greater than endTime, the result is empty. The rows are unordered.
  @Override
  public Object getChatLogsBetweenTime(final long startTime, final long endTime,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The start is bound to placeholder 1 and the end to placeholder 2. Swapping them turns any
    // non-empty range into an empty result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE timestamp BETWEEN ? AND ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Only rows whose type is exactly "friend" qualify. Group rows whose id or fromid happens to
  // equal friendId never appear.
  @Override
  public Object getLatestPrivateChatLogs(final int friendId, final int limit,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The friend chat both ways: friend messages from friendId or to friendId. DESC with LIMIT
    // gives the newest rows first. A limit of 3 over 10 matching rows returns the 3 latest, newest
    // at index 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE type = 'friend' AND (fromid = ? OR id = ?) ORDER BY timestamp DESC LIMIT ?", 3);
    // friendId fills both the fromid and the id placeholders, so the friend's messages in both
    // directions match, and limit fills the third placeholder. In SQLite a negative limit means no
    // bound, and 0 returns an empty list.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, friendId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, friendId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Returns up to limit rows with id equal to groupId, newest first, with no type filter. For
  // example, limit 20 over 5 matching rows returns those 5. Callers who show messages oldest first
  // have to reverse the list.
  @Override
  public Object getLatestGroupChatLogs(final int groupId, final int limit,
      final Continuation<? super List<IMChatLog>> $completion) {
    // The group id is bound to placeholder 1 and the row cap to placeholder 2. As in the private
    // query, a negative cap leaves the result unbounded.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imchat_log WHERE id = ? ORDER BY timestamp DESC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IMChatLog>>() {
      @Override
      @NonNull
      public List<IMChatLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFromid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_revoke");
          final int _cursorIndexOfTimestampRevoke = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_revoke");
          final List<IMChatLog> _result = new ArrayList<IMChatLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatLog _item;
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final boolean _tmpSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystem);
            _tmpSystem = _tmp != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpFromid;
            _tmpFromid = _cursor.getInt(_cursorIndexOfFromid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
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
            final boolean _tmpIsRevoke;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRevoke);
            _tmpIsRevoke = _tmp_2 != 0;
            final long _tmpTimestampRevoke;
            _tmpTimestampRevoke = _cursor.getLong(_cursorIndexOfTimestampRevoke);
            _item = new IMChatLog(_tmpCid,_tmpSystem,_tmpType,_tmpFromid,_tmpId,_tmpTimestamp,_tmpMine,_tmpContent,_tmpUsername,_tmpAvatar,_tmpIsRevoke,_tmpTimestampRevoke);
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

  // Returns sender ids, not entities: each distinct fromid with a "group" row whose id is groupId
  // at or after startTime. For example, rows from senders 3, 3 and 8 give [3, 8] in unspecified
  // order.
  @Override
  public Object getChatLogsInGroupRecentDays(final int groupId, final long startTime,
      final Continuation<? super List<Integer>> $completion) {
    // The comparison with >= includes a row stamped exactly at startTime. DISTINCT removes
    // repeated senders before the rows reach the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT fromid FROM imchat_log WHERE type = 'group' AND id = ? AND timestamp >= ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty result gives an empty list. The list holds boxed Integer values so that a
          // NULL column could be carried through.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // Column 0 is the only selected column. A NULL fromid would become a null element,
            // although the insert adapter always binds fromid as a number.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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

  // Returns an empty list because every mapped field here is an int, long, boolean or String, all
  // of which bind directly without a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

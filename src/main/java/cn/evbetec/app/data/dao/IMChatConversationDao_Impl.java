/*
 * Implements IMChatConversationDao over a Room RoomDatabase, reading and writing rows of the
 * imchat_conversation table, whose nine columns map one to one onto the nine constructor arguments
 * of IMChatConversation. The constructor prepares one adapter or shared statement holder per write
 * operation. Each write method binds its arguments, runs the statement inside its own transaction
 * and hands the statement back to its holder. Each read method acquires a pooled RoomSQLiteQuery,
 * binds its arguments, walks the cursor turning SQL NULLs into Java nulls, and closes the cursor
 * and releases the query in finally. Every method runs synchronously on the calling thread.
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
import cn.evbetec.app.data.entity.IMChatConversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMChatConversationDao_Impl implements IMChatConversationDao {
  // All adapters and statements below are bound to this database, and each write method begins and
  // ends its transaction on it.
  private final RoomDatabase __db;

  // Shared by insertConversation and insertConversations; its statement replaces a clashing row
  // instead of failing.
  private final EntityInsertionAdapter<IMChatConversation> __insertionAdapterOfIMChatConversation;

  // Deletes by identifier only; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<IMChatConversation> __deletionAdapterOfIMChatConversation;

  // Rewrites all nine columns of the row whose identifier equals the entity's own.
  private final EntityDeletionOrUpdateAdapter<IMChatConversation> __updateAdapterOfIMChatConversation;

  // Each SharedSQLiteStatement field holds one fixed SQL string. Its compiled statement is handed
  // out by acquire and must come back through release, which every method below does in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConversations;

  // Parameter 1 is the identifier; a null binds NULL, which matches no row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationByIdentifier;

  // Parameter 1 is friend_id; rows whose friend_id is NULL never match.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationsByFriendId;

  // Parameter 1 is group_id; rows whose group_id is NULL never match.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationsByGroupId;

  // Strict less-than: with 1000 bound, a row dated 999 is removed and a row dated 1000 stays.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationsBeforeDate;

  // Parameter order is the new value first and the identifier second, and the update methods bind
  // in that order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationLastMsg;

  // Same value-then-identifier parameter order as the last_msg update.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationDate;

  // is_top is written as 1 or 0, matching the encoding used by the insert adapter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationIsTop;

  // Overwrites count outright; no increment is done in SQL, so the caller supplies the final
  // number.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationCount;

  // No SQL runs here. Each holder compiles its createQuery text when a statement is first acquired
  // from it.
  public IMChatConversationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMChatConversation = new EntityInsertionAdapter<IMChatConversation>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 9 follow the column list order, and bind below must match it. OR
        // REPLACE makes a row that clashes on a unique key be deleted and the new row written, so
        // inserting an existing conversation again overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `imchat_conversation` (`identifier`,`friend_id`,`group_id`,`sender_name`,`sender_avatar`,`date`,`last_msg`,`count`,`is_top`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatConversation entity) {
        // Nullable fields (identifier, friend_id, group_id, sender_name, sender_avatar, last_msg)
        // bind SQL NULL when null. date and count are bound directly with no null check.
        if (entity.getIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdentifier());
        }
        if (entity.getFriendId() == null) {
          statement.bindNull(2);
        } else {
          // getFriendId returns an Integer that is unboxed to long only after the null check;
          // without the check, unboxing a null would throw.
          statement.bindLong(2, entity.getFriendId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getGroupId());
        }
        if (entity.getSenderName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderName());
        }
        if (entity.getSenderAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSenderAvatar());
        }
        // date is a primitive long, so a value is always bound here.
        statement.bindLong(6, entity.getDate());
        if (entity.getLastMsg() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastMsg());
        }
        statement.bindLong(8, entity.getCount());
        // The boolean becomes an integer, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        final int _tmp = entity.isTop() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfIMChatConversation = new EntityDeletionOrUpdateAdapter<IMChatConversation>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the identifier is bound, so two entities with equal identifiers delete the same
        // row.
        return "DELETE FROM `imchat_conversation` WHERE `identifier` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatConversation entity) {
        // A null identifier binds NULL, and identifier = NULL is never true in SQL, so nothing is
        // deleted.
        if (entity.getIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdentifier());
        }
      }
    };
    this.__updateAdapterOfIMChatConversation = new EntityDeletionOrUpdateAdapter<IMChatConversation>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Ten placeholders: the nine SET values in insert order, then the identifier again for
        // WHERE. OR ABORT makes a constraint violation undo this statement and throw.
        return "UPDATE OR ABORT `imchat_conversation` SET `identifier` = ?,`friend_id` = ?,`group_id` = ?,`sender_name` = ?,`sender_avatar` = ?,`date` = ?,`last_msg` = ?,`count` = ?,`is_top` = ? WHERE `identifier` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatConversation entity) {
        // Binds the same nine values as the insert adapter, so the identifier lands in both
        // parameter 1 and parameter 10.
        if (entity.getIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdentifier());
        }
        if (entity.getFriendId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getFriendId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getGroupId());
        }
        if (entity.getSenderName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderName());
        }
        if (entity.getSenderAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSenderAvatar());
        }
        statement.bindLong(6, entity.getDate());
        if (entity.getLastMsg() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastMsg());
        }
        statement.bindLong(8, entity.getCount());
        final int _tmp = entity.isTop() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // Parameter 10 selects the row. Because it equals parameter 1, an update never changes a
        // row's identifier, and an entity with no matching row updates nothing.
        if (entity.getIdentifier() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getIdentifier());
        }
      }
    };
    this.__preparedStmtOfDeleteAllConversations = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM imchat_conversation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversationByIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on identifier; each call binds its single placeholder afresh.
        final String _query = "DELETE FROM imchat_conversation WHERE identifier = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversationsByFriendId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imchat_conversation WHERE friend_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversationsByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imchat_conversation WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversationsBeforeDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The date comparison is a plain integer one, so callers must pass the same unit the rows
        // were stored in.
        final String _query = "DELETE FROM imchat_conversation WHERE date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationLastMsg = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only last_msg; date, count and is_top keep their stored values.
        final String _query = "UPDATE imchat_conversation SET last_msg = ? WHERE identifier = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_conversation SET date = ? WHERE identifier = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationIsTop = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_conversation SET is_top = ? WHERE identifier = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // count is replaced, not incremented.
        final String _query = "UPDATE imchat_conversation SET count = ? WHERE identifier = ?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction. If it throws, setTransactionSuccessful is skipped and
  // endTransaction rolls the insert back.
  @Override
  public void insertConversation(final IMChatConversation conversation) {
    // Room's check that this blocking method is not called while a suspending transaction is open;
    // it throws instead of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMChatConversation.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  // The whole list goes in under one transaction, so if any insert throws, none of the list is
  // kept. An empty list begins and commits a transaction that writes nothing.
  @Override
  public void insertConversations(final List<IMChatConversation> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMChatConversation.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConversation(final IMChatConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's identifier and runs the delete; a missing row is not an error.
      __deletionAdapterOfIMChatConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConversation(final IMChatConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this identifier, nothing is written and no error is raised.
      __updateAdapterOfIMChatConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row with one statement under a single transaction.
  @Override
  public void deleteAllConversations() {
    __db.assertNotSuspendingTransaction();
    // acquire runs before the try, so release only runs on a statement that was actually obtained.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConversations.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, but this method discards it.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to its holder even when the delete throws, so a later call can reuse
      // it.
      __preparedStmtOfDeleteAllConversations.release(_stmt);
    }
  }

  // The single placeholder is rebound on every call, so a value bound by an earlier call cannot
  // carry over into this one.
  @Override
  public void deleteConversationByIdentifier(final String identifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationByIdentifier.acquire();
    int _argIndex = 1;
    // Null binds NULL, which equality never matches, so a null identifier deletes nothing.
    if (identifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, identifier);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteConversationByIdentifier.release(_stmt);
    }
  }

  @Override
  public void deleteConversationsByFriendId(final int friendId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationsByFriendId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, friendId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteConversationsByFriendId.release(_stmt);
    }
  }

  @Override
  public void deleteConversationsByGroupId(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationsByGroupId.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteConversationsByGroupId.release(_stmt);
    }
  }

  @Override
  public void deleteConversationsBeforeDate(final long beforeDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationsBeforeDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, beforeDate);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteConversationsBeforeDate.release(_stmt);
    }
  }

  // Overwrites last_msg for one conversation; an unknown identifier changes no row.
  @Override
  public void updateConversationLastMsg(final String identifier, final String lastMsg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationLastMsg.acquire();
    int _argIndex = 1;
    // Parameter 1 is the new text and parameter 2 the identifier, the reverse of this method's
    // argument order. A null lastMsg sets the column to NULL.
    if (lastMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMsg);
    }
    _argIndex = 2;
    if (identifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, identifier);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConversationLastMsg.release(_stmt);
    }
  }

  // Sets date for one conversation; an unknown or null identifier changes no row.
  @Override
  public void updateConversationDate(final String identifier, final long date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    _argIndex = 2;
    if (identifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, identifier);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConversationDate.release(_stmt);
    }
  }

  @Override
  public void updateConversationIsTop(final String identifier, final boolean isTop) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationIsTop.acquire();
    int _argIndex = 1;
    // true is stored as 1 and false as 0, the same encoding the insert adapter uses.
    final int _tmp = isTop ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (identifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, identifier);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConversationIsTop.release(_stmt);
    }
  }

  // Sets count to the given value outright; getTotalUnreadCount sums this column across all rows.
  @Override
  public void updateConversationCount(final String identifier, final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    if (identifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, identifier);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConversationCount.release(_stmt);
    }
  }

  // No ORDER BY, so the list comes back in whatever order SQLite returns and should not be relied
  // on.
  @Override
  public List<IMChatConversation> getAllConversations() {
    final String _sql = "SELECT * FROM imchat_conversation";
    // Pooled query object with 0 bound arguments; it is released in finally so it goes back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException, for example if the table no longer has that column.
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      // Sized to the row count so the list does not have to grow while filling.
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        // Integer rather than int, so a NULL friend_id stays null instead of becoming 0.
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        // date, count and is_top are read without a null check, unlike the nullable columns above.
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        // Any nonzero value reads as true: 2 gives true, and only 0 gives false.
        _tmpIsTop = _tmp != 0;
        // Arguments go in constructor order, which is the same order as the insert statement's
        // column list.
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null when none matches. A null identifier binds NULL and so
  // always yields null.
  @Override
  public IMChatConversation getConversationByIdentifier(final String identifier) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE identifier = ?";
    // The second argument is the placeholder count, here one for the identifier.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final IMChatConversation _result;
      // Only the first row is read; any further rows with the same identifier would be ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _result = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
      } else {
        // When no row matches, the caller gets null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, never null, when no row has this friend_id.
  @Override
  public List<IMChatConversation> getConversationsByFriendId(final int friendId) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE friend_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding; SQLite compares it with the stored integer.
    _statement.bindLong(_argIndex, friendId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as the friend lookup, filtered on group_id; rows with a NULL
  // group_id never match.
  @Override
  public List<IMChatConversation> getConversationsByGroupId(final int groupId) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // BETWEEN includes both ends: with 100 and 200 bound, rows dated 100, 150 and 200 all match. If
  // startDate is greater than endDate, no row matches.
  @Override
  public List<IMChatConversation> getConversationsBetweenDates(final long startDate,
      final long endDate) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The argument is a LIKE pattern passed unchanged and no wildcards are added. So "hi" matches
  // only a last_msg equal to it (ignoring ASCII case), while "%hi%" matches any last_msg
  // containing it.
  @Override
  public List<IMChatConversation> getConversationsByLastMsg(final String lastMsg) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE last_msg LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern makes LIKE yield NULL, so no row matches and the list is empty.
    if (lastMsg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lastMsg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches is_top against 1 for true or 0 for false, returning an empty list when none match.
  @Override
  public List<IMChatConversation> getConversationsByIsTop(final boolean isTop) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE is_top = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isTop ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        // Named _tmp_1 because _tmp already holds the bound argument in this method's scope.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp_1 != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Exact match on count; for example, 0 returns every conversation whose count is zero.
  @Override
  public List<IMChatConversation> getConversationsByCount(final int count) {
    final String _sql = "SELECT * FROM imchat_conversation WHERE count = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final List<IMChatConversation> _result = new ArrayList<IMChatConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMChatConversation _item;
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final Integer _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
        }
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp != 0;
        _item = new IMChatConversation(_tmpIdentifier,_tmpFriendId,_tmpGroupId,_tmpSenderName,_tmpSenderAvatar,_tmpDate,_tmpLastMsg,_tmpCount,_tmpIsTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // SUM runs over the whole table. With no rows, SQL returns one row holding NULL, so the result
  // is null rather than 0 and callers must handle that.
  @Override
  public Integer getTotalUnreadCount() {
    final String _sql = "SELECT SUM(count) FROM imchat_conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only column; a NULL sum maps to null.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Three outcomes: null when no row matches or the identifier is null, null when is_top is NULL,
  // and otherwise true for any nonzero value.
  @Override
  public Boolean getConversationIsTop(final String identifier) {
    // Reads only is_top, so the other columns are never fetched for this check.
    final String _sql = "SELECT is_top FROM imchat_conversation WHERE identifier = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // Maps 0 to false and any other integer to true, keeping a NULL column as null.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps through direct bindings and cursor reads, with no type
  // converter involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Stores friend records in the imuser_friend table through Room, using blocking calls that run on
 * the caller's thread. Each write first asserts that no suspending transaction is open, then wraps
 * one statement in begin, setTransactionSuccessful and endTransaction so a failure rolls back. The
 * statement-based writes also acquire a shared compiled statement before that transaction and
 * release it afterwards. Reads acquire a RoomSQLiteQuery, map rows to IMUserFriend through a
 * six-column mapping, and close the cursor and release the query in finally. Only getAllFriends
 * filters out rows lacking a username or nickname; the lookups by id, group and username return
 * rows regardless.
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
import cn.evbetec.app.data.entity.IMUserFriend;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one database handle, three entity adapters and four shared statements, all built in the
 * constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IMUserFriendDao_Impl implements IMUserFriendDao {
  // Database shared by every adapter and statement; all writes open their transactions on it.
  private final RoomDatabase __db;

  // Serves both the single and the list insert. OR REPLACE makes a row whose key conflicts with an
  // existing row replace that row instead of failing.
  private final EntityInsertionAdapter<IMUserFriend> __insertionAdapterOfIMUserFriend;

  // Deletes by the entity's id only; the other fields of the passed friend are not consulted.
  private final EntityDeletionOrUpdateAdapter<IMUserFriend> __deletionAdapterOfIMUserFriend;

  // Rewrites all six columns of the row whose id matches the entity. OR ABORT fails the statement
  // on a constraint violation.
  private final EntityDeletionOrUpdateAdapter<IMUserFriend> __updateAdapterOfIMUserFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriendById;

  // Removes every friend that shares one imuser_group_id in a single statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriendsByGroupId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendNickname;

  // Sets two columns at once, so callers need not issue two separate updates.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendNicknameAndAvatar;

  public IMUserFriendDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMUserFriend = new EntityInsertionAdapter<IMUserFriend>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order fixes placeholders 1 to 6, and bind follows the same order.
        return "INSERT OR REPLACE INTO `imuser_friend` (`id`,`imuser_group_id`,`username`,`nickname`,`avatar`,`agentid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMUserFriend entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getImuserGroupId());
        // Null strings are bound with bindNull, because bindString does not accept null.
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNickname());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        // agentid is a primitive int and is always bound as a number, never as NULL.
        statement.bindLong(6, entity.getAgentid());
      }
    };
    this.__deletionAdapterOfIMUserFriend = new EntityDeletionOrUpdateAdapter<IMUserFriend>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `imuser_friend` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMUserFriend entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfIMUserFriend = new EntityDeletionOrUpdateAdapter<IMUserFriend>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // id is set and also matched in WHERE, so the row is found by the entity's current id.
        // When no row matches, nothing changes.
        return "UPDATE OR ABORT `imuser_friend` SET `id` = ?,`imuser_group_id` = ?,`username` = ?,`nickname` = ?,`avatar` = ?,`agentid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMUserFriend entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getImuserGroupId());
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNickname());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        statement.bindLong(6, entity.getAgentid());
        // Placeholder 7 is the WHERE id. It receives the same value as placeholder 1, so an update
        // cannot change a friend's id.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteFriendById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imuser_friend WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriendsByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imuser_friend WHERE imuser_group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendNickname = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imuser_friend SET nickname = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendNicknameAndAvatar = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imuser_friend SET nickname = ?, avatar = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFriend(final IMUserFriend friend) {
    // Throws when a coroutine-based transaction is in progress on this database, so this blocking
    // write never runs inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMUserFriend.insert(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFriends(final List<IMUserFriend> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure partway through leaves none of the
      // friends stored.
      __insertionAdapterOfIMUserFriend.insert(friends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFriend(final IMUserFriend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports the number of rows affected, which is ignored. An id absent from the table
      // removes nothing.
      __deletionAdapterOfIMUserFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFriend(final IMUserFriend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint violation aborts the update, and endTransaction then rolls it back because
      // setTransactionSuccessful was not reached.
      __updateAdapterOfIMUserFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFriendById(final int friendId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction and released in the outer
    // finally, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriendById.acquire();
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
      __preparedStmtOfDeleteFriendById.release(_stmt);
    }
  }

  @Override
  public void deleteFriendsByGroupId(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriendsByGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        // Removes zero or more rows: every friend with this group id, or nothing if the group has
        // none.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFriendsByGroupId.release(_stmt);
    }
  }

  @Override
  public void updateFriendNickname(final int friendId, final String nickname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendNickname.acquire();
    int _argIndex = 1;
    // A null nickname writes SQL NULL, after which this friend no longer appears in getAllFriends.
    if (nickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickname);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateFriendNickname.release(_stmt);
    }
  }

  @Override
  public void updateFriendNicknameAndAvatar(final int friendId, final String nickname,
      final String avatar) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendNicknameAndAvatar.acquire();
    int _argIndex = 1;
    // Either value may be null and is then stored as NULL.
    if (nickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickname);
    }
    _argIndex = 2;
    if (avatar == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatar);
    }
    _argIndex = 3;
    // For example, friendId 7, nickname "nick" and avatar null bind 1 to "nick", 2 to NULL and 3
    // to 7, matching SET nickname, avatar WHERE id.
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
      __preparedStmtOfUpdateFriendNicknameAndAvatar.release(_stmt);
    }
  }

  @Override
  public List<IMUserFriend> getAllFriends() {
    // Excludes rows whose username or nickname is NULL or empty; avatar may still be NULL. For
    // example, a row with username "" is skipped even if it has a nickname.
    final String _sql = "SELECT * FROM imuser_friend WHERE username IS NOT NULL AND username != '' AND nickname IS NOT NULL AND nickname != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the caller's thread. The cursor returned here must be closed, which the
    // finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImuserGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "imuser_group_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      // The list is pre-sized from the row count. With no matching rows the result is an empty
      // list, never null.
      final List<IMUserFriend> _result = new ArrayList<IMUserFriend>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMUserFriend _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpImuserGroupId;
        _tmpImuserGroupId = _cursor.getInt(_cursorIndexOfImuserGroupId);
        final String _tmpUsername;
        // The WHERE clause already excludes null usernames and nicknames, but these checks still
        // run; in practice only avatar can be null here.
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpAgentid;
        // A NULL agentid column is read through getInt, which SQLite returns as 0.
        _tmpAgentid = _cursor.getInt(_cursorIndexOfAgentid);
        _item = new IMUserFriend(_tmpId,_tmpImuserGroupId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAgentid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IMUserFriend getFriendById(final int friendId) {
    final String _sql = "SELECT * FROM imuser_friend WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, friendId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImuserGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "imuser_group_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      final IMUserFriend _result;
      // If there is no row with that id, the method returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpImuserGroupId;
        _tmpImuserGroupId = _cursor.getInt(_cursorIndexOfImuserGroupId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpAgentid;
        _tmpAgentid = _cursor.getInt(_cursorIndexOfAgentid);
        _result = new IMUserFriend(_tmpId,_tmpImuserGroupId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAgentid);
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
  public List<IMUserFriend> getFriendsByGroupId(final int groupId) {
    // Lists the friends of one group without the empty-name filter that getAllFriends applies.
    final String _sql = "SELECT * FROM imuser_friend WHERE imuser_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImuserGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "imuser_group_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      final List<IMUserFriend> _result = new ArrayList<IMUserFriend>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMUserFriend _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpImuserGroupId;
        _tmpImuserGroupId = _cursor.getInt(_cursorIndexOfImuserGroupId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpAgentid;
        _tmpAgentid = _cursor.getInt(_cursorIndexOfAgentid);
        _item = new IMUserFriend(_tmpId,_tmpImuserGroupId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAgentid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IMUserFriend getUserById(final int userId) {
    // Runs the same SQL and mapping as getFriendById, so both return the same row for the same id.
    final String _sql = "SELECT * FROM imuser_friend WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImuserGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "imuser_group_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      final IMUserFriend _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpImuserGroupId;
        _tmpImuserGroupId = _cursor.getInt(_cursorIndexOfImuserGroupId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpAgentid;
        _tmpAgentid = _cursor.getInt(_cursorIndexOfAgentid);
        _result = new IMUserFriend(_tmpId,_tmpImuserGroupId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAgentid);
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
  public IMUserFriend getFriendByUsername(final String username) {
    final String _sql = "SELECT * FROM imuser_friend WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, = NULL is never true, so a null username matches no row and the method returns null.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImuserGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "imuser_group_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      final IMUserFriend _result;
      // There is no ORDER BY, so if several rows share a username, which one is mapped first is
      // not fixed.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpImuserGroupId;
        _tmpImuserGroupId = _cursor.getInt(_cursorIndexOfImuserGroupId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpAgentid;
        _tmpAgentid = _cursor.getInt(_cursorIndexOfAgentid);
        _result = new IMUserFriend(_tmpId,_tmpImuserGroupId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpAgentid);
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
  public boolean isFriend(final int userId) {
    // EXISTS produces exactly one row holding 1 or 0, so the check never loads the friend's
    // columns.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM imuser_friend WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 holds the EXISTS value. For example, if id 42 is stored, the value is 1 and the
        // result is true.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Reached only if the cursor is empty, which cannot happen for an EXISTS query.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

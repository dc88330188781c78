/*
 * Stores and reads chat group rows in the SQLite table imgroup through one Room database handle,
 * mapping each IMGroup to seven columns keyed by group_id. The constructor prepares three entity
 * adapters (insert, delete, update) and eight reusable single-purpose statements, all tied to the
 * same database. Each write method binds arguments by position and runs inside a transaction that
 * is marked successful only when the statement returns without throwing. Each read method fills a
 * pooled query, walks a cursor and rebuilds IMGroup objects column by column, closing and
 * releasing both in finally blocks. Every interface method first asserts that no suspending
 * transaction is open, so these blocking calls must not run inside one.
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
import cn.evbetec.app.data.entity.IMGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMGroupDao_Impl implements IMGroupDao {
  // Database that every adapter and statement below is bound to; it also supplies the transactions
  // and cursors the methods use.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting an IMGroup whose group_id is already stored replaces that
  // whole row instead of failing.
  private final EntityInsertionAdapter<IMGroup> __insertionAdapterOfIMGroup;

  // Matches rows only on group_id; every other field of the IMGroup passed to it is ignored.
  private final EntityDeletionOrUpdateAdapter<IMGroup> __deletionAdapterOfIMGroup;

  // Rewrites all seven columns of the row whose group_id matches the entity; an entity with no
  // stored row changes nothing.
  private final EntityDeletionOrUpdateAdapter<IMGroup> __updateAdapterOfIMGroup;

  // Each of these statements is compiled once, then borrowed with acquire and handed back with
  // release around every call, so its parameters are rebound each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMemberAuthority;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupNotice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupNospeakStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatAddType;

  // Has no WHERE clause, so it empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroups;

  // Only builds the query text providers; no SQL runs until one of the DAO methods is called.
  public IMGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMGroup = new EntityInsertionAdapter<IMGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column order here fixes the bind indices used below: 1 is group_id, 2 nospeak, then
        // groupname, addtype, avatar, authority and notice as 3 to 7.
        return "INSERT OR REPLACE INTO `imgroup` (`group_id`,`nospeak`,`groupname`,`addtype`,`avatar`,`authority`,`notice`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroup entity) {
        statement.bindLong(1, entity.getId());
        // The boolean is stored as integer 1 or 0; the readers below turn any nonzero value back
        // into true.
        final int _tmp = entity.getNospeak() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // A null field is bound as SQL NULL, and the readers map NULL back to a null String, so
        // nulls survive a round trip.
        if (entity.getGroupname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupname());
        }
        if (entity.getAddtype() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAddtype());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        if (entity.getAuthority() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthority());
        }
        if (entity.getNotice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNotice());
        }
      }
    };
    this.__deletionAdapterOfIMGroup = new EntityDeletionOrUpdateAdapter<IMGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `imgroup` WHERE `group_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroup entity) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfIMGroup = new EntityDeletionOrUpdateAdapter<IMGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception, which then
        // skips setTransactionSuccessful in the calling method.
        return "UPDATE OR ABORT `imgroup` SET `group_id` = ?,`nospeak` = ?,`groupname` = ?,`addtype` = ?,`avatar` = ?,`authority` = ?,`notice` = ? WHERE `group_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMGroup entity) {
        statement.bindLong(1, entity.getId());
        final int _tmp = entity.getNospeak() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getGroupname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupname());
        }
        if (entity.getAddtype() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAddtype());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        if (entity.getAuthority() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthority());
        }
        if (entity.getNotice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNotice());
        }
        // Parameter 8 is the WHERE key; it comes from the same getId as parameter 1, so group_id
        // is rewritten with its current value and the key never changes through this adapter.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deleting an id that is not stored affects zero rows and raises no error.
        final String _query = "DELETE FROM imgroup WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMemberAuthority = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only the authority column; the other columns of the row keep their values.
        final String _query = "UPDATE imgroup SET authority = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupAvatar = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup SET avatar = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupNotice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup SET notice = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup SET groupname = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupNospeakStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup SET nospeak = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatAddType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imgroup SET addtype = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row with one statement rather than one delete per group.
        final String _query = "DELETE FROM imgroup";
        return _query;
      }
    };
  }

  @Override
  public void insertGroup(final IMGroup group) {
    // The single insert runs inside its own transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroups(final List<IMGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back the
      // earlier ones too; an empty list writes nothing and still commits.
      __insertionAdapterOfIMGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroup(final IMGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is dropped here, so deleting a
      // missing group is silent.
      __deletionAdapterOfIMGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroup(final IMGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A group that is not yet stored is not inserted by this call; insertGroup is the path that
      // adds rows.
      __updateAdapterOfIMGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupById(final int groupId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and handed back in the outer finally, so it returns
    // to the shared slot even when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows were deleted; that count is dropped, so an
        // unknown id simply changes nothing.
        _stmt.executeUpdateDelete();
        // Reached only if the delete did not throw; otherwise endTransaction below rolls the
        // change back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteGroupById.release(_stmt);
    }
  }

  @Override
  public void updateGroupMemberAuthority(final int groupId, final String newAuthority) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMemberAuthority.acquire();
    int _argIndex = 1;
    // A null authority clears the column to NULL instead of skipping the update.
    if (newAuthority == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newAuthority);
    }
    // The group id fills the WHERE placeholder, which is the second one in the UPDATE text.
    _argIndex = 2;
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
      __preparedStmtOfUpdateGroupMemberAuthority.release(_stmt);
    }
  }

  @Override
  public void updateGroupAvatar(final int groupId, final String imageUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupAvatar.acquire();
    int _argIndex = 1;
    // Passing null stores NULL in avatar, and getGroupById will then return a null avatar for that
    // group.
    if (imageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        // Rows with other group ids are untouched; a missing id updates zero rows without error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateGroupAvatar.release(_stmt);
    }
  }

  @Override
  public void updateGroupNotice(final int groupId, final String result) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupNotice.acquire();
    int _argIndex = 1;
    // Null clears the notice column rather than leaving the old text in place.
    if (result == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, result);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateGroupNotice.release(_stmt);
    }
  }

  @Override
  public void updateGroupName(final int groupId, final String newGroupName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
    int _argIndex = 1;
    // A null name stores NULL, and a later getGroupsByName search with LIKE never matches a NULL
    // groupname.
    if (newGroupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newGroupName);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateGroupName.release(_stmt);
    }
  }

  @Override
  public void updateGroupNospeakStatus(final int groupId, final boolean nospeak) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupNospeakStatus.acquire();
    int _argIndex = 1;
    // Uses the same 1 or 0 encoding as the adapters, so readers see true for 1 and false for 0.
    final int _tmp = nospeak ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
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
      __preparedStmtOfUpdateGroupNospeakStatus.release(_stmt);
    }
  }

  @Override
  public void updateChatAddType(final int groupId, final String addtype) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatAddType.acquire();
    int _argIndex = 1;
    // Null stores NULL in addtype, which reads back as a null String.
    if (addtype == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, addtype);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateChatAddType.release(_stmt);
    }
  }

  @Override
  public void deleteAllGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroups.acquire();
    // No arguments are bound because the DELETE has no placeholders.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllGroups.release(_stmt);
    }
  }

  @Override
  public IMGroup getGroupById(final int groupId) {
    // The query selects every column, so the column lookups below must find all seven names in the
    // table.
    final String _sql = "SELECT * FROM imgroup WHERE group_id = ?";
    // The pooled query is sized for one argument and returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once by name before the row is read; getColumnIndexOrThrow throws if
      // the table lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfNospeak = CursorUtil.getColumnIndexOrThrow(_cursor, "nospeak");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      final int _cursorIndexOfAddtype = CursorUtil.getColumnIndexOrThrow(_cursor, "addtype");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final IMGroup _result;
      // Only the first row is turned into an IMGroup; when no row matches, the method returns null
      // instead of throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpNospeak;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNospeak);
        // Any nonzero stored value counts as true: 1 gives true, 0 gives false.
        _tmpNospeak = _tmp != 0;
        final String _tmpGroupname;
        // Checking isNull first keeps a NULL column as a null field rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _tmpGroupname = null;
        } else {
          _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        final String _tmpAddtype;
        if (_cursor.isNull(_cursorIndexOfAddtype)) {
          _tmpAddtype = null;
        } else {
          _tmpAddtype = _cursor.getString(_cursorIndexOfAddtype);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpAuthority;
        if (_cursor.isNull(_cursorIndexOfAuthority)) {
          _tmpAuthority = null;
        } else {
          _tmpAuthority = _cursor.getString(_cursorIndexOfAuthority);
        }
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        // Arguments follow IMGroup's constructor order: id, nospeak, groupname, addtype, avatar,
        // authority, notice.
        _result = new IMGroup(_tmpId,_tmpNospeak,_tmpGroupname,_tmpAddtype,_tmpAvatar,_tmpAuthority,_tmpNotice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs after the return value is built, and also after a thrown lookup, so neither the
      // cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMGroup> getAllGroups() {
    // Takes no arguments, so the pooled query is acquired with an argument count of zero.
    final String _sql = "SELECT * FROM imgroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfNospeak = CursorUtil.getColumnIndexOrThrow(_cursor, "nospeak");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      final int _cursorIndexOfAddtype = CursorUtil.getColumnIndexOrThrow(_cursor, "addtype");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<IMGroup> _result = new ArrayList<IMGroup>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, is read exactly
      // once.
      while (_cursor.moveToNext()) {
        final IMGroup _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpNospeak;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNospeak);
        _tmpNospeak = _tmp != 0;
        final String _tmpGroupname;
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _tmpGroupname = null;
        } else {
          _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        final String _tmpAddtype;
        if (_cursor.isNull(_cursorIndexOfAddtype)) {
          _tmpAddtype = null;
        } else {
          _tmpAddtype = _cursor.getString(_cursorIndexOfAddtype);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpAuthority;
        if (_cursor.isNull(_cursorIndexOfAuthority)) {
          _tmpAuthority = null;
        } else {
          _tmpAuthority = _cursor.getString(_cursorIndexOfAuthority);
        }
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        // Each row becomes a new IMGroup added in cursor order; no sort order is requested by the
        // query.
        _item = new IMGroup(_tmpId,_tmpNospeak,_tmpGroupname,_tmpAddtype,_tmpAvatar,_tmpAuthority,_tmpNotice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMGroup> getGroupsByName(final String groupName) {
    // LIKE uses the argument as a pattern, so callers add wildcards themselves: "team%" matches
    // "team alpha", while plain "team" matches only that name, ignoring case for ASCII letters.
    final String _sql = "SELECT * FROM imgroup WHERE groupname LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the LIKE test NULL for every row, so a null groupName returns an empty
    // list.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfNospeak = CursorUtil.getColumnIndexOrThrow(_cursor, "nospeak");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      final int _cursorIndexOfAddtype = CursorUtil.getColumnIndexOrThrow(_cursor, "addtype");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      // As in getAllGroups, no match gives an empty list rather than null.
      final List<IMGroup> _result = new ArrayList<IMGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMGroup _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpNospeak;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNospeak);
        _tmpNospeak = _tmp != 0;
        final String _tmpGroupname;
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _tmpGroupname = null;
        } else {
          _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        final String _tmpAddtype;
        if (_cursor.isNull(_cursorIndexOfAddtype)) {
          _tmpAddtype = null;
        } else {
          _tmpAddtype = _cursor.getString(_cursorIndexOfAddtype);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpAuthority;
        if (_cursor.isNull(_cursorIndexOfAuthority)) {
          _tmpAuthority = null;
        } else {
          _tmpAuthority = _cursor.getString(_cursorIndexOfAuthority);
        }
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        // Every matching row is mapped with the same column rules as getGroupById, including
        // nonzero nospeak as true.
        _item = new IMGroup(_tmpId,_tmpNospeak,_tmpGroupname,_tmpAddtype,_tmpAvatar,_tmpAuthority,_tmpNotice);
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
    return Collections.emptyList();
  }
}

/*
 * Implements IMUserGroupDao on a Room database. It reads and writes rows of the imuser_group
 * table, whose id, sort and groupname columns map to the three IMUserGroup constructor arguments.
 * Writes that take a whole entity go through adapters built once in the constructor. Id-based
 * update and delete reuse shared prepared statements that are acquired, bound and released on each
 * call. Every write runs in its own transaction that commits only if setTransactionSuccessful is
 * reached, and every query and write calls assertNotSuspendingTransaction.
 */
package cn.evbetec.app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import cn.evbetec.app.data.entity.IMUserGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMUserGroupDao_Impl implements IMUserGroupDao {
  // Database that every adapter, shared statement and query in this class runs against.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a group whose id already exists overwrites that row
  // instead of failing.
  private final EntityInsertionAdapter<IMUserGroup> __insertionAdapterOfIMUserGroup;

  // Deletes by id alone; the other fields of the passed group play no part in matching.
  private final EntityDeletionOrUpdateAdapter<IMUserGroup> __deletionAdapterOfIMUserGroup;

  // Rewrites every column of the row whose id matches the passed group.
  private final EntityDeletionOrUpdateAdapter<IMUserGroup> __updateAdapterOfIMUserGroup;

  // One prepared UPDATE kept for reuse; acquire and release must be paired around each use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupNameAndSort;

  // One prepared DELETE by id, reused in the same acquire and release pattern.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  public IMUserGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMUserGroup = new EntityInsertionAdapter<IMUserGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `imuser_group` (`id`,`sort`,`groupname`) VALUES (?,?,?)";
      }

      // Bind positions 1 to 3 follow the column order in the query; a null groupname is written as
      // SQL NULL instead of being passed to bindString.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final IMUserGroup entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSort());
        if (entity.getGroupname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupname());
        }
      }
    };
    this.__deletionAdapterOfIMUserGroup = new EntityDeletionOrUpdateAdapter<IMUserGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `imuser_group` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final IMUserGroup entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfIMUserGroup = new EntityDeletionOrUpdateAdapter<IMUserGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The id is bound twice, as the new value and in the WHERE clause, so it never changes; if
        // no row has that id, nothing is updated.
        return "UPDATE OR ABORT `imuser_group` SET `id` = ?,`sort` = ?,`groupname` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final IMUserGroup entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSort());
        if (entity.getGroupname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupname());
        }
        // Position 4 is the WHERE id, taken from the same entity as position 1.
        statement.bindLong(4, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateGroupNameAndSort = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only groupname and sort and leaves every other column of the row as it was.
        final String _query = "UPDATE imuser_group SET groupname = ?, sort = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imuser_group WHERE id = ?";
        return _query;
      }
    };
  }

  // If the insert throws before setTransactionSuccessful, endTransaction in the finally block
  // rolls the write back.
  @Override
  public void insertGroup(final IMUserGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMUserGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares one transaction, so either every row is written or, on an exception,
  // none is; an empty list commits nothing.
  @Override
  public void insertGroups(final List<IMUserGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMUserGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A group whose id matches no row causes no change and no error.
  @Override
  public void deleteGroup(final IMUserGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIMUserGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroup(final IMUserGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIMUserGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The parameter order differs from the SQL order: groupName binds to 1, sort to 2 and groupId to
  // 3. For example, (5, "Friends", 2) runs SET groupname='Friends', sort=2 WHERE id=5. The outer
  // finally returns the statement to the shared pool even if execution fails.
  @Override
  public void updateGroupNameAndSort(final int groupId, final String groupName, final int sort) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupNameAndSort.acquire();
    int _argIndex = 1;
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sort);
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
      __preparedStmtOfUpdateGroupNameAndSort.release(_stmt);
    }
  }

  // Binds the id before the transaction opens and releases the shared statement in the outer
  // finally; an unknown id deletes nothing.
  @Override
  public void deleteGroupById(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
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
      __preparedStmtOfDeleteGroupById.release(_stmt);
    }
  }

  // There is no ORDER BY, so rows come back in the order SQLite returns them, not by sort. An
  // empty table yields an empty list, never null.
  @Override
  public List<IMUserGroup> getAllGroups() {
    final String _sql = "SELECT * FROM imuser_group";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and throw if a column is
      // missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      // The list is presized to the row count, so it is not regrown while rows are added.
      final List<IMUserGroup> _result = new ArrayList<IMUserGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IMUserGroup _item;
        final int _item_id;
        _item_id = _cursor.getInt(_cursorIndexOfId);
        final int _item_sort;
        _item_sort = _cursor.getInt(_cursorIndexOfSort);
        final String _item_groupname;
        // The isNull check keeps a stored NULL groupname as null instead of reading it through
        // getString.
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _item_groupname = null;
        } else {
          _item_groupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        _item = new IMUserGroup(_item_id,_item_sort,_item_groupname);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the first matching row, or null if none matches. A null name binds NULL, and
  // because `groupname = NULL` is never true in SQL, that call always returns null.
  @Override
  public IMUserGroup getGroupByName(final String groupName) {
    final String _sql = "SELECT * FROM imuser_group WHERE groupname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      final IMUserGroup _result;
      // moveToFirst is false when the query matched no rows, which selects the null result.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final String _tmpGroupname;
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _tmpGroupname = null;
        } else {
          _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        _result = new IMUserGroup(_tmpId,_tmpSort,_tmpGroupname);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single row for the id, or null when no row has it.
  @Override
  public IMUserGroup getGroupById(final int groupId) {
    final String _sql = "SELECT * FROM imuser_group WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "groupname");
      final IMUserGroup _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final String _tmpGroupname;
        if (_cursor.isNull(_cursorIndexOfGroupname)) {
          _tmpGroupname = null;
        } else {
          _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
        }
        _result = new IMUserGroup(_tmpId,_tmpSort,_tmpGroupname);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The table holds only int and String columns, so no type converters are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

package cn.evbetec.app.data.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.evbetec.app.data.entity.IMChatNewFriend;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMChatNewFriendDao_Impl implements IMChatNewFriendDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IMChatNewFriend> __insertionAdapterOfIMChatNewFriend;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsAgree;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsReject;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNewFriends;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsReadByUserId;

  public IMChatNewFriendDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMChatNewFriend = new EntityInsertionAdapter<IMChatNewFriend>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `imchat_new_friend` (`logId`,`isAgree`,`isReject`,`userId`,`remark`,`avatar`,`nickname`,`isRead`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IMChatNewFriend entity) {
        statement.bindLong(1, entity.getLogId());
        final int _tmp = entity.isAgree() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isReject() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        statement.bindLong(4, entity.getUserId());
        if (entity.getRemark() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRemark());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAvatar());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNickname());
        }
        final int _tmp_2 = entity.isRead() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdateIsAgree = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_new_friend SET isAgree = ?, isRead = 1 WHERE logId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsReject = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_new_friend SET isReject = ?, isRead = 1 WHERE logId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_new_friend SET isRead = ? WHERE logId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNewFriend = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imchat_new_friend WHERE logId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNewFriends = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM imchat_new_friend";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllAsReadByUserId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imchat_new_friend SET isRead = 1 WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNewFriend(final IMChatNewFriend newFriend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMChatNewFriend.insert(newFriend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNewFriends(final List<IMChatNewFriend> newFriends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMChatNewFriend.insert(newFriends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsAgree(final int logId, final boolean isAgree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsAgree.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfUpdateIsAgree.release(_stmt);
    }
  }

  @Override
  public void updateIsReject(final int logId, final boolean isReject) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsReject.acquire();
    int _argIndex = 1;
    final int _tmp = isReject ? 1 : 0;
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
      __preparedStmtOfUpdateIsReject.release(_stmt);
    }
  }

  @Override
  public void updateIsRead(final int logId, final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRead.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfUpdateIsRead.release(_stmt);
    }
  }

  @Override
  public void deleteNewFriend(final int logId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewFriend.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteNewFriend.release(_stmt);
    }
  }

  @Override
  public void deleteAllNewFriends() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNewFriends.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllNewFriends.release(_stmt);
    }
  }

  @Override
  public void markAllAsReadByUserId(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsReadByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAllAsReadByUserId.release(_stmt);
    }
  }

  @Override
  public Flow<List<IMChatNewFriend>> getNewFriendsByUserId(final int userId) {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE userId = ? ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public IMChatNewFriend getNewFriendByLogId(final int logId) {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE logId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, logId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
      final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final IMChatNewFriend _result;
      if (_cursor.moveToFirst()) {
        final int _tmpLogId;
        _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
        final boolean _tmpIsAgree;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
        _tmpIsAgree = _tmp != 0;
        final boolean _tmpIsReject;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
        _tmpIsReject = _tmp_1 != 0;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        _result = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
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
  public Flow<List<IMChatNewFriend>> getAllPendingNewFriends() {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE isAgree = 0 AND isReject = 0 ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<IMChatNewFriend>> getAllUnreadNewFriends() {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE isRead = 0 ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<IMChatNewFriend>> getUnreadNewFriendsByUserId(final int userId) {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE userId = ? AND isRead = 0 ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<IMChatNewFriend>> getPendingNewFriendsByUserId(final int userId) {
    final String _sql = "SELECT * FROM imchat_new_friend WHERE userId = ? AND isAgree = 0 AND isReject = 0 ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<IMChatNewFriend>> getAllNewFriends() {
    final String _sql = "SELECT * FROM imchat_new_friend ORDER BY logId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<List<IMChatNewFriend>>() {
      @Override
      @NonNull
      public List<IMChatNewFriend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfIsAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "isAgree");
          final int _cursorIndexOfIsReject = CursorUtil.getColumnIndexOrThrow(_cursor, "isReject");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<IMChatNewFriend> _result = new ArrayList<IMChatNewFriend>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IMChatNewFriend _item;
            final int _tmpLogId;
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
            final boolean _tmpIsAgree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAgree);
            _tmpIsAgree = _tmp != 0;
            final boolean _tmpIsReject;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReject);
            _tmpIsReject = _tmp_1 != 0;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item = new IMChatNewFriend(_tmpLogId,_tmpIsAgree,_tmpIsReject,_tmpUserId,_tmpRemark,_tmpAvatar,_tmpNickname,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getIsReadCount() {
    final String _sql = "SELECT COUNT(*) FROM imchat_new_friend WHERE isRead = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public Flow<Integer> getUnreadCountByUserId(final int userId) {
    final String _sql = "SELECT COUNT(*) FROM imchat_new_friend WHERE userId = ? AND isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> getUnreadCount() {
    final String _sql = "SELECT COUNT(*) FROM imchat_new_friend WHERE isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"imchat_new_friend"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

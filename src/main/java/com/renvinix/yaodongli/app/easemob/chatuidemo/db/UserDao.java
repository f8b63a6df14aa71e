package com.renvinix.yaodongli.app.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the chat users kept in DbManager's database, by user name.
 */
public class UserDao {

    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /**
     * 获取联系人（不含黑名单）
     */
    public Map getContactList() {
        return getUsers(0);
    }

    /**
     * 获取黑名单
     */
    public Map getBlacklistMap() {
        return getUsers(1);
    }

    private Map getUsers(int blacklisted) {
        Map users = new HashMap();
        SQLiteDatabase db = DbManager.getInstance().openDatabase(context);
        Cursor cursor = db.query(DbManager.TABLE_USERS, new String[]{DbManager.COLUMN_USERNAME, DbManager.COLUMN_NICK},
                DbManager.COLUMN_BLACKLISTED + " = ?", new String[]{String.valueOf(blacklisted)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}

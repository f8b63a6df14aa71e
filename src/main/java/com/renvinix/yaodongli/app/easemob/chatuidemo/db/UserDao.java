/*
 * Maps users to rows of DbManager's users table, where blacklisted is 0 for contacts and 1 for
 * blacklisted users. Every method takes the shared handle from openDatabase and leaves it open.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvinix.yaodongli.app.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the chat users kept in DbManager's database, by user name.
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

    /**
     * 保存好友list
     */
    public void saveContacts(List<User> contactList) {
        for (User user : contactList) {
            saveContact(user);
        }
    }

    /**
     * 保存一个联系人
     */
    public void saveContact(User user) {
        ContentValues values = new ContentValues();
        values.put(DbManager.COLUMN_USERNAME, user.getUsername());
        values.put(DbManager.COLUMN_NICK, user.getNick());
        // Saving always writes 0, so saving a blacklisted user moves that user back to the
        // contacts.
        values.put(DbManager.COLUMN_BLACKLISTED, 0);
        // replace works as insert-or-replace on the username key, so saving the same user twice
        // leaves one row holding the newer nick.
        DbManager.getInstance().openDatabase(context).replace(DbManager.TABLE_USERS, null, values);
    }

    /**
     * 删除一个联系人
     */
    public void deleteContact(String username) {
        // This removes the row whatever its flag, so it also drops a blacklisted user. An unknown
        // name deletes nothing.
        DbManager.getInstance().openDatabase(context).delete(DbManager.TABLE_USERS,
                DbManager.COLUMN_USERNAME + " = ?", new String[]{username});
    }

    /**
     * Builds a username-to-nick map of the rows whose flag matches. For example, getUsers(0) gives
     * the contacts, and an empty table gives an empty map.
     */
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

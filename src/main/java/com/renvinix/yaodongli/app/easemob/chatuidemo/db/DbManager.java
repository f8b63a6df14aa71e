/*
 * Keeps one SQLite handle for the whole process behind a synchronized open and close pair. UserDao
 * calls openDatabase before every read or write, and that call reopens the file whenever the
 * handle is null or closed. Because of this, closeDatabase can run at any time and the next access
 * simply opens the file again.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One shared database of chat users (contacts and blacklist), opened on first use and closed at
 * logout.
 */
public class DbManager {

    static final String DATABASE_NAME = "chat_users.db";
    static final String TABLE_USERS = "users";
    static final String COLUMN_USERNAME = "username";
    static final String COLUMN_NICK = "nick";
    static final String COLUMN_BLACKLISTED = "blacklisted";

    private static DbManager instance = new DbManager();
    private SQLiteDatabase database;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    synchronized SQLiteDatabase openDatabase(Context context) {
        // This checks isOpen as well as null, so a handle that was closed elsewhere is replaced
        // rather than returned.
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes this a no-op on later opens. Username is the primary key, so the
            // table holds at most one row per user.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USERS + " (" + COLUMN_USERNAME
                    + " TEXT PRIMARY KEY, " + COLUMN_NICK + " TEXT, " + COLUMN_BLACKLISTED + " INTEGER)");
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}

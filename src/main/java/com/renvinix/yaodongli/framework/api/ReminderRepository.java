/*
 * Keeps medication reminders in a local SQL table named "reminder" through the DatabaseQuery
 * helper. The nested ReminderDatabase builds SQL strings for create, find, insert, update, delete
 * and list, and the outer class maps the AddressBook contract onto them. add acts as an upsert
 * keyed on the reminder id string, and update calls add. The first time the table is set up, as
 * tracked by a preference flag, two default reminders are inserted.
 */
package com.renvinix.yaodongli.framework.api;

import android.provider.BaseColumns;
import android.util.Log;

import com.renvinix.yaodongli.app.util.PreferenceManager;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.raldalia.database.DatabaseQuery;
import com.raldalia.database.VersionedDatabase;

import java.util.ArrayList;

/**
 * function:提供用药提醒信息的数据仓库
 */
public class ReminderRepository implements AddressBook {

    private static class ReminderDatabase extends DatabaseQuery {

        /**
         * A single mapper instance is shared by all queries, since it keeps no per-row state.
         */
        public static RowMapper cursorMapper = new ReminderCursorMapper();
        /**
         * _id is an INTEGER PRIMARY KEY the database fills in itself, while remiderId is a
         * separate text key that all lookups use. IF NOT EXISTS makes repeated execution, such as
         * the second call in the outer constructor, harmless.
         */
        public static final String createTableSql = String.format(
                "CREATE TABLE IF NOT EXISTS %s ( %s  INTEGER PRIMARY KEY, %s  TEXT, %s TEXT, %s INTEGER, %s TEXT)",
                "reminder",
                BaseColumns._ID,
                "remiderId",
                "reminderName",
                "isReminding",
                "times");


        public ReminderDatabase(VersionedDatabase vd) {
            super(vd);
            createTable();
            // The flag defaults to true on a fresh install and is set to false before the inserts
            // run. If an insert fails, the defaults are therefore not retried; they are also not
            // re-added if the table is later emptied.
            boolean firstCreate = PreferenceManager.getInstance().getBoolean("key_first_create_reminder", true);
            if(firstCreate){
                PreferenceManager.getInstance().putBoolean("key_first_create_reminder", false);
                Reminder reminder = Reminder.createWithDetails("1", "一日一次", false, "16");
                // Times are stored as one tab-separated string; this default holds three values
                // and the one above holds one.
                Reminder reminder1 = Reminder.createWithDetails("2", "一日三次",false, "16\t24\t36");
                insert(reminder);
                insert(reminder1);
            }
        }

        // Doubles single quotes so a value cannot end the SQL string literal early
        private static String escape(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        private Reminder findById(String id) {
            // This is an exact text match on remiderId, with the id escaped before formatting.
            String sql = String.format("SELECT * FROM %s WHERE %s='%s'",
                    "reminder",
                    "remiderId",
                    escape(id));
            // queryFirst maps only the first matching row, so if duplicate ids existed, the others
            // would be ignored.
            Reminder reminder = (Reminder) queryFirst(sql, cursorMapper);
            return reminder == null ? null : reminder;
        }


        public void createTable() {
            execSql(createTableSql);
        }

        public void deleteById(String id) {
            // This removes every row with the given id and does nothing when none matches.
            String sql = String.format("DELETE FROM %s WHERE %s='%s'",
                    "reminder",
                    "remiderId",
                    escape(id));
            execSql(sql);
        }

        public void insert(Reminder reminder) {
            // _id is left out so the database assigns it. escape(null) returns null, which
            // String.format writes as the text null inside the quotes, so a null name is stored as
            // the string 'null'.
            String insertSql = String.format(
                    "INSERT INTO %s (%s, %s, %s, %s) VALUES ('%s', '%s', %d, '%s')",
                    "reminder",
                    "remiderId",
                    "reminderName",
                    "isReminding",
                    "times",
                    escape(reminder.getId()),
                    escape(reminder.getName()),
                    reminder.isEnabled() ? 1 : 0 ,
                    escape(reminder.getRepeatDays()));
            Log.e("INSERT",insertSql);
            execSql(insertSql);
        }

        /**
         * There is no ORDER BY, so rows come back in whatever order the database returns them.
         */
        public ArrayList queryAll() {
            String sql = String.format("SELECT * FROM %s", "reminder");
            ArrayList reminders = new ArrayList();
            queryList(sql, reminders, cursorMapper);
            return reminders;
        }

        /**
         * Only name, enabled flag and times change, and rows are selected by remiderId. Exceptions
         * are printed and swallowed, so a failed update never reaches add or its caller.
         */
        public void update(Reminder reminder) {
            Log.e("UPDATE",reminder.toString());
            try {
                String updateSql = String.format(
                        "UPDATE %s SET " +
                                "   %s='%s'," +
                                "%s=%d, " +
                                "%s='%s' WHERE %s='%s'",
                        "reminder",
                        "reminderName",
                        escape(reminder.getName()),
                        "isReminding",
                        reminder.isEnabled() ? 1 : 0 ,
                        "times",
                        escape(reminder.getRepeatDays()),
                        "remiderId",
                        escape(reminder.getId()));
                Log.e("UPDATE",updateSql);
                execSql(updateSql);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    private ReminderDatabase database;

    public ReminderRepository(VersionedDatabase vd) {
        // Constructing the repository runs the table setup and, on first use, the default inserts.
        database = new ReminderDatabase(vd);
        database.createTable();
    }

    @Override
    public Reminder findByName(String reminderId) {
        // The lookup uses the remiderId column; the argument is compared against reminder ids, not
        // names.
        return database.findById(reminderId);
    }

    @Override
    public void add(Reminder reminder) {
        // This is one lookup followed by an insert or an update. For example, adding a reminder
        // with id "1" after the defaults exist rewrites the default row rather than adding a
        // second one.
        Reminder findById = database.findById(reminder.getId());
        if(findById == null){
            database.insert(reminder);
        }else{
            database.update(reminder);
        }
    }

    @Override
    public ArrayList getAll() {
        return database.queryAll();
    }

    @Override
    public void remove(Reminder reminder) {
        final String rid = reminder.getId();
        // Only the reminder's id is used; its other fields play no part in the delete.
        database.deleteById(rid);
    }

    @Override
    public void update(Reminder reminder) {
        // Because this delegates to add, updating an id that is not stored inserts it.
        add(reminder);
    }

}

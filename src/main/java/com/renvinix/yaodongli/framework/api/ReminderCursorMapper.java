/*
 * Builds a Reminder from the cursor's current row. Columns are looked up by name, so their order
 * in the table does not matter. isReminding equal to 1 means enabled, and any other stored number
 * means disabled.
 */
package com.renvinix.yaodongli.framework.api;

import android.database.Cursor;

import com.renvinix.yaodongli.framework.entity.Reminder;
import com.raldalia.database.DatabaseQuery;

final class ReminderCursorMapper implements DatabaseQuery.RowMapper {

    @Override
    public Object mapRow(Cursor data) {
        data.getInt(data.getColumnIndex("_id"));
        // The column name "remiderId" has to match the spelling used in ReminderRepository's
        // CREATE TABLE; a mismatch gives getColumnIndex -1.
        String id = data.getString(data.getColumnIndex("remiderId"));
        String name = data.getString(data.getColumnIndex("reminderName"));
        int enable = data.getInt(data.getColumnIndex("isReminding"));
        // times is passed through as stored text, for example the tab-separated "16\t24\t36"
        // seeded by the repository.
        String times = data.getString(data.getColumnIndex("times"));
        boolean enabled = enable == 1;
        return Reminder.createWithDetails(id, name, enabled, times);
    }

}

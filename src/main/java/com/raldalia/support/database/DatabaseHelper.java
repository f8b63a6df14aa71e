package com.raldalia.support.database;

import android.content.Context;

import com.raldalia.database.VersionedDatabase;

/**
 * Opens (creating if needed) the named database in the app's private storage and stamps it with
 * the given version. The tables are created by the code that queries them.
 */
public class DatabaseHelper extends VersionedDatabase
{
  public DatabaseHelper(Context paramContext, int paramInt, String paramString)
  {
    // MODE_PRIVATE limits the file to this app.
    super(paramContext.openOrCreateDatabase(paramString, Context.MODE_PRIVATE, null), paramInt);
    // A newly created SQLite database reports version 0, so applyVersion runs on first open.
    if (getDatabase().getVersion() != getTargetVersion())
      applyVersion();
  }
}

/*
 * Wraps a SQLiteDatabase with the version it reported at construction and a target version;
 * applyVersion writes the target into the database.
 */
package com.raldalia.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class VersionedDatabase
{
  private SQLiteDatabase database;
  private int targetVersion;
  private int version;

  public VersionedDatabase(SQLiteDatabase paramSQLiteDatabase, int paramInt)
  {
    this.database = paramSQLiteDatabase;
    // A null database leaves version at 0 and makes applyVersion do nothing.
    if (paramSQLiteDatabase != null)
      this.version = paramSQLiteDatabase.getVersion();
    this.targetVersion = paramInt;
  }

  protected void applyVersion()
  {
    SQLiteDatabase localSQLiteDatabase = getDatabase();
    if (localSQLiteDatabase != null)
      localSQLiteDatabase.setVersion(getTargetVersion());
  }

  public SQLiteDatabase getDatabase()
  {
    return this.database;
  }

  public int getTargetVersion()
  {
    return this.targetVersion;
  }
}

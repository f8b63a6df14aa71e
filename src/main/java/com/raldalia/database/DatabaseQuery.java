/*
 * Runs raw SQL against the database taken from a VersionedDatabase and walks the result cursor row
 * by row. queryWithHandler opens the cursor, passes it to iterateCursor with two opaque arguments,
 * and closes it afterwards. queryList supplies the shared RowCollector, which passes the RowMapper
 * and the caller's list through those two arguments, and queryFirst builds on queryList.
 */
package com.raldalia.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseQuery
{
  /**
   * RowCollector has no fields, so one static instance can serve every query.
   */
  private static final RowHandler rowHandler = new RowCollector();
  protected SQLiteDatabase database;

  public DatabaseQuery(VersionedDatabase paramVersionedDatabase)
  {
    this.database = paramVersionedDatabase.getDatabase();
  }

  public void execSql(String paramString)
  {
    this.database.execSQL(paramString);
  }

  // Counts the rows visited; stops early once the handler returns true.
  public static int iterateCursor(Cursor paramCursor, RowHandler paramRowHandler, Object paramObject1, Object paramObject2)
  {
    // -1 marks a missing cursor or handler, distinct from 0 for a cursor with no rows.
    if ((paramCursor == null) || (paramRowHandler == null))
      return -1;
    int i = 0;
    while (paramCursor.moveToNext())
    {
      // The count rises before the handler runs, so the stopping row is counted: a handler
      // returning true on the third row gives 3.
      i += 1;
      if (paramRowHandler.handleRow(paramCursor, paramObject1, paramObject2))
        break;
    }
    return i;
  }

  public Object queryFirst(String paramString, RowMapper paramRowMapper)
  {
    ArrayList localArrayList = new ArrayList();
    queryList(paramString, localArrayList, paramRowMapper);
    // Null when no row mapped to a non-null object, because RowCollector drops null results; every
    // row is still mapped first.
    if (localArrayList.size() > 0)
      return localArrayList.get(0);
    return null;
  }

  public void queryList(String paramString, List paramList, RowMapper paramRowMapper)
  {
    queryWithHandler(paramString, rowHandler, paramRowMapper, paramList);
  }

  public int queryWithHandler(String paramString, RowHandler paramRowHandler, Object paramObject1, Object paramObject2)
  {
    Cursor localCursor = null;
    // Stays -1 when there is no database or the query throws; the exception is printed, not
    // rethrown.
    int j = -1;
    if (this.database != null)
    {
      try
      {
        localCursor = this.database.rawQuery(paramString, null);
        return iterateCursor(localCursor, paramRowHandler, paramObject1, paramObject2);
      }
      catch (Exception localExc)
      {
        localExc.printStackTrace();
      }
      finally
      {
        // Runs after the try block's return value is computed, so the cursor is closed on success
        // and failure alike.
        if ((localCursor != null) && (!localCursor.isClosed()))
          localCursor.close();
      }
    }
    return j;
  }

  public static abstract interface RowHandler
  {
    public abstract boolean handleRow(Cursor paramCursor, Object paramObject1, Object paramObject2);
  }

  public static abstract interface RowMapper
  {
    public abstract Object mapRow(Cursor paramCursor);
  }
}

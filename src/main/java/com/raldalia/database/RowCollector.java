/*
 * Bridges a RowMapper to a RowHandler: each row is mapped, and non-null results are appended to
 * the caller's list.
 */
package com.raldalia.database;

import android.database.Cursor;

import java.util.List;

final class RowCollector
  implements DatabaseQuery.RowHandler
{
  @Override
  public boolean handleRow(Cursor paramCursor, Object paramObject1, Object paramObject2)
  {
    Object localObject = ((DatabaseQuery.RowMapper)paramObject1).mapRow(paramCursor);
    if (localObject != null)
      ((List)paramObject2).add(localObject);
    // Never asks to stop, so iterateCursor visits every row.
    return false;
  }
}

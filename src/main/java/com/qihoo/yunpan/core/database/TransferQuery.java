/*
 * Reads the transfer table through SQLiteDatabase, returning cursors over
 * TransferTable.COLUMN_NAMES or row counts, filtered by status code, transfer_type and
 * transfer_subtype. The public methods fix particular status codes and hand them to private
 * builders that join the codes into a where clause by string concatenation. The count methods
 * compile a "select count(_id)" statement and run it with simpleQueryForLong. The class keeps no
 * state between calls, and each cursor method returns a new Cursor that the caller must close.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.Util;

public class TransferQuery
{
  public static final Cursor queryStatus1(SQLiteDatabase paramSQLiteDatabase)
  {
    // Both paging arguments are 0 because queryStatusPage uses them only for status 10000; this
    // yields status-1 rows with subtype 1, ordered by transfer_type.
    return queryStatusPage(0, 0, 1, paramSQLiteDatabase);
  }

  public static final Cursor queryStatus1000(SQLiteDatabase paramSQLiteDatabase)
  {
    return queryStatusPage(0, 0, 1000, paramSQLiteDatabase);
  }

  public static final Cursor queryNotFinished(SQLiteDatabase paramSQLiteDatabase)
  {
    // Unlike most cursor queries here, this one has no transfer_subtype filter, so rows of any
    // subtype that are not status 10000 are returned.
    return queryNotStatus(10000, paramSQLiteDatabase);
  }

  public static final Cursor queryStatusList3(SQLiteDatabase paramSQLiteDatabase)
  {
    // Through queryStatusList this becomes "(status=1 or status=0 or status=1000) and
    // transfer_subtype=1".
    return queryStatusList(paramSQLiteDatabase, new int[] { 1, 0, 1000 });
  }

  public static final Cursor queryStatusList4(SQLiteDatabase paramSQLiteDatabase)
  {
    // queryStatuses reads exactly indexes 0 to 3, so this array needs at least four codes; a
    // shorter one throws ArrayIndexOutOfBoundsException.
    return queryStatuses(paramSQLiteDatabase, new int[] { 0, 1000, 1020, 1010 });
  }

  public static final Cursor queryStatusList2(SQLiteDatabase paramSQLiteDatabase)
  {
    return queryStatusPair(paramSQLiteDatabase, new int[] { 1, 0 });
  }

  public static final Long countFinishedByType(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    // true selects transfer_type=1 and false selects transfer_type=2; no subtype filter is
    // applied.
    StringBuffer localStringBuffer = new StringBuffer("").append("select count(_id) from ").append("transfer").append(" where status=10000").append(new StringBuilder().append(" and transfer_type=").append(paramBoolean ? 1 : 2).toString());
    // A count query always yields one row, so simpleQueryForLong returns that single value instead
    // of throwing for an empty result.
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  public static final Long countStatus1000(SQLiteDatabase paramSQLiteDatabase)
  {
    StringBuffer localStringBuffer = new StringBuffer("").append("select count(_id) from ").append("transfer").append(" where status=").append(1000);
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  public static final Long countStatus1020(SQLiteDatabase paramSQLiteDatabase)
  {
    StringBuffer localStringBuffer = new StringBuffer("").append("select count(_id) from ").append("transfer").append(" where status=").append(1020);
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  public static final Long countStatus1010(SQLiteDatabase paramSQLiteDatabase)
  {
    StringBuffer localStringBuffer = new StringBuffer("").append("select count(_id) from ").append("transfer").append(" where status=").append(1010);
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  public static final Long countStatus0Or1(SQLiteDatabase paramSQLiteDatabase)
  {
    // This count has no subtype filter, unlike queryStatusPair, which uses the same two codes for
    // its cursor.
    StringBuffer localStringBuffer = new StringBuffer("").append("select count(_id) from ").append("transfer").append(" where status=1 or status=0");
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  // A non-zero paramInt2 also excludes entries with status 4444
  public static final Long countByTypeNotFinished(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    StringBuffer localStringBuffer = new StringBuffer("");
    localStringBuffer.append("select count(_id) from ");
    localStringBuffer.append("transfer");
    localStringBuffer.append(" where transfer_type=" + paramInt1);
    localStringBuffer.append(" and (status!=" + 10000);
    // Both branches close the parenthesis opened above, so the clause stays balanced; with
    // paramInt1=2 and paramInt2=1 it reads "where transfer_type=2 and (status!=10000 and
    // status!=4444)".
    if (paramInt2 != 0)
      localStringBuffer.append(" and status!=4444)");
    else
      localStringBuffer.append(")");
    long l = paramSQLiteDatabase.compileStatement(localStringBuffer.toString()).simpleQueryForLong();
    return Long.valueOf(l);
  }

  public static final Cursor queryStatus4444(SQLiteDatabase paramSQLiteDatabase)
  {
    // No subtype filter here; rows come back grouped by transfer_type ascending.
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, Util.buildOrClause("status", new int[] { 4444 }), null, null, null, "transfer_type asc");
  }

  public static final Cursor queryFinished(int paramInt1, int paramInt2, SQLiteDatabase paramSQLiteDatabase)
  {
    // paramInt1 acts as an _id lower bound for type-2 rows only, while paramInt2 is passed on but
    // never read by queryStatusPage.
    return queryStatusPage(paramInt1, paramInt2, 10000, paramSQLiteDatabase);
  }

  private static final Cursor queryStatusPage(int paramInt1, int paramInt2, int paramInt3, SQLiteDatabase paramSQLiteDatabase)
  {
    if (paramInt3 == 10000)
    {
      // Type-2 rows must have _id above paramInt1, and type-1 rows pass whatever their _id; with
      // paramInt1=50 this is "(status=10000 and transfer_type=2 and _id>50) or (status=10000 and
      // transfer_type=1)".
      String str = "(status=" + paramInt3 + " and " + "transfer_type=2" + " and _id>" + paramInt1 + ")" + " or " + "(status=" + paramInt3 + " and " + "transfer_type=1" + ")";
      // The outer parentheses matter because AND binds tighter than OR; without them the subtype
      // test would attach only to the type-1 branch.
      StringBuffer localStringBuffer = new StringBuffer("(").append(str).append(")").append(" and transfer_subtype=1");
      // The limit is carried inside the orderBy argument, giving "order by finished desc,
      // transfer_type asc limit 0,20", so at most 20 rows are returned.
      return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, localStringBuffer.toString(), null, null, null, "finished desc, transfer_type asc limit 0,20");
    }
    // Statuses other than 10000 take this branch, with no limit and no _id bound.
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, "status=" + paramInt3 + " and transfer_subtype=1", null, null, null, "transfer_type asc");
  }

  private static final Cursor queryStatuses(SQLiteDatabase paramSQLiteDatabase, int... paramArrayOfInt)
  {
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, "(status=" + paramArrayOfInt[0] + " or " + "status=" + paramArrayOfInt[1] + " or " + "status=" + paramArrayOfInt[2] + " or " + "status=" + paramArrayOfInt[3] + ")" + " and " + "transfer_subtype" + "=1", null, null, null, "transfer_type asc, status asc");
  }

  private static final Cursor queryStatusPair(SQLiteDatabase paramSQLiteDatabase, int... paramArrayOfInt)
  {
    // Only the first two array elements are read; any more are ignored.
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, "(status=" + paramArrayOfInt[0] + " or " + "status=" + paramArrayOfInt[1] + ")" + " and " + "transfer_subtype" + "=1", null, null, null, "transfer_type asc, status asc");
  }

  private static final Cursor queryNotStatus(int paramInt, SQLiteDatabase paramSQLiteDatabase)
  {
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, "status!=" + paramInt, null, null, null, "transfer_type asc");
  }

  private static final Cursor queryStatusList(SQLiteDatabase paramSQLiteDatabase, int... paramArrayOfInt)
  {
    StringBuffer localStringBuffer = new StringBuffer("(");
    int j = 0;
    for (int i = 0; i < paramArrayOfInt.length; i++)
    {
      // j always equals i, so only the last code is written without a trailing " or "; for {1, 0}
      // the buffer becomes "(status=1 or status=0".
      if (j == -1 + paramArrayOfInt.length)
        localStringBuffer.append("status=" + paramArrayOfInt[i]);
      else
        localStringBuffer.append("status=" + paramArrayOfInt[i] + " or ");
      j++;
    }
    StringBuffer localStringBuffer2 = localStringBuffer.append(")").append(" and ").append("transfer_subtype").append("=1");
    return paramSQLiteDatabase.query("transfer", TransferTable.COLUMN_NAMES, localStringBuffer2.toString(), null, null, null, "transfer_type asc, status asc");
  }
}

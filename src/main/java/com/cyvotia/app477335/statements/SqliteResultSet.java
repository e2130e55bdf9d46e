package com.cyvotia.app477335.statements;

import android.database.Cursor;

/**
 * Wraps a cursor placed on its first row. Each getter reads the first column of the current row and
 * then advances, so each value is read once.
 */
public final class SqliteResultSet extends QueryResult {

    private boolean hasCurrentRow = false;

    private Cursor cursor;

    public SqliteResultSet(Cursor cursor) {
        this.cursor = cursor;
        // An empty cursor leaves hasRow false from the start.
        hasCurrentRow = cursor.moveToFirst();
    }

    @Override
    public final boolean hasRow() {
        return hasCurrentRow;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app477335.statements.QueryResult#getBoolean()
     */
    @Override
    public final boolean getBoolean() {
        // Only the integer 1 counts as true.
        boolean value = cursor.getInt(0) == 1;
        hasCurrentRow = cursor.moveToNext();
        return value;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app477335.statements.QueryResult#getLong()
     */
    @Override
    public final long getLong() {
        long value = cursor.getLong(0);
        hasCurrentRow = cursor.moveToNext();
        return value;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app477335.statements.QueryResult#hasColumn(java.lang.String)
     */
    @Override
    public final boolean hasColumn(String column) {
        return cursor.getColumnIndex(column) >= 0;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app477335.statements.QueryResult#close()
     */
    @Override
    public final void close() {
        cursor.close();
    }
}

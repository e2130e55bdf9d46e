/*
 * Runs asset scripts against an Android SQLiteDatabase. Dependency queries go through rawQuery and
 * are wrapped in SqliteResultSet, while updates and inserts compile a statement, execute it and
 * close it.
 */
package com.cyvotia.app477335.statements;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementRunner extends AssetScriptRunner {

    private SQLiteDatabase database;

    public SqliteStatementRunner(SQLiteDatabase database, String scriptPath) {
        super(scriptPath);
        this.database = database;
    }

    @Override
    public final QueryResult query(String sql) {
        Cursor cursor = database.rawQuery(sql, null);
        return new SqliteResultSet(cursor);
    }

    @Override
    public final void executeUpdate(String sql) {
        // Update and insert are handled identically, and closing in finally frees the compiled
        // statement even when execute throws.
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            statement.execute();
        } finally {
            statement.close();
        }
    }

    @Override
    public final void executeInsert(String sql) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            statement.execute();
        } finally {
            statement.close();
        }
    }
}

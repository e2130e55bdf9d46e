/*
 * Database-neutral view of a dependency query's result, which StatementExecutor reads and then
 * closes.
 */
package com.cyvotia.app477335.statements;

public abstract class QueryResult {

    public abstract boolean hasRow();

    public abstract boolean hasColumn(String column_name);

    public abstract boolean getBoolean();

    public abstract long getLong();

    public abstract void close();
}

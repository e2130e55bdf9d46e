/*
 * Supplies ORMLite with AppDatabaseHelper instances built from the owning DatabaseComponent's
 * dbName and dbVersion, read at each getHelper call rather than at construction.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.feedstore.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
    private DatabaseComponent database;

    DbHelperFactory(final DatabaseComponent database) {
        this.database = database;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        return new AppDatabaseHelper(context, this.database.dbName, this.database.dbVersion);
    }
}

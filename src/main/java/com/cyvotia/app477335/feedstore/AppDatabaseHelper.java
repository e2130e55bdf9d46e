/*
 * OrmLite open helper that builds the SQLite schema by running statement scripts from the app's
 * assets. It runs db_create.xml when the database is first created and db_update.xml when the
 * schema version rises. Both scripts go through SqliteStatementRunner. A script failure is passed
 * to ErrorReporter instead of being thrown, so opening the database still goes ahead.
 */
package com.cyvotia.app477335.feedstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app477335.error.AppWrapperException;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.statements.SqliteStatementRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

        /**
         * Kept so onCreate and onUpgrade can read their scripts from this context's assets.
         */
        private Context context;
        
        private String dbName;
        
        public AppDatabaseHelper(Context context, String dbName, int dbVersion) {
                super(context, dbName, null, dbVersion);
                this.context = context;
                this.dbName = dbName;
        }

        /**
         * Creates a new database. Loads the db creation script.
         */
        @Override
        public final void onCreate(SQLiteDatabase db, ConnectionSource source) {
        	SettingsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
            SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_create.xml");
            try
            { runner.loadFromAssets(context); }
            catch(AppWrapperException e)
            { ErrorReporter.report(e); }

            this.onUpgrade(db, source, 1, 0);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int currentVersion) {
                SettingsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
                // The update script runs only when the new version is higher than the old one;
                // otherwise only the log line above runs.
                if(currentVersion > oldVersion) {
                    SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_update.xml");
                    try
                    { runner.loadFromAssets(context); }
                    catch(AppWrapperException e)
                    { ErrorReporter.report(e); }
                }
        }
        
}

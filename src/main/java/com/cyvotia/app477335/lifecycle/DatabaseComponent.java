/*
 * Sets up the ORMLite database helper. init reads the database version and name from settings,
 * installs a DbHelperFactory that reads those fields back, and asks DbHelperHolder for the helper.
 * When a helper is obtained for an on-disk database, a FeedPurgeTask is started, replacing any
 * earlier one. onStop cancels the task, closes the holder, and clears ORMLite's DAO cache in a
 * finally block, so the cache is cleared even if closing throws. isEnabled reports false for this
 * module.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.FeedPurgeTask;
import com.cyvotia.app477335.feedstore.DbHelperHolder;
import com.cyvotia.app477335.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends BaseComponent {
    /**
     * Package-private so DbHelperFactory can read the name and version when it builds the helper;
     * both must be set before getHelper runs.
     */
    String dbName;
    int dbVersion;

    private OrmLiteSqliteOpenHelper helper;
    private FeedPurgeTask purgeTask = null;
    private boolean inMemory = false;

    public boolean isEnabled() {
        return false;
    }

    protected final boolean init(Context context) {
        this.dbVersion = SystemManager.getInstance().getConfig().getSettingsStore().getInt("db.version", 1);

        if (this.inMemory) {
            this.dbName = Base64Codec.encodeToString(String.valueOf(Math.random()).getBytes());
        } else {
            this.dbName = SystemManager.getInstance().getConfig().getSettingsStore().getString("db.name",
                    "cyvotia.db");
        }

        DbHelperFactory helperFactory = new DbHelperFactory(this);

        DbHelperHolder.getInstance().setFactory(helperFactory);
        this.helper = DbHelperHolder.getInstance().getHelper(context);
        if (this.helper != null && !this.inMemory) {
            if (purgeTask != null) {
                purgeTask.cancel(true);
            }
            purgeTask = new FeedPurgeTask();
            purgeTask.execute(context);
        }
        // A null helper makes start fail, so the next start retries the whole init.
        return this.helper != null;
    }

    protected final void onStop(Context context) throws IOException {
        try {
            if (purgeTask != null) {
                purgeTask.cancel(true);
                purgeTask = null;
            }
            DbHelperHolder.getInstance().close();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            DaoManager.clearCache();
        }
        super.onStop(context);
    }

    public final OrmLiteSqliteOpenHelper getDbHelper() {
        return this.helper;
    }
}

/*
 * Background purge that reads the max.entries setting, defaulting to 100, and passes it to
 * FeedStore.purgeHiddenEntities.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.error.ErrorReporter;

import java.sql.SQLException;

/**
 * Runs FeedStore.purgeHiddenEntities off the UI thread. SQL errors are reported, not rethrown.
 */
public final class FeedPurgeTask extends AsyncTask {

  @Override
  protected final Object doInBackground(Object[] params) {
    // The task must be executed with a Context as its first parameter.
    return purgeEntries((Context) params[0]);
  }

  private static Void purgeEntries(final Context... params) {
    try {
      FeedStore store = new FeedStore(params[0]);
      final int maxEntries = SystemManager
          .getInstance()
          .getConfig()
          .getSettingsStore()
          .getInt("max.entries",
              100);
      store.purgeHiddenEntities(maxEntries);
    } catch (SQLException e) {
      ErrorReporter.report(e);
    }
    return (null);
  }
}

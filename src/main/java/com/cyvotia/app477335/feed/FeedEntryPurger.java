/*
 * Callable that removes stored entries by url, first their FeedEntity links and then the Entity
 * rows. It is meant to run inside a transaction supplied by the caller.
 */
package com.cyvotia.app477335.feed;

import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
  private FeedStore repository;
  private Set urls;

  FeedEntryPurger(final FeedStore repository, final Set urls) {
    this.repository = repository;
    this.urls = urls;
  }

  /**
   * Returns the number of Entity rows deleted; removed link rows are not counted, so an unknown
   * url adds 0.
   */
  public final Object call() throws SQLException {
    int num = 0;
    for (Iterator it = urls.iterator(); it.hasNext(); ) {
      String url = (String) it.next();
      SettingsComponent.getLogger().info("FeedEntryPurger purging entry " + url);

      // The links go first so that no FeedEntity row is left pointing at a deleted entity.
      DeleteBuilder deleteBuilder = repository.feedEntityDao.deleteBuilder();
      deleteBuilder.where().eq("entity_id", url);
      repository.feedEntityDao.delete(deleteBuilder.prepare());

      // A fresh builder is needed because the previous one targets the FeedEntity table.
      deleteBuilder = repository.entityDao.deleteBuilder();
      deleteBuilder.where().eq("url", url);
      num += repository.entityDao.delete(deleteBuilder.prepare());
    }

    return (num);
  }

}

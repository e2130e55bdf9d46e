/*
 * Links a feed's downloaded entries to the database by supplying the lookups and writes that
 * ListSyncer works with. getExistingIds lists the entry urls already tied to this feed through the
 * FeedEntity join table. getIdentifiers narrows a given batch of entries down to those already
 * stored and linked to this feed. insert and delete each run a callable inside one ORMLite
 * transaction. The helper, the DAOs and the feed are fixed in the constructor, so one store serves
 * a single feed.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.components.FeedEntity;
import com.cyvotia.app477335.feedstore.DbHelperHolder;
import com.cyvotia.app477335.feedstore.ListSyncer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The package-private DAO fields and feed are read by the EntityCreator and EntityStatusUpdater
 * callables, which receive this store.
 */
public final class FeedEntityStore extends ListSyncer {

  /**
   * Empty argument array for raw queries whose values are already written into the SQL text.
   */
  private static final String[] NO_ARGS = new String[0];
  private OrmLiteSqliteOpenHelper helper;
  private TransactionManager transactionManager;
  Dao entityDao;
  Dao feedEntityDao;
  Feed feed;


  public FeedEntityStore(final Context context, final Feed feed) throws SQLException {
    helper = DbHelperHolder.getInstance().getHelper(context);
    entityDao = helper.getDao(Entity.class);
    feedEntityDao = helper.getDao(FeedEntity.class);
    this.feed = feed;
    this.transactionManager = new TransactionManager(
        helper.getConnectionSource());
  }

  /**
   * Fetches the url of each entry that belongs to the feed.
   */
  @Override
  public final Collection getExistingIds() {
    GenericRawResults queryResults = null;
    // Stays null if the query fails before the set is built, so callers can receive null instead
    // of an empty set.
    TreeSet result = null;

    try {

      String s = "SELECT E.url FROM Entity E " 
    	 + "INNER JOIN FeedEntity FE ON FE.entity_id = E.url "
         + "INNER JOIN Feed F ON F.id = FE.feed_id "
         + "WHERE F.id=?";
      // Each raw result row is a String array, and column 0 holds E.url from the select list.
      queryResults = entityDao.queryRaw(s, String.valueOf(feed.getId()));
      result = new TreeSet();
      Iterator iterator = queryResults.getResults().iterator();

      while (iterator.hasNext()) {
        String[] strings = (String[]) iterator.next();
        result.add(strings[0]);
      }
    } catch (SQLException e) {
      // Failures are reported rather than thrown. A set filled partway through iteration is still
      // returned.
      ErrorReporter.report(e);
    } finally {
      try {
        if (queryResults != null)
          queryResults.close();
      } catch (SQLException e2) {
        ErrorReporter.report(e2);
      }
    }

    return (result);
  }

  /**
   * Returns null for a null or empty batch, and otherwise the urls from objs that exist in Entity
   * and are also linked to this feed.
   */
  @Override
  public final Collection getIdentifiers(final Collection objs) {
    TreeSet result = null;
    if (objs != null && objs.size() > 0) {
      GenericRawResults queryResults = null;

      try {

        StringBuilder builder = new StringBuilder();

        builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");

        int i = 0;
        for (Iterator iterator = objs.iterator(); iterator.hasNext();) {
          Entity entity = (Entity) iterator.next();
          if (i > 0)
            builder.append(",");
          // quotes inside the url are doubled to keep the SQL literal intact
          builder.append("\'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("\'");
          i++;
        }

        builder.append(")");
        // All values are inlined into the SQL string, which is why no bind arguments are passed.
        queryResults = entityDao.queryRaw(builder.toString(), NO_ARGS);
        result = new TreeSet();
        Iterator iterator = queryResults.getResults().iterator();

        while (iterator.hasNext()) {
          String[] strings = (String[]) iterator.next();
          result.add(strings[0]);
        }
        // An entry stored for another feed only is not linked to this one yet, so it goes to insert.
        Collection existing = getExistingIds();
        // For example, if the batch holds urls a and b and both rows exist, but only b is linked
        // to this feed, the result is {b}. If the linked-url lookup failed and returned null, the
        // result is left unfiltered.
        if (existing != null) result.retainAll(existing);
      } catch (SQLException e) {
        ErrorReporter.report(e);
      } finally {
        try {
          if (queryResults != null)
            queryResults.close();
        } catch (SQLException e2) {
          ErrorReporter.report(e2);
        }
      }
    }

    return (result);
  }

  /**
   * Returns the Integer produced by EntityCreator, or 0 when items is null or the transaction
   * throws. ORMLite rolls the transaction back when the callable throws.
   */
  @Override
  public final int insert(final Collection items) {
    int result = 0;
    if (items != null) {
      try {
        result = ((Integer) transactionManager
            .callInTransaction(new EntityCreator(this, items)))
            .intValue();
      } catch (SQLException e) {
        ErrorReporter.report(e);
      }
    }

    return (result);
  }

  /**
   * Mirrors insert, but the work is done by EntityStatusUpdater; a null collection or an SQL
   * failure yields 0.
   */
  @Override
  public final int delete(final Collection items) {
    int result = 0;
    if (items != null) {
      try {
        result = ((Integer) transactionManager
            .callInTransaction(new EntityStatusUpdater(this, items)))
            .intValue();
      } catch (SQLException e) {
        ErrorReporter.report(e);
      }
    }

    return (result);
  }


}

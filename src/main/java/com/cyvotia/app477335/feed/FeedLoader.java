/*
 * Singleton that starts feed loads from the UI and does the blocking fetch-and-store work behind
 * them. loadFeed and loadAlbum show the loading view and hand the url to the feed service with a
 * FeedLoadListener. fetchFeed downloads the feed and saves a new Feed row if none exists, then
 * syncs its entries through FeedEntityStore. It then reloads the stored entries, stamps the update
 * time and reports success or failure to the listener. The static finders read feeds and entries
 * by url through ORMLite DAOs from the shared database helper.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.cache.CacheErrorMessages;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.components.FeedEntity;
import com.cyvotia.app477335.feed.loader.FeedResult;
import com.cyvotia.app477335.feed.ui.FeedLoadListener;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.fetch.StringLocator;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {

  private static final FeedLoader INSTANCE = new FeedLoader();

  /**
   * Holds the listener of the most recent loadFeed call so the next call can cancel it; loadAlbum
   * does not touch it.
   */
  private FeedLoadListener currentLoadListener;

  public static final FeedLoader getInstance() {
    return INSTANCE;
  }

  /**
   * Must run on the UI thread because it changes the header views before starting the load.
   */
  public final FeedLoadListener loadFeed(final BaseActivity activity, final String feedUrl,
      final String title, final boolean allowCached) {
    SettingsComponent.getLogger().info("Loading feed [" + feedUrl + "]");
    TextView tvwHeaderText = ((TextView) activity.findViewById(R.id.slider_text));
    tvwHeaderText.setText("Loading...");
    View btnRefresh = activity.findViewById(R.id.slider_refresh);
    View pgbDownloading = activity.findViewById(R.id.slider_progress);
    pgbDownloading.setVisibility(View.VISIBLE);
    btnRefresh.setVisibility(View.GONE);

    // A second load cancels the previous listener and clears the feed service before the new
    // request is queued.
    if (this.currentLoadListener != null) {
      this.currentLoadListener.cancel();
      SystemManager.getInstance().getFeeds().getFeedService().clear();
    }
    SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);
    // The listener is given the view to show on completion and two numeric codes that it
    // interprets itself.
    currentLoadListener = new FeedLoadListener(activity, feedUrl, title,
        R.id.feedview, 10001, 10006,
        allowCached);
    SystemManager.getInstance().getFeeds().getFeedService().load(feedUrl, currentLoadListener);
    return currentLoadListener;
  }

  /**
   * Unlike loadFeed, earlier loads are not cancelled, and the refresh button and progress bar are
   * left as they are.
   */
  public static void loadAlbum(final BaseActivity activity, final String feedUrl,
      final String title, final boolean allowCached) {
    SettingsComponent.getLogger().info("Loading album [" + feedUrl + "]");
    TextView tvwHeaderText = ((TextView) activity.findViewById(R.id.slider_text));
    tvwHeaderText.setText("Loading...");

    SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);
    FeedLoadListener loadListener = new FeedLoadListener(activity, feedUrl, title, R.id.albumview,
        10003, 10006, allowCached);
    SystemManager.getInstance().getFeeds().getFeedService().load(feedUrl, loadListener);
  }

  /**
   * Returns null when no feed has this url; queryForFirst takes the first matching row.
   */
  public static Feed findFeedByUrl(String url) throws SQLException {
    Dao feedDao = feedDao();
    QueryBuilder qb = feedDao.queryBuilder();
    qb.where().eq("url", url);
    return (Feed) feedDao.queryForFirst(qb.prepare());
  }

  public static Entity findEntityByUrl(String url) throws SQLException {
    Dao dao = SystemManager.getInstance().getDatabase().getDbHelper().getDao(Entity.class);
    QueryBuilder qb = dao.queryBuilder();
    qb.where().eq("url", url);
    return (Entity) dao.queryForFirst(qb.prepare());
  }

  private static Dao feedDao() throws SQLException {
    return SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class);
  }

  /**
   * Finds the feed's entries whose status is not 1, newest first.
   *
   * @param feed
   *            The feed
   */
  public static List findEntries(final Feed feed)
      throws SQLException {

    OrmLiteSqliteOpenHelper openHelper = SystemManager.getInstance().getDatabase()
        .getDbHelper();

    Dao entryDao = openHelper.getDao(Entity.class);
    Dao xrefDao = openHelper.getDao(FeedEntity.class);
    QueryBuilder xrefQb = xrefDao.queryBuilder();
    // The subquery must select only entity_id so it can feed the IN clause on url below.
    xrefQb.selectColumns("entity_id");
    xrefQb.where().eq("feed_id", feed.getId());


    QueryBuilder qb = entryDao.queryBuilder();
    Where where = qb.where();

    where.in("url", xrefQb);
    where.and();
    where.ne("status", 1);

    // Passing false sorts by pubdate in descending order.
    qb.orderBy("pubdate", false);
    return entryDao.query(qb.prepare());
  }


  /**
   * Loads and syncs up a feed on a background thread.
   *
   * @param listener
   */
  public final void load(final Context context, final String url,
      final ResultListener listener) {
    // Returns at once; the listener later receives onCached with the feed and status.
    new FeedLoadTask(this, context, listener).execute(new String[] {url});
  }

  /**
   * Fetch and store the feed on the calling thread.
   *
   * @param url
   * @param listener
   */
  public final FeedResult fetch(final Context context, final String url,
      final ResultListener listener) {
    return fetchFeed(context, url, listener);
  }

  /**
   * Blocks on network and database work, so it must not run on the UI thread. It never returns
   * null.
   */
  static FeedResult fetchFeed(final Context context,
      final String url, final ResultListener listener) {
    Feed dataFeed = null;
    Feed existingFeed = null;
    FeedResult result = null;
    try {
      // The stored feed, if any, is what gets updated and returned; the downloaded copy only
      // supplies entries unless the url is new.
      existingFeed = findFeedByUrl(url);

      StringLocator locator = new StringLocator(url);
      result = (FeedResult) SystemManager.getInstance().getFeeds()
          .getFetcher().fetch(locator, listener);

      // The fetch counts as successful only when the status, masked with 0x11000000, equals
      // exactly 16777216; any other combination goes to the failure branch.
      if ((result.getStatus() & 0x11000000) == 16777216) {

        if (listener != null) {
          listener.onMessage("Saving...");
        }
        dataFeed = result.getFeed();
        if (dataFeed != null) {
          if (existingFeed == null) {
            // the downloaded feed is used even if storing it fails
            existingFeed = dataFeed;
            SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class).create(
                dataFeed);
          }

          // Entries are synced against the stored feed, so new entries are linked to its id.
          FeedEntityStore store = new FeedEntityStore(context, existingFeed);
          store.sync(dataFeed.getEntries(), listener);
        }
      } else {
        if (listener != null) {
          listener.onFailure(
              new Exception("Feed download failed with result ["
                     + CacheErrorMessages.getMessage(result.getStatus())
                  + "]"),
          result.getStatus());
        }
        // On a failed download, the caller still gets whatever feed was stored before, or null.
        result.setFeed(existingFeed);
        return result;
      }

      // Entries are reread from the database rather than taken from the download, so hidden ones
      // (status 1) are left out and the order is newest first.
      if (existingFeed != null) {
        existingFeed.setEntries(findEntries(existingFeed));
        existingFeed.setLastUpdated(new Date());
        feedDao().update(existingFeed);
      }

      if (listener != null) {
        listener.onSuccess(existingFeed, result.getStatus());
      }
    } catch (SQLException e) {
      ErrorReporter.report(e);
      if (listener != null) {
        // A database failure is reported with its own fixed status code instead of the fetch
        // status.
        listener.onFailure(e, 268439569);
      }
    }

    // A null result means the exception happened before the fetcher returned, so a new result
    // carrying the fixed status 268435457 is returned instead.
    if (result != null)
      result.setFeed(existingFeed);
    else {
      result = new FeedResult();
      result.setStatus(268435457);
    }
    return result;
  }
}

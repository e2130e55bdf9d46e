/*
 * Opens the shared ORMLite helper with DAOs for entities and feed-entity links, and deletes
 * surplus hidden entities. The purge reads candidate urls with a raw cursor, closes it, then
 * deletes them in one transaction through FeedEntryPurger.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.FeedEntity;
import com.cyvotia.app477335.feedstore.DbHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedStore
{
    /**
     * Package-visible so that code in this package can use the DAOs directly.
     */
    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper helper;
    private TransactionManager transactionManager;

    public FeedStore(Context context) throws SQLException {
      helper = DbHelperHolder.getInstance().getHelper(context);
      entityDao = helper.getDao(Entity.class);
      feedEntityDao = helper.getDao(FeedEntity.class);
      transactionManager = new TransactionManager(helper.getConnectionSource());
    }
    public final int purgeHiddenEntities(int keepCount) throws SQLException 
    {
        int result = 0;
        Cursor cursor = null;
        Set purgeUrls = null;
       
        try {
            // Status is bound as the string "1", the value EntityStatusUpdater sets. The query has
            // no ORDER BY, so the rows kept are whichever SQLite returns first.
            cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT E.url " +
                    "FROM Entity E " +
                    "where E.status=?",
                            new String[] {String.valueOf(1)});

             
            // With a threshold of 3, the cursor advances four times, so rows 0-2 are kept.
            if (cursor.getCount() >= keepCount) {
                // skip ahead before collecting the remaining urls
                
                for (int i = 0; i <= keepCount && cursor.moveToNext();i++);
                
                // With exactly keepCount rows, the skip loop runs past the last row, nothing is
                // collected and purgeUrls stays null. Fewer rows skip this block entirely.
                if(!cursor.isAfterLast()){
                    purgeUrls = new HashSet();
                 do{
                    purgeUrls.add(cursor.getString(0));
                }while (cursor.moveToNext());
                }
            } 
          // The cursor is closed before the transaction starts; the finally block only closes it
          // if an exception came first.
          cursor.close();
         if (purgeUrls!= null && purgeUrls.size() > 0){
          // Returns the purger's Integer result; 0 is returned when nothing qualified.
          result = (Integer) transactionManager.callInTransaction(
            new FeedEntryPurger(this, purgeUrls));
         }  
         return result;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

}

/*
 * Runs as a Callable over a collection of entity ids. For each id it uses the owner store's entity
 * DAO to load the entity, mark it and write it back. The returned Integer counts only the updates
 * that changed exactly one row.
 */
package com.cyvotia.app477335.feed;

import com.cyvotia.app477335.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

// Sets status 1 on every entity found by the given ids and counts the rows updated.
final class EntityStatusUpdater
  implements Callable
{

  private Collection entities;
  private FeedEntityStore owner;

  EntityStatusUpdater(FeedEntityStore store, Collection collection)
  {
    owner = store;
    entities = collection;
  }

  @Override
  public Object call()
    throws SQLException
  {
    int count = 0;
    Iterator iterator = entities.iterator();
    do
    {
      if(!iterator.hasNext())
        break;
      // Each element must be a String id, or the cast throws. An id with no stored entity yields
      // null and is simply not counted.
      Entity entity = (Entity)owner.entityDao.queryForId((String)iterator.next());
      boolean updated;
      if(entity != null)
      {
        entity.setStatus(1);
        entity.setDateModified(new Date());
        // The update result is a row count, so only a single changed row counts as success.
        if(owner.entityDao.update(entity) == 1)
          updated = true;
        else
          updated = false;
      } else
      {
        updated = false;
      }
      if(updated)
        count++;
    } while(true);
    return Integer.valueOf(count);
  }
}

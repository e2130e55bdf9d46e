package com.cyvotia.app477335.feed;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

// Creates each entity (or keeps the stored one) and links it to the owner's feed; counts entities stored and linked.
final class EntityCreator
  implements Callable
{

  private Collection entities;
  private FeedEntityStore owner;

  EntityCreator(FeedEntityStore store, Collection collection)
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
      Entity entity = (Entity)iterator.next();
      // The creation date is stamped before insert, so it is what gets stored. An entity already
      // stored for another feed is kept and only linked.
      entity.setDateCreated(new Date());
      boolean entityCreated;
      if(owner.entityDao.createIfNotExists(entity) != null)
        entityCreated = true;
      else
        entityCreated = false;
      // The feed link is inserted whether or not the entity insert returned 1.
      FeedEntity feedentity = new FeedEntity();
      feedentity.setFeed(owner.feed);
      feedentity.setEntity(entity);
      int rows = owner.feedEntityDao.create(feedentity);
      boolean linkCreated = false;
      if(rows == 1)
        linkCreated = true;
      // Both inserts run before this check. The entity counts only when each reported exactly one
      // row.
      if(entityCreated & linkCreated)
        count++;
    } while(true);
    return Integer.valueOf(count);
  }
}

/*
 * Reconciles stored records with a fresh collection of Identifiable items, while subclasses supply
 * the stored ids, the item ids they recognise, and batch insert and delete. sync treats items
 * whose id is not in getIdentifiers' result as new. Stored ids missing from that result become
 * obsolete. Percentage progress goes to an optional StringListener; insert and delete are then
 * called at most once each, and the counts come back in a SyncCounts.
 */
package com.cyvotia.app477335.feedstore;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import com.cyvotia.app477335.callback.StringListener;

public abstract class ListSyncer {
        
        final public SyncCounts sync(Collection<? extends Identifiable> items, StringListener stringListener) {
                final SyncCounts result = new SyncCounts();
                
                // sync changes both returned collections with removeAll, remove and clear, so
                // subclasses must return mutable ones, or null.
                Collection<?> storedIds = getIdentifiers(items);
                Collection<?> idsToDelete = getExistingIds();
                // Nothing stored yet: there is nothing to delete, and every item is inserted.
                if(idsToDelete == null) idsToDelete = new LinkedList<Object>();
                // Must run before the loop below, which empties storedIds. Example: existing
                // {1,2,3}, and getIdentifiers gives {2,3} for items 2, 3 and 4, so idsToDelete
                // becomes {1}.
                if(idsToDelete != null && storedIds != null) idsToDelete.removeAll(storedIds);
                // For the example this is 1 + 3 = 4. With no items and nothing to delete it is
                // zero, but then neither loop runs, so no progress is reported.
                final int totalSteps = idsToDelete.size() + items.size();
                
                List<Identifiable> newItems = new LinkedList<Identifiable>();
                List<Object> obsoleteIds = new LinkedList<Object>();
                HashSet<Object> queuedIds = new HashSet<Object>();
                // find records that are not stored yet
                if(storedIds != null && storedIds.size() > 0) {
                        for(Identifiable item :  items) {
                                Object id = item.getIdentifier();
                                // Each matched id is removed right after the check. A second copy
                                // of an id already seen is skipped.
                                if(queuedIds.add(id) && !storedIds.contains(id)) {
                                        // these are new records
                                        newItems.add(item);
                                }

                                storedIds.remove(id);

                                ++result.processed;
                                // In the example items 2 and 3 are found and item 4 is new;
                                // progress reads 25%, 50% and 75%, then the delete loop brings it
                                // to 100%.
                                reportProgress(result, stringListener, totalSteps);
                        }
                        storedIds.clear();
                } else {
                        // insert all
                        for(Identifiable item : items) {
                                if(queuedIds.add(item.getIdentifier())) newItems.add(item);
                                ++result.processed;
                                reportProgress(result, stringListener, totalSteps);
                        }
                }
                
                
                if(idsToDelete.size() > 0) {
                        // delete rest of them from the entry
                        for(Object id : idsToDelete) {
                                obsoleteIds.add(id);
                                ++result.processed;
                                reportProgress(result, stringListener, totalSteps);

                        }
                }
                
                // insert and delete in batches
                if(newItems.size() > 0) result.added = insert(newItems);
                // insert and delete are called only with non-empty lists, so added and deleted
                // stay 0 otherwise.
                if(obsoleteIds.size() > 0) result.deleted = delete(obsoleteIds);
                
                return result;
        }

        private static void reportProgress(final SyncCounts result, StringListener stringListener, final int totalSteps) {
                if(stringListener != null)
                        stringListener.onMessage("Updating..." + Math.round((float)result.processed / (float)totalSteps * 100) + "%");
        }
        
        abstract public int insert(Collection<Identifiable> items);

        abstract public int delete(Collection<Object> items);

        abstract public Collection<?> getIdentifiers(Collection<? extends Identifiable> items);
        
        abstract public Collection<?> getExistingIds();
}

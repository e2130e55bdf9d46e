/*
 * Navigates between app sections and keeps a back stack of visited pages in a PageCache. open with
 * a URL routes to the target and pushes a new entry, except for the message and HTML pages. The
 * single-argument open pops the top entry and routes to it without pushing it again, while
 * popPending pops without routing. pendingRequest holds the entry most recently pushed or popped.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.cache2.PageCache;
import com.cyvotia.app477335.cache2.PageEntry;
import com.cyvotia.app477335.feed.FeedLoader;
import com.cyvotia.app477335.messagepostage.MessagePostageActivity;
import com.cyvotia.app477335.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends BaseComponent {
    private PageCache navigationSource;
    private PageEntry pendingRequest;

    protected final boolean init(Context context) {
        navigationSource = new PageCache();
        return true;
    }

    public final boolean open(BaseActivity context) {
        if (navigationSource != null) {
            PageEntry top = navigationSource.pop();
            // A null pop returns false and leaves pendingRequest as it was.
            if (top != null) {
                pendingRequest = top;
                // Passing false stops route from pushing the entry it has just popped.
                route(context, top.url, top.title, top.pageNumber, false);
                return true;
            }
        }
        return false;
    }

    public final boolean popPending() {
        if (navigationSource != null) {
            PageEntry top = navigationSource.pop();
            if (top != null) {
                pendingRequest = top;
                return true;
            }
        }
        return false;
    }

    public final void open(BaseActivity context, String url, String sectionName, int pageNumber) {
        route(context, url, sectionName, pageNumber, true);
    }

    private void route(BaseActivity context, final String url, final String sectionName, final int pageNumber,
            final boolean newEntry) {
        if (newEntry) {
            // -101 opens MessagePostageActivity and -100 opens PhoneGapTabActivity; both are
            // launched as separate activities and are not recorded on the stack.
            switch (pageNumber) {
            case -101:
            case -100:
                break;
            default:
                pendingRequest = navigationSource.push(url, sectionName, pageNumber);
                break;
            }
        }

        Intent i;
        // Album and feed ids load their feed into that view, passing newEntry on to the loaders;
        // any other id only switches the flipper to that view.
        switch (pageNumber) {
        case R.id.albumview:
            FeedLoader.loadAlbum(context, url, sectionName, newEntry);
            break;

        case R.id.feedview:
            FeedLoader.getInstance().loadFeed(context, url, sectionName, newEntry);
            break;
        case -101:
            i = new Intent(context, MessagePostageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("com.cyvotia.app477335.UiExtra.URL", url);
            context.startActivity(i);
            break;
        case -100:
            i = new Intent(context, PhoneGapTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = new Bundle();
            extras.putString("section", sectionName);
            i.putExtras(extras);
            // FinishOnResultHandler hands a section picked there back to the caller.
            context.startActivityForResult(i, 0);
            break;
        default:
            SystemManager.getInstance().getViewSwitcher().showView(pageNumber);
        }
    }

    public final PageEntry getPending() {
        return pendingRequest;
    }
}

/*
 * The main screen. onCreate starts the components, applies the themed title, and wires up the
 * sections drawer with its refresh icon. It also adds an ad view when ads are enabled, sets click
 * listeners on the album grid and the feed list, and opens either the pending navigation page or
 * the configured main module. Activity lifecycle events are forwarded to SystemManager and to the
 * database component: onStart goes to their onCreate and onStop to their onDestroy. Messages other
 * than the title update go to the message handler component, and refresh reloads the current page
 * when the network is available.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.FeedLoader;
import com.cyvotia.app477335.feed.click.FeedItemClickListener;
import com.cyvotia.app477335.feed.ui.FeedLoadListener;
import com.cyvotia.app477335.lifecycle.MessageHandlerComponent;
import com.cyvotia.app477335.lifecycle.NavigationComponent;
import com.cyvotia.app477335.lifecycle.ViewSwitcherComponent;
import com.cyvotia.app477335.cache2.PageEntry;
import com.cyvotia.app477335.album.listener.AlbumItemClickListener;
import com.cyvotia.app477335.section.SectionClickListener;
import com.cyvotia.app477335.section.SectionListBinder;
import com.cyvotia.app477335.ui.CustomImageView;
import com.cyvotia.app477335.util.DensityUtil;
import com.cyvotia.app477335.util.DialogUtil;
import com.cyvotia.app477335.util.NetworkUtils;
import com.cyvotia.app477335.util.StringUtil;

public class MainActivity extends BaseActivity {

    private TextView titleView;
    /**
     * Starts at 50 and is replaced in onCreate by DensityUtil.dpToPx(50).
     */
    int sliderSizePx = 50;
    /**
     * Stays null when ads are disabled; set in onCreate and cleared in onDestroy.
     */
    View adView;

    /**
     * Stores the visible bounds of the view, grown by 4 pixels on each side, in rect.
     */
    static void updateRefreshHitRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // A negative inset grows the rect: visible bounds (100,10)-(150,60) become
        // (96,6)-(154,64).
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is reported, and the activity keeps whatever views and
        // listeners were already set.
        try {
            setContentView(R.layout.main);
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            sliderSizePx = DensityUtil.dpToPx(50) ;
            final AppInfo appInfo = SystemManager.getInstance().getConfig().getConfig();
            appInfo.getTheme().applyTitle(this, appInfo.getDisplayName());

            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
            titleView = (TextView)findViewById(R.id.slider_text);
            final CustomImageView refreshIcon = (CustomImageView) findViewById(R.id.slider_refresh);
            // One Rect object is shared by the layout, touch, open and close listeners, so each of
            // them sees the bounds the others last stored.
            final Rect refreshHitRect = new Rect();
            refreshIcon.setOnLayoutListener(new ImageLayoutListener(this, refreshIcon, refreshHitRect));
            final SlidingDrawer sliderDrawer = (SlidingDrawer) findViewById(R.id.slider);
            sliderDrawer.setOnTouchListener(new RefreshTouchListener(this, refreshHitRect));

            sliderDrawer.setOnDrawerOpenListener(
                    new DrawerOpenListener(this, refreshIcon, refreshHitRect));
            sliderDrawer.setOnDrawerCloseListener(
                    new DrawerCloseListener(this, refreshIcon, refreshHitRect));

            // Runs before SectionListBinder.bind below, so the SectionClickListener receives the
            // created ad view instead of null.
            if (SystemManager.getInstance().getAds().isAdsEnabled()) {
                adView = SystemManager.getInstance().getAds().createView(this, adLayout);
                LayoutAttachListener layoutListener = new LayoutAttachListener(this, adLayout);
                SystemManager.getInstance().getAds().show(adView, layoutListener);
            }
            GridView albumList = (GridView) findViewById(R.id.albumview);
            albumList.setOnItemClickListener(new AlbumItemClickListener(this));
            ListView list = (ListView) findViewById(R.id.feedview);

            list.setOnItemClickListener(new FeedItemClickListener(this));
            SectionListBinder.bind(this, new SectionClickListener(this, adView));
            // See if we loaded on the last url
            showProgress();
            // A pending entry is reopened with its own url, title and page number. Otherwise the
            // main module is opened, using the page id that the view switcher gives for its type.
            if (SystemManager.getInstance().getNavigation().getPending() != null) {
                NavigationComponent nav = SystemManager.getInstance().getNavigation();
                PageEntry stackedEntry = SystemManager.getInstance().getNavigation().getPending();
                nav.open(this, stackedEntry.url, stackedEntry.title, stackedEntry.pageNumber);
            } else {
                ModuleEntry moduleEntry = SystemManager.getInstance().getConfig().getConfig().getMainModule();
                ViewSwitcherComponent viewSwitcher = SystemManager.getInstance().getViewSwitcher();
                int pageNumber = viewSwitcher.idFor(moduleEntry.getType());
                SystemManager.getInstance().getNavigation().open(this, moduleEntry.getUrl(), moduleEntry.getTitle(), pageNumber);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10099:
                String title = msg.getData().getString("text");
                // A blank title is ignored, so the current title stays.
                if(!StringUtil.isBlank(title)){
                   titleView.setText(title);
                }
                break;
            // Every other message goes to the message handler component.
            default:
                // Pass to message handler
                MessageHandlerComponent messageHandler = SystemManager.getInstance().getMessageHandler();
                messageHandler.handle(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The database component must stop before SystemManager.stop. Afterwards getInstance registers fresh
            // components, so getDatabase would no longer return the running one.
            SystemManager.getInstance().getDatabase().stop(this);
            SystemManager.getInstance().stop(this);
            // The ad view is removed and destroyed only if it still has a parent, but the field is
            // cleared in either case.
            if (adView != null) {
                ViewGroup vg = (ViewGroup) adView.getParent();
                if (vg != null) {
                    vg.removeView(adView);
                    if (adView instanceof WebView) {
                        ((WebView)adView).destroy();
                    }
                }
                adView = null;
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Reached even when the cleanup throws, because the try catches every Exception.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Each failure is reported, and super.onPause still runs afterwards.
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabase().onPause(this);
        } catch (Exception e) {
           ErrorReporter.report(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabase().onResume(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            // onStart maps to the components' onCreate, just as onStop maps to their onDestroy.
            SystemManager.getInstance().onCreate(this);
            SystemManager.getInstance().getDatabase().onCreate(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onDestroy(this);
            SystemManager.getInstance().getDatabase().onDestroy(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStop();
    }

    /**
     * Opens the section picked in the html screen (see FinishOnResultHandler). Back returns
     * RESULT_CANCELED and opens nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode >= RESULT_FIRST_USER) {
            // The result code encodes a section position. With RESULT_FIRST_USER equal to 1,
            // resultCode 3 opens section 2. Null views and id 0 are passed because no list view is
            // involved.
            new SectionClickListener(this, adView).onItemClick(null, null, resultCode - RESULT_FIRST_USER, 0);
        }
    }

    @Override
    public void onBackPressed() {
        final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        // An open drawer is closed, and that press goes no further.
        if (drawer != null && drawer.isOpened()) {
            // Closes the open drawer.
            drawer.animateClose();
            return;
        }
        // When navigation's open(this) returns false, the default back handling runs, and that
        // finishes the activity.
        if (!SystemManager.getInstance().getNavigation().open(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition (int enterAnim, int exitAnim) {
        // Whatever animations are asked for, 0 and 0 are passed instead, so transitions play no
        // animation.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for items not handled here, which lets the framework go on handling them.
        boolean rc = false;
        switch (item.getItemId()) {
            case (R.id.mnu_refresh) :
                refresh();
                rc = true;
                break;
            case R.id.mnu_sections:
                final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }
                rc = true;
                break;
        }
        return rc;
    }

    final void refresh() {
        // Without a network, only an error dialog is shown and nothing is reloaded.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtil.showError(this, "No Internet Connection");
        } else {
            showProgress();
            String url = null;
            String title = null;
            if (SystemManager.getInstance().getNavigation().getPending() != null) {
                url = SystemManager.getInstance().getNavigation().getPending().url;
                title = SystemManager.getInstance().getNavigation().getPending().title;
            } else {
                ModuleEntry mainModule = SystemManager.getInstance().getConfig().getConfig().getMainModule();
                url = mainModule.getUrl();
                title = mainModule.getTitle();
            }
            // The url must be a key in the config's module map; a missing entry leaves feed null,
            // and getType would then throw.
            ModuleEntry feed = (ModuleEntry) SystemManager.getInstance().getConfig().getConfig().getModules().get(url);
            String viewType = feed.getType();
            boolean refreshPage = false;
            final FeedLoadListener pageListener;
            // An album page loads into the album grid; every other type loads into the feed list,
            // each with its own message id.
            if(viewType.equals("album")) {
                pageListener = new FeedLoadListener(this, url, title, R.id.albumview, 10003, 10007, refreshPage);
            } else {
                pageListener = new FeedLoadListener(this, url, title, R.id.feedview, 10001, 10007, refreshPage);
            }
            FeedLoader.getInstance().load(this,url,pageListener);
            if (adView != null) {
                // Shows the existing ad again, with no layout listener.
                SystemManager.getInstance().getAds().show(adView,null);
            }
        }
    }

    private void showProgress() {
        final View refreshIcon = findViewById(R.id.slider_refresh);
        final View progressBar = findViewById(R.id.slider_progress);
        // GONE hides the refresh icon and frees its space while progress shows.
        progressBar.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
    }

}

/*
 * Holds the app's shared components in one eagerly created singleton, keyed by fixed integer ids
 * and also kept in registration order. getInstance registers a fresh set of components whenever
 * the instance is not initialized, and the typed getters look them up by key. start runs each
 * enabled component's start in registration order and records the reverse order, which stop then
 * walks before dropping every component so the next getInstance call builds new ones. The other
 * lifecycle calls go to each enabled component in registration order, and an exception from one
 * component is reported without stopping the rest.
 */
package com.cyvotia.app477335;

import android.content.Context;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.AdsComponent;
import com.cyvotia.app477335.lifecycle.AnalyticsComponent;
import com.cyvotia.app477335.lifecycle.Component;
import com.cyvotia.app477335.lifecycle.ConfigComponent;
import com.cyvotia.app477335.lifecycle.ConnectivityComponent;
import com.cyvotia.app477335.lifecycle.DatabaseComponent;
import com.cyvotia.app477335.lifecycle.DisplayComponent;
import com.cyvotia.app477335.lifecycle.FeedComponent;
import com.cyvotia.app477335.lifecycle.ImageCacheComponent;
import com.cyvotia.app477335.lifecycle.MessageHandlerComponent;
import com.cyvotia.app477335.lifecycle.NavigationComponent;
import com.cyvotia.app477335.lifecycle.SdkComponent;
import com.cyvotia.app477335.lifecycle.SessionComponent;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.lifecycle.ViewSwitcherComponent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manages the creation and destruction of shared
 * classes for the App. This satisfies the dependencies
 * for App component and works as a lookup for
 * those components
 */
public final class SystemManager implements Component {

    /**
     * The only instance, created when the class loads; the private constructor keeps other code
     * from making more.
     */
    private static SystemManager instance = new SystemManager();

    /**
     * Keys only identify entries in modules; start order comes from registration order, not key
     * value. Each key must be distinct, because a repeated key would replace the map entry while
     * moduleList kept both components.
     */
    public static int loggerKey = 10;
    private static int displayKey = 20;
    private static int configKey = 30;
    private static int storageKey = 40;
    private static int imagesKey = 50;
    private static int messageHandlerKey = 60;
    private static int navigationKey = 70;
    private static int adsKey = 80;
    private static int analyticsKey = 90;
    private static int viewSwitcherKey = 100;
    private static int sessionKey = 110;
    private static int connectivityKey = 120;
    private static int databaseKey = 130;
    private static int feedsKey = 140;

    /**
     * Raw TreeMap from boxed key to component, read by getModule.
     */
    private Map modules = new TreeMap();
    /**
     * Registration order, used by start and the per-state callbacks below.
     */
    private List moduleList = Collections.synchronizedList(new LinkedList());
    /**
     * Reversed copy of moduleList made at each start; stop walks it, so stop reaches only the
     * components present at the last start.
     */
    private List destroyOrder = Collections.synchronizedList(new LinkedList());
    private boolean initialized = false;

    private SystemManager() {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * When not initialized, registers 14 new components but does not start them; the caller must
     * still call start.
     */
    static public SystemManager getInstance() {
        if (!instance.initialized) {
            instance.register(loggerKey, new SettingsComponent());
            instance.register(displayKey, new DisplayComponent());
            instance.register(configKey, new ConfigComponent());
            instance.register(storageKey, new SdkComponent());
            instance.register(imagesKey, new ImageCacheComponent());
            // databaseKey is registered sixth, so the database component starts sixth even though its key,
            // 130, is near the top of the range.
            instance.register(databaseKey, new DatabaseComponent());
            instance.register(messageHandlerKey, new MessageHandlerComponent());
            instance.register(navigationKey, new NavigationComponent());
            instance.register(adsKey, new AdsComponent());
            instance.register(analyticsKey, new AnalyticsComponent());
            instance.register(viewSwitcherKey, new ViewSwitcherComponent());
            instance.register(sessionKey, new SessionComponent());
            instance.register(connectivityKey, new ConnectivityComponent());
            instance.register(feedsKey, new FeedComponent());
            instance.initialized = true;
        }
        return instance;
    }

    /**
     * Each getter casts getModule's result: it returns null if the key is not registered and
     * throws ClassCastException if another type is registered under it.
     */
    public final SettingsComponent getLogger() {
        return (SettingsComponent) getModule(loggerKey);
    }

    public final DisplayComponent getDisplay() {
        return (DisplayComponent) getModule(displayKey);
    }

    public final ConfigComponent getConfig() {
        return (ConfigComponent) getModule(configKey);
    }

    public final SdkComponent getStorage() {
        return (SdkComponent) getModule(storageKey);
    }

    public final ImageCacheComponent getImages() {
        return (ImageCacheComponent) getModule(imagesKey);
    }

    public final MessageHandlerComponent getMessageHandler() {
        return (MessageHandlerComponent) getModule(messageHandlerKey);
    }

    public final NavigationComponent getNavigation() {
        return (NavigationComponent) getModule(navigationKey);
    }

    public final AdsComponent getAds() {
        return (AdsComponent) getModule(adsKey);
    }

    public final AnalyticsComponent getAnalytics() {
        return (AnalyticsComponent) getModule(analyticsKey);
    }

    public final ViewSwitcherComponent getViewSwitcher() {
        return (ViewSwitcherComponent) getModule(viewSwitcherKey);
    }

    public final ConnectivityComponent getConnectivity() {
        return (ConnectivityComponent) getModule(connectivityKey);
    }

    public final DatabaseComponent getDatabase() {
        return (DatabaseComponent) getModule(databaseKey);
    }

    public final FeedComponent getFeeds() {
        return (FeedComponent) getModule(feedsKey);
    }

    /**
     * Keeps the map and the ordered list in step; every registered component goes into both.
     */
    private void register(int key, Component module) {
        //noinspection unchecked
        modules.put(key, module);
        //noinspection unchecked
        moduleList.add(module);
    }

    /**
     * Returns null for an unknown key, and for every key after stop until getInstance registers
     * components again.
     */
    public final Component getModule(int key) {
        return (Component) modules.get(key);
    }

    @Override
    public final synchronized void start(Context context) {
        // Built before any component starts, so a component whose start throws is still stopped
        // later. Example: registering A, B, C gives destroyOrder C, B, A.
        destroyOrder.clear();
        destroyOrder.addAll(moduleList);
        Collections.reverse(destroyOrder);

        for (Iterator it = moduleList.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                // isEnabled is checked inside the try, so an exception it throws is reported like
                // one from start.
                if (component.isEnabled()) {
                    SettingsComponent.getLogger().info("Creating " + component.getClass().getSimpleName());
                    component.start(context);
                }
            } catch (Exception e) {
                // The failure is reported and the loop moves on to the next component.
                ErrorReporter.report(e);
            }
        }
        SettingsComponent.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void stop(Context context) {
        // Walks the order saved by the last start; if start never ran, destroyOrder is empty and
        // no component is stopped.
        for (Iterator it = destroyOrder.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                if (component.isEnabled()) {
                    SettingsComponent.getLogger().info("Destroying " + component.getClass().getSimpleName());
                    component.stop(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // Clearing the registry and resetting initialized makes the next getInstance register new
        // component objects; destroyOrder stays as it is until the next start rebuilds it.
        modules.clear();
        moduleList.clear();
        initialized = false;
        SettingsComponent.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onCreate(Context context) {
        // Forwards to each enabled component in registration order, reporting and skipping past
        // failures.
        for (Iterator it = moduleList.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                if (component.isEnabled()) {
                    component.onCreate(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onDestroy(Context context) {
        // Runs in registration order, not in the reverse order that stop uses.
        for (Iterator it = moduleList.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                if (component.isEnabled()) {
                    component.onDestroy(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onPause(Context context) {
        for (Iterator it = moduleList.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                if (component.isEnabled()) {
                    component.onPause(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onResume(Context context) {
        for (Iterator it = moduleList.iterator(); it.hasNext();) {
            Component component = (Component) it.next();
            try {
                if (component.isEnabled()) {
                    component.onResume(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}

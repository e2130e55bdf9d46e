/*
 * Starts the app's core components, then either shows a splash page or moves straight on. When a
 * splash URL is configured, it loads the pending entry's URL or the main module URL through the
 * feed service. A daemon SplashWaitThread is given the maximum wait (splash.max.ms, 5000 by
 * default) and the same listener. A message with what 10001 reaches handleMessage, which pads the
 * display up to splash.min.ms before goToMain opens the login or main screen. Any failure during
 * startup also ends in goToMain.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache2.PageEntry;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.login.LoginActivity;
import com.cyvotia.app477335.util.StringUtil;

/**
 * Splash screen activity. If no splash is configured, the activity will
 * quickly re-route to the login or main activity depending on whether a login
 * is required or not.
 */
public class SplashActivity extends BaseActivity
{
	/**
	 * Wall-clock time at which the splash layout was set; it is only assigned when a splash URL
	 * exists, and handleMessage measures the elapsed display time from it.
	 */
	long startTime;

	/**
	 * Set to true once the ready message arrives and reset at the start of onCreate.
	 */
	boolean splashReady = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		splashReady = false;
		try
		{
			// Every component is started before the config is queried for the splash URL below,
			// and the feed component is started before its service is asked to load.
			SystemManager.getInstance().getLogger().start(this);
			SystemManager.getInstance().getConfig().start(this);
			SystemManager.getInstance().getNavigation().start(this);
			SystemManager.getInstance().getStorage().start(this);
			SystemManager.getInstance().getImages().start(this);
			SystemManager.getInstance().getDatabase().start(this);
			SystemManager.getInstance().getFeeds().start(this);
			SettingsComponent.getLogger().log("Splash Activity Starting");
			getWindow().setWindowAnimations(0);
			if (!StringUtil.isNullText(SystemManager.getInstance().getConfig().getConfig().getSplashUrl()))
			{
				setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				int splashMax = SystemManager.getInstance().getConfig().getSettingsStore().getInt("splash.max.ms", 5000);
				// Use the preferred entry's URL if there is one, otherwise
				// the default one.
				PageEntry pendingEntry = SystemManager.getInstance().getNavigation().getPending();
				String url = (pendingEntry != null) ? pendingEntry.url : SystemManager.getInstance().getConfig().getConfig().getMainModule().getUrl();
				SplashReadyListener splashReadyListener = new SplashReadyListener(this);
				SystemManager.getInstance().getFeeds().getFeedService().load(url, splashReadyListener);
				// The wait thread shares the listener passed to the load; as a daemon it does not
				// by itself keep the process alive.
				SplashWaitThread splashWaitThread = new SplashWaitThread(this, splashMax, splashReadyListener);
				splashWaitThread.setDaemon(true);
				splashWaitThread.start();
			}
			else
			{
				goToMain();
			}
		}
		catch (Exception e)
		{
			// A startup failure is reported and the user is still sent on, so the splash never
			// stops on an error.
			ErrorReporter.report(e);
			goToMain();
		}
	}

	/**
	 * Called once a callback completes or one of the waits times out; moves on
	 * to the login or main activity.
	 */
	final void goToMain()
	{
		SettingsComponent.getLogger().log("Splash screen going to main...");
		if (SystemManager.getInstance().getConfig().getConfig().isLoginEnabled())
		{
			// A login is required, so show the login screen first.
			String url = SystemManager.getInstance().getConfig().getConfig().getLoginUrl();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app477335.UiExtra.URL", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// finish removes the splash from the back stack, and the zero transition after it
			// suppresses the exit animation as well as the entry one.
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
		else
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// MESSAGE EVENT HANDLER
	// //////////////////////////////////////////////////////////////////////////
	@Override
	protected final void handleMessage(Message msg)
	{
		// The splash content is ready.
		if (msg.what == 10001)
		{
			try
			{
				splashReady = true;
				// Pads the splash to the minimum time: with splash.min.ms at 3000 and 1200 ms
				// already shown, the thread sleeps 1800 ms; at 3000 ms or more it does not sleep.
				int splashMin = SystemManager.getInstance().getConfig().getSettingsStore().getInt("splash.min.ms", 3000);
				final long currTime = System.currentTimeMillis();
				long timeSplashdisplayed = currTime - startTime;
				if (timeSplashdisplayed < splashMin)
				{
					try
					{
						Thread.sleep(splashMin - timeSplashdisplayed);
					}
					catch (InterruptedException e)
					{
						// Twiddle thumbs...
					}
				}
			}
			catch (Exception e)
			{
				ErrorReporter.report(e);
			}
			finally
			{
				// Placed in finally so that navigation still happens when reading the setting or
				// sleeping throws.
				goToMain();
			}
		}
	}
}

/*
 * Shows one feed entry, found from the "url" and "entry_url" extras. onCreate either hands off to
 * another activity (a YouTube link, or a map for entries that have a location and no content) or
 * builds an HTML page from the entry. That page holds a styled header, media buttons, the
 * linkified content, the app's main.css and any module CSS and JS snippets. A UrlOverrideClient
 * receives link clicks on the page through audio, video, map and external-link handlers, and an
 * optional ad view is attached. Audio plays through an AudioController whose slide-down bar is
 * updated by handleMessage; onDestroy tears down audio, the WebView and the ad view.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.FeedPlaceholder;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.media.audio.AudioController;
import com.cyvotia.app477335.socialui.ActionBarLauncher;
import com.cyvotia.app477335.util.DateFormats;
import com.cyvotia.app477335.util.DialogUtil;
import com.cyvotia.app477335.util.StreamUtil;
import com.cyvotia.app477335.util.StringUtil;
import com.cyvotia.app477335.web.IntentUtil;
import com.cyvotia.app477335.web.UrlOverrideClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity
{
	private WebView webView;
	private final FeedPlaceholder feedStore = new FeedPlaceholder();
	private String url;
	private String entryUrl;
	/**
	 * The entry being shown; it stays null when not found, which disables the first two menu
	 * items.
	 */
	Entity entry;
	/**
	 * Tracks the audio bar's slide state, so showAudioBar and hideAudioBar animate only on a
	 * change.
	 */
	boolean audioBarShown = false;
	boolean seeking = false;
	AudioController audioPlayer;
	/**
	 * Set by startAudio and null until then, so handleMessage ignores progress messages before
	 * audio starts.
	 */
	SeekBar audioSeekBar = null;
	/**
	 * Created only when ads are enabled; it is detached and cleared in onDestroy.
	 */
	View adView;

	private IntentUtil linkHelper;

	final void showAudioBar()
	{
		View audioView = findViewById(R.id.audio_player);
		// Brings the bar to the front, makes it visible and slides it down, then has the player
		// start tracking; repeat calls do nothing until hideAudioBar runs.
		if (!audioBarShown)
		{
			audioView.getParent().bringChildToFront(audioView);
			audioView.setVisibility(View.VISIBLE);
			final Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDown.setFillAfter(true);
			audioView.startAnimation(slideDown);
			audioBarShown = true;
			audioPlayer.startTracking();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		InputStream is = null;
		try
		{
			// Missing extras throw here, and the outer catch reports the exception and returns to
			// the main activity.
			url = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
			final String caption = getIntent().getExtras().getString("caption");
			// The system manager and database are started before the feed service is queried
			// below.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabase().start(this);
			new ActionBarLauncher();
			final View contentView = ActionBarLauncher.showActionBar(this, R.layout.feed_web_view, url, entryUrl, caption);
			setContentView(contentView);
			webView = (WebView) findViewById(R.id.feed_entry_webview);

			// Set up a link helper.
			linkHelper = new IntentUtil();

			// Enable JavaScript, plugins and geolocation.
			final WebSettings wslocal = webView.getSettings();
			// JavaScript is on for the entry page and for any module JS snippet appended to it
			// later.
			wslocal.setJavaScriptEnabled(true);
			wslocal.setPluginsEnabled(true);
			wslocal.setGeolocationEnabled(true);

			// Retrieve the feed entry.
			SettingsComponent.getLogger().log("Loading entry for URL " + entryUrl);
			Feed feed = null;
			// Without a feed URL there is nothing to look up, so the activity returns to main.
			if (url != null)
			{
				feed = SystemManager.getInstance().getFeeds().getFeedService().findFeed(url);
				entry = SystemManager.getInstance().getFeeds().getFeedService().findEntry(url, entryUrl);
				if (entry != null)
				{
					// See if this is a youtube launch.
					boolean linkLaunched = false;
					// The match is made on the lowercased link, so any case of the prefix counts;
					// if no intent resolves, the page is built instead.
					if (!StringUtil.isNullText(entry.getLink())
							&& entry.getLink().toLowerCase().contains("http://www.youtube.com/watch"))
					{
						Intent intent = IntentUtil.resolveViewIntent(this, entry.getLink());
						if (intent != null)
						{
							// Request code 9000 is shared with the map launch, and
							// onActivityResult finishes this activity when either one returns.
							startActivityForResult(intent, 9000);
							linkLaunched = true;
						}
					}

					// If it's a map launch do that instead.
					boolean mapLaunched = false;
					if (!linkLaunched)
					{
						// A map is launched only for an entry with a latitude and no content; an
						// entry with both gets the page plus a map button.
						if (!StringUtil.isNullText(entry.getGeoPointLat()) && StringUtil.isNullText(entry.getContent()))
						{
							final Intent in = new Intent(this, MapViewActivity.class);
							in.putExtra("lat", entry.getGeoPointLat());
							in.putExtra("long", entry.getGeoPointLong());
							in.putExtra("caption", entry.getTitle());
							startActivityForResult(in, 9000);
							mapLaunched = true;
						}
					}

					if (!linkLaunched && !mapLaunched)
					{
						// Check for audio launch and start that up.
						if (!StringUtil.isNullText(entry.getPlayableAudioUrl()))
						{
							// Audio is started before the page is built, and the entry URL is
							// passed as startAudio's title argument.
							startAudio(entryUrl);
						}

						// Build the entry's HTML header.
						StringBuilder html = new StringBuilder();

						// Insert the styling.
						html.append("<style>");

						html.append("#cyvotia-header-title {font-size:16pt;color:");
						// All three header styles use the theme's colour string; only the font
						// size differs (16, 12 and 10 pt).
						html.append(SystemManager.getInstance().getConfig().getConfig().getTheme().getColorString());
						html.append("}");

						html.append("#cyvotia-header-author {font-size:12pt;color:");
						html.append(SystemManager.getInstance().getConfig().getConfig().getTheme().getColorString());
						html.append("}");

						html.append("#cyvotia-header-date {font-size:10pt;color:");
						html.append(SystemManager.getInstance().getConfig().getConfig().getTheme().getColorString());
						html.append("}");

						html.append("</style>");

						if (!StringUtil.isNullText(entry.getTitle()))
						{
							html.append("<p id='cyvotia-header-title'>");
							// Title and author are HTML-encoded, so markup in them shows as text
							// instead of changing the page.
							html.append(TextUtils.htmlEncode(entry.getTitle()));
							html.append("</p>");
						}
						if (!StringUtil.isNullText(entry.getAuthorName()))
						{
							html.append("<p id='cyvotia-header-author'>");
							html.append(TextUtils.htmlEncode(entry.getAuthorName()));
							html.append("</p>");
						}
						if (entry.getPubdate() != null)
						{
							html.append("<p id='cyvotia-header-date'>");
							html.append(DateFormats.dateTimeFormat.format(entry.getPubdate()));
							html.append("</p>");
						}
						if (!StringUtil.isNullText(entry.getPlayableAudioUrl()))
						{
							// These buttons use the custom playaudio, playvideo and showmap
							// schemes; clicks on them reach the UrlOverrideClient installed below.
							html.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
							html.append(getString(R.string.button_audio));
							html.append("</span></a>");
						}
						if (!StringUtil.isNullText(entry.getPlayableVideoUrl()))
						{
							html.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
							html.append(getString(R.string.button_video));
							html.append("</span></a>");
						}
						if (!StringUtil.isNullText(entry.getGeoPointLat()))
						{
							html.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
							html.append(getString(R.string.button_map));
							html.append("</span></a>");
						}

						// Flatten line breaks.
						final String nicer = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
						// Linkify the plain text of the content.
						CharSequence input = Html.fromHtml(nicer);
						SpannableString outs = new SpannableString(input.toString());
						String content;
						// The content is parsed to plain text and linkified. When any web or email
						// link is found, the page uses that text converted back to HTML, which
						// keeps the new links but not the original markup. Otherwise the original,
						// newline-flattened markup is used.
						if (Linkify.addLinks(outs, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES))
						{
							content = Html.toHtml(outs);
						}
						else
						{
							content = nicer;
						}
						html.append(content);

						// Load the CSS from the app assets.
						final StringBuilder css = new StringBuilder();
						try
						{
							is = getAssets().open("main.css");
							// main.css is read as UTF-8 text and wrapped in a style block.
							final String cssString = StreamUtil.readText(is, "UTF-8");
							css.append("<style>");
							css.append(cssString);
							css.append("</style>");
							// Route the page's links to their handlers.
							AudioStartListener audioHandler = new AudioStartListener(this);
							VideoLaunchListener videoHandler = new VideoLaunchListener(this, this, entry);
							MapLaunchListener mapHandler = new MapLaunchListener(this, this, entry);
							ExternalLinkOpener linkOpener = new ExternalLinkOpener(this);
							// The link client is installed only when main.css was read; an
							// IOException skips it along with the CSS.
							UrlOverrideClient client = new UrlOverrideClient(audioHandler, videoHandler, mapHandler, linkOpener);
							webView.setWebViewClient(client);
						}
						catch (IOException e)
						{
							ErrorReporter.report(e);
						}
						finally
						{
							// The stream is closed on every path, and a close failure is only
							// reported.
							if (is != null)
							{
								try
								{
									is.close();
								}
								catch (IOException e)
								{
									ErrorReporter.report(e);
								}
							}
						}
						// Module snippets are looked up by the feed URL. The final page is
						// main.css, then the module CSS and JS snippets, then the header and
						// content.
						ModuleEntry modEntry = (ModuleEntry) SystemManager.getInstance().getConfig().getConfig().getModules().get(url);
						if (modEntry != null)
						{
							if (!StringUtil.isBlank(modEntry.getCssSnippet()))
							{
								css.append(modEntry.getCssSnippet());
							}
							if (!StringUtil.isBlank(modEntry.getJsSnippet()))
							{
								css.append(modEntry.getJsSnippet());
							}
						}
						css.append(html);
						LinearLayout adPlaceHolder = (LinearLayout) findViewById(R.id.web_ad_marker);
						// The ad view is created in the placeholder layout only when ads are
						// enabled, and WebLayoutAttachListener is handed that placeholder.
						if (SystemManager.getInstance().getAds().isAdsEnabled())
						{
							adView = SystemManager.getInstance().getAds().createView(this, adPlaceHolder);
							WebLayoutAttachListener adAttachListener = new WebLayoutAttachListener(this, adPlaceHolder);
							SystemManager.getInstance().getAds().show(adView, adAttachListener);
						}
						// The feed's base URL lets relative links and images in the content
						// resolve against it.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), css.toString(), "text/html", "utf-8", null);
					}
				}
				else
				{
					finishToMain();
				}
			}
			else
			{
				finishToMain();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
			finishToMain();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Without a section extra, back goes to the main activity instead of the previous screen.
		final String section = getIntent().getExtras().getString("section");
		if (StringUtil.isBlank(section))
		{
			finishToMain();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private final void finishToMain()
	{
		final Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The zero transition and the no-animation flag make the switch to main instant, and
		// finish removes this activity.
		overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}

	final void hideAudioBar()
	{
		// Slides the bar up and stops tracking; AudioBarHideListener receives the animation's
		// events.
		if (audioBarShown)
		{
			View audioPlayer = findViewById(R.id.audio_player);

			final Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUp.setAnimationListener(new AudioBarHideListener(this, audioPlayer));
			slideUp.setFillAfter(true);
			audioPlayer.startAnimation(slideUp);
			audioBarShown = false;
			this.audioPlayer.stopTracking();
		}
	}

	private final boolean startAudio(final String title)
	{
		boolean ok = false;
		try
		{
			// A new controller is built on each call; any failure is reported and false is
			// returned.
			audioPlayer = new AudioController();
			View audioLogicGroup = findViewById(R.id.audio_player);
			ImageView play = (ImageView) audioLogicGroup.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioLogicGroup.findViewById(R.id.audiobar_pause);
			ImageView close = (ImageView) audioLogicGroup.findViewById(R.id.audiobar_close);
			final ProgressBar bufferWheel = (ProgressBar) audioLogicGroup.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioLogicGroup.findViewById(R.id.audiobar_progress);
			// The spinner shows and both play and pause stay hidden until AudioPlayerCallback,
			// which is given all three, updates them.
			bufferWheel.setVisibility(View.VISIBLE);

			// Now set up the close and play buttons for the webView.
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			audioPlayer.connect(this, url, entry.getTitle(), title, entry.getPlayableAudioUrl(), new AudioPlayerCallback(this, bufferWheel, play, pause));
			audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
			play.setOnClickListener(new StopClickListener(this));
			pause.setOnClickListener(new PlayPauseClickListener(this));
			close.setOnClickListener(new ClickCloseListener(this));
			ok = true;
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		return ok;
	}

	// //////////////////////////////////////////////////////////////////////////
	// MENU CODE
	// //////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the entry menu.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);
		// With no entry or no link, the first two menu items are disabled.
		if (entry == null || StringUtil.isNullText(entry.getLink()))
		{
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ok = true;
		switch (item.getItemId())
		{
		case R.id.mnu_share:
			// The share text fills the share_content string with the entry title, the entry URL
			// and the app's display name.
			String title = SystemManager.getInstance().getConfig().getConfig().getDisplayName();

			// Launch your choice of Android intent to share this data.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), title));
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			startActivity(Intent.createChooser(shareIntent, "Share"));
			break;
		case R.id.mnu_link:
			// Returns false and shows an error with the URL when no app can open it.
			if (!IntentUtil.launchUrl(this, entry.getUrl()))
			{
				ok = false;
				DialogUtil.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
			}
			break;
		default:
			// Unknown items return false.
			ok = false;
		}
		return ok;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a YouTube or map launch (both use 9000) closes this activity too, because
		// no page was built for it.
		if (requestCode == 9000)
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Runs before the controller is cleared, because hideAudioBar calls stopTracking on it
		// while the bar is shown.
		hideAudioBar();
		// Kill audio.
		if (audioPlayer != null)
		{
			audioPlayer.stopAudio();
			audioPlayer = null;
		}
		if (webView != null)
		{
			// The WebView is removed from its parent before destroy, and the field is cleared.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) parent.removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (adView != null)
		{
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) parent.removeView(adView);
			// Only an ad view that is a WebView gets an explicit destroy.
			if (adView instanceof WebView)
			{
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}

	// //////////////////////////////////////////////////////////////////////////
	// MESSAGE EVENT HANDLER
	// //////////////////////////////////////////////////////////////////////////
	@Override
	protected final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10001:
			// 10001 carries playback progress and 10002 buffering progress, both in the "progress"
			// int of the message data; both are dropped until startAudio has set the seek bar.
			if (audioSeekBar != null)
			{
				final int progress = msg.getData().getInt("progress");
				audioSeekBar.setProgress(progress);
			}
			break;
		case 10002:
			SettingsComponent.getLogger().log("Buffer update " + msg.getData().getInt("progress"));
			if (audioSeekBar != null)
			{
				final int progress = msg.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}
	}
}

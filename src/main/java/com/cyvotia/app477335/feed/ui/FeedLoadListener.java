package com.cyvotia.app477335.feed.ui;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.cache.CacheErrorMessages;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.StringUtil;

/**
 * Listener for the feed loading process. Sends a message to the UI thread on
 * the arrival of a status message while loading a feed, when the feed has been
 * loaded, and when loading has failed.
 */
public final class FeedLoadListener implements ResultListener {
	/**
	 * The activity to which messages should be sent about the feed.
	 */
	private BaseActivity activity;

	/**
	 * The main section to load.
	 */
	private String section;

	/**
	 * The URL index of the feed.
	 */
	private String url;

	/**
	 * The default view.
	 */
	private int view;

	/**
	 * Failed to load message ID.
	 */
	private int errorWhat;

	/**
	 * Success message ID.
	 */
	private int successWhat;

	/**
	 * The default section view.
	 */
	private int sectionView;

	/**
	 * Whether a failed load is reported to the system manager.
	 */
	private boolean showErrors;

	/**
	 * Whether callbacks were cancelled.
	 */
	private boolean cancelled = false;

	/**
	 * Initialize the {@link FeedLoadListener}.
	 * 
	 * @param activity
	 *            the {@link BaseActivity} which hosts the current page load
	 *            request.
	 * @param url
	 *            the URL index for the feed.
	 * @param section
	 *            the section name in question.
	 * @param view
	 *            the default view for the full tab.
	 * @param successWhat
	 *            on success of the load operation, this message will be sent
	 *            to the hosting {@link BaseActivity}
	 * @param errorWhat
	 *            on failure of the load operation, this message will be sent
	 *            to the hosting {@link BaseActivity}
	 * @param showErrors
	 *            whether a failed load is reported to the system manager
	 */
	public FeedLoadListener(final BaseActivity activity, final String url,
			final String section, final int view, final int successWhat,
			final int errorWhat, final boolean showErrors) {
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = view;
		// Fixed to the slider whatever the caller passes.
		this.sectionView = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.showErrors = showErrors;
	}

	/**
	 * Cancel listening to callbacks
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * Sends a status text to the UI.
	 * 
	 * @param text
	 *            the text to show to indicate the source of the activity.
	 */
	@Override
	public final void onMessage(final String text) {
		if (cancelled) {
			return;
		}

		// On message it's a status update so we loop the message back to
		// the UI.
		final Bundle bundle = new Bundle();
		bundle.putString("text", text);
		final Message message = new Message();
		message.setData(bundle);
		// 10099 marks a plain status-text message. onSuccess sends the same code again to end the
		// progress display.
		message.what = 10099;
		this.activity.getHandler()
				.sendMessage(message);
	}
	
	/**
	 * Ignored, so only onSuccess updates the UI for a loaded feed.
	 */
	@Override
	public final void onCached(final Object result, final Integer status) {
		/* Do nothing by design */
	}

	/**
	 * Handles the retrieval of the feed for the section described in this
	 * {@link FeedLoadListener}. A message is sent to the UI handler to update
	 * the local UI.
	 * 
	 * @param data
	 *            is the loaded feed.
	 * @param status
	 *            Cache status.
	 */
	@Override
	public final void onSuccess(final Object data,
			final Integer status) {
		if (cancelled) {
			return;
		}

		final Feed feed = (Feed) data;

		int resultWhat = 10006;
		// status must not be null; unboxing it here throws. 10008 survives only when the mask
		// check below fails, which it does for 268439824 (0x10001110).
		if (status.intValue() == 268439824) {
			// This status has its own message
			resultWhat = 10008;
		}
		// The check passes only when bit 0x01000000 is set and bit 0x10000000 is clear. 16777217
		// (0x01000001) passes; 268435729 (0x10000111) fails.
		if ((status & 0x11000000) == 16777216) {
			resultWhat = this.successWhat;
		} else {
			SettingsComponent.getLogger().warn(
					"Feed load failed with error ["
							+ CacheErrorMessages.getMessage(status) + "]");
			if (this.showErrors) {
				SystemManager.getInstance().getNavigation().popPending();
			}
		}

		// Send message to UI to reflect the processing
		final Bundle bundle = new Bundle();
		bundle.putString("url", this.url);
		bundle.putString("section", this.section);
		bundle.putInt("view", this.view);
		bundle.putInt("section_view", this.sectionView);
		// The raw status goes to the UI for both success and failure.
		bundle.putInt("result", status);

		final Message message = new Message();
		message.setData(bundle);

		message.what = resultWhat;
		this.activity.getHandler().sendMessage(message);

		if ((status & 0x11000000) == 16777216) {
			// Send this message so that the progress message can be cancelled.
			final Bundle titleBundle = new Bundle();
			// The feed title is read only when the section is blank.
			titleBundle.putString("text", StringUtil.isBlank(this.section) ? feed
					.getTitle() : this.section);

			final Message titleMessage = new Message();
			titleMessage.setData(titleBundle);

			titleMessage.what = 10099;
			this.activity.getHandler().sendMessage(titleMessage);
		}
	}

	/**
	 * Handle a failure to load a feed. In this case, we need to display a
	 * message and also update the UI to indicate the failure to load.
	 * 
	 * @param exception
	 *            the error, which is reported here.
	 * @param status
	 *            that can be translated to a human-readable message.
	 */
	@Override
	public final void onFailure(final Exception exception,
			final Integer status) {
		if (cancelled) {
			return;
		}
		this.onMessage("Error");
		
		ErrorReporter.report(exception);
		final Message message = new Message();

		message.what = this.errorWhat;

		// Send message to UI to reflect the processing
		final Bundle bundle = new Bundle();
		// The status is turned into readable text here, and also sent raw under "result".
		bundle.putString("text", CacheErrorMessages.getMessage(
				this.activity, status));
		bundle.putInt("result", status);
		message.setData(bundle);

		this.activity.getHandler().sendMessage(message);
	}
}

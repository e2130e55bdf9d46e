/*
 * URL callback that opens a link through IntentUtil.launchUrl and, when that returns false, shows
 * the link error message in an error dialog over the web activity.
 */
package com.cyvotia.app477335.activity;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.util.DialogUtil;
import com.cyvotia.app477335.web.IntentUtil;
import com.cyvotia.app477335.web.UrlCallback;

final class ExternalLinkOpener implements UrlCallback
{
	private WebViewActivity activity;

	ExternalLinkOpener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void invoke(String url)
	{
		if (!IntentUtil.launchUrl(activity, url))
		{
			DialogUtil.showError(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}

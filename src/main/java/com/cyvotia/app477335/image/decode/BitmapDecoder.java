/*
 * Turns a downloaded stream into a Bitmap for an ImageCacheRef, recording the outcome in a
 * DecodedBitmap status object that createResult supplies and parse fills in.
 */
package com.cyvotia.app477335.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.fetch.Fetcher;
import com.cyvotia.app477335.fetch.Locator;
import com.cyvotia.app477335.fetch.Status;
import com.cyvotia.app477335.image.cache.ImageCacheRef;
import com.cyvotia.app477335.io.FullSkipInputStream;

import java.io.InputStream;

public final class BitmapDecoder extends Fetcher {
	public BitmapDecoder(final Downloader downloader) {
		super(downloader);
	}

	@Override
	public final Status createResult() {
		return new DecodedBitmap();
	}

	@Override
	public final void parse(final Status result, final Locator locator,
			final InputStream data) {
		final DecodedBitmap decoded = (DecodedBitmap) result;
		// The locator must be an ImageCacheRef with a non-null URL.
		final String lowerCaseUrl = ((ImageCacheRef) locator).getUrl()
				.toLowerCase();
		try {
			Bitmap bmp;
			// URLs ending in jpg, in any letter case, are read through FullSkipInputStream, and
			// all others go straight to BitmapFactory; a "jpeg" ending takes the plain path.
			if (lowerCaseUrl.endsWith("jpg")) {
				bmp = BitmapFactory.decodeStream(new FullSkipInputStream(data));
			} else {
				bmp = BitmapFactory.decodeStream(data);
			}
			if (bmp != null) {
				decoded.setBitmap(bmp);
				decoded.setStatus(16777217);
			} else {
				decoded.setStatus(268435457);
			}
		} catch (final OutOfMemoryError e) {
			ErrorReporter.report(e);
			decoded.setStatus(268435472);
		}
	}
}

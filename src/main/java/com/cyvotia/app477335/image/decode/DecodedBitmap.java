/*
 * Status result that also carries the decoded Bitmap; the bitmap stays null when decoding produced
 * nothing.
 */
package com.cyvotia.app477335.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app477335.fetch.BaseStatus;

public final class DecodedBitmap extends BaseStatus {
	private Bitmap bitmap;

	public DecodedBitmap() {
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

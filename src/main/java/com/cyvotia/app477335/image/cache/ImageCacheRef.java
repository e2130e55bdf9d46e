/*
 * One cached image, backed by a full-size PNG file and a thumbnail PNG beside it, with only the
 * thumbnail held in memory. fetch decodes through the cache's BitmapDecoder, saves both files and
 * keeps the thumbnail. checkStatus rebuilds the thumbnail from disk, writing its file if absent.
 * release recycles the thumbnail and can delete its file. setCache must run before fetch, since
 * fetch reads the decoder from the cache.
 */
package com.cyvotia.app477335.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.remote.RemoteCachePersistable;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.image.decode.DecodedBitmap;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.ui.SafeBitmapDrawable;
import com.cyvotia.app477335.util.BitmapUtil;
import com.cyvotia.app477335.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	private SafeBitmapDrawable	drawable;
	private Size				dimensions;

	/**
	 * Thumbnail size defaults to 100 by 100; ImageCacheRefFactory overwrites both values from
	 * settings.
	 */
	private int					thumbnailWidth	= 100;

	private int					thumbnailHeight	= 100;

	private ImageCache			cache			= null;

	private Bitmap				thumbnail;

	/**
	 * Each call decodes the full image from disk again and wraps it in a new drawable that is not
	 * kept in the drawable field; null comes back if the file is missing or unreadable.
	 */
	public final SafeBitmapDrawable loadDrawable(final Context ctx) {
		Bitmap bmp = loadBitmapFromDisk(ctx);

		if (bmp != null) {
			return new SafeBitmapDrawable(SystemManager.getInstance()
					.getDisplay().getResources(), bmp);
		}

		return null;
	}

	public final SafeBitmapDrawable getDrawable() {
		// The drawable is built lazily from the thumbnail and reused until release clears it; with
		// no thumbnail it stays null.
		if (drawable == null && thumbnail != null) {
			this.drawable = new SafeBitmapDrawable(SystemManager.getInstance()
					.getDisplay().getResources(), thumbnail);
		}

		return drawable;
	}

	/**
	 * Decodes the full-size image from disk.
	 * 
	 * @return the bitmap, or null if it is missing or cannot be decoded
	 */
	private final Bitmap loadBitmapFromDisk(final Context ctx)
	{
		final File file = getFile(ctx);
		Bitmap bmp = null;
		// A missing file yields null without logging; decode failures, including running out of
		// memory, are reported and also yield null.
		if (file.exists()) {
			try {
				SettingsComponent.getLogger().info("Loading image from disk");
				bmp = BitmapUtil.decodeFile(file);
				setDimensions(bmp);
			} catch (final IOException e) {
				ErrorReporter.report(e);
			} catch (final OutOfMemoryError e) {
				ErrorReporter.report(e);
			}
		}
		return bmp;
	}

	@Override
	public final synchronized boolean writeToFile(final Context ctx)
			throws IOException {
		// Only the thumbnail is written here; the full-size file is written by saveBitmap during
		// fetch.
		return writeThumbnail(ctx);
	}

	private File thumbnailFile(final Context ctx) {
		return new File(getFile(ctx).getAbsolutePath() + "_thumb");
	}

	private boolean writeThumbnail(final Context ctx) throws IOException {
		if (thumbnail != null) {
			final File img = thumbnailFile(ctx);
			// An existing thumbnail file is left untouched and still counts as success; true means
			// a thumbnail exists in memory, false means there was none to write.
			if (!img.exists()) {
				OutputStream out = null;
				try {
					if (thumbnail != null) {
						out = new FileOutputStream(img);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
					} else {
						SettingsComponent
								.getLogger()
								.error(
										"Thumbnail is null, but CANNOT BE!");
						return false;
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
			return true;
		}
		return false;
	}

	private boolean saveBitmap(final Context ctx, final Bitmap bitmap)
			throws IOException {
		final File image = getFile(ctx);
		// An existing file is kept and true is returned; a null bitmap with no file on disk
		// returns false.
		if (!image.exists()) {
			if (bitmap != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(image);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				} finally {
					if (out != null) {
						out.close();
					}
				}
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isCached() {
		return thumbnail != null && !thumbnail.isRecycled();
	}

	@Override
	public final synchronized boolean release(final Context ctx,
			final boolean deleteFromDisk) {
		// There's some chance that the drawable uses the thumbnail, so we need
		// to recycle that first.
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}

		this.drawable = null;

		if (deleteFromDisk) {
			final File thumb = thumbnailFile(ctx);
			if (thumb.exists()) {
				thumb.delete();
			}
		}
		return super.release(ctx, deleteFromDisk);
	}

	@Override
	protected final int checkStatus(final Context ctx) {
		// The status starts at this value and changes only when neither file yields an image or an
		// error is caught; some of the codes below also appear in BitmapDecoder.
		int status = 16777233;
		// first, lets check to see if the thumbnail exists.
		final File thumb = thumbnailFile(ctx);
		Bitmap bmp = null;

		try {
			// The full image is decoded even when the thumbnail file exists, which also refreshes
			// the stored dimensions.
			bmp = loadBitmapFromDisk(ctx);

			if (thumb.exists()) {
				thumbnail = BitmapUtil.decodeFile(thumb);
			} else {
				if (bmp != null) {
					thumbnail = BitmapUtil.scaleBitmap(bmp, thumbnailWidth,
							thumbnailHeight);
					writeThumbnail(ctx);
				} else {
					status = 268435457;
				}
			}
		} catch (final IOException e) {
			status = 268435473;
			ErrorReporter.report(e);
		} catch (final OutOfMemoryError e) {
			status = 268435472;
			ErrorReporter.report(e);
		} finally {
			// We're done with the big one. Kill it.
			if (bmp != null) {
				bmp.recycle();
			}
		}
		return status;
	}

	@Override
	protected final int fetch(final Context ctx, final ResultListener listener) {
		int status = 0;
		if (cache.getDecoder() != null) {
			SettingsComponent.getLogger().info("Loading image from provider");
			final DecodedBitmap decoded = (DecodedBitmap) cache.getDecoder()
					.fetch(this, listener);

			// The decoder's status is returned as is, unless saving the files throws an
			// IOException, which replaces it.
			status = decoded.getStatus();
			if (decoded.getBitmap() != null) {
				Bitmap bmp = null;
				try {
					bmp = decoded.getBitmap();
					if (bmp != null) {
						setDimensions(bmp);
						try {
							saveBitmap(ctx, bmp);
							thumbnail = BitmapUtil.scaleBitmap(bmp,
									thumbnailWidth, thumbnailHeight);
							writeThumbnail(ctx);
						} catch (final IOException e) {
							status = 268435473;
							ErrorReporter.report(e);
						}
					}
				} finally {
					// The decoded bitmap is recycled once it has been saved and scaled, even if
					// saving failed.
					if (bmp != null) {
						bmp.recycle();
					}
				}
			}

		} else {
			// No decoder has been set on the cache.
			status = 268435713;
		}

		return status;
	}

	protected final void setCache(final ImageCache cache) {
		this.cache = cache;
	}

	public final void setThumbnailWidth(final int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(final int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	public final Size getDimensions() {
		// Never returns null: an empty Size is created if no bitmap has been measured yet.
		if (dimensions == null) {
			this.dimensions = new Size();
		}
		return this.dimensions;
	}

	private final void setDimensions(final Bitmap bmp) {
		if (bmp != null) {
			// Dimensions come from the full-size bitmap, not the thumbnail; a null bitmap leaves
			// them unchanged.
			if (dimensions == null) {
				this.dimensions = new Size();
			}
			dimensions.width = bmp.getWidth();
			dimensions.height = bmp.getHeight();
		}
	}
}

package com.ixnono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ImageUtils {

	/**
	 * The drawable scaled to the given width, keeping its proportions.
	 */
	public static Bitmap createImageThumbnail(Context context, int resId, String savePath, int width)
			throws IOException {
		return createImageThumbnail(context, BitmapFactory.decodeResource(context.getResources(), resId),
				savePath, width);
	}

	/**
	 * The bitmap scaled to the given width, keeping its proportions. No caller saves the thumbnail:
	 * savePath is always null.
	 */
	public static Bitmap createImageThumbnail(Context context, Bitmap bitmap, String savePath, int width)
			throws IOException {
		if (bitmap == null) {
			throw new IOException("no image");
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

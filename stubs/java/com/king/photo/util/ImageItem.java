/* Stand-in for the photo picker library's com.king.photo.util.ImageItem: a chosen picture, of
 * which the app reads only the bitmap. */
package com.king.photo.util;

import android.graphics.Bitmap;

public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
}

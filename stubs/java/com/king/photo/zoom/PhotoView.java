/* Stand-in for the photo library's com.king.photo.zoom.PhotoView (a zoomable ImageView): here a
 * plain ImageView that fits its picture, without pinch zoom. */
package com.king.photo.zoom;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

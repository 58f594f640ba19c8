/* Stand-in for the photo picker library's com.king.photo.util.Bimp: only the list of the pictures
 * chosen for upload, which the gallery shows when it is handed no image paths. */
package com.king.photo.util;

import java.util.ArrayList;

public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}

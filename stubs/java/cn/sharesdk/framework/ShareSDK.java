/* Stand-in for ShareSDK's entry point: initSDK sets nothing up, as no share platform is reached here. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

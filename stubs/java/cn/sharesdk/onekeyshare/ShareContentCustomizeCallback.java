/* Stand-in for ShareSDK's OnekeyShare callback that adjusts a share for the platform chosen. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

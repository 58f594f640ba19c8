/* Stand-in for ShareSDK's OnekeyShare (the one-tap share panel): show() opens no panel; it keeps
 * this share as lastShown, so what would have been shared can be read. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The share last shown, or null. */
	public static OnekeyShare lastShown;

	public String title, text, imageUrl, titleUrl, url, site;
	public ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		lastShown = this;
	}
}

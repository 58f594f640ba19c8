/* Stand-in for ShareSDK's Platform: a share target known by its name, and the fields of one share
 * to it (ShareParams). */
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		public String title, titleUrl, text, imageUrl, site, url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}

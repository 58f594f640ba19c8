/*
 * Opens the OnekeyShare dialog for an article. The title and image come straight from Share, the
 * text is stripped of HTML tags and cut to 88 characters, and both links are DEFAULT_URL plus type
 * and article id. For the three WeChat platforms the callback sets the same values again on that
 * platform's parameters.
 */
package com.ixnono.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixnono.entity.Share;

public class ShareUtils {
	/**
	 * The link is this prefix + type + ARTICLEID + id, e.g. type 2 and id 15 give
	 * …wenzhang.jsp?type=2&articleId=15.
	 */
	private static final String DEFAULT_URL="http://server.example/HealthServer/page/wenzhang.jsp?type=";
	private static final String ARTICLEID="&articleId=";
	
	public static void showShare(Share share,Context context) {
		final String title=share.getTitle();
		// Tags are removed before cutting, so markup does not count toward the 88 characters and
		// no half tag is left at the cut.
		final String text=TextSub(Filterhtml(share.getText()));
		final String shareimageurl=share.getImageUrl();
		final String titleUrl=DEFAULT_URL+share.getType()+ARTICLEID+share.getArticleId();
		final String url=DEFAULT_URL+share.getType()+ARTICLEID+share.getArticleId();
		final OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(text);
		oks.setImageUrl(shareimageurl);
		oks.setTitleUrl(titleUrl);
		oks.setUrl(url);
		oks.setSite("智慧健康社区");
		
		// Only Wechat, WechatMoments and WechatFavorite get their parameters set here; other
		// platforms use the values set on oks.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("智慧健康社区");
					paramsToShare.setUrl(url);
				}
				if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("智慧健康社区");
					paramsToShare.setUrl(url);
				}
				if (WechatFavorite.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("智慧健康社区");
					paramsToShare.setUrl(url);
				}

			}

		});

		// 启动分享GUI
		oks.show(context);
	}
	
	/**
	 * 分享内容截断
	 * @param text
	 * @return
	 */
	private static String TextSub(String text){
		// Null gives "". Text longer than 88 UTF-16 chars keeps its first 88, e.g. 100 chars
		// becomes 88.
		if (text != null) {
			if (text.length() > 88) {
				return text.substring(0, 88);
			}
				return text;
		}
		return "";
	}
	

	/**
	 * 去除分享内容的html标签
	 * @param Strhtml
	 * @return
	 */
	public static String Filterhtml(String Strhtml) {
		if (Strhtml != null) {
			// The lazy pattern removes from each '<' to the nearest '>', across newlines, e.g.
			// "<p>Hi</p>" becomes "Hi". Entities such as &amp; are left as they are.
			String restring = Strhtml.replaceAll("<(.|\n)*?>", "");
			return restring;
		}
		return "";
	}

}

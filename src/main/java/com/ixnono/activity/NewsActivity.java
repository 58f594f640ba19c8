/*
 * Shows one article. The header text comes straight from the launching intent. The body and the
 * comments come from article_detail.do, which is requested with the intent's "articleId" (0 when
 * absent). On a good reply the "data" object becomes the article field and its HTML content is
 * rendered. The "appraisedata" array fills a CommentModAdapter with a reply cap per comment. The
 * share text is made visible only after article is set, because RightTextClick reads that field. A
 * failed request or an error reply only shows a toast.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.CommentModAdapter;
import com.ixnono.entity.Article;
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.Share;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ShareUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯详情: the article ("articleId"; its "title", "author", "time" and "replynnums" come from the
 * list), its comments with at most REPLY_SIZE of their replies (更多 and 回复 open all), and 分享 once it
 * has loaded.
 */
public class NewsActivity extends BaseHealthActivity {
	/**
	 * Passed as CommentModAdapter's last argument; with 3, a comment that has five replies lists
	 * three of them here.
	 */
	private static final int REPLY_SIZE = 3;
	/**
	 * Null until the detail reply is parsed; RightTextClick reads it to build the share.
	 */
	private Article article;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.news_layout);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("资讯详情");
		titlBar.setRightText("分享");
	}

	@Override
	protected void initializeViews() {
		Intent intent = getIntent();
		((TextView) findViewById(R.id.news_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.news_author)).setText(intent.getStringExtra("author") + "  "
				+ intent.getStringExtra("time"));
		((TextView) findViewById(R.id.news_replynums)).setText("评论(" + intent.getIntExtra("replynnums", 0) + ")");
		// The id is sent as text; an intent without "articleId" requests article 0.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("articleId", intent.getIntExtra("articleId", 0) + ""));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An error reply shows the server's message and leaves the content, the comments
				// and the share text as they were.
				if (!AreaUtil.isRightData(responseInfo.result)) {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
					return;
				}
				JsonObject json = JsonParser.parseString(responseInfo.result).getAsJsonObject();
				article = new Gson().fromJson(json.get("data"), Article.class);
				((TextView) findViewById(R.id.news_content)).setText(Html.fromHtml(article.getContent()));
				// Declared final because the anonymous listener captures it; the listener and the
				// adapter therefore read the same list.
				final List<NewReplys> comments = new Gson().fromJson(json.get("appraisedata"),
						new TypeToken<List<NewReplys>>() {
						}.getType());
				View.OnClickListener reply = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Relies on the adapter tagging each reply button with its comment's
						// Integer index; a tag of 2 opens comments.get(2).
						NewReplys comment = comments.get((Integer) v.getTag());
						startActivity(new Intent(NewsActivity.this, ReplyDetailListActiviy.class)
								.putExtra("appraiseId", comment.getId()).putExtra("comment", comment));
					}
				};
				((ListView) findViewById(R.id.news_comment_list)).setAdapter(
						new CommentModAdapter(NewsActivity.this, comments, reply, null, REPLY_SIZE));
				// Share appears only now, after article has been assigned above.
				titlBar.setRightTextVisible(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast("获取资讯失败");
			}

			@Override
			public Context getContext() {
				return NewsActivity.this;
			}
		}, "article_detail.do", nvps);
	}

	@Override
	protected void RightTextClick() {
		// Builds the share from the loaded article: its full content as the text, its thumbnail as
		// the image and its class id as the type.
		Share share = new Share();
		share.setTitle(article.getTitle());
		share.setText(article.getContent());
		share.setImageUrl(article.getThumbnail());
		share.setType(article.getClassid());
		share.setArticleId(article.getId());
		ShareUtils.showShare(share, this);
	}
}

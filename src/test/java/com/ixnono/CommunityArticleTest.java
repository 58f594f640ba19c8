/*
 * Exercises the community news screens against the stub server: the community page's links, the
 * article lists of an area and of a class, paging by pull-up, an article with its comments and
 * first replies, the full reply list with replying, and sharing. Articles and replies live in
 * server.db, so tests add or change entries there before a screen loads. Replies written through
 * the screens are then checked in that stored array. Each path opens a screen, acts on it, takes
 * the Intent it started and starts the next screen from that Intent, checking the extras on the
 * way.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnono.activity.ArticleByTypeActivity;
import com.ixnono.activity.BaseListHealthActivity;
import com.ixnono.activity.CampaignActivity;
import com.ixnono.activity.NewsActivity;
import com.ixnono.activity.PullToRefreshListActivity;
import com.ixnono.activity.ReplyDetailListActiviy;
import com.ixnono.activity.Shequ1Activity;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.NewReplys;

import java.lang.reflect.Field;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;

import stubserver.StubServer;

public class CommunityArticleTest extends CommunityTestBase {

	private static AreaInfo area(int id) {
		// An AreaInfo with only its id set, since the screens here pass on or send just the id.
		AreaInfo area = new AreaInfo();
		area.setAreaId(id);
		return area;
	}

	/** The first article of all areas' list, opened by its title. */
	private NewsActivity firstArticle() throws Exception {
		// Without an "areainfo" extra the list holds the articles of every area.
		ListView list = list(start(PullToRefreshListActivity.class, new Intent()));
		row(list, 0).findViewById(R.id.title_rela).performClick();
		return start(NewsActivity.class, started(NewsActivity.class));
	}

	@Test
	public void communityPageOpensTheAreasArticlesAndTheCampaigns() throws Exception {
		Shequ1Activity shequ = start(Shequ1Activity.class, new Intent().putExtra("areainfo", area(2)));
		assertEquals("社区", text(shequ, R.id.top_title));
		click(shequ, R.id.layout_shequ_zixun);
		// The community page forwards the area it was given, unchanged, to the article list.
		assertEquals(2, ((AreaInfo) started(PullToRefreshListActivity.class).getSerializableExtra("areainfo")).getAreaId());
		click(shequ, R.id.layout_shequ_campaign);
		started(CampaignActivity.class);
	}

	@Test
	public void articlesOfTheAreaAndOfAClass() throws Exception {
		ListView list = list(start(PullToRefreshListActivity.class, new Intent().putExtra("areainfo", area(2))));
		assertEquals(2, count(list));
		View first = row(list, 0);
		assertEquals("春季如何预防流感", text(first, R.id.title));
		assertEquals("2024-03-01", text(first, R.id.date));
		assertEquals("评价(2)", text(first, R.id.replay_tv));
		assertEquals("健康知识", text(first, R.id.type_tv));
		assertEquals("社区新闻", text(row(list, 1), R.id.type_tv));
		// The list request sends the area id it was given.
		assertEquals("2", server.calls("article_list.do").get(0).param("areaId"));

		// Tapping a row's class label opens the list of that class, here class 1.
		first.findViewById(R.id.type_rlayout).performClick();
		Intent intent = started(ArticleByTypeActivity.class);
		assertEquals(1, intent.getIntExtra("articleclassId", 0));
		ListView byClass = list(start(ArticleByTypeActivity.class, intent));
		assertEquals(2, count(byClass));
		assertEquals("春季如何预防流感", text(row(byClass, 0), R.id.title));
		assertEquals("高血压患者的饮食", text(row(byClass, 1), R.id.title));
		// In the class list, row 1 has its class label hidden.
		assertEquals(View.GONE, row(byClass, 1).findViewById(R.id.type_rlayout).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pullingUpLoadsTheAreasNextPageUntilNoneIsLeft() throws Exception {
		JsonArray articles = server.db.getAsJsonArray("articles");
		// Adds 20 copies of the first article with new ids 100 to 119, so area 2 has 22 articles.
		// The first load shows 20, and the next page holds the other 2.
		for (int i = 0; i < 20; i++) {
			JsonObject article = articles.get(0).getAsJsonObject().deepCopy();
			article.addProperty("id", 100 + i);
			articles.add(article);
		}
		PullToRefreshListActivity screen = start(PullToRefreshListActivity.class,
				new Intent().putExtra("areainfo", area(2)));
		ListView list = list(screen);
		assertEquals(20, count(list));
		// The pull gesture is not simulated, so the private pull listener is read by reflection
		// and called directly. The raw cast it needs is why unchecked warnings are suppressed.
		Field field = BaseListHealthActivity.class.getDeclaredField("onRefreshListener");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) field
				.get(screen);
		pull.onPullUpToRefresh((PullToRefreshBase<ListView>) screen.findViewById(R.id.pull_refresh_list));
		waitForHttp();
		assertEquals(22, count(list));
		// The second request asks for page index 2 of the same area.
		assertEquals("2", server.calls("article_list.do").get(1).param("index"));
		assertEquals("2", server.calls("article_list.do").get(1).param("areaId"));

		// A third pull finds nothing more, toasts its message and leaves the 22 rows as they are.
		pull.onPullUpToRefresh((PullToRefreshBase<ListView>) screen.findViewById(R.id.pull_refresh_list));
		waitForHttp();
		assertEquals("没有更多信息", lastToast());
		assertEquals(22, count(list));
	}

	@Test
	public void articleShowsCommentsWithFirstRepliesAndMoreOpensAllReplies() throws Exception {
		storeLogin("zhangsan", "123456");
		NewsActivity news = firstArticle();
		Intent extras = news.getIntent();
		// The tapped row passes the article id and its reply count as extras.
		assertEquals(1, extras.getIntExtra("articleId", 0));
		assertEquals(2, extras.getIntExtra("replynnums", 0));
		assertEquals("春季如何预防流感", text(news, R.id.news_title));
		assertEquals("阳光社区卫生服务站  2024-03-01", text(news, R.id.news_author));
		assertEquals("春季气温多变，勤洗手、多通风，老人和儿童可接种流感疫苗。", text(news, R.id.news_content).trim());
		assertEquals("评论(2)", text(news, R.id.news_replynums));
		ListView comments = (ListView) news.findViewById(R.id.news_comment_list);
		// The comment list has no header views, so its adapter positions are used directly.
		View first = comments.getAdapter().getView(0, null, comments);
		assertEquals("很实用，已转给家人", text(first, R.id.tv_user_comment));
		ListView replies = (ListView) first.findViewById(R.id.lv_user_comment_replys);
		// The first comment shows three replies; its "more" link appears on the third reply row
		// and is hidden on the second.
		assertEquals(3, replies.getAdapter().getCount());
		View third = row(replies, 2);
		assertEquals("李四回复张三:谢谢", text(third, R.id.tv_comment_reply_writer));
		assertEquals(View.GONE, row(replies, 1).findViewById(R.id.more_tv).getVisibility());
		View second = comments.getAdapter().getView(1, null, comments);
		ListView secondReplies = (ListView) second.findViewById(R.id.lv_user_comment_replys);
		// A comment with a single reply shows no "more" link.
		assertEquals(1, secondReplies.getAdapter().getCount());
		assertEquals(View.GONE, row(secondReplies, 0).findViewById(R.id.more_tv).getVisibility());

		// 回复 on a comment with fewer replies than 更多 needs opens them to answer it
		press(comments.getChildAt(1).findViewById(R.id.tv_user_reply));
		Intent intent = started(ReplyDetailListActiviy.class);
		assertEquals(2, intent.getIntExtra("appraiseId", 0));
		assertEquals("疫苗在哪里接种？", ((NewReplys) intent.getSerializableExtra("comment")).getContent());
		reply(start(ReplyDetailListActiviy.class, intent), "谢谢");
		// The reply is saved against appraise 2, the comment it was written under.
		assertEquals("2", server.calls("saveOrupdateArticleAppraiseReply.do").get(0).param("appraiseid"));

		// getChildAt reads laid-out children, unlike the fresh views from getView above, so press
		// acts on the rows actually on screen.
		press(((ListView) comments.getChildAt(0).findViewById(R.id.lv_user_comment_replys)).getChildAt(2)
				.findViewById(R.id.more_tv));
		intent = started(ReplyDetailListActiviy.class);
		assertEquals(1, intent.getIntExtra("appraiseId", 0));
		assertEquals("李四", ((NewReplys) intent.getSerializableExtra("comment")).getUser());
		ReplyDetailListActiviy all = start(ReplyDetailListActiviy.class, intent);
		assertEquals("很实用，已转给家人", text(all, R.id.tv_user_comment));
		ListView allReplies = (ListView) all.findViewById(R.id.lv_user_comment_replys);
		// The full list shows all four replies of comment 1, one more than the article showed.
		assertEquals(4, allReplies.getAdapter().getCount());
		assertEquals("王五回复李四:已收藏", text(row(allReplies, 3), R.id.tv_comment_reply_writer));

		reply(all, "转发了");
		// Each new reply is added to the shown list at once, addressed to the comment's author.
		assertEquals(5, allReplies.getAdapter().getCount());
		assertEquals("张三回复李四:转发了", text(row(allReplies, 4), R.id.tv_comment_reply_writer));
		reply(all, "再转");
		assertEquals("张三回复李四:再转", text(row(allReplies, 5), R.id.tv_comment_reply_writer));
		// Three replies were written in this test, one under the second comment and two here, and
		// the stored array ends with 8.
		assertEquals(8, server.db.getAsJsonArray("articleReplies").size());
	}

	@Test
	public void repliesShowTheirMarkupAsWritten() throws Exception {
		// The stored reply at index 2 is the third reply shown under the first comment. Tags in
		// its content stay as literal text.
		server.db.getAsJsonArray("articleReplies").get(2).getAsJsonObject().addProperty("content", "<b>谢谢</b>");
		ListView comments = (ListView) firstArticle().findViewById(R.id.news_comment_list);
		ListView replies = (ListView) comments.getAdapter().getView(0, null, comments)
				.findViewById(R.id.lv_user_comment_replys);
		assertEquals("李四回复张三:<b>谢谢</b>", text(row(replies, 2), R.id.tv_comment_reply_writer));
	}

	@Test
	public void allRepliesThatCannotBeReadOfferARetry() throws Exception {
		// Makes the all-replies request answer with an error, so the screen shows its retry text
		// and button.
		server.register("findAllArticleAppraiseReplyByappraiseIdToPage.do", false,
				request -> StubServer.error("001", "系统繁忙"));
		ListView comments = (ListView) firstArticle().findViewById(R.id.news_comment_list);
		press(comments.getChildAt(1).findViewById(R.id.tv_user_reply));
		ReplyDetailListActiviy all = start(ReplyDetailListActiviy.class, started(ReplyDetailListActiviy.class));
		assertEquals("获取失败，请重新尝试", text(all, R.id.refresh_tv));
		assertTrue(all.findViewById(R.id.refresh_btn).isShown());
	}

	@Test
	public void allRepliesOpenedWithoutTheirCommentTakeAReply() throws Exception {
		storeLogin("zhangsan", "123456");
		// Opened with only appraise 2's id, the screen loads the comment itself. The new reply
		// appears after the single existing reply, at row 1.
		ReplyDetailListActiviy all = start(ReplyDetailListActiviy.class, new Intent().putExtra("appraiseId", 2));
		reply(all, "谢谢");
		ListView list = (ListView) all.findViewById(R.id.lv_user_comment_replys);
		assertEquals("张三回复王五:谢谢", text(row(list, 1), R.id.tv_comment_reply_writer));
	}

	/** Taps the comment's 回复, writes and taps 发送. */
	private void reply(ReplyDetailListActiviy screen, String text) throws Exception {
		click(screen, R.id.tv_user_reply);
		send(screen, text);
	}

	@Test
	public void shareHandsTheArticleToShareSdk() throws Exception {
		// Clears the last shown share, so an object left from an earlier test cannot satisfy the
		// checks.
		OnekeyShare.lastShown = null;
		NewsActivity news = firstArticle();
		assertEquals(View.VISIBLE, news.findViewById(R.id.right_text).getVisibility());
		click(news, R.id.right_text);
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("春季如何预防流感", share.title);
		assertEquals("春季气温多变，勤洗手、多通风，老人和儿童可接种流感疫苗。", share.text);
		assertEquals("http://server.example/HealthServer/upload/article1.png", share.imageUrl);
		assertEquals("http://server.example/HealthServer/page/wenzhang.jsp?type=1&articleId=1", share.url);
		// Both the link and the title link point at the article's page.
		assertEquals(share.url, share.titleUrl);
		assertEquals("智慧健康社区", share.site);
	}
}

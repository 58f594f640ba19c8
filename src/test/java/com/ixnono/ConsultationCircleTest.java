/*
 * Tests the consultation circle's comment-detail screen, which lists a comment's replies and posts
 * new ones to endpoints named in its intent extras. It also tests the gallery opened from a post's
 * image grid. openComment builds the screen's intent from a comment held in server.db, so the
 * screen and the server agree on ids. The reply helper reads one reply row's writer line. Tests
 * cover replies to the comment and to a reply, markup shown literally, error and null reply lists,
 * posting without a login, and the image adapter's click and width rules.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnono.activity.ChatGalleryActivity;
import com.ixnono.activity.InterCirleCommentDetailActivity;
import com.ixnono.custom.BigImgAdapter;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.util.DeviceHelp;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class ConsultationCircleTest extends AppTestBase {

	private InterCirleCommentDetailActivity openComment(int index) throws Exception {
		// index is a position in the circleComments array, not a comment id.
		JsonObject comment = server.db.getAsJsonArray("circleComments").get(index).getAsJsonObject();
		// The read and post endpoint names travel as extras, so the screen uses whatever paths the
		// caller gives it.
		Intent intent = new Intent(ConsultationQuestionsTest.APP, InterCirleCommentDetailActivity.class)
				.putExtra("Urlrefreash", "userCircle_findAppraiseReplys.do")
				.putExtra("UrlreReply", "userCircle_appraiseReply.do")
				.putExtra("appraiseId", comment.get("id").getAsInt())
				.putExtra("comment", new Gson().fromJson(comment, InterCirleReplay.class));
		return start(InterCirleCommentDetailActivity.class, intent);
	}

	private static String reply(ListView list, int index) {
		// The row is read at the raw adapter position, with no header offset.
		return ConsultationQuestionsTest.text(list.getAdapter().getView(index, null, list), R.id.tv_comment_reply_writer);
	}

	@Test
	public void theCommentsRepliesListAndTakeRepliesToTheCommentAndToAReply() throws Exception {
		storeLogin("zhangsan", "123456");
		InterCirleCommentDetailActivity first = openComment(1);
		// The comment at index 1 has no replies; posting one must hide the empty view and show the
		// list.
		assertEquals("没有回复信息", text(first, R.id.refresh_tv));
		click(first, R.id.tv_user_reply);
		send(first, "同意");
		assertEquals(View.GONE, first.findViewById(R.id.empty_rel).getVisibility());
		ListView firstList = (ListView) first.findViewById(R.id.lv_user_comment_replys);
		assertTrue(firstList.isShown());
		assertEquals("张三回复李四:同意", reply(firstList, 0));

		InterCirleCommentDetailActivity screen = openComment(0);
		assertEquals("王五", text(screen, R.id.tv_user_name));
		assertEquals("下次义诊是什么时候？", text(screen, R.id.tv_user_comment));
		ListView list = (ListView) screen.findViewById(R.id.lv_user_comment_replys);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四回复王五:下个月第一个周六。", reply(list, 0));
		// The second read of replies, made by the second screen, sends comment id 11 as
		// appRaiseId.
		assertEquals("11", server.calls("userCircle_findAppraiseReplys.do").get(1).param("appRaiseId"));

		click(screen, R.id.tv_user_reply);
		assertEquals("回复 王五", ((EditText) screen.findViewById(R.id.replyedt)).getHint().toString());
		send(screen, "在哪里报名？");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("张三回复王五:在哪里报名？", reply(list, 2));
		// A reply to the comment itself sends an empty replyid. The reply to a reply below sends
		// that reply's id, 21 for row 0.
		assertEquals("", server.calls("userCircle_appraiseReply.do").get(1).param("replyid"));

		// The clicked view is null, so the item click handler must work from the position alone.
		list.performItemClick(null, 0, 0);
		assertEquals("回复 李四", ((EditText) screen.findViewById(R.id.replyedt)).getHint().toString());
		send(screen, "收到");
		assertEquals("张三回复李四:收到", reply(list, 3));
		assertEquals("21", server.calls("userCircle_appraiseReply.do").get(2).param("replyid"));
		assertEquals(5, server.db.getAsJsonArray("circleReplies").size());
	}

	@Test
	public void repliesShowTheirMarkupAsWritten() throws Exception {
		// Markup in a reply's content must appear as literal text, not be rendered.
		server.db.getAsJsonArray("circleReplies").get(0).getAsJsonObject().addProperty("content", "<b>周六</b>");
		ListView list = (ListView) openComment(0).findViewById(R.id.lv_user_comment_replys);
		assertEquals("李四回复王五:<b>周六</b>", reply(list, 0));
	}

	@Test
	public void aCommentOpenedWithoutItsCommentTakesAReply() throws Exception {
		storeLogin("zhangsan", "123456");
		// Without the comment extra the screen still finds the target from the loaded replies. The
		// new reply lands at row 2, after the two existing ones.
		InterCirleCommentDetailActivity screen = start(InterCirleCommentDetailActivity.class,
				new Intent(ConsultationQuestionsTest.APP, InterCirleCommentDetailActivity.class)
						.putExtra("Urlrefreash", "userCircle_findAppraiseReplys.do")
						.putExtra("UrlreReply", "userCircle_appraiseReply.do").putExtra("appraiseId", 11));
		click(screen, R.id.tv_user_reply);
		send(screen, "在哪里报名？");
		assertEquals("张三回复王五:在哪里报名？", reply((ListView) screen.findViewById(R.id.lv_user_comment_replys), 2));
	}

	@Test
	public void repliesThatCannotBeReadOfferARetryAndAPostedReplyKeepsTheList() throws Exception {
		storeLogin("zhangsan", "123456");
		// An error code first, then a success carrying null data; both must leave the retry text
		// and button showing.
		server.register("userCircle_findAppraiseReplys.do", false, request -> StubServer.error("001", "系统繁忙"));
		assertEquals("获取失败，请重新尝试", text(openComment(0), R.id.refresh_tv));
		StubServer.Function nullList = request -> "{\"stateCode\":\"success\",\"data\":null}";
		server.register("userCircle_findAppraiseReplys.do", false, nullList);
		InterCirleCommentDetailActivity screen = openComment(0);
		assertEquals("获取失败，请重新尝试", text(screen, R.id.refresh_tv));
		assertTrue(screen.findViewById(R.id.refresh_btn).isShown());

		// The reply post also answers with null data. The reply bar must still close, which is
		// seen as its layout being gone.
		server.register("userCircle_appraiseReply.do", true, nullList);
		click(screen, R.id.tv_user_reply);
		send(screen, "你好");
		assertEquals(View.GONE, screen.findViewById(R.id.reply_relativelayout).getVisibility());
	}

	@Test
	public void repliesNeedALogin() throws Exception {
		// With no login, a reply to the comment and a reply to a reply each show a login toast,
		// with different wording, and neither sends a request.
		InterCirleCommentDetailActivity screen = openComment(0);
		click(screen, R.id.tv_user_reply);
		send(screen, "你好");
		assertEquals("请先登录", lastToast());
		((ListView) screen.findViewById(R.id.lv_user_comment_replys)).performItemClick(null, 1, 0);
		send(screen, "你好");
		assertEquals("请登录", lastToast());
		assertTrue(server.calls("userCircle_appraiseReply.do").isEmpty());
	}

	@Test
	public void aPostsImageOpensTheGalleryAtThatImage() throws Exception {
		// The first post's image paths come from server.db and go straight into BigImgAdapter on a
		// bare activity, so the adapter is tested without the post screen.
		JsonArray paths = server.db.getAsJsonArray("circlePosts").get(0).getAsJsonObject().getAsJsonArray("imgs");
		String[] imgs = new Gson().fromJson(paths, String[].class);
		Activity post = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(post);
		View cell = new BigImgAdapter(post, imgs).getView(1, null, parent);
		cell.findViewById(R.id.ques_img_item).performClick();
		// Tapping cell 1 starts the gallery with ID 1, the index of the tapped image.
		Intent next = nextStarted();
		assertEquals(ChatGalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ID", -1));

		ChatGalleryActivity gallery = start(ChatGalleryActivity.class, next);
		// The counter is one-based: item 1 of 3 reads 2/3, and paging to item 2 changes it to 3/3.
		assertEquals("2/3", text(gallery, R.id.send_button));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery01);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(gallery, R.id.send_button));
		click(gallery, R.id.gallery_back);
		// The back control finishes the gallery.
		assertTrue(gallery.isFinishing());

		// Fewer than three images span the row: the screen width less 30 dp.
		View wide = new BigImgAdapter(post, new String[] { imgs[0], imgs[1] }).getView(0, null, parent);
		assertEquals(DeviceHelp.getWidth(post) - DeviceHelp.dip2px(post, 30),
				wide.findViewById(R.id.ques_img_item).getLayoutParams().width);
	}
}

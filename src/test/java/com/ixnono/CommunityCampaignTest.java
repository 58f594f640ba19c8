/*
 * Drives the community campaign screens in Robolectric against the test server's JSON data. It
 * covers the campaign list, a campaign's detail with its enrol button, the ended-campaign screen,
 * the comment list and a comment's replies. Each test starts a screen, usually by tapping a list
 * row through open, then starts the next screen from the intent that screen launched. Tests read
 * views through the list, row and text helpers. Tests change server.db before a screen loads to
 * reach edge cases, and read it afterwards to check what a request stored. storeLogin is called
 * before any screen whose requests depend on the user.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnono.activity.CampaignActivity;
import com.ixnono.activity.CampaignCommentActivity;
import com.ixnono.activity.CampaignDetailsActivity;
import com.ixnono.activity.CampaignDetailsEndActivity;
import com.ixnono.activity.CampaignReplyDetailActivity;
import com.ixnono.entity.Campaign;
import com.ixnono.entity.CampaignReplys;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class CommunityCampaignTest extends CommunityTestBase {

	/** Taps a row as the user does. */
	static void open(ListView list, int i) {
		// The position passed includes the header count, so the click handler sees the same
		// adapter position a real tap gives. The row view is built fresh through row, so a handler
		// that reads the clicked view still gets one.
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
	}

	/**
	 * Finds a campaign by its id field rather than its array index, so lookups stay right after a
	 * test removes entries. It returns null when no campaign has that id.
	 */
	private JsonObject campaign(int id) {
		for (JsonElement campaign : server.db.getAsJsonArray("campaigns")) {
			if (campaign.getAsJsonObject().get("id").getAsInt() == id) {
				return campaign.getAsJsonObject();
			}
		}
		return null;
	}

	/** The campaign's detail as the list opens it. */
	private CampaignDetailsActivity detail(int row) throws Exception {
		// Tapping the row lets the list build its own intent, which then starts the detail. row
		// counts from zero over the list's rows, so detail(0) is the first campaign shown.
		open(list(start(CampaignActivity.class, new Intent())), row);
		return start(CampaignDetailsActivity.class, started(CampaignDetailsActivity.class));
	}

	private static String dialogText() {
		// The detail screen reports the outcome of enrol and cancel requests in the title of its
		// latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.loading_dialog_title)).getText().toString();
	}

	/** Opens the detail screens' reply bar with 评论, then writes a comment and sends it. */
	private void comment(Activity activity, String text) throws Exception {
		// Clicking the reply bar first shows the input. It stays open afterwards, which is why a
		// later send on the same screen needs no second click.
		click(activity, R.id.reply_relative);
		send(activity, text);
	}

	@Test
	public void listShowsImageTitleCountHeatAndStatus() throws Exception {
		ListView list = list(start(CampaignActivity.class, new Intent()));
		// Expected status label and heat for the six campaigns in list order; a heat of 0 is
		// checked as a hidden fire layout.
		String[] statuses = { "进行中", "进行中", "未开始", "已截止", "已结束", "已取消" };
		int[] fires = { 3, 5, 1, 2, 4, 0 };
		assertEquals(6, count(list));
		for (int i = 0; i < 6; i++) {
			View row = row(list, i);
			assertEquals(statuses[i], text(row, R.id.campaign_listview_status));
			LinearLayout fireLayout = (LinearLayout) row.findViewById(R.id.listview_campaign_fire_layout);
			int shown = 0;
			// Child 0 of the fire layout is skipped, so only the icons after it count; a heat of 3
			// means three visible children after the first.
			for (int f = 1; f < fireLayout.getChildCount(); f++) {
				shown += fireLayout.getChildAt(f).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			// A hidden layout counts as zero whatever its children show; this is how the cancelled
			// campaign's 0 is checked.
			assertEquals(fires[i], fireLayout.getVisibility() == View.VISIBLE ? shown : 0);
		}
		View first = row(list, 0);
		assertEquals("社区健步走", text(first, R.id.listview_campaign_title));
		assertEquals("招募人数：50  人", text(first, R.id.listview_campaign_number));
		// the image asked for (the loader's key: the address and the size)
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(
				R.id.listview_campaign_image)).startsWith("http://portal.example/HealthWeb/upload/campaign1.png_"));
		// The third row's image resolves to a different host than the first row's, so both address
		// forms the list builds are checked.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row(list, 2).findViewById(
				R.id.listview_campaign_image)).startsWith("http://server.example/HealthServer/upload/campaign3.png_"));
	}

	@Test
	public void campaignImagesWithAnEmptyOrASecurePathShow() throws Exception {
		// An empty image path must leave the loader with no request for that view, hence the null.
		// An https path is used as written rather than joined to a server base.
		campaign(1).addProperty("activityImg", "");
		campaign(2).addProperty("activityImg", "https://cdn.example/campaign2.png");
		ListView list = list(start(CampaignActivity.class, new Intent()));
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) row(list, 0).findViewById(
				R.id.listview_campaign_image)));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row(list, 1).findViewById(
				R.id.listview_campaign_image)).startsWith("https://cdn.example/campaign2.png_"));
	}

	@Test
	public void detailOfACampaignGoneSinceTheListClosesItsProgress() throws Exception {
		ListView list = list(start(CampaignActivity.class, new Intent()));
		// The campaign is removed after the list has loaded but before the row is tapped, so the
		// row still exists while the detail request finds nothing.
		server.db.getAsJsonArray("campaigns").remove(0);
		open(list, 0);
		start(CampaignDetailsActivity.class, started(CampaignDetailsActivity.class));
		// Even when the request fails, the loading dialog must be closed, and the error is
		// reported in a toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("获取数据失败", lastToast());
	}

	@Test
	public void detailEnrolsAndCancels() throws Exception {
		storeLogin("zhangsan", "123456");
		CampaignDetailsActivity detail = detail(0);
		assertEquals("活动主题：社区健步走", text(detail, R.id.canpaignDetail_title));
		assertEquals("进行中", text(detail, R.id.campaignDetail_status));
		assertEquals("活动积分：签到积分   5分  报名积分    2分", text(detail, R.id.campaignDetail_score));
		assertEquals("活动地址：阳光公园东门", text(detail, R.id.campaignDetail_address));
		assertEquals("活动日期：2099-12-31", text(detail, R.id.campaignDetail_times));
		assertEquals("活动内容：每周六早上绕阳光公园健步走5公里。", text(detail, R.id.campaignDetail_context).trim());
		assertTrue(text(detail, R.id.campaign_dao_time).startsWith("距离活动截止时间还有"));
		assertEquals("我要报名参加", text(detail, R.id.detail_sign_btn));

		click(detail, R.id.detail_sign_btn);
		// waitForHttp lets the enrol request and its callback finish before the dialog and button
		// are read.
		waitForHttp();
		assertEquals("报名成功", dialogText());
		assertEquals("取消报名", text(detail, R.id.detail_sign_btn));
		// Enrolling raises curNum from 1 to 2 and adds one enrolment, taking the total from 3 to
		// 4. The cancel below brings both back.
		assertEquals(2, campaign(1).get("curNum").getAsInt());
		assertEquals(4, server.db.getAsJsonArray("enrolments").size());

		click(detail, R.id.detail_sign_btn);
		waitForHttp();
		assertEquals("取消报名成功", dialogText());
		assertEquals("我要报名参加", text(detail, R.id.detail_sign_btn));
		assertEquals(1, campaign(1).get("curNum").getAsInt());
		assertEquals(3, server.db.getAsJsonArray("enrolments").size());
	}

	@Test
	public void fullCampaignCannotBeJoinedButItsMembersMayCancel() throws Exception {
		storeLogin("zhangsan", "123456");
		CampaignDetailsActivity detail = detail(1);
		// The second campaign is full, so a user not enrolled sees the full label and the button
		// is disabled.
		assertEquals("报名人数已满", text(detail, R.id.detail_sign_btn));
		assertFalse(detail.findViewById(R.id.detail_sign_btn).isEnabled());

		storeLogin("lisi", "654321");
		// A user already enrolled in the full campaign still gets the cancel label, so leaving
		// stays possible.
		assertEquals("取消报名", text(detail(1), R.id.detail_sign_btn));

		// filled up by others after the detail was read
		storeLogin("zhangsan", "123456");
		detail = detail(0);
		// maxNum drops to 1 after the detail has loaded with one member, so the server refuses the
		// enrolment. The dialog shows the full message, the button keeps its join label and the
		// enrolment count stays at 3.
		campaign(1).addProperty("maxNum", 1);
		click(detail, R.id.detail_sign_btn);
		waitForHttp();
		assertEquals("报名人数已满", dialogText());
		assertEquals("我要报名参加", text(detail, R.id.detail_sign_btn));
		assertEquals(3, server.db.getAsJsonArray("enrolments").size());
	}

	@Test
	public void detailsOfCampaignsNotOpenHaveNoEnrolment() throws Exception {
		CampaignDetailsActivity notStarted = detail(2);
		// A campaign not yet started counts down to its start instead of its deadline and offers
		// no enrol button.
		assertTrue(text(notStarted, R.id.campaign_dao_time).startsWith("距离活动开始时间还有"));
		assertEquals(View.GONE, notStarted.findViewById(R.id.detail_sign_btn).getVisibility());

		CampaignDetailsActivity closed = detail(3);
		assertEquals("已截止", text(closed, R.id.campaignDetail_status));
		// Past its deadline, both the countdown layout and the enrol button are hidden.
		assertEquals(View.GONE, closed.findViewById(R.id.campaign_detail_time_layout).getVisibility());
		assertEquals(View.GONE, closed.findViewById(R.id.detail_sign_btn).getVisibility());
	}

	@Test
	public void detailTakesACommentAndOpensTheCommentList() throws Exception {
		storeLogin("zhangsan", "123456");
		CampaignDetailsActivity detail = detail(0);
		comment(detail, "");
		// An empty comment is refused before any request; the empty call log for the publish
		// endpoint proves nothing was sent.
		assertEquals("评论内容不能为空", lastToast());
		assertTrue(server.calls("activityAppraise_publish.do").isEmpty());

		send(detail, "我也参加");
		assertEquals("评论成功", lastToast());
		// After posting, the detail opens the comment list for campaign id 1. The new comment
		// shows there first, and the stored appraisals grow to 3.
		Intent intent = started(CampaignCommentActivity.class);
		assertEquals(1, intent.getIntExtra("activityId", 0));
		ListView comments = list(start(CampaignCommentActivity.class, intent));
		assertEquals("张三", text(row(comments, 0), R.id.tv_user_name));
		assertEquals("我也参加", text(row(comments, 0), R.id.tv_user_comment));
		assertEquals(3, server.db.getAsJsonArray("activityAppraises").size());
	}

	@Test
	public void endedCampaignShowsAndTakesAComment() throws Exception {
		storeLogin("lisi", "654321");
		// Row 4 is the ended campaign; the list routes it to the end screen and passes the whole
		// Campaign as a serializable extra.
		open(list(start(CampaignActivity.class, new Intent())), 4);
		Intent intent = started(CampaignDetailsEndActivity.class);
		assertEquals(5, ((Campaign) intent.getSerializableExtra("campaign")).getId());
		CampaignDetailsEndActivity ended = start(CampaignDetailsEndActivity.class, intent);
		assertEquals("老年人健康体检", text(ended, R.id.campaing_detail_end_title).trim());
		// beside its label 活动主题：, not over it
		assertTrue(ended.findViewById(R.id.campaing_detail_end_title).getLeft() > 0);
		assertEquals("2021-06-30", text(ended, R.id.campaing_detail_end_time).trim());
		assertEquals("阳光社区卫生服务站", text(ended, R.id.campaing_detail_end_address).trim());
		assertEquals("报名积分：3分", text(ended, R.id.campaign_detail_end_score_entry));
		assertEquals("签到积分：5分", text(ended, R.id.campaign_detail_end_score_singnup));

		comment(ended, "明年再来");
		assertEquals("评论成功", lastToast());
		intent = started(CampaignCommentActivity.class);
		assertEquals(5, intent.getIntExtra("activityId", 0));
		assertEquals("明年再来", text(row(list(start(CampaignCommentActivity.class, intent)), 0), R.id.tv_user_comment));
	}

	@Test
	public void commentRepliesListAndTakeRepliesToTheCommentOrAReply() throws Exception {
		storeLogin("zhangsan", "123456");
		// The comment list is opened directly for campaign 5. Row 1 is the comment with appraise
		// id 1, and its entity goes along as the comment extra.
		Intent intent = new Intent().putExtra("activityId", 5);
		ListView comments = list(start(CampaignCommentActivity.class, intent));
		assertEquals("希望明年还办", text(row(comments, 0), R.id.tv_user_comment));
		open(comments, 1);
		intent = started(CampaignReplyDetailActivity.class);
		assertEquals(1, intent.getIntExtra("appraiseId", 0));
		assertEquals("李四", ((CampaignReplys) intent.getSerializableExtra("comment")).getUser());
		CampaignReplyDetailActivity replies = start(CampaignReplyDetailActivity.class, intent);
		assertEquals("体检安排得很周到", text(replies, R.id.tv_user_comment));
		ListView list = (ListView) replies.findViewById(R.id.lv_user_comment_replys);
		assertEquals("王五回复李四:同感", text(row(list, 0), R.id.tv_comment_reply_writer));

		// Replying to the comment shows its author in the hint. Sending with an empty box must
		// issue no reply request.
		click(replies, R.id.tv_user_reply);
		EditText edit = (EditText) replies.findViewById(R.id.replyedt);
		assertEquals("回复 李四", edit.getHint().toString());
		click(replies, R.id.sendbtn);
		waitForHttp();
		assertTrue(server.calls("activityAppraise_reply.do").isEmpty());
		send(replies, "谢谢");
		assertEquals("张三回复李四:谢谢", text(row(list, 1), R.id.tv_comment_reply_writer));

		// Row 0 is passed as position 0 because this list has no headers. Tapping it retargets the
		// hint and the next reply to that reply's writer, and three replies then exist in both the
		// list and storage.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("回复 王五", edit.getHint().toString());
		send(replies, "你好");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("张三回复王五:你好", text(row(list, 2), R.id.tv_comment_reply_writer));
		assertEquals(3, server.db.getAsJsonArray("activityReplies").size());
	}

	@Test
	public void commentWithoutRepliesSaysSoAndShowsTheFirstReply() throws Exception {
		storeLogin("zhangsan", "123456");
		// Row 0 of the comment list is a comment with no replies yet.
		open(list(start(CampaignCommentActivity.class, new Intent().putExtra("activityId", 5))), 0);
		CampaignReplyDetailActivity replies = start(CampaignReplyDetailActivity.class,
				started(CampaignReplyDetailActivity.class));
		assertEquals("没有回复信息", text(replies, R.id.refresh_tv));
		// With no replies the scroll container is hidden; the first reply posted must show it
		// again.
		assertEquals(View.GONE, replies.findViewById(R.id.scroll_lv).getVisibility());

		click(replies, R.id.tv_user_reply);
		send(replies, "一起");
		assertEquals(View.VISIBLE, replies.findViewById(R.id.scroll_lv).getVisibility());
		ListView list = (ListView) replies.findViewById(R.id.lv_user_comment_replys);
		assertEquals("张三回复王五:一起", text(row(list, 0), R.id.tv_comment_reply_writer));

		click(replies, R.id.tv_user_reply);
		send(replies, "再约");
		// A second reply to the same comment is appended at row 1 with the same target.
		assertEquals("张三回复王五:再约", text(row(list, 1), R.id.tv_comment_reply_writer));
	}

	@Test
	public void repliesThatCannotBeReadOfferARetry() throws Exception {
		// Every read of a comment's replies now returns an error code, so the screen must show its
		// retry text and a visible retry button.
		server.register("activityAppraise_findByAppraiseId.do", false, request -> StubServer.error("001", "系统繁忙"));
		open(list(start(CampaignCommentActivity.class, new Intent().putExtra("activityId", 5))), 1);
		CampaignReplyDetailActivity replies = start(CampaignReplyDetailActivity.class,
				started(CampaignReplyDetailActivity.class));
		assertEquals("获取失败，请重新尝试", text(replies, R.id.refresh_tv));
		assertTrue(replies.findViewById(R.id.refresh_btn).isShown());
	}

	@Test
	public void repliesOpenedWithoutTheirCommentTakeAReply() throws Exception {
		storeLogin("zhangsan", "123456");
		// Started with only appraiseId and no comment extra, the screen still addresses the reply
		// to the comment's author. The new reply lands at row 1, after the existing one.
		CampaignReplyDetailActivity replies = start(CampaignReplyDetailActivity.class,
				new Intent().putExtra("appraiseId", 1));
		click(replies, R.id.tv_user_reply);
		send(replies, "谢谢");
		ListView list = (ListView) replies.findViewById(R.id.lv_user_comment_replys);
		assertEquals("张三回复李四:谢谢", text(row(list, 1), R.id.tv_comment_reply_writer));
	}
}

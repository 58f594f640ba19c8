/* Stand-in backend: the community's functions (campaigns and enrolments, comments on campaigns and
 * articles and their replies, articles, information pages, area introductions, medals), from
 * stubs/server/data/community.json. */
package stubserver;

import static stubserver.StubServer.find;
import static stubserver.StubServer.nextId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CommunityFunctions {
	/** The replies article_detail.do sends with each comment; "more" tells of the rest. */
	private static final int FIRST_REPLIES = 3;

	static void register(final StubServer server) {
		server.seed("community.json");
		server.register("activity_list.do", false,
				request -> page(server.db.getAsJsonArray("campaigns"), request, "index", "size", "data"));
		server.register("activity_detail.do", false, request -> {
			JsonObject campaign = find(server.db.getAsJsonArray("campaigns"), "id", request.intParam("activityId", 0) + "");
			if (campaign == null) {
				return StubServer.error("040", "活动不存在");
			}
			int userId = request.intParam("userId", 0);
			JsonObject enrolment = enrolment(server, campaign, userId);
			JsonObject detail = new JsonObject();
			detail.add("campaign", campaign);
			detail.addProperty("userId", enrolment == null ? 0 : userId);
			detail.addProperty("id", enrolment == null ? 0 : enrolment.get("id").getAsInt());
			JsonObject json = StubServer.success();
			json.add("data", detail);
			return json;
		});
		server.register("activity_entry.do", true, request -> {
			JsonObject campaign = find(server.db.getAsJsonArray("campaigns"), "id", request.intParam("activityId", 0) + "");
			if (campaign == null) {
				return StubServer.error("040", "活动不存在");
			}
			int userId = request.user.get("userId").getAsInt();
			int curNum = campaign.get("curNum").getAsInt();
			boolean full = false;
			if (enrolment(server, campaign, userId) == null) {
				full = curNum >= campaign.get("maxNum").getAsInt();
				if (!full) {
					JsonArray enrolments = server.db.getAsJsonArray("enrolments");
					JsonObject enrolment = new JsonObject();
					enrolment.addProperty("id", nextId(enrolments));
					enrolment.addProperty("activityId", campaign.get("id").getAsInt());
					enrolment.addProperty("userId", userId);
					enrolments.add(enrolment);
					campaign.addProperty("curNum", curNum + 1);
				}
			}
			JsonObject json = StubServer.success();
			json.addProperty("isMax", full);
			return json;
		});
		server.register("activity_cancel.do", true, request -> {
			JsonObject campaign = find(server.db.getAsJsonArray("campaigns"), "id", request.intParam("activityId", 0) + "");
			JsonObject enrolment = campaign == null ? null
					: enrolment(server, campaign, request.user.get("userId").getAsInt());
			if (enrolment == null) {
				return StubServer.error("041", "您没有报名该活动");
			}
			server.db.getAsJsonArray("enrolments").remove(enrolment);
			campaign.addProperty("curNum", campaign.get("curNum").getAsInt() - 1);
			return StubServer.success();
		});
		server.register("activityAppraise_publish.do", true, request -> {
			JsonArray comments = server.db.getAsJsonArray("activityAppraises");
			JsonObject comment = new JsonObject();
			comment.addProperty("id", nextId(comments));
			comment.addProperty("activityId", request.intParam("activityId", 0));
			comment.addProperty("user", request.user.get("name").getAsString());
			comment.addProperty("headimg", request.user.get("headImg").getAsString());
			comment.addProperty("content", request.param("content"));
			comment.addProperty("appraiseBeforedate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			comments.add(comment);
			return StubServer.success();
		});
		server.register("activityAppraise_list.do", false, request -> {
			JsonArray comments = server.db.getAsJsonArray("activityAppraises");
			JsonArray newestFirst = new JsonArray();
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (matches(comments.get(i).getAsJsonObject(), "activityId", request.param("activityId"))) {
					newestFirst.add(comments.get(i));
				}
			}
			return page(newestFirst, request, "index", "size", "data");
		});
		replies(server, "activityAppraise_findByAppraiseId.do", "activityAppraise_reply.do", "activityAppraises",
				"activityReplies", "appraiseId", "replyId");
		replies(server, "findAllArticleAppraiseReplyByappraiseIdToPage.do", "saveOrupdateArticleAppraiseReply.do",
				"articleAppraises", "articleReplies", "appraiseid", "replyid");
		server.register("article_list.do", false, request -> {
			JsonArray articles = new JsonArray();
			for (JsonElement element : server.db.getAsJsonArray("articles")) {
				JsonObject article = element.getAsJsonObject();
				if (matches(article, "areaId", request.param("areaId"))
						&& matches(article, "classid", request.param("articleclassId"))) {
					articles.add(withCount(server, article));
				}
			}
			return page(articles, request, "index", "size", "data");
		});
		server.register("article_detail.do", false, request -> {
			int articleId = request.intParam("articleId", 0);
			JsonObject article = find(server.db.getAsJsonArray("articles"), "id", articleId + "");
			if (article == null) {
				return StubServer.error("043", "文章不存在");
			}
			JsonArray comments = new JsonArray();
			for (JsonElement element : server.db.getAsJsonArray("articleAppraises")) {
				if (element.getAsJsonObject().get("articleId").getAsInt() == articleId) {
					JsonObject comment = element.getAsJsonObject().deepCopy();
					JsonArray replies = repliesTo(server.db.getAsJsonArray("articleReplies"),
							comment.get("id").getAsInt(), "");
					JsonArray first = new JsonArray();
					for (int i = 0; i < replies.size() && i < FIRST_REPLIES; i++) {
						first.add(replies.get(i));
					}
					comment.add("replydata", first);
					comment.addProperty("more", replies.size() > FIRST_REPLIES);
					comments.add(comment);
				}
			}
			JsonObject json = StubServer.success();
			json.add("data", withCount(server, article));
			json.add("appraisedata", comments);
			return json;
		});
		server.register("info.do", false, request -> {
			for (JsonElement info : server.db.getAsJsonArray("informations")) {
				if (matches(info.getAsJsonObject(), "infoId", request.param("infoId"))) {
					return info.getAsJsonObject().get("content").getAsString();
				}
			}
			return StubServer.error("044", "资讯不存在");
		});
		server.register("areainfo.do", false, request -> {
			JsonObject area = null;
			for (JsonElement element : server.db.getAsJsonArray("areas")) {
				if (matches(element.getAsJsonObject(), "areaId", request.param("areaId"))) {
					area = element.getAsJsonObject();
				}
			}
			JsonObject intros = server.db.getAsJsonObject("areaIntros").getAsJsonObject(request.param("areaId"));
			if (area == null || intros == null || !intros.has(request.param("target"))) {
				return StubServer.error("045", "没有该社区的介绍");
			}
			String name = area.get("areaName").getAsString();
			return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
					+ "</h3><p>" + intros.get(request.param("target")).getAsString() + "</p></body></html>";
		});
		server.register("mymedal.do", true, request -> {
			JsonElement medals = server.db.getAsJsonObject("medals").get(request.user.get("userId").getAsString());
			JsonObject json = StubServer.success();
			json.add("medals", medals == null ? new JsonArray() : medals);
			return json;
		});
	}

	/**
	 * The replies to a comment (listFunc: appraiseId, pageNo, pageSize) and a new reply to it or to
	 * one of its replies (replyFunc), answered with the replies stored after "lasttime".
	 */
	private static void replies(final StubServer server, String listFunc, String replyFunc, final String comments,
			final String replies, final String appraiseParam, final String replyParam) {
		server.register(listFunc, false, request -> page(
				repliesTo(server.db.getAsJsonArray(replies), request.intParam("appraiseId", 0), ""), request,
				"pageNo", "pageSize", "replydata"));
		server.register(replyFunc, true, request -> {
			JsonArray all = server.db.getAsJsonArray(replies);
			int appraiseId = request.intParam(appraiseParam, 0);
			JsonObject comment = find(server.db.getAsJsonArray(comments), "id", appraiseId + "");
			JsonObject target = find(all, "id", request.intParam(replyParam, 0) + "");
			if (comment == null) {
				return StubServer.error("042", "评论不存在");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("id", nextId(all));
			reply.addProperty("appraiseId", appraiseId);
			reply.addProperty("replyuser", request.user.get("name").getAsString());
			reply.addProperty("user", (target == null ? comment.get("user") : target.get("replyuser")).getAsString());
			reply.addProperty("content", request.param("content"));
			reply.addProperty("replydate", stamp(all));
			all.add(reply);
			JsonObject json = StubServer.success();
			json.add("replydata", repliesTo(all, appraiseId, request.param("lasttime")));
			return json;
		});
	}

	/** The replies to one comment dated after the given date ("" for all), in the order stored. */
	private static JsonArray repliesTo(JsonArray replies, int appraiseId, String after) {
		JsonArray list = new JsonArray();
		for (JsonElement element : replies) {
			JsonObject reply = element.getAsJsonObject();
			if (reply.get("appraiseId").getAsInt() == appraiseId
					&& reply.get("replydate").getAsString().compareTo(after == null ? "" : after) > 0) {
				list.add(reply);
			}
		}
		return list;
	}

	/** Now, or a second after the latest reply stored, so that each reply is dated after the last. */
	private static String stamp(JsonArray replies) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = format.parse(format.format(new Date()));
		for (JsonElement reply : replies) {
			Date stored = format.parse(reply.getAsJsonObject().get("replydate").getAsString());
			if (!date.after(stored)) {
				date = new Date(stored.getTime() + 1000);
			}
		}
		return format.format(date);
	}

	/** One page (1-based) of the list as {key: [...]}; without a size, all of it. */
	private static JsonObject page(JsonArray list, StubServer.Request request, String pageParam, String sizeParam,
			String key) {
		JsonObject json = StubServer.success();
		json.add(key, StubServer.page(list, request.intParam(pageParam, 1), request.intParam(sizeParam, list.size())));
		return json;
	}

	/** The article with its number of comments ("appraise"). */
	private static JsonObject withCount(StubServer server, JsonObject article) {
		int count = 0;
		for (JsonElement comment : server.db.getAsJsonArray("articleAppraises")) {
			if (comment.getAsJsonObject().get("articleId").equals(article.get("id"))) {
				count++;
			}
		}
		JsonObject copy = article.deepCopy();
		copy.addProperty("appraise", count);
		return copy;
	}

	private static JsonObject enrolment(StubServer server, JsonObject campaign, int userId) {
		for (JsonElement element : server.db.getAsJsonArray("enrolments")) {
			JsonObject enrolment = element.getAsJsonObject();
			if (enrolment.get("activityId").equals(campaign.get("id")) && enrolment.get("userId").getAsInt() == userId) {
				return enrolment;
			}
		}
		return null;
	}

	/** Whether the field equals the value asked for; no value asks for any. */
	private static boolean matches(JsonObject item, String field, String value) {
		return value == null || item.get(field).getAsString().equals(value);
	}
}

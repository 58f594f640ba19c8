/* Stand-in backend: the consultation functions (consult doctors, questions and their evaluations,
 * a doctor's consultation record) and the circle's posts and comment replies, from
 * stubs/server/data/consultation.json. */
package stubserver;

import static stubserver.StubServer.find;
import static stubserver.StubServer.nextId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class ConsultationFunctions {

	static void register(final StubServer server) {
		server.seed("consultation.json");
		server.register("getAllDoctor.do", false, request -> data(page(list(server, "consultDoctors"),
				request.intParam("index", 1), request.intParam("size", Integer.MAX_VALUE))));
		server.register("consult_getDoctorById.do", false, request -> {
			JsonObject doctor = find(server.db.getAsJsonArray("consultDoctors"), "id", request.param("id"));
			if (doctor == null) {
				return StubServer.error("020", "没有该医生");
			}
			JsonObject json = StubServer.success();
			json.add("data", doctor);
			return json;
		});
		server.register("consult_getQuestionsRecord_c.do", false, request -> {
			// The doctor's questions of the given types, in the order the types are given, newest first.
			final List<String> types = Arrays.asList(request.param("type").split(","));
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (JsonObject question : list(server, "consultQuestions")) {
				if (request.param("did").equals(string(question, "doctorid"))
						&& types.contains(string(question, "type"))) {
					records.add(question);
				}
			}
			records.sort((a, b) -> types.indexOf(string(a, "type")) != types.indexOf(string(b, "type"))
					? types.indexOf(string(a, "type")) - types.indexOf(string(b, "type"))
					: b.get("id").getAsInt() - a.get("id").getAsInt());
			return data(page(records, request.intParam("index", 1), request.intParam("size", Integer.MAX_VALUE)));
		});
		server.register("findAllQuestionsRecordByUid.do", true, request -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject question : list(server, "consultQuestions")) {
				if (question.get("uid").getAsInt() == request.user.get("userId").getAsInt()) {
					mine.add(0, question);
				}
			}
			return data(page(mine, request.intParam("index", 1), request.intParam("size", Integer.MAX_VALUE)));
		});
		server.register("saveOrupdateQuestionsRecord.do", true, request -> {
			// A quick question: it goes to the first doctor online, if any, and waits for the answer.
			if (request.param("ques_info") == null || request.param("ques_info").trim().isEmpty()) {
				return StubServer.error("040", "问题内容不能为空");
			}
			JsonObject member = request.param("othermemberId") == null ? null
					: find(server.db.getAsJsonArray("users"), "userId", request.param("othermemberId"));
			if (request.param("othermemberId") != null && member == null) {
				return StubServer.error("041", "没有该家庭成员");
			}
			JsonObject doctor = null;
			for (JsonObject candidate : list(server, "consultDoctors")) {
				if (doctor == null && candidate.get("isOnline").getAsBoolean()) {
					doctor = candidate;
				}
			}
			JsonObject question = new JsonObject();
			question.addProperty("id", nextId(server.db.getAsJsonArray("consultQuestions")));
			question.addProperty("uid", request.user.get("userId").getAsInt());
			question.addProperty("ques_info", request.param("ques_info"));
			question.addProperty("befQuesTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			question.addProperty("state", 0);
			question.addProperty("type", 1);
			question.addProperty("unreadCount", 0);
			question.addProperty("replaceName", member == null ? "" : member.get("name").getAsString());
			if (doctor != null) {
				question.addProperty("doctor", doctor.get("realname").getAsString());
				question.addProperty("doctorid", doctor.get("id").getAsString());
				question.addProperty("doctorHead", doctor.get("headImg").getAsString());
				question.addProperty("doctorJobtitle", doctor.get("jobTitle").getAsString());
			}
			question.addProperty("istoservice", 0);
			server.db.getAsJsonArray("consultQuestions").add(question);
			return StubServer.success();
		});
		server.register("question_evaluateQuestionRecord.do", true, request -> {
			JsonObject question = find(server.db.getAsJsonArray("consultQuestions"), "id", request.param("qId"));
			if (question == null || question.get("uid").getAsInt() != request.user.get("userId").getAsInt()) {
				return StubServer.error("042", "没有该咨询");
			}
			if (question.get("state").getAsInt() != 2) {
				return StubServer.error("043", "该咨询不能评价");
			}
			question.addProperty("state", 4);
			JsonObject evaluation = new JsonObject();
			evaluation.addProperty("qId", question.get("id").getAsInt());
			evaluation.addProperty("serviceId", request.param("serviceId"));
			evaluation.addProperty("star", request.intParam("star", 0));
			evaluation.addProperty("content", request.param("content"));
			server.db.getAsJsonArray("consultEvaluations").add(evaluation);
			return StubServer.success();
		});
		server.register("userCircle_noUploadImgAndArticle.do", true, request -> {
			if (request.param("content") == null || request.param("content").trim().isEmpty()) {
				return StubServer.error("044", "内容不能为空");
			}
			JsonObject post = new JsonObject();
			post.addProperty("id", nextId(server.db.getAsJsonArray("circlePosts")));
			post.addProperty("uid", request.user.get("userId").getAsInt());
			post.addProperty("user", request.user.get("name").getAsString());
			post.addProperty("content", request.param("content"));
			post.add("imgs", new JsonArray());
			server.db.getAsJsonArray("circlePosts").add(post);
			return StubServer.success();
		});
		server.register("userCircle_findAppraiseReplys.do", false, request -> data(page(
				replies(server, request.param("appRaiseId")), request.intParam("pageNo", 1),
				request.intParam("pageSize", Integer.MAX_VALUE))));
		server.register("userCircle_appraiseReply.do", true, request -> {
			// A reply to the comment (replyid empty) answers the comment's writer, else the reply's.
			JsonObject comment = find(server.db.getAsJsonArray("circleComments"), "id", request.param("appraiseId"));
			JsonObject target = request.param("replyid") == null || request.param("replyid").isEmpty() ? comment
					: find(server.db.getAsJsonArray("circleReplies"), "id", request.param("replyid"));
			if (comment == null || target == null) {
				return StubServer.error("045", "该评论不存在");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("id", nextId(server.db.getAsJsonArray("circleReplies")));
			reply.addProperty("appraiseId", comment.get("id").getAsInt());
			reply.addProperty("replyuser", request.user.get("name").getAsString());
			reply.addProperty("user", string(target, target == comment ? "user" : "replyuser"));
			reply.addProperty("content", request.param("content"));
			server.db.getAsJsonArray("circleReplies").add(reply);
			return data(replies(server, request.param("appraiseId")));
		});
	}

	private static JsonObject data(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		JsonObject json = StubServer.success();
		json.add("data", array);
		return json;
	}

	/** Page index (from 1) of the given size. */
	private static List<JsonObject> page(List<JsonObject> rows, int index, int size) {
		long from = Math.min(rows.size(), (index - 1L) * size);
		return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
	}

	private static List<JsonObject> list(StubServer server, String key) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : server.db.getAsJsonArray(key)) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	private static List<JsonObject> replies(StubServer server, String appraiseId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject reply : list(server, "circleReplies")) {
			if (string(reply, "appraiseId").equals(appraiseId)) {
				rows.add(reply);
			}
		}
		return rows;
	}

	private static String string(JsonObject row, String field) {
		return row.has(field) ? row.get(field).getAsString() : "";
	}
}

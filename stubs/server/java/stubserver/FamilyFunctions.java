/* Stand-in backend: the family health archives' functions (the family list and its members'
 * rights, adding, finding and removing members, the household, the basic and treatment records of
 * jkda.do), from stubs/server/data/family.json. */
package stubserver;

import static stubserver.StubServer.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class FamilyFunctions {

	static void register(final StubServer server) {
		server.seed("family.json");
		server.register("family_getMyFamily.do", true, request -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : rows(server)) {
				if (id(row, "userId") == id(request.user, "userId")) {
					list.add(member(server, id(row, "memberId"), row.get("relation").getAsString()));
				}
			}
			return data(list);
		});
		server.register("family_getOtherMember.do", true, request -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : rows(server)) {
				if (id(row, "memberId") == id(request.user, "userId") && row(server, id(request.user, "userId"), id(row, "userId")) == null) {
					list.add(member(server, id(row, "userId"), null));
				}
			}
			return data(list);
		});
		server.register("family_findUser.do", true, request -> {
			JsonObject user = server.user(request.param("account"));
			if (user == null) {
				return StubServer.error("040", "该账号不存在");
			}
			if (id(user, "userId") == id(request.user, "userId")) {
				return StubServer.error("041", "不能添加自己");
			}
			return data(member(server, id(user, "userId"), null));
		});
		server.register("family_getFamilyRelation.do", true, request -> data(server.db.getAsJsonArray("familyRelations")));
		server.register("family_saveRelation.do", true, request -> {
			int memberId = request.intParam("memberId", 0);
			String relation = request.param("relation");
			if (find(server.db.getAsJsonArray("users"), "userId", memberId + "") == null || memberId == id(request.user, "userId")) {
				return StubServer.error("040", "该账号不存在");
			}
			if (relationName(server, relation) == null) {
				return StubServer.error("042", "没有该关系");
			}
			JsonObject row = row(server, id(request.user, "userId"), memberId);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("userId", id(request.user, "userId"));
				row.addProperty("memberId", memberId);
				server.db.getAsJsonArray("families").add(row);
			}
			row.addProperty("relation", relation);
			return StubServer.success();
		});
		server.register("family_removeMember.do", true, request -> {
			JsonObject row = row(server, id(request.user, "userId"), request.intParam("memberId", 0));
			if (row == null) {
				return StubServer.error("043", "该用户不是您的家庭成员");
			}
			server.db.getAsJsonArray("families").remove(row);
			return StubServer.success();
		});
		server.register("family_getMemberInfo.do", true, request -> {
			JsonObject row = row(server, id(request.user, "userId"), request.intParam("memberId", 0));
			if (row == null) {
				return StubServer.error("043", "该用户不是您的家庭成员");
			}
			// No rights granted over the member: data has no rightList.
			JsonObject data = new JsonObject();
			if (row.has("rights")) {
				JsonArray rightList = new JsonArray();
				for (JsonElement right : server.db.getAsJsonArray("familyRights")) {
					JsonObject dic = right.getAsJsonObject().deepCopy();
					dic.addProperty("state", row.getAsJsonArray("rights").contains(dic.get("subCode")));
					rightList.add(dic);
				}
				data.add("rightList", rightList);
			}
			return data(data);
		});
		server.register("family_getMyHolderById.do", true, request -> {
			JsonArray list = new JsonArray();
			for (JsonElement household : server.db.getAsJsonArray("households")) {
				if (id(household.getAsJsonObject(), "holderId") == id(request.user, "userId")) {
					for (JsonElement memberId : household.getAsJsonObject().getAsJsonArray("memberIds")) {
						list.add(member(server, memberId.getAsInt(), null));
					}
				}
			}
			return list.size() == 0 ? StubServer.error("044", "无成员信息") : data(list);
		});
		server.register("jkda.do", true, request -> {
			String account = request.param("account") == null || request.param("account").isEmpty()
					? request.user.get("account").getAsString() : request.param("account");
			JsonObject json = StubServer.success();
			if ("2".equals(request.param("code"))) {
				JsonElement jbxx = server.db.getAsJsonObject("basicRecords").get(account);
				if (jbxx == null) {
					return StubServer.error("045", "该账号暂无健康档案");
				}
				json.add("jbxx", jbxx);
			} else if ("3".equals(request.param("code"))) {
				JsonArray all = server.db.getAsJsonObject("treatRecords").has(account)
						? server.db.getAsJsonObject("treatRecords").getAsJsonArray(account) : new JsonArray();
				int size = request.intParam("size", 20);
				JsonArray page = new JsonArray();
				for (int i = (request.intParam("index", 1) - 1) * size; i < all.size() && page.size() < size; i++) {
					page.add(all.get(i));
				}
				json.add("zljl", page);
			} else {
				return StubServer.error("046", "不支持的档案类别");
			}
			return json;
		});
	}

	private static JsonObject data(JsonElement data) {
		JsonObject json = StubServer.success();
		json.add("data", data);
		return json;
	}

	private static int id(JsonObject json, String name) {
		return json.get(name).getAsInt();
	}

	/** The stored family rows: userId has memberId in the family as relation, with the rights granted. */
	private static List<JsonObject> rows(StubServer server) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : server.db.getAsJsonArray("families")) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	/** The family row of userId's member memberId, or null. */
	private static JsonObject row(StubServer server, int userId, int memberId) {
		for (JsonObject row : rows(server)) {
			if (id(row, "userId") == userId && id(row, "memberId") == memberId) {
				return row;
			}
		}
		return null;
	}

	private static String relationName(StubServer server, String code) {
		JsonObject relation = find(server.db.getAsJsonArray("familyRelations"), "subCode", code);
		return relation == null ? null : relation.get("cnName").getAsString();
	}

	/** A user as the family lists send it: without the password, with the age and the relation's name. */
	private static JsonObject member(StubServer server, int userId, String relation) {
		JsonObject member = find(server.db.getAsJsonArray("users"), "userId", userId + "").deepCopy();
		member.remove("passWord");
		String born = member.get("bornDate").getAsString();
		Calendar now = Calendar.getInstance();
		boolean birthdayCome = new SimpleDateFormat("MM-dd").format(now.getTime()).compareTo(born.substring(5, 10)) >= 0;
		member.addProperty("age", now.get(Calendar.YEAR) - Integer.parseInt(born.substring(0, 4)) - (birthdayCome ? 0 : 1));
		if (relation != null) {
			member.addProperty("relation", relationName(server, relation));
		}
		return member;
	}
}

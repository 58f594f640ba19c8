/* Stand-in backend: the booking functions (stations, departments, doctors, schedules and booking
 * through his_reg.do, the booking check, the notice, my bookings and their ratings, doctor ratings),
 * from stubs/server/data/booking.json. A schedule's "day" is counted from today. */
package stubserver;

import static stubserver.StubServer.find;
import static stubserver.StubServer.page;
import static stubserver.StubServer.select;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

class BookingFunctions {

	static void register(final StubServer server) {
		server.seed("booking.json");
		for (JsonElement schedule : server.db.getAsJsonArray("schedules")) {
			JsonObject slot = schedule.getAsJsonObject();
			slot.addProperty("date", LocalDate.now().plusDays(slot.get("day").getAsInt()).toString());
		}
		server.register("subscribe/station.do", false, request -> {
			JsonArray stations = select(server.db.getAsJsonArray("stations"), "areaId", request.param("areaId"));
			return stations.size() == 0 ? StubServer.error("020", "没有站点信息") : data(stations);
		});
		server.register("subscribe/dept.do", false, request -> {
			JsonArray depts = select(server.db.getAsJsonArray("depts"), "stationId", request.param("stationId"));
			return depts.size() == 0 ? StubServer.error("021", "没有科室信息") : data(depts);
		});
		// The area's doctors; with a date, one row per slot of that day (the booking rows).
		server.register("subscribe/doctor.do", false, request -> {
			JsonArray rows = new JsonArray();
			for (JsonElement d : select(server.db.getAsJsonArray("doctors"), "areaId", request.param("areaId"))) {
				JsonObject doctor = d.getAsJsonObject();
				if (request.param("deptId") != null && !request.param("deptId").equals(doctor.get("deptId").getAsString())) {
					continue;
				}
				if (request.param("date") == null) {
					rows.add(doctorInfo(server, doctor));
					continue;
				}
				for (JsonElement s : select(slots(server, doctor), "date", request.param("date"))) {
					JsonObject slot = s.getAsJsonObject();
					JsonObject row = doctorInfo(server, doctor);
					row.add("date", slot.get("date"));
					row.add("doctorJobTime", slot.get("HBTime"));
					row.add("price", slot.get("price"));
					row.add("straprice", slot.get("straPrice"));
					row.add("registeNo", slot.get("registerNo"));
					row.addProperty("doctorResCount", slot.get("resCount").getAsString());
					rows.add(row);
				}
			}
			return rows.size() == 0 ? StubServer.error("022", "没有医生信息") : data(rows);
		});
		server.register("doctorinfo.do", false, request -> {
			JsonObject doctor = find(server.db.getAsJsonArray("doctors"), "doctorId", request.param("doctorId"));
			if (doctor == null) {
				return StubServer.error("023", "没有该医生的信息");
			}
			JsonObject json = StubServer.success();
			json.add("doctorInfo", doctorInfo(server, doctor));
			return json;
		});
		server.register("his_reg.do", true, request -> hisReg(server, request));
		// Booking is refused while the account has canProLimit bookings not yet visited.
		server.register("canPro.do", true, request -> {
			JsonArray open = select(bookingsOf(server, request), "tag", "0");
			int limit = server.db.get("canProLimit").getAsInt();
			return open.size() >= limit ? StubServer.error("040", "您有" + open.size() + "个未就诊的预约，暂不能再预约")
					: StubServer.success();
		});
		// The notice of the account's latest booking, narrowed by doctor, area and time when given.
		server.register("medical_getNotice.do", true, request -> {
			JsonArray bookings = select(bookingsOf(server, request), "tag", "0");
			for (String key : new String[] { "doctorId", "areaId", "hbTime" }) {
				if (request.param(key) != null) {
					bookings = select(bookings, key, request.param(key));
				}
			}
			if (bookings.size() == 0) {
				return StubServer.error("052", "您还没有预约");
			}
			JsonObject notice = bookings.get(bookings.size() - 1).getAsJsonObject().deepCopy();
			for (String key : server.db.getAsJsonObject("notice").keySet()) {
				notice.add(key, server.db.getAsJsonObject("notice").get(key));
			}
			JsonObject json = StubServer.success();
			json.add("data", notice);
			return json;
		});
		// The user's bookings, newest first, a page (index from 1) of size rows.
		server.register("medical_getMedicalRecord.do", true, request -> {
			JsonArray mine = select(server.db.getAsJsonArray("bookings"), "account",
					request.user.get("account").getAsString());
			JsonArray newest = new JsonArray();
			for (int i = mine.size() - 1; i >= 0; i--) {
				newest.add(mine.get(i));
			}
			return data(page(newest, request.intParam("index", 1), request.intParam("size", 20)));
		});
		server.register("medical_evaluateMedicalRecord.do", true, request -> {
			JsonObject booking = find(server.db.getAsJsonArray("bookings"), "tranFlow", request.param("tranFlow"));
			if (booking == null) {
				return StubServer.error("050", "没有该就诊记录");
			}
			booking.addProperty("star", request.param("star"));
			booking.addProperty("evaluateContent", request.param("content"));
			// also among the doctor's ratings, the newest first
			JsonObject rating = new JsonObject();
			rating.addProperty("doctorId", booking.get("doctorId").getAsString());
			rating.addProperty("userName", request.user.get("name").getAsString().substring(0, 1) + "*");
			rating.addProperty("userHealImg", request.user.get("headImg").getAsString());
			rating.addProperty("evaTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			rating.addProperty("evaDesc", request.param("star"));
			rating.addProperty("evaContent", request.param("content"));
			JsonArray ratings = new JsonArray();
			ratings.add(rating);
			ratings.addAll(server.db.getAsJsonArray("ratings"));
			server.db.add("ratings", ratings);
			return StubServer.success();
		});
		// A page of the doctor's ratings; past the last one "data" is empty.
		server.register("evaluate_getDoctorEvalute.do", false, request -> {
			JsonArray rows = page(select(server.db.getAsJsonArray("ratings"), "doctorId", request.param("doctorId")),
					request.intParam("index", 1), request.intParam("pageSize", 20));
			JsonObject json = StubServer.success();
			if (rows.size() == 0) {
				json.addProperty("data", "");
			} else {
				json.add("data", rows);
			}
			return json;
		});
	}

	/** his_reg.do: code "2" a doctor's schedule, "3" the area's schedules of a date by department, "4" books. */
	private static Object hisReg(StubServer server, StubServer.Request request) {
		JsonObject req = JsonParser.parseString(request.param("json")).getAsJsonObject();
		String code = text(req, "code");
		if ("2".equals(code)) {
			JsonObject doctor = find(server.db.getAsJsonArray("doctors"), "doctorId", text(req, "doctorId"));
			if (doctor == null) {
				return StubServer.error("023", "没有该医生的信息");
			}
			JsonArray pbList = new JsonArray();
			for (JsonElement slot : slots(server, doctor)) {
				pbList.add(paiban(server, doctor, slot.getAsJsonObject()));
			}
			JsonObject json = StubServer.success();
			json.add("pbList", pbList);
			return json;
		}
		if ("3".equals(code)) {
			JsonArray deptList = new JsonArray();
			for (JsonElement d : select(server.db.getAsJsonArray("doctors"), "areaId", text(req, "areaId"))) {
				JsonObject doctor = d.getAsJsonObject();
				JsonArray day = select(slots(server, doctor), "date", text(req, "date"));
				if (day.size() == 0) {
					continue;
				}
				JsonObject dept = find(deptList, "deptId", doctor.get("deptId").getAsString());
				if (dept == null) {
					dept = new JsonObject();
					dept.add("deptId", doctor.get("deptId"));
					dept.add("deptName", find(server.db.getAsJsonArray("depts"), "deptId",
							doctor.get("deptId").getAsString()).get("deptName"));
					dept.add("pbList", new JsonArray());
					deptList.add(dept);
				}
				for (JsonElement slot : day) {
					dept.getAsJsonArray("pbList").add(paiban(server, doctor, slot.getAsJsonObject()));
				}
			}
			JsonObject json = StubServer.success();
			json.add("deptList", deptList);
			return json;
		}
		if (!"4".equals(code)) {
			return StubServer.error("041", "未知的操作");
		}
		JsonObject slot = find(server.db.getAsJsonArray("schedules"), "registerNo", text(req, "registerNo"));
		if (slot == null || !slot.get("date").getAsString().equals(text(req, "date"))) {
			return StubServer.error("042", "没有该排班信息");
		}
		int left = slot.get("resCount").getAsInt();
		if (left == 0) {
			return StubServer.error("043", "当日预约号已挂完，请预约其他时间。");
		}
		if (left > 0) {
			slot.addProperty("resCount", left - 1);
		}
		JsonObject doctor = find(server.db.getAsJsonArray("doctors"), "doctorId", slot.get("doctorId").getAsString());
		JsonObject info = paiban(server, doctor, slot);
		JsonArray bookings = server.db.getAsJsonArray("bookings");
		JsonObject booking = new JsonObject();
		booking.addProperty("regID", "R" + (bookings.size() + 1));
		booking.addProperty("tranFlow", "T" + slot.get("date").getAsString().replace("-", "") + (bookings.size() + 1));
		booking.addProperty("account", account(request));
		booking.addProperty("areaId", doctor.get("areaId").getAsString());
		booking.add("doctorId", doctor.get("doctorId"));
		booking.add("doctor", doctor.get("doctorName"));
		booking.add("doctorJobtitle", doctor.get("jobTitle"));
		booking.add("depName", info.get("deptName"));
		booking.add("hospital", station(server, doctor).get("stationName"));
		booking.addProperty("regTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		booking.add("JZDay", slot.get("date"));
		booking.addProperty("hbTime", request.param("hbTime"));
		booking.addProperty("type", "普通号");
		booking.addProperty("tag", 0);
		booking.addProperty("star", "");
		booking.addProperty("evaluateContent", "");
		bookings.add(booking);
		JsonObject json = StubServer.success();
		json.add("regID", booking.get("regID"));
		return json;
	}

	/** A field of the request's json; DoctorRequest leaves out the null ones. */
	private static String text(JsonObject req, String field) {
		return req.has(field) ? req.get(field).getAsString() : null;
	}

	/** The family member's account when one is sent, else the logged-in user's. */
	private static String account(StubServer.Request request) {
		return request.param("account") != null ? request.param("account") : request.user.get("account").getAsString();
	}

	private static JsonArray bookingsOf(StubServer server, StubServer.Request request) {
		return select(server.db.getAsJsonArray("bookings"), "account", account(request));
	}

	private static JsonArray slots(StubServer server, JsonObject doctor) {
		return select(server.db.getAsJsonArray("schedules"), "doctorId", doctor.get("doctorId").getAsString());
	}

	private static JsonObject station(StubServer server, JsonObject doctor) {
		JsonObject dept = find(server.db.getAsJsonArray("depts"), "deptId", doctor.get("deptId").getAsString());
		return find(server.db.getAsJsonArray("stations"), "stationId", dept.get("stationId").getAsString());
	}

	/** A doctor as DoctorInfo reads it. */
	private static JsonObject doctorInfo(StubServer server, JsonObject doctor) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "doctorId", "doctorName", "jobTitle", "doctorDesc", "doctorImgUrl", "starLevel" }) {
			info.add(key, doctor.get(key));
		}
		info.addProperty("areaId", doctor.get("areaId").getAsString());
		info.add("deptName", find(server.db.getAsJsonArray("depts"), "deptId", doctor.get("deptId").getAsString())
				.get("deptName"));
		info.add("areaName", find(server.db.getAsJsonArray("areas"), "areaId", doctor.get("areaId").getAsString())
				.get("areaName"));
		return info;
	}

	/** A slot as DoctorPaibanInfo reads it. */
	private static JsonObject paiban(StubServer server, JsonObject doctor, JsonObject slot) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "date", "HBTime", "price", "straPrice", "registerNo", "doctorId" }) {
			info.add(key, slot.get(key));
		}
		info.addProperty("resCount", slot.get("resCount").getAsString());
		info.add("doctor", doctor.get("doctorName"));
		info.add("deptName", doctorInfo(server, doctor).get("deptName"));
		return info;
	}

	private static JsonObject data(JsonArray rows) {
		JsonObject json = StubServer.success();
		json.add("data", rows);
		return json;
	}
}

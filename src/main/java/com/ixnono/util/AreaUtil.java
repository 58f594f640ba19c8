/*
 * Reads server replies by their stateCode. isRightData is true only for "success" and false for
 * any reply that can't be parsed. getErrorMsg prefers the server's own errorMsg, then turns the
 * not-logged-in code into a login prompt, and otherwise falls back to a busy-server message.
 */
package com.ixnono.util;

import com.ixnono.entity.AreaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the server's replies: {"stateCode":"success",...} or {"stateCode":"error-NNN","errorMsg":...}.
 */
public class AreaUtil {

	public static boolean isRightData(String result) {
		try {
			return StateCode.SUCCESS.equals(new JSONObject(result).getString("stateCode"));
		} catch (Exception e) {
			return false;
		}
	}

	public static String getErrorMsg(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("errorMsg")) {
				return json.getString("errorMsg");
			}
			// For example, "error-032" strips to "032", which equals StateCode.NOTLOGIN.
			if (StateCode.getCode(json.getString("stateCode")).equals(StateCode.NOTLOGIN)) {
				return "你没有登录，请先登录";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "服务器繁忙，请稍后再试";
	}

	/**
	 * The area list used when the server's list can't be had: the default area 1.
	 */
	public static List<AreaInfo> initAreaNames() {
		List<AreaInfo> areas = new ArrayList<AreaInfo>();
		AreaInfo area = new AreaInfo();
		area.setAreaId(1);
		area.setAreaName("合作社区");
		area.setAreaAddress("");
		areas.add(area);
		return areas;
	}
}

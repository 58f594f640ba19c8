/*
 * Holds one area's id, name, address, image and message, for lists and for the current choice. The
 * static CUR_* pairs store the chosen area as text in the default shared preferences, each value
 * under its own key. Their setters take the value first and the Context second.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.Serializable;

/**
 * A community area. The CUR_* values are the chosen area, kept in the preferences.
 */
public class AreaInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int areaId;
	private String areaName;
	private String areaAddress;
	private String areaImg;
	private String areaMessage;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaAddress() {
		return areaAddress;
	}

	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}

	public String getAreaImg() {
		return areaImg;
	}

	public void setAreaImg(String areaImg) {
		this.areaImg = areaImg;
	}

	public String getAreaMessage() {
		return areaMessage;
	}

	public void setAreaMessage(String areaMessage) {
		this.areaMessage = areaMessage;
	}

	private static String get(Context context, String key) {
		// An unset key reads as null, so callers must handle null until an area has been chosen.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	private static void set(Context context, String key, String value) {
		// commit writes at once and blocks until done, so a read right after sees the new value.
		// Its boolean result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String getCUR_AREA(Context context) {
		return get(context, "CUR_AREA");
	}

	public static void setCUR_AREA(String area, Context context) {
		set(context, "CUR_AREA", area);
	}

	public static String getCUR_AREAID(Context context) {
		return get(context, "CUR_AREAID");
	}

	/**
	 * The id is stored as text here while the field areaId is an int, so a caller converts it,
	 * e.g. 12 becomes "12".
	 */
	public static void setCUR_AREAID(String areaId, Context context) {
		set(context, "CUR_AREAID", areaId);
	}

	public static String getCUR_ADDRESS(Context context) {
		return get(context, "CUR_ADDRESS");
	}

	public static void setCUR_ADDRESS(String address, Context context) {
		set(context, "CUR_ADDRESS", address);
	}

	public static String getCUR_AREAIMG(Context context) {
		return get(context, "CUR_AREAIMG");
	}

	public static void setCUR_AREAIMG(String areaImg, Context context) {
		set(context, "CUR_AREAIMG", areaImg);
	}

	public static String getCUR_AREAMESSAGE(Context context) {
		return get(context, "CUR_AREAMESSAGE");
	}

	public static void setCUR_AREAMESSAGE(String areaMessage, Context context) {
		set(context, "CUR_AREAMESSAGE", areaMessage);
	}
}

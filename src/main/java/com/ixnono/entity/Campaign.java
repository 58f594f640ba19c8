/*
 * Holds one campaign as the server sends it: name, content, image, head counts (maxNum, curNum),
 * heat, status, dates, address and two scores. It has only getters. All dates and the status are
 * text, so comparing or sorting them is left to callers.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 活动: status "4" 已截止, "5" 已结束, "6" 已取消; otherwise the enrolment dates (yyyy-MM-dd) decide.
 */
public class Campaign implements Serializable {
	private int id;
	private String activityName;
	private String activityContent;
	private String activityImg;
	private int maxNum;
	private int curNum;
	private int heat;
	/**
	 * The status is compared as text, so the string "4" matches but the number 4 does not.
	 */
	private String status;
	private String enrollStartDate;
	private String enrollEndDate;
	private String endDate;
	private String address;
	private int signScore;
	private int entryScore;

	public int getId() {
		return id;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public int getmaxNum() {
		return maxNum;
	}

	public int getCurNum() {
		return curNum;
	}

	public int getHeat() {
		return heat;
	}

	public String getStatus() {
		return status;
	}

	public String getEnrollStartDate() {
		return enrollStartDate;
	}

	public String getEnrollEndDate() {
		return enrollEndDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getAddress() {
		return address;
	}

	public int getSignScore() {
		return signScore;
	}

	public int getEntryScore() {
		return entryScore;
	}
}

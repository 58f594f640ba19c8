/*
 * Holds one evaluation: the reviewer's name and head image, with the time, text and content of the
 * evaluation. All values are text and have getters only.
 */
package com.ixnono.entity;

/**
 * 医生的一条评价
 */
public class EvalutionInfo {
	private String userName;
	private String userHealImg;
	private String evaTime;
	private String evaDesc;
	private String evaContent;

	public String getUserName() {
		return userName;
	}

	public String getUserHealImg() {
		return userHealImg;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public String getEvaContent() {
		return evaContent;
	}
}

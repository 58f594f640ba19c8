package com.ixnono.entity;

/**
 * A dictionary entry: a family relation or a right over a member (subCode, its name, whether it
 * is held).
 */
public class DicData {
	private String subCode;
	private String cnName;
	private boolean state;

	public String getSubCode() {
		return subCode;
	}

	public String getCnName() {
		return cnName;
	}

	public boolean getState() {
		return state;
	}
}

/*
 * A serializable user record, parsed from the server's JSON. Through UserInfoFactory it is kept in
 * preferences, also as JSON. Almost all fields are read-only; only passWord and area have setters.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * A user as the server sends it (login's userInfo, the family and householder lists).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int userId;
	private String account;
	private String passWord;
	private String name;
	private String realName;
	private String headImg;
	private String sex;
	private String phoneNumber;
	private String bornDate;
	private String idCard;
	private String importState;
	private String importUpdateState;
	private int area;

	public int getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getPassWord() {
		return passWord;
	}

	/**
	 * UserInfoFactory writes the whole object to preferences, so a value set here is stored with
	 * it on the next setLocalUserInfo. A value that is not saved there is lost when the user is
	 * read back.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getName() {
		return name;
	}

	public String getRealName() {
		return realName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getSex() {
		return sex;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getBornDate() {
		return bornDate;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getImportState() {
		return importState;
	}

	public String getImportUpdateState() {
		return importUpdateState;
	}

	public int getArea() {
		return area;
	}

	/**
	 * area is an int, while the other fields are strings; AreaUtil's fallback list uses area id 1.
	 */
	public void setArea(int area) {
		this.area = area;
	}
}

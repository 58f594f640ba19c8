/*
 * Holds a doctor's id, name, title, hospital, description, head image, online flag and star level,
 * read through getters only. It is Serializable with a fixed version, so it can travel in an
 * Intent.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * A doctor who answers consultations, as the server sends it.
 */
public class HxDoctorInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String realname;
	private String jobTitle;
	private String hospital;
	private String description;
	private String headImg;
	private boolean isOnline;
	private int starLevel;

	public int getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDescription() {
		return description;
	}

	public String getHeadImg() {
		return headImg;
	}

	/**
	 * The getter is named getIsOnline rather than isOnline. starLevel is a plain int with no range
	 * check.
	 */
	public boolean getIsOnline() {
		return isOnline;
	}

	public int getStarLevel() {
		return starLevel;
	}
}

/*
 * A serializable booking record that screens pass along as an Intent extra; the test sends one as
 * "jz". It has getters for every field the server sends. Only star and evaluateContent have
 * setters: they are the part of a record that rating changes after it has loaded.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 预约就诊记录；tag 0 已预约，1 已就诊，2 已取消；star 为空表示未评价
 */
public class PreZGInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tranFlow;
	private String doctorId;
	private String doctor;
	private String doctorJobtitle;
	private String depName;
	private String hospital;
	private String regTime;
	private String JZDay;
	private String type;
	private int tag;
	private String star;
	private String evaluateContent;

	public String getTranFlow() {
		return tranFlow;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctor() {
		return doctor;
	}

	public String getDoctorJobtitle() {
		return doctorJobtitle;
	}

	public String getDepName() {
		return depName;
	}

	public String getHospital() {
		return hospital;
	}

	public String getRegTime() {
		return regTime;
	}

	public String getJZDay() {
		return JZDay;
	}

	public String getType() {
		return type;
	}

	public int getTag() {
		return tag;
	}

	public String getStar() {
		return star;
	}

	/**
	 * An empty star reads as unrated in the same way as a null one. The test rows with star:''
	 * show 待评价.
	 */
	public void setStar(String star) {
		this.star = star;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}
}

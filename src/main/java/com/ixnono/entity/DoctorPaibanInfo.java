/*
 * Holds one schedule slot of a doctor, with its price and remaining count. All fields are text, so
 * a caller that needs numbers, e.g. from resCount, must parse them. The class is Serializable with
 * a fixed version, so it can be put in an Intent or a Bundle.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 医生排班信息：一个出诊时段及其余号
 */
public class DoctorPaibanInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String deptName;
	private String doctor;
	private String doctorId;
	private String HBTime;
	private String price;
	/**
	 * straPrice can be set but has no getter in this class.
	 */
	private String straPrice;
	private String registerNo;
	private String resCount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getHBTime() {
		return HBTime;
	}

	/**
	 * The parameter is hBTime while the field is HBTime, so the assignment needs no this.
	 */
	public void setHBTime(String hBTime) {
		HBTime = hBTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStraPrice(String straPrice) {
		this.straPrice = straPrice;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	public String getResCount() {
		return resCount;
	}

	public void setResCount(String resCount) {
		this.resCount = resCount;
	}
}

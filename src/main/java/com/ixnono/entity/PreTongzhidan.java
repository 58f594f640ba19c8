/*
 * Serializable holder for one registration notice: registration id, time, department, serial
 * number, registration type, visit day, doctor, and alert and top message texts. Each field has a
 * plain getter and setter, and no value is checked, parsed or converted, so every time and number
 * stays as the string it was given.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class PreTongzhidan implements Serializable{
	private String regID;
	private String regTime; //预约时间
	private String depName;  //科室
	private String tranFlow;  //流水号
	private String type;  //挂号类型
	/**
	 * The field name starts in upper case, so its accessors are getJZDay and setJZDay and the
	 * setter parameter is jZDay.
	 */
	private String JZDay;
	private String doctor;  //医生
	private String alertMessage;
	private String topMessage;
	
	private String  hbTime;
	
	public void setTopMessage(String topMessage) {
		this.topMessage = topMessage;
	}
	public String getTopMessage() {
		return topMessage;
	}
	
	public void setHbTime(String hbTime) {
		this.hbTime = hbTime;
	}
	public String getHbTime() {
		return hbTime;
	}
	
	
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getRegID() {
		return regID;
	}
	public void setRegID(String regID) {
		this.regID = regID;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getTranFlow() {
		return tranFlow;
	}
	public void setTranFlow(String tranFlow) {
		this.tranFlow = tranFlow;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getJZDay() {
		return JZDay;
	}
	public void setJZDay(String jZDay) {
		JZDay = jZDay;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getAlertMessage() {
		return alertMessage;
	}
	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}
}

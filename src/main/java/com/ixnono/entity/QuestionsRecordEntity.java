package com.ixnono.entity;

import java.io.Serializable;

/**
 * A consultation question, as the server sends it. state: 0 未回答, 1 and 3 进行中, 2 待评价,
 * 4 查看评价, 5 已关闭; type: 1 a quick question, 2 one to a doctor; istoservice: 0 a doctor
 * answers it, 1 or 2 a service.
 */
public class QuestionsRecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String ques_info;
	private String befQuesTime;
	private int state;
	private int type;
	private int unreadCount;
	private String replaceName;
	private String doctor;
	private String doctorid;
	private String doctorHead;
	private String doctorJobtitle;
	private int istoservice;
	private int serviceid;
	private String serviceName;
	private String serviceHead;

	public int getId() {
		return id;
	}

	public String getQues_info() {
		return ques_info;
	}

	public String getBefQuesTime() {
		return befQuesTime;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public String getReplaceName() {
		return replaceName;
	}

	public String getDoctor() {
		return doctor;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getDoctorHead() {
		return doctorHead;
	}

	public String getDoctorJobtitle() {
		return doctorJobtitle;
	}

	public int getIstoservice() {
		return istoservice;
	}

	public int getServiceid() {
		return serviceid;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceHead() {
		return serviceHead;
	}
}

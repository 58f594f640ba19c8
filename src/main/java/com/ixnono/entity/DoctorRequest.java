/*
 * Carries seven request values, all text, set once in the constructor. There are no getters or
 * setters.
 */
package com.ixnono.entity;

/**
 * his_reg.do 的请求参数，以json提交；code 选择操作（2 医生排班，3 某日排班，4 预约）
 */
public class DoctorRequest {
	private String date;
	private String idCard;
	private String registerNo;
	private String regId;
	private String code;
	private String doctorId;
	private String areaId;

	/**
	 * Every parameter is a String, so swapping two in a call still compiles. The argument order
	 * must match the fields.
	 */
	public DoctorRequest(String date, String idCard, String registerNo, String regId, String code,
			String doctorId, String areaId) {
		this.date = date;
		this.idCard = idCard;
		this.registerNo = registerNo;
		this.regId = regId;
		this.code = code;
		this.doctorId = doctorId;
		this.areaId = areaId;
	}
}

package com.ixnono.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field, including the Data list, is written out when this object is serialized, so any new
 * field must also be serializable.
 */
public class DoctorInfo implements Serializable {
	
	private String doctorId;	//医生ID
	private String doctorName;	//医生名字
	private String doctorJobTime;  //从业医龄
	/**
	 * Two accessor pairs share this field: getDoctorImg/setDoctorImg and
	 * getDoctorImgUrl/setDoctorImgUrl. Writing through either pair changes both.
	 */
	private String doctorImgUrl; //医生头像
	private String deptName; //科室
	private String areaName;
	private String doctorIntro;
	/**
	 * This is the only numeric field. Counts, prices and dates are kept as strings, so callers
	 * parse them themselves.
	 */
	private int starLevel;
	private String jobTitle;	//职称
	private String doctorDesc;  //介绍

	private String areaId;
	private String registerId;
	private String date;	//预约时间
	private String price;
	/**
	 * price and straprice are separate fields with separate accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String straprice;		//价格
	private String registeNo;	//位置号
	private String doctorResCount;	//医生的剩余预约数量
	/**
	 * Starts false. The accessors are isShowPorgress and setShowPorgress.
	 */
	private boolean isShowPorgress=false;
	/**
	 * Starts as an empty list, so getData never returns null unless setData is given null.
	 */
	private ArrayList<DoctorPaibanInfo> Data= new ArrayList<DoctorPaibanInfo>();
	
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAreaName() {
		return areaName;
	}
	
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	public int getStarLevel() {
		return starLevel;
	}
	/**
	 * @return the data
	 */
	public ArrayList<DoctorPaibanInfo> getData() {
		return Data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(ArrayList<DoctorPaibanInfo> data) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up here.
		Data = data;
	}
	/**
	 * @return the doctorIntro
	 */
	public String getDoctorIntro() {
		return doctorIntro;
	}
	/**
	 * @param doctorIntro the doctorIntro to set
	 */
	public void setDoctorIntro(String doctorIntro) {
		this.doctorIntro = doctorIntro;
	}
	/**
	 * @return the registerId
	 */
	public String getRegisterId() {
		return registerId;
	}
	/**
	 * @param registerId the registerId to set
	 */
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	/**
	 * @return the doctorDesc
	 */
	public String getDoctorDesc() {
		return doctorDesc;
	}
	/**
	 * @param doctorDesc the doctorDesc to set
	 */
	public void setDoctorDesc(String doctorDesc) {
		this.doctorDesc = doctorDesc;
	}
	/**
	 * @return the areaId
	 */
	public String getAreaId() {
		return areaId;
	}
	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	/**
	 * @return the jobTitle
	 */
	public String getJobTitle() {
		return jobTitle;
	}
	/**
	 * @param jobTitle the jobTitle to set
	 */
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	/**
	 * @return the doctorImg
	 */
	public String getDoctorImg() {
		return doctorImgUrl;
	}
	/**
	 * @param doctorImg the doctorImg to set
	 */
	public void setDoctorImg(String doctorImg) {
		this.doctorImgUrl = doctorImg;
	}
	/**
	 * @return the deptName
	 */
	public String getDeptName() {
		return deptName;
	}
	/**
	 * @param depName the deptName to set
	 */
	public void setDeptName(String depName) {
		this.deptName = depName;
	}
	/**
	 * @return the doctorId
	 */
	public String getDoctorId() {
		return doctorId;
	}
	/**
	 * @param doctorId the doctorId to set
	 */
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}
	/**
	 * @param doctorName the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	/**
	 * @return the isShowPorgress
	 */
	public boolean isShowPorgress() {
		return isShowPorgress;
	}
	/**
	 * @param isShowPorgress the isShowPorgress to set
	 */
	public void setShowPorgress(boolean isShowPorgress) {
		this.isShowPorgress = isShowPorgress;
	}
	/**
	 * @return the doctorJobTime
	 */
	public String getDoctorJobTime() {
		return doctorJobTime;
	}
	/**
	 * @param doctorJobTime the doctorJobTime to set
	 */
	public void setDoctorJobTime(String doctorJobTime) {
		this.doctorJobTime = doctorJobTime;
	}
	/**
	 * @return the doctorImgUrl
	 */
	public String getDoctorImgUrl() {
		return doctorImgUrl;
	}
	/**
	 * @param doctorImgUrl the doctorImgUrl to set
	 */
	public void setDoctorImgUrl(String doctorImgUrl) {
		this.doctorImgUrl = doctorImgUrl;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the registeNo
	 */
	public String getRegisteNo() {
		return registeNo;
	}
	/**
	 * @param registeNo the registeNo to set
	 */
	public void setRegisteNo(String registeNo) {
		this.registeNo = registeNo;
	}
	public String getDoctorResCount() {
		return doctorResCount;
	}
	public void setDoctorResCount(String doctorResCount) {
		this.doctorResCount = doctorResCount;
	}
	public String getStraprice() {
		return straprice;
	}
	public void setStraprice(String straprice) {
		this.straprice = straprice;
	}

}

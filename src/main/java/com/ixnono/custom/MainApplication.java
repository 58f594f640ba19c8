package com.ixnono.custom;

import android.app.Activity;
import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixnono.entity.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: its open screens, the chosen area and area list, the family member a booking is
 * made for, and the chat login.
 */
public class MainApplication extends Application {
	private static MainApplication instance;
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	private List<Activity> activities = new ArrayList<Activity>();
	private AreaInfo areaInfo;
	private List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
	private int index;
	private boolean arachange = false;
	private boolean isHouse = true;
	private String memberAccount;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Closes every screen that registered itself. */
	public void killApp() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public AreaInfo getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		this.areaInfo = areaInfo;
	}

	public List<AreaInfo> getAreaInfoList() {
		return areaInfoList;
	}

	public void setAreaInfoList(List<AreaInfo> areaInfoList) {
		this.areaInfoList = areaInfoList;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** Whether an area was chosen elsewhere and the area page has yet to show it. */
	public boolean getArachange() {
		return arachange;
	}

	public void setArachange(boolean arachange) {
		this.arachange = arachange;
	}

	/** True while bookings are for the user; false once a family member's account is set. */
	public boolean getIshouse() {
		return isHouse;
	}

	public void clearisHouse() {
		isHouse = false;
	}

	public String getmemberAccount() {
		return memberAccount;
	}

	public void setmemberAccount(String memberAccount) {
		this.memberAccount = memberAccount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Logs the chat account out. */
	public void logout(EMCallBack callback) {
		hxSDKHelper.logout(callback);
	}
}

/* Stand-in for the Easemob IM SDK's EMChat: the app only tells it that it has finished starting. */
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	/** True once setAppInited has been called. */
	public boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}
}

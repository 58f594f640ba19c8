package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's access to the chat SDK's login.
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance;

	public DemoHXSDKHelper() {
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	/** The app starts no voice or video calls, so there is none to end. */
	public void endCall() {
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}
}

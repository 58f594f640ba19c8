/* Stand-in for the Easemob IM SDK's EMChatManager (the chat service is not rebuilt): login keeps
 * the user as logged in and answers the callback at once, logout forgets the user, and the
 * listeners are kept in public lists so that tests can reach and call them. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	/**
	 * Set by tests: when non-zero, the next login answers onError(loginError, ...), nobody is
	 * logged in, and it goes back to 0; when 0 (the default), login succeeds.
	 */
	public static int loginError = 0;

	private static final EMChatManager instance = new EMChatManager();

	public final List<EMConnectionListener> connectionListeners =
			new CopyOnWriteArrayList<EMConnectionListener>();
	public final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();

	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String password, EMCallBack callback) {
		if (loginError != 0) {
			int error = loginError;
			loginError = 0;
			callback.onError(error, "login failed for " + user);
			return;
		}
		currentUser = user;
		callback.onSuccess();
	}

	/** The callback may be null. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	/** The user of the last successful login, or null after logout. */
	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** This stand-in keeps no conversations, so there is nothing to load. */
	public void loadAllConversations() {
	}
}

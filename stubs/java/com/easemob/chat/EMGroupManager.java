/* Stand-in for the Easemob IM SDK's EMGroupManager: this stand-in keeps no chat groups, so there
 * is nothing to load. */
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}

/* Stand-in for the Easemob IM SDK's EMConnectionListener: told when the chat connection comes and
 * goes (added with EMChatManager.addConnectionListener). */
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}

/* Stand-in for the Easemob IM SDK's EMEventListener: receives chat events (registered with
 * EMChatManager.registerEventListener). */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}

/* Stand-in for the Easemob IM SDK's EMNotifierEvent: a chat event. The app reads nothing from it. */
package com.easemob;

public class EMNotifierEvent {
}

// Stand-in for the Easemob chat SDK (not served by any registry): told of each message received.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}

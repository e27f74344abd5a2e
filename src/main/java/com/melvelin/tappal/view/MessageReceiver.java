/*
 * Callback that MessageDispatcher calls on each registered receiver for every dispatched message.
 */
package com.melvelin.tappal.view;

import android.os.Message;

public interface MessageReceiver {
	void onMessage(Message message);
}

/*
 * Timer job that runs on the Timer thread for DataService. Each run separately loads push messages
 * when messages are on, the unread count when logged in, and the index image when the image time
 * has expired.
 */
package com.melvelin.tappal.service;

import com.melvelin.tappal.data.AppPreferences;

import java.util.TimerTask;

class ServicePollTask extends TimerTask {

	final DataService service;

	ServicePollTask(DataService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {

		if (AppPreferences.getInstance().isMsgOn()) {
			service.serviceModel.loadPush();
		}

		if (AppPreferences.getInstance().isLoggedIn()) {
			service.serviceModel.loadUnreadCount();
		}

		if (AppPreferences.getInstance().isImageExpired()) {
			// The time is stamped before loading, so the next check waits a full expiry period
			// whatever this load's outcome.
			AppPreferences.getInstance().updateImageTime();
			service.serviceModel.loadIndexImage();
		}
	}
}

/*
 * Background service that owns a ServiceModel and polls it. onCreate attaches itself as observer,
 * then a Timer runs ServicePollTask 100 ms later and every 60 s after that. The model reports back
 * through update with an Integer code. Depending on the code, it preloads the user image,
 * broadcasts to MainActivity, or posts a notification for a pending push message. onDestroy
 * detaches, cancels the notification and stops the timer.
 */
package com.melvelin.tappal.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.model.ServiceModel;
import com.melvelin.tappal.view.main.MainActivity;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class DataService extends Service implements Observer {

	private final static int POLL_INTERVAL_MS = 60 * 1000;
	private static int notificationBaseId = 100;

	/**
	 * Built per service instance, because a TimerTask can be scheduled only once; scheduling it
	 * again would throw IllegalStateException.
	 */
	private TimerTask pollTask = new ServicePollTask(this);
	private Timer pollTimer;

	final int restartMode = START_STICKY;
	private int notificationCounter = 0;
	private NotificationManager notificationManager;

	/**
	 * Package-private so ServicePollTask can call it from the timer thread. It is assigned in
	 * onCreate before the timer starts.
	 */
	ServiceModel serviceModel;

	@Override
	public void onCreate() {
		super.onCreate();
		serviceModel = new ServiceModel();
		serviceModel.attach(this);
		// The timer starts only after serviceModel is set and attached, since the first run 100 ms
		// later dereferences serviceModel, and results reach update only once this service is
		// attached.
		pollTimer = new Timer();
		pollTimer.schedule(pollTask, 100, POLL_INTERVAL_MS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is not used.
		return restartMode;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serviceModel != null) {
			serviceModel.detach(this);
		}
		cancelAllNotifications();
		// Cancelling the timer also discards pollTask; a new service instance brings its own task.
		stopPollTimer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}

	private void notifyPendingMessage() {
		if (serviceModel != null && serviceModel.getPushMessage() != null) {
			showMessageNotification(serviceModel.getPushMessage());
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only Integer codes are acted on; other data and unlisted codes are ignored.
		if (data instanceof Integer) {
			int what = (Integer) data;
			switch (what) {
			case 23: // 预加载图片
				String image = AppPreferences.getInstance().getUserImage();
				if (!TextUtils.isEmpty(image)) {
					ImageWorker.getInstance().preload(image);
				}
				break;
			case 37: // 未读消息数量
				// The broadcast goes out only while hasUnread is true.
				if (serviceModel != null && serviceModel.hasUnread()) {
					broadcastUnreadCount();
				}
				break;
			case 38: // 推送消息
				notifyPendingMessage();
				break;
			}
		}
	}

	private void stopPollTimer() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	private void broadcastUnreadCount() {
		MainActivity.sendTypeBroadcast(DataService.this, 0);
	}

	private void showMessageNotification(final Msg message) {

		String titleText = message.getContent();
		// No text to display, can't draw a notification
		if (TextUtils.isEmpty(titleText)) {
			return;
		}
		// Created lazily and shared with cancelNotification.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}

		final CharSequence alertTitle = getText(R.string.tp_notify_new_message_title);

		Notification n = new Notification(R.drawable.ic_launcher, alertTitle,
				System.currentTimeMillis());
		// Green LED blinking 300 ms on and 1000 ms off. Assigning flags leaves FLAG_SHOW_LIGHTS as
		// the only flag set.
		n.ledARGB = 0xFF00FF00;
		n.flags = Notification.FLAG_SHOW_LIGHTS;
		n.ledOffMS = 1000;
		n.ledOnMS = 300;

		Intent notifyIntent = new Intent(DataService.this, ServiceHelper.class);
		// A unique action makes each intent differ under Intent.filterEquals. As a result,
		// getActivity with request code 0 and no flags builds a new PendingIntent instead of
		// returning an earlier one carrying an old message.
		notifyIntent.setAction("" + System.currentTimeMillis());
		// Msg travels as a Parcelable extra, and ServiceHelper reads it back under the same key.
		notifyIntent.putExtra("message", message);
		int notificationID = nextNotificationId();
		// ServiceHelper cancels the notification by this id when it is tapped.
		notifyIntent.putExtra("notificationID", notificationID);
		PendingIntent intent = PendingIntent.getActivity(DataService.this, 0,
				notifyIntent, 0);
		// Long text is cut. A 25-character message shows its first 19 characters plus "...", while
		// one of exactly 20 characters is shown whole.
		if (titleText.length() > 20) {
			final String trimmedText = titleText.substring(0, 19) + "...";
			n.setLatestEventInfo(DataService.this, alertTitle, trimmedText,
					intent);
		} else {
			n.setLatestEventInfo(DataService.this, alertTitle, titleText,
					intent);
		}
		// Sound and vibration use the device defaults, added to whatever defaults were already
		// set.
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.cancel(notificationID); // cancel to start over
		notificationManager.notify(notificationID, n);
	}

	private int nextNotificationId() {
		// Reducing modulo 1 always gives 0, so every call returns notificationBaseId, 100, and a
		// new message notification takes the place of the one already shown.
		notificationCounter = notificationCounter % 1;
		return notificationBaseId + (notificationCounter++);
	}

	private void cancelNotification(int notificationID) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(notificationID);
	}

	private void cancelAllNotifications() {
		// Covers the one id nextNotificationId can produce, 100.
		for (int n = 0; n < 1; n++) {
			cancelNotification(notificationBaseId + n);
		}
	}
}

/*
 * Holds the running Application in a static field so static helpers can reach a Context from
 * anywhere; the toast helpers all show through that instance, short for toasts and long for
 * messages.
 */
package com.melvelin.tappal;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * The application. Its instance is set as soon as it is constructed, so AppPreferences, ApiClient
 * and ImageWorker can use it while they load.
 */
public class Program extends Application {
	private static Program instance;
	private int state;

	public Program() {
		// Set in the constructor rather than in onCreate, so the instance exists as soon as the
		// system constructs the application.
		instance = this;
	}

	public static Program getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public void setState(int state) {
		this.state = state;
	}

	public static void showToast(int resId) {
		Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(int resId) {
		Toast.makeText(instance, resId, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(String text) {
		Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
	}

	public static void showMessageText(String text) {
		showMessage(text);
	}
}

/*
 * Runs one image load on an executor. execute records the URL, onPreExecute shows the progress
 * bar, and doInBackground asks ImageWorker's cache, else downloads and hands the bytes to
 * ImageWorker to decode, then wraps the bitmap and stores the drawable through ImageWorker.
 * onPostExecute hides the bar and sets the drawable only if getWorkerFor still returns this task.
 * Target and progress bar are held weakly, so the task never keeps a view alive; subclasses decide
 * how a target stores and reports its current task.
 */
package com.melvelin.tappal.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Loads one URL's image for one target: from the disk cache, else downloaded, decoded and saved
 * to disk; then kept in the memory cache. The image is set only if the target still waits for
 * this load (getWorkerFor gives this task back). A null target only fills the caches.
 */
public abstract class LoadTask<T> extends AsyncTask<String, Void, BitmapDrawable> {

	/** The URL being loaded, set by execute. */
	String url;

	/** Animation played when the image is set; 0 for none. */
	int animRes;

	/**
	 * Held weakly so a target dropped during the load can be collected; onPostExecute then finds
	 * null and sets nothing.
	 */
	private final WeakReference<T> targetReference;
	/**
	 * Not final, because updateProgress swaps in a later request's bar.
	 */
	private WeakReference<ProgressBar> progressReference;
	private final ImageWorker imageWorker;

	public LoadTask(T target, ProgressBar bar, int anim) {
		targetReference = new WeakReference<T>(target);
		progressReference = new WeakReference<ProgressBar>(bar);
		animRes = anim;
		imageWorker = ImageWorker.getInstance();
	}

	protected abstract void setDrawable(T target, Drawable drawable);

	/** The load the target waits for now. */
	protected abstract LoadTask<T> getWorkerFor(T target);

	/**
	 * Start the task through this method so url is set before the background work begins;
	 * AsyncTask's own execute would not set it.
	 */
	public void execute(Executor executor, String url) {
		this.url = url;
		executeOnExecutor(executor, url);
	}

	/** A repeated request for the same URL: show its progress bar and animation from now on. */
	public void updateProgress(ProgressBar bar, int anim) {
		progressReference = new WeakReference<ProgressBar>(bar);
		animRes = anim;
		// If the task has already finished, the new bar is hidden at once instead of shown.
		showProgress(getStatus() != Status.FINISHED);
	}

	@Override
	protected void onPreExecute() {
		showProgress(true);
	}

	@Override
	protected BitmapDrawable doInBackground(String... params) {
		String key = params[0];
		Bitmap bitmap = imageWorker.getFromCache(key);
		// The isCancelled checks skip the network and the decode once the task is cancelled; a
		// cancelled task that found a cached bitmap still wraps and stores it.
		if (bitmap == null && !isCancelled()) {
			byte[] data = download(key);
			if (data != null && !isCancelled()) {
				bitmap = imageWorker.decodeAndCache(key, data);
			}
		}
		// A null result from any step ends here, and onPostExecute treats null as nothing to set.
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = imageWorker.wrapBitmap(bitmap);
		imageWorker.putInCache(key, drawable);
		return drawable;
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		showProgress(false);
		T target = targetReference.get();
		// The identity check drops a result whose target has since been handed another load, for
		// example when the target was reused for a different request.
		if (drawable != null && target != null && getWorkerFor(target) == this) {
			setDrawable(target, drawable);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so the bar must be hidden
		// here as well.
		showProgress(false);
	}

	private void showProgress(boolean show) {
		ProgressBar bar = progressReference.get();
		if (bar != null) {
			bar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** The body of a 200 answer, or null. */
	private byte[] download(String address) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			// Waits up to 20 s to connect and 30 s between reads; a timeout raises an IOException,
			// which the catch below turns into null.
			connection.setConnectTimeout(20 * 1000);
			connection.setReadTimeout(30 * 1000);
			// Any status other than 200 gives null; only a 200 body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Stops early once the task is cancelled and returns the bytes read so far; the
			// isCancelled check in doInBackground keeps that partial data from being decoded.
			while ((count = in.read(buffer)) != -1 && !isCancelled()) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed and the connection dropped on every path, including the early
			// null return.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

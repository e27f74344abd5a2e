/*
 * Subclasses get a running server and a freshly reset app from setUpServer. They use login and
 * post to prepare server state directly, and await or settle to pump Robolectric's main looper
 * until the app's replies are delivered. settle relies on the inFlight counter, which sees
 * requests only because setUpServer swaps ApiClient's executor for a counting one after the
 * singletons are rebuilt. serverDb reads the server's private state by reflection, as
 * resetSingletons does for the app's private static instances.
 */
package com.melvelin.tappal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.LocationManagerProxy;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.location.LocationProvider;
import com.melvelin.tappal.model.CommentModel;
import com.melvelin.tappal.net.ApiClient;
import com.melvelin.tappal.net.HttpJsonClient;
import com.melvelin.tappal.util.DeviceIdentifier;
import com.melvelin.tappal.view.MessageDispatcher;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

/**
 * Base of the tests that talk to the shop server: one stand-in ShopServer per JVM on a free
 * loopback port, fresh server state and app singletons before each test, and the app pointed at
 * the server through the db_url and db_weixin_api_url preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/** The stand-in shop server, shared by all tests. */
	protected static ShopServer server;

	/** Requests submitted through ApiClient and not yet finished. */
	private final AtomicInteger inFlight = new AtomicInteger();

	@Before
	public void setUpServer() throws Exception {
		// Built only on the first test; reset() then clears whatever earlier tests left on it.
		if (server == null) {
			server = new ShopServer(0);
		}
		server.reset();
		resetSingletons();
		// Robolectric's device has no ANDROID_ID; with this one DeviceIdentifier makes the same id each run.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"robolectric0001");
		// These calls come after resetSingletons so they write into the new AppPreferences and
		// ApiClient instances, not the dropped ones.
		AppPreferences.getInstance().setDbUrl(server.url());
		AppPreferences.getInstance().setDbWeixinApiUrl(server.url());
		ApiClient.getInstance().setBaseUrl(server.url());
		// Must follow the getInstance above, because the executor is swapped on the new client; a
		// request made before this line is not counted.
		countRequests(ApiClient.getInstance());
	}

	/**
	 * Drops the app's static singletons, which would otherwise keep the previous test's context,
	 * Looper handlers, observers and loaded data.
	 */
	private void resetSingletons() throws Exception {
		// The old client's executor is shut down before the instance is dropped; shutdownNow also
		// interrupts tasks still running.
		Object client = getStatic(ApiClient.class, "instance");
		if (client != null) {
			((ExecutorService) getField(HttpJsonClient.class, client, "executor")).shutdownNow();
		}
		setStatic(ApiClient.class, "instance", null);
		AppPreferences.release();
		MessageDispatcher.resetInstance();
		// resetInstance runs first, then the static field is cleared as well, so the next
		// getInstance builds a new dispatcher.
		setStatic(MessageDispatcher.class, "instance", null);
		CommentModel.clearInstance();
		try {
			ImageWorker.release();
		} catch (RuntimeException e) {
			// If release throws, the static instance is cleared directly so the next test still
			// starts without it.
			setStatic(ImageWorker.class, "instance", null);
		}
		setStatic(LocationProvider.class, "instance", null);
		// The stand-ins' settings that a test may change: unpaid, and no location fix.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		PayTask.setResultStatus(PayTask.STATUS_CANCELLED);
		LocationManagerProxy.clearFix();
		// cacheDir is static; clearing it keeps an earlier test's value out of this one.
		setStatic(DeviceIdentifier.class, "cacheDir", null);
		AppInfo.getInstance().clear();
	}

	/** Puts a counting executor into the client, so settle() knows when requests are done. */
	private void countRequests(HttpJsonClient client) throws Exception {
		// Zero core threads, no thread limit and a SynchronousQueue: every task gets a thread at
		// once and never waits in a queue. Idle threads end after 60 s.
		ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable task) {
				// The count rises before hand-over, so settle cannot see zero between submission
				// and start; a rejected task is uncounted again before the exception goes on.
				inFlight.incrementAndGet();
				try {
					super.execute(task);
				} catch (RuntimeException e) {
					inFlight.decrementAndGet();
					throw e;
				}
			}

			@Override
			protected void afterExecute(Runnable task, Throwable t) {
				// afterExecute runs on the worker after the task, even one that threw, so each
				// finished task lowers the count exactly once.
				inFlight.decrementAndGet();
			}
		};
		Field field = HttpJsonClient.class.getDeclaredField("executor");
		field.setAccessible(true);
		field.set(client, executor);
	}

	/** The server's state, for the values no command can change (versions, product flags). */
	protected static JSONObject serverDb() throws Exception {
		// The field's own object is returned, so a change made to it changes the server's state.
		Field db = ShopServer.class.getDeclaredField("db");
		db.setAccessible(true);
		return (JSONObject) db.get(server);
	}

	/**
	 * Logs the phone in on the server (verifying it by SMS code when the server asks) and stores
	 * the token and phone as the app does. Returns the token.
	 */
	protected String login(String phone) throws Exception {
		String device = DeviceIdentifier.getDeviceId();
		JSONObject reply = post("ci_user_login", "ver", "711", "tag", "anzuo", "mobile", phone, "device", device);
		// On reply code 3 the phone is registered with the code server.smsCode gives for it. Any
		// other reply goes straight to the token, so a reply without data.token throws
		// JSONException here.
		if (reply.optInt("code") == 3) {
			reply = post("ci_user_register", "ver", "711", "mobile", phone, "checkno", server.smsCode(phone),
					"device", device);
		}
		String token = reply.getJSONObject("data").getString("token");
		AppPreferences.getInstance().setToken(token);
		AppPreferences.getInstance().setPhone(phone);
		return token;
	}

	/**
	 * Posts one command to the server directly (not through the app), e.g. to prepare state:
	 * post("ci_favorite_add", "token", token, "product_id", "101"). Returns the whole reply.
	 */
	protected JSONObject post(String cmd, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments are key, value pairs. A trailing odd key is ignored and a null value drops its
		// pair, e.g. ("a","1","b",null,"c") sends just a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + cmd + ".php").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws IOException for a status of 400 or more, so an HTTP error fails
		// the test instead of returning JSON.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, read);
		}
		in.close();
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/**
	 * Runs the main looper until the condition holds; fails after about 5 s. Requests run on
	 * worker threads and their results reach the app through the main looper.
	 */
	protected void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (true) {
			// Idling before the check delivers replies already posted; the sleep gives worker
			// threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within 5 s");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Runs the main looper until no request is in flight and nothing is due on it (delayed
	 * messages are left alone); fails after about 10 s.
	 */
	protected void settle() throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Delivering replies can start new requests, so once the count first reaches zero the
			// looper is idled again and both checks repeated. isIdle then confirms nothing
			// runnable is left.
			if (inFlight.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (inFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
					return;
				}
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("requests still in flight after 10 s");
			}
			Thread.sleep(10);
		}
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		return getField(type, null, name);
	}

	private static Object getField(Class<?> type, Object target, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}

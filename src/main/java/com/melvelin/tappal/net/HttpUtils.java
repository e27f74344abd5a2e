/*
 * Builds the Apache HTTP client used for requests and reads response bodies into strings.
 * createClient combines createParams and createConnManager into a client that follows redirects
 * and has only the http scheme registered, on port 80. When Wi-Fi is not connected, it reads the
 * preferred APN and, if that APN lists a proxy host, routes requests through it. readResponse and
 * readStream drain a stream into a String and return null on read errors; readResponse also unzips
 * gzip bodies.
 */
package com.melvelin.tappal.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {

	private static final int DEFAULT_VALUE = 0;

	public static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();

		// Turns off the check made before reusing a pooled connection.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// A value of zero means no timeout, so connects and socket reads can wait indefinitely.
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_VALUE);

		HttpConnectionParams.setSoTimeout(params, DEFAULT_VALUE);

		HttpClientParams.setRedirecting(params, true);

		return params;
	}

	public static ThreadSafeClientConnManager createConnManager(HttpParams params) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();

		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));

		// A thread-safe manager lets one client be used from several threads.
		return new ThreadSafeClientConnManager(params, schemeRegistry);
	}

	public static DefaultHttpClient createClient(Context context) {
		DefaultHttpClient client = null;
		try {
			HttpParams params = createParams();
			ThreadSafeClientConnManager cm = createConnManager(params);

			client = new DefaultHttpClient(cm, params);
			WifiManager manager = (WifiManager) context
					.getSystemService("wifi");
			WifiInfo wifiInfo = manager.getConnectionInfo();
			// Wi-Fi counts as connected only when it is enabled and has a network id other than
			// -1; in that case the client is returned with no proxy.
			if ((manager.isWifiEnabled()) && (wifiInfo.getNetworkId() != -1))
				return client;
			
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor cursor = context.getContentResolver().query(uri, null,
					null, null, null);
			try {
				if ((cursor != null) && (cursor.moveToFirst())) {
					String proxyStr = cursor.getString(cursor
							.getColumnIndex("proxy"));
					if ((proxyStr != null) && (proxyStr.trim().length() > 0)) {
						// Port 80 is used for the proxy regardless of the APN row, since only its
						// "proxy" column is read.
						HttpHost proxy = new HttpHost(proxyStr, 80);
						client.getParams().setParameter("http.route.default-proxy",proxy);
					}
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			// If any exception occurs during setup, the configured client is discarded and a plain
			// DefaultHttpClient with default settings is returned instead.
			e.printStackTrace();
			client = new DefaultHttpClient();
		}
		return client;
	}

	public static String readStream(InputStream is) {
		String result = null;
		try {
			if (is != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				// Decodes with the platform default charset, and the input stream is left open.
				result = outStream.toString();
			}
		} catch (IOException e) {
		}
		return result;
	}

	public static String readResponse(HttpResponse response) {
		String result;
		HttpEntity entity = response.getEntity();
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		InputStream stream = null;
		try {
			try {
				stream = entity.getContent();
				Header encode = response.getFirstHeader("Content-Encoding");
				// Only a Content-Encoding header containing "gzip" triggers decompression; bodies
				// with any other encoding are read as they are.
				if ((encode != null)
						&& (encode.getValue().toLowerCase(Locale.getDefault())
								.indexOf("gzip") > -1))
					stream = new GZIPInputStream(stream);

				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = stream.read(buffer)) != -1) {
					byteStream.write(buffer, 0, len);
				}

				result = new String(byteStream.toByteArray());
			} finally {
				// Both streams are closed here, with close errors ignored, whether or not reading
				// succeeded.
				if (byteStream != null)
					try {
						byteStream.close();
					} catch (Exception e) {
					}
				if (stream != null)
					try {
						stream.close();
					} catch (Exception e) {
					}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}

/*
 * get and post both go through request, which opens one connection and writes a body only when one
 * is given. It reads the whole answer into memory and always disconnects at the end.
 */
package com.melvelin.tappal.pay.weixin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * WeChat pay's requests to WeChat's own API and its SHA1 signature. get and post return the
 * answer's bytes, or null when the request fails or the status is not 200.
 */
public class HttpUtil {

	/** Lowercase hex SHA1 of the text's UTF-8 bytes; null if SHA1 is missing. */
	public static String sha1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Each byte gives two hex digits, high nibble first. Masking with 0xF drops the
				// sign bits, so the byte 0xA3 (-93) becomes "a3".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] get(String url) {
		// A null entity makes request send no body, so this stays a plain GET.
		return request(url, null);
	}

	/** Posts the entity as UTF-8 text. */
	public static byte[] post(String url, String entity) {
		// A null entity becomes "", so post always turns on output and is sent as POST, even with
		// an empty body.
		return request(url, entity == null ? "" : entity);
	}

	private static byte[] request(String url, String entity) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20 * 1000);
			connection.setReadTimeout(30 * 1000);
			if (entity != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(entity.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 gives null without reading the body, and that includes
			// other 2xx codes.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

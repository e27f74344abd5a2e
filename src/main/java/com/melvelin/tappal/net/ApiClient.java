package com.melvelin.tappal.net;

import com.melvelin.tappal.data.AppPreferences;

import java.util.concurrent.Future;

/**
 * Singleton that sends requests relative to m_baseURI. send submits a request and returns
 * its Future.
 */
public class ApiClient extends HttpJsonClient {
	private static ApiClient instance;


	public void setBaseUrl(String url) {
		this.m_baseURI = url;
	}

	/**
	 * Read from preferences once, when the instance is created. setBaseUrl affects only later
	 * requests.
	 */
	private String m_baseURI = AppPreferences.getInstance().getDbUrl();

	private ApiClient() {
	}

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
	public Future<String> send(RequestParams request) {
		return submit(request, this.m_baseURI);
	}
	
}

// Stand-in for Android's legacy android.net.http.AndroidHttpClient; httpclient 4.5.14 does the work.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {

	private AndroidHttpClient() {
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	/** Releases the client's connections; the client is not used afterwards. */
	public void close() {
		getConnectionManager().shutdown();
	}
}

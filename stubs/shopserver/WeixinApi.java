// Stand-in for WeChat's API host (api.weixin.qq.com) in the app's WeChat pay: /cgi-bin/token and /pay/genprepay, served on ShopServer's HTTP server.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An access token (good for 7200 s) for the app id and secret of the weixin_config that the shop
 * gives with every order; a prepay id for a pay package under a live token. When WeChat's payer
 * (the SDK stand-in) pays a prepay id, the shop is told its out_trade_no is paid, as WeChat's
 * notify would tell it. Errors are answered as WeChat does: errcode and errmsg.
 */
public class WeixinApi {
	/** The shop's side of WeChat's notify: the order with this order_sn is paid. */
	public interface Shop {
		void paid(String orderSn) throws JSONException;
	}

	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static final Map<String, String> prepays = new HashMap<String, String>();
	private static JSONObject config;
	private static Shop shop;

	/** Serves the two calls on the server; seed is the shop's seed.json, which holds weixin_config. */
	static synchronized void register(HttpServer http, String seed, Shop paidOrders) {
		try {
			config = new JSONObject(seed).getJSONObject("weixin_config");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		shop = paidOrders;
		http.createContext("/cgi-bin/token", WeixinApi::handle);
		http.createContext("/pay/genprepay", WeixinApi::handle);
	}

	/** WeChat's payer paid the prepay id: its order is paid at the shop. */
	public static synchronized void paid(String prepayId) {
		String orderSn = prepays.remove(prepayId);
		try {
			if (orderSn != null && shop != null) {
				shop.paid(orderSn);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		ShopServer.form(exchange.getRequestURI().getRawQuery(), query);
		byte[] body = ShopServer.readAll(exchange.getRequestBody());
		JSONObject answer;
		try {
			answer = exchange.getRequestURI().getPath().endsWith("/token") ? token(query)
					: prepay(query.get("access_token"), new JSONObject(new String(body, "UTF-8")));
		} catch (JSONException e) {
			answer = error(47001, "data format error");
		}
		System.out.println("[weixinapi] " + exchange.getRequestURI().getPath() + " " + query + " -> " + answer);
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static synchronized JSONObject token(Map<String, String> query) throws JSONException {
		if (!"client_credential".equals(query.get("grant_type"))) {
			return error(40002, "invalid grant_type");
		}
		if (!config.getString("app_id").equals(query.get("appid"))) {
			return error(40013, "invalid appid");
		}
		if (!config.getString("app_secret").equals(query.get("secret"))) {
			return error(40125, "invalid appsecret");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		// Each call adds a fresh token, and earlier tokens stay good until their own expiry in
		// this stub, whereas WeChat makes a newly fetched token replace the one fetched before it.
		tokens.put(token, System.currentTimeMillis() + 7200 * 1000L);
		return new JSONObject().put("access_token", token).put("expires_in", 7200);
	}

	private static synchronized JSONObject prepay(String token, JSONObject request) throws JSONException, IOException {
		Long expires = tokens.get(token);
		if (expires == null) {
			return error(40001, "invalid credential");
		}
		if (expires < System.currentTimeMillis()) {
			return error(42001, "access_token expired");
		}
		Map<String, String> pack = new HashMap<String, String>();
		// Only out_trade_no is read from the package, and no signature is checked in this stub,
		// unlike WeChat, which refuses a prepay request whose app_signature does not match.
		ShopServer.form(request.getString("package"), pack);
		String orderSn = pack.get("out_trade_no");
		String prepayId = UUID.randomUUID().toString().replace("-", "");
		prepays.put(prepayId, orderSn);
		return new JSONObject().put("prepayid", prepayId).put("errcode", 0).put("errmsg", "Success");
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("errcode", code).put("errmsg", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

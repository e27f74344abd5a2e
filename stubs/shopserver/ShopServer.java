package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A stand-in for the shop server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the app's 65 commands (POST form fields to ci_xxx.php, one JSON object back: code 0 with data, or
 * code 1 with an error text). It keeps its state in memory, starting from the catalogue in
 * seed.json: users made on first login and known by token, SMS codes, favourites, addresses,
 * messages, orders priced from the catalogue, comments, feedback and uploaded avatars. Images named
 * in the seed are served from /img/ as a small light grey placeholder picture.
 */
public class ShopServer implements HttpHandler {
	private static final int PAGE_SIZE = 5;
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H',
			'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13,
			'I', 'D', 'A', 'T', 0x78, (byte) 0x9c, 0x63, (byte) 0xb8, 0x7b, (byte) 0xf7, (byte) 0xee,
			0x7f, 0, 8, (byte) 0xc9, 3, (byte) 0x97, (byte) 0xaf, (byte) 0xfd, (byte) 0xe7, 0x7b, 0, 0, 0, 0,
			'I', 'E', 'N', 'D', (byte) 0xae, 0x42, 0x60, (byte) 0x82 };

	private final HttpServer http;
	private final String url;
	private final String seedText;
	private final Random random = new Random();
	private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private JSONObject db;
	private int nextId;
	private long rushStart;

	/** Failure answer: code 1 (or another code the app reads) with an error text. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String error) {
			super(error);
			this.code = code;
		}

		Fail(String error) {
			this(1, error);
		}
	}

	/** Starts the server on 127.0.0.1 at the port (0 = any free port). */
	public ShopServer(int port) throws IOException {
		InputStream in = ShopServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("seed.json not on the class path");
		}
		seedText = new String(readAll(in), "UTF-8");
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		WeixinApi.register(http, seedText, sn -> { synchronized (this) { find("orders", "order_sn", sn).put("state", 1); } });
		ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "shopserver");
				thread.setDaemon(true);
				return thread;
			}
		});
		http.setExecutor(executor);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public static void main(String[] args) throws Exception {
		ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Shop server stand-in at " + server.url());
	}

	/** Base URL for db_url, ending in "/". */
	public String url() {
		return url;
	}

	/** The SMS code last sent to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Form fields of the last request of a command ("ci_user_login"), or null. */
	public synchronized Map<String, String> lastRequest(String cmd) {
		return lastRequests.get(cmd);
	}

	/** A copy of a table of the server state ("orders", "users", "sms", ...), empty if unknown. */
	public synchronized JSONArray table(String name) {
		try {
			if ("sms".equals(name)) {
				JSONArray sms = new JSONArray();
				for (Map.Entry<String, String> e : smsCodes.entrySet()) {
					sms.put(new JSONObject().put("phone", e.getKey()).put("code", e.getValue()));
				}
				return sms;
			}
			return new JSONArray(t(name).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back to the seed state. */
	public synchronized void reset() {
		try {
			db = new JSONObject(seedText);
			lastRequests.clear();
			smsCodes.clear();
			nextId = 1000;
			rushStart = System.currentTimeMillis() / 1000 + db.getJSONObject("rush").optLong("start_in");
			JSONArray users = t("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				JSONArray serials = u.optJSONArray("coupons");
				for (int k = 0; serials != null && k < serials.length(); k++) {
					addCoupon(u, find("coupon_serials", "serial", serials.getString(k)));
				}
				JSONArray earnings = u.optJSONArray("earnings");
				for (int k = 0; earnings != null && k < earnings.length(); k++) {
					t("earnings").put(earnings.getJSONObject(k).put("uid", u.getString("id")));
				}
				u.remove("coupons");
				u.remove("earnings");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		byte[] answer;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/img/")) {
			answer = image(path.substring(5));
			type = "image/png";
		} else if (path.startsWith("/web/story/")) {
			answer = storyPage(path.substring(11));
			type = "text/html; charset=utf-8";
		} else if (path.endsWith(".php")) {
			String cmd = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
			Map<String, String> fields = new HashMap<String, String>();
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] file = null;
			if (contentType != null && contentType.contains("multipart/form-data")) {
				file = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields);
			} else {
				form(exchange.getRequestURI().getRawQuery(), fields);
				form(new String(body, "UTF-8"), fields);
			}
			answer = call(cmd, fields, file).getBytes("UTF-8");
		} else {
			answer = "<html><body>shop server stand-in</body></html>".getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	private synchronized String call(String cmd, Map<String, String> f, byte[] file) {
		lastRequests.put(cmd, f);
		JSONObject reply = new JSONObject();
		try {
			try {
				Object data = answer(cmd, f, file);
				reply.put("code", 0);
				if (data != null) {
					reply.put("data", data);
				}
			} catch (Fail fail) {
				reply.put("code", fail.code);
				reply.put("error", fail.getMessage());
				if (fail.code != 1) {
					reply.put("data", new JSONObject());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("[shopserver] " + cmd + " " + f + " -> " + reply.optInt("code"));
		return reply.toString().replace("\"@\\/", "\"" + url).replace("\"@/", "\"" + url);
	}

	/** The commands. Each answers the `data` of a success or throws Fail. */
	private Object answer(String cmd, Map<String, String> f, byte[] file) throws JSONException {
		String city = s(f, "city_code");
		switch (cmd) {
		case "ci_setting_version_android":
			return new JSONObject().put("vermin", db.getInt("vermin")).put("vermax", db.getInt("vermax"));
		case "ci_setting_index_image":
			return db.getString("index_image");
		case "ci_setting_service_promise":
			return db.getString("service_promise");
		case "ci_setting_about":
			return db.getJSONObject("about");
		case "ci_setting_search_hot":
			return db.getJSONArray("hot_words");
		case "ci_server_time":
			return System.currentTimeMillis() / 1000;
		case "ci_citylist": {
			JSONArray list = new JSONArray();
			for (JSONObject c : rows("cities")) {
				list.put(pick(c, "id", "name", "city_code", "first_letter"));
			}
			return new JSONObject().put("list", list);
		}
		case "ci_area_sel": {
			JSONArray list = new JSONArray();
			for (JSONObject a : rows(city(need(f, "city_code")).getJSONArray("areas"))) {
				list.put(pick(a, "id", "section_name"));
			}
			return list;
		}
		case "ci_ad_list": {
			JSONArray list = new JSONArray();
			for (JSONObject ad : rows("ads")) {
				list.put(ad);
			}
			return list;
		}
		case "ci_product_taste_and_brand": {
			JSONObject out = new JSONObject();
			JSONArray tastes = new JSONArray();
			for (JSONObject taste : rows("tastes")) {
				tastes.put(pick(taste, "id", "name", "image"));
			}
			JSONArray brands = new JSONArray();
			for (JSONObject b : rows("brands")) {
				if (countBrand(b.getString("id"), city) > 0) {
					brands.put(brand(b));
				}
			}
			JSONArray collections = new JSONArray();
			for (JSONObject c : rows("collections")) {
				collections.put(pick(c, "id", "name", "subtitle", "image"));
			}
			JSONObject rush = pick(db.getJSONObject("rush"), "id", "type", "name", "image", "product_id");
			rush.put("start_at", rushStart).put("server_time", System.currentTimeMillis() / 1000);
			return out.put("taste", tastes).put("brand", brands).put("collection", collections).put("ad_list", rush);
		}
		case "ci_brand_list": {
			List<JSONObject> brands = new ArrayList<JSONObject>();
			for (JSONObject b : rows("brands")) {
				if (countBrand(b.getString("id"), city) > 0) {
					brands.add(b);
				}
			}
			sort(brands, "index", false);
			JSONArray list = new JSONArray();
			for (JSONObject b : brands) {
				list.put(brand(b));
			}
			return new JSONObject().put("brand_list", new JSONObject().put("list", list));
		}
		case "ci_product_taste":
		case "ci_product_scene": {
			JSONArray list = new JSONArray();
			for (JSONObject tag : rows(cmd.endsWith("taste") ? "tastes" : "scenes")) {
				list.put(pick(tag, "id", "name"));
			}
			return list;
		}
		case "ci_product_tag": {
			JSONArray tags = new JSONArray();
			tags.put(tags("口味", "tastes", "name")).put(tags("场景", "scenes", "name"));
			tags.put(new JSONObject().put("title", "价格").put("value", db.getJSONArray("prices"))).put(tags("节日", "festivals", "name"));
			return new JSONObject().put("tag_list", tags);
		}
		case "ci_product_taste_scene_all": {
			List<JSONObject> all = products(city, null);
			JSONObject collection = find("collections", "subtitle", s(f, "type"));
			if (collection != null) {
				keepIn(all, collection.getJSONArray("products"));
			} else if (db.getJSONObject("recommend_titles").has(s(f, "type"))) {
				flag(all, s(f, "type"));
			}
			JSONArray list = new JSONArray();
			list.put(dropDown("口味", "category_taste", "tastes", all)).put(dropDown("场景", "category_scene", "scenes", all));
			JSONArray prices = new JSONArray();
			for (int i = 0; i < db.getJSONArray("prices").length(); i++) {
				String range = db.getJSONArray("prices").getString(i);
				List<JSONObject> copy = new ArrayList<JSONObject>(all);
				priceRange(copy, range);
				prices.put(new JSONObject().put("name", range).put("count", copy.size()));
			}
			return list.put(new JSONObject().put("title", "价格").put("key", "price").put("value", prices));
		}
		case "ci_product_list": {
			List<JSONObject> list = products(city, f);
			String title = "";
			String key = s(f, "brand_id");
			JSONObject brand = find("brands", "id", key);
			if (brand != null) {
				title = brand.getString("name");
			} else if (key.length() > 0) {
				title = key;
			}
			return productPage(list, f, PAGE_SIZE).put("title", title);
		}
		case "ci_product_recommend_list": {
			String type = need(f, "type");
			Map<String, String> query = new HashMap<String, String>(f);
			if ("cnt".equals(type) && s(f, "sort").matches("(sort_asc)?")) {
				query.put("sort", "hot");
			}
			List<JSONObject> list = products(city, query);
			flag(list, type);
			return productPage(list, f, PAGE_SIZE).put("title", db.getJSONObject("recommend_titles").optString(type));
		}
		case "ci_collection_product": {
			JSONObject c = found(find("collections", "id", need(f, "id")), "专题不存在");
			List<JSONObject> in = products(city, f);
			keepIn(in, c.getJSONArray("products"));
			return productPage(in, f, PAGE_SIZE).put("title", c.getString("name")).put("collection_name", c.getString("name"));
		}
		case "ci_xs_search": {
			Map<String, String> query = new HashMap<String, String>(f);
			query.put("brand_id", s(f, "search_name"));
			return productPage(products(city, query), f, Math.max(1, num(s(f, "r"), PAGE_SIZE))).put("title", s(f, "search_name"));
		}
		case "ci_xs_search_suggest": {
			JSONArray list = new JSONArray();
			String text = s(f, "search_suggest");
			for (JSONObject p : products(city, null)) {
				if (text.length() > 0 && (p.getString("name").contains(text) || brandName(p).contains(text))) {
					list.put(p.getString("name"));
				}
			}
			return new JSONObject().put("suggest_list", list);
		}
		case "ci_product_detail":
			return productDetail(f);
		case "ci_discuss_list": {
			String productId = need(f, "product_id");
			List<JSONObject> all = new ArrayList<JSONObject>();
			double sum = 0;
			for (JSONObject d : rows("discusses")) {
				if (productId.equals(d.getString("product_id"))) {
					all.add(0, d);
					sum += d.getDouble("score");
				}
			}
			JSONObject out = page(all, f, PAGE_SIZE, "discuss_list");
			return out.put("discuss_list_count", all.size()).put("score_list_count", all.size()).put("score_avg", avg(sum, all.size()));
		}
		case "ci_discuss_add": {
			JSONObject u = user(f);
			JSONObject p = product(need(f, "product_id"));
			double score = dbl(need(f, "score"), "评分");
			if (score < 1 || score > 5) {
				throw new Fail("评分应在1到5之间");
			}
			JSONObject d = new JSONObject().put("product_id", p.getString("id")).put("uid", u.getString("id"))
					.put("username", u.getString("username")).put("headimage", u.getString("headimage"))
					.put("content", need(f, "content")).put("score", score).put("create_date", now());
			t("discusses").put(d);
			return new JSONObject().put("discuss", d);
		}
		case "ci_favorite_list": {
			JSONObject u = user(f);
			JSONArray list = new JSONArray();
			for (JSONObject fav : rows("favorites")) {
				if (u.getString("id").equals(fav.getString("uid"))) {
					JSONObject p = find("products", "id", fav.getString("product_id"));
					JSONObject item = product(p).put("product_id", p.getString("id")).put("brand_id", p.getString("brand_id"));
					list.put(item.put("state", city.length() == 0 || contains(p.getJSONArray("cities"), city) ? "1" : "0"));
				}
			}
			return list;
		}
		case "ci_favorite_add": {
			JSONObject u = user(f);
			JSONObject p = product(need(f, "product_id"));
			JSONObject fav = favorite(u, p.getString("id"));
			if (fav == null) {
				fav = new JSONObject().put("id", id()).put("uid", u.getString("id")).put("product_id", p.getString("id"));
				t("favorites").put(fav);
			}
			return new JSONObject().put("id", fav.getString("id"));
		}
		case "ci_favorite_cancel": {
			JSONObject fav = found(favorite(user(f), need(f, "product_id")), "未收藏该商品");
			remove("favorites", fav);
			return null;
		}
		case "ci_user_login": {
			String phone = phone(f);
			JSONObject u = find("users", "phone", phone);
			String device = s(f, "device");
			if (u == null || device.length() == 0 || !contains(u.getJSONArray("devices"), device)) {
				sendSms(phone);
				throw new Fail(3, "请输入短信验证码");
			}
			return new JSONObject().put("token", u.getString("token"));
		}
		case "ci_user_re_send_sms":
			sendSms(phone(f));
			return null;
		case "ci_user_register": {
			String phone = phone(f);
			String code = need(f, "checkno");
			if (!code.equals(smsCodes.get(phone))) {
				throw new Fail("验证码错误");
			}
			smsCodes.remove(phone);
			JSONObject u = find("users", "phone", phone);
			if (u == null) {
				u = new JSONObject().put("id", id()).put("phone", phone).put("token", "t" + Long.toHexString(random.nextLong()))
						.put("devices", new JSONArray()).put("username", "用户" + phone.substring(phone.length() - 4))
						.put("sex", 0).put("birthday", "").put("headimage", "").put("balance", 10);
				t("users").put(u);
				earn(u, "注册奖励", 10);
				message(u, "4", "欢迎来到甜品铺", "");
				addCoupon(u, find("coupon_serials", "serial", "TPNEW10"));
			}
			if (s(f, "device").length() > 0 && !contains(u.getJSONArray("devices"), s(f, "device"))) {
				u.getJSONArray("devices").put(s(f, "device"));
			}
			return new JSONObject().put("token", u.getString("token"));
		}
		case "ci_user_login_record": {
			JSONObject u = user(f);
			t("logins").put(new JSONObject().put("uid", u.getString("id")).put("time", now()));
			return null;
		}
		case "ci_user_info": {
			JSONObject u = user(f);
			int unread = 0;
			for (JSONObject m : messages(u)) {
				unread += "2".equals(m.getString("state")) ? 1 : 0;
			}
			int valid = 0;
			for (JSONObject c : rows("coupons")) {
				valid += u.getString("id").equals(c.getString("uid")) && coupon(c).getInt("state") == 2 ? 1 : 0;
			}
			List<JSONObject> addresses = addresses(u, city);
			JSONObject out = new JSONObject().put("user", userJson(u)).put("message_unread_count", unread).put("coupon_valid_count", valid);
			return addresses.isEmpty() ? out : out.put("address", addressesArray(addresses).get(0));
		}
		case "ci_user_update": {
			JSONObject u = user(f);
			if (s(f, "username").length() > 0) {
				u.put("username", f.get("username"));
			}
			if (s(f, "birthday").length() > 0) {
				u.put("birthday", f.get("birthday"));
			}
			if (s(f, "sex").length() > 0) {
				u.put("sex", num(f.get("sex"), 0));
			}
			if (file != null) {
				try {
					File saved = File.createTempFile("avatar_" + u.getString("id") + "_", ".img");
					FileOutputStream out = new FileOutputStream(saved);
					out.write(file);
					out.close();
					String name = "avatar_" + u.getString("id") + "_" + id() + ".png";
					t("avatars").put(new JSONObject().put("uid", u.getString("id")).put("name", name)
							.put("size", file.length).put("path", saved.getAbsolutePath()));
					u.put("headimage", "@/img/" + name);
				} catch (IOException e) {
					throw new Fail("头像保存失败");
				}
			}
			return new JSONObject().put("headimage", u.getString("headimage"));
		}
		case "ci_user_bag_info": {
			JSONObject u = user(f);
			double spent = 0;
			for (JSONObject o : orders(u)) {
				int state = o.getInt("state");
				spent += state >= 1 && state <= 3 ? o.getDouble("real_pay_total") : 0;
			}
			JSONArray list = new JSONArray();
			for (JSONObject e : rows("earnings")) {
				if (u.getString("id").equals(e.getString("uid"))) {
					list.put(pick(e, "desc", "date", "money"));
				}
			}
			return new JSONObject().put("total_consume_money", fmt(spent)).put("user_earnings_now", fmt(u.getDouble("balance")))
					.put("user_earnings_list", list);
		}
		case "ci_user_coupon": {
			JSONObject u = user(f);
			JSONArray list = new JSONArray();
			for (JSONObject c : rows("coupons")) {
				if (u.getString("id").equals(c.getString("uid"))) {
					list.put(coupon(c));
				}
			}
			return new JSONObject().put("user_coupon", list);
		}
		case "ci_user_coupon_add": {
			JSONObject u = user(f);
			JSONObject serial = found(find("coupon_serials", "serial", need(f, "serial_number").trim().toUpperCase(Locale.US)), "优惠券序列号无效");
			if (today().compareTo(serial.getString("end_time")) > 0) {
				throw new Fail("该优惠券已过期");
			}
			for (JSONObject c : rows("coupons")) {
				if (u.getString("id").equals(c.getString("uid")) && serial.getString("serial").equals(c.getString("number"))) {
					throw new Fail("您已领取过该优惠券");
				}
			}
			return new JSONObject().put("coupon", coupon(addCoupon(u, serial)));
		}
		case "ci_user_address_list":
			return addressesArray(addresses(user(f), city));
		case "ci_user_address_add":
		case "ci_user_address_update": {
			JSONObject u = user(f);
			JSONObject a;
			if (cmd.endsWith("add")) {
				a = new JSONObject().put("id", id()).put("uid", u.getString("id")).put("city_code", city(need(f, "city_code")).getString("city_code"));
			} else {
				a = found(owned("addresses", need(f, "id"), u), "地址不存在");
			}
			a.put("contact", need(f, "contact")).put("address", need(f, "address")).put("mobile", need(f, "mobile"));
			int state = "1".equals(s(f, "state")) || addresses(u, a.getString("city_code")).isEmpty() ? 1 : 2;
			if (state == 1) {
				for (JSONObject other : addresses(u, a.getString("city_code"))) {
					other.put("state", 2);
				}
			}
			a.put("state", state);
			if (cmd.endsWith("add")) {
				t("addresses").put(a);
			}
			return new JSONObject().put("id", a.getString("id"));
		}
		case "ci_user_address_del": {
			JSONObject u = user(f);
			for (String id : need(f, "id").split(",")) {
				remove("addresses", found(owned("addresses", id.trim(), u), "地址不存在"));
			}
			return null;
		}
		case "ci_user_message_list": {
			JSONArray list = new JSONArray();
			for (JSONObject m : messages(user(f))) {
				list.put(pick(m, "id", "content", "state", "content_key", "create_date", "type"));
			}
			return new JSONObject().put("message_list", list);
		}
		case "ci_user_message_read":
		case "ci_user_message_remove": {
			JSONObject u = user(f);
			for (String id : need(f, "message_id").split(",")) {
				JSONObject m = found(owned("messages", id.trim(), u), "消息不存在");
				if (cmd.endsWith("read")) {
					m.put("state", "1");
				} else {
					remove("messages", m);
				}
			}
			return null;
		}
		case "ci_user_message_unread_count": {
			int unread = 0;
			for (JSONObject m : messages(user(f))) {
				unread += "2".equals(m.getString("state")) ? 1 : 0;
			}
			return new JSONObject().put("message_count", unread);
		}
		case "ci_push_android": {
			String device = need(f, "device");
			JSONObject d = find("devices", "device", device);
			if (d != null && d.optInt("state_push", 1) == 0) {
				return new JSONObject();
			}
			for (JSONObject m : rows("messages")) {
				JSONObject u = find("users", "id", m.getString("uid"));
				if (!m.optBoolean("pushed") && u != null && contains(u.getJSONArray("devices"), device)) {
					m.put("pushed", true);
					return new JSONObject().put("message_list", pick(m, "id", "content", "state", "content_key", "create_date", "type"));
				}
			}
			return new JSONObject();
		}
		case "ci_push_android_update": {
			String device = need(f, "device");
			JSONObject d = find("devices", "device", device);
			if (d == null) {
				t("devices").put(d = new JSONObject().put("device", device));
			}
			d.put("state_push", num(need(f, "state_push"), 1));
			return null;
		}
		case "ci_user_feedback_add":
			t("feedback").put(new JSONObject().put("contact", s(f, "contact")).put("content", need(f, "content")).put("time", now()));
			return null;
		case "ci_activity_snap_up": {
			JSONObject u = user(f);
			JSONObject rush = db.getJSONObject("rush");
			if (System.currentTimeMillis() / 1000 < rushStart) {
				throw new Fail(2, "抢购尚未开始");
			}
			for (JSONObject snap : rows("snaps")) {
				if (u.getString("id").equals(snap.getString("uid"))) {
					throw new Fail(2, "您已抢购过");
				}
			}
			if (rush.getInt("stock") <= 0) {
				throw new Fail(2, "已抢光");
			}
			rush.put("stock", rush.getInt("stock") - 1);
			t("snaps").put(new JSONObject().put("uid", u.getString("id")).put("product_id", rush.getString("product_id")).put("time", now()));
			return null;
		}
		case "ci_brand_append": {
			JSONObject brand = found(find("brands", "id", need(f, "brand_id")), "品牌不存在");
			JSONObject append = brand.optJSONObject("append");
			return append == null ? new JSONObject() : new JSONObject().put("append", append);
		}
		case "ci_order_postage":
			return new JSONObject().put("postage", postage(product(need(f, "product_id")), need(f, "receiver_address")));
		case "ci_order_create_pre":
			return orderPre(f);
		case "ci_order_create":
			return orderCreate(f);
		case "ci_user_order": {
			JSONArray list = new JSONArray();
			List<JSONObject> orders = orders(user(f));
			Collections.reverse(orders);
			for (JSONObject o : orders) {
				list.put(pick(orderJson(o), "id", "order_sn", "postage", "sales_price", "real_pay_total", "brand_name", "product_name",
						"good_name", "good_number", "send_date", "state", "image"));
			}
			return new JSONObject().put("user_order", list);
		}
		case "ci_order_detail":
			return orderJson(found(owned("orders", need(f, "order_id"), user(f)), "订单不存在"));
		case "ci_order_update":
			return orderUpdate(f);
		case "ci_activity_share_order": {
			JSONObject o = found(owned("orders", need(f, "order_id"), user(f)), "订单不存在");
			o.put("shared", true);
			return new JSONObject().put("share_url", "@/share/order/" + o.getString("id"));
		}
		case "ci_card_rest": {
			JSONObject card = card(f);
			String brand = s(f, "brand_id");
			JSONArray brands = card.getJSONArray("brands");
			boolean usable = brands.length() == 0 || brand.length() == 0 || contains(brands, brand);
			return usable ? card.getDouble("rest_money") : 0;
		}
		case "ci_card_infolist": {
			JSONObject card = card(f);
			return new JSONObject().put("cardInfo", pick(card, "card_no", "total_money", "rest_money", "start_time", "end_time"))
					.put("cardList", card.getJSONArray("consumes"));
		}
		case "ci_store_list":
			return storeList(f, city);
		case "ci_store_section":
			return storeSections(f, city(need(f, "city_code")));
		case "ci_store_brand_list": {
			JSONArray list = new JSONArray();
			int all = stores(city, null, null, null).size();
			list.put(new JSONObject().put("id", "").put("name", "全部品牌").put("count", all));
			for (JSONObject b : rows("store_brands")) {
				list.put(pick(b, "id", "name").put("count", stores(city, b.getString("id"), null, null).size()));
			}
			return new JSONObject().put("brand_list", list);
		}
		case "ci_store_detail":
			return storeDetail(store(f));
		case "ci_store_products":
			return new JSONObject().put("list", store(f).getJSONArray("products"));
		case "ci_store_comments": {
			List<JSONObject> comments = rows(store(f).getJSONArray("comments"));
			Collections.reverse(comments);
			List<JSONObject> list = new ArrayList<JSONObject>();
			double sum = 0;
			for (JSONObject c : comments) {
				list.add(discuss(c));
				sum += discuss(c).getDouble("score");
			}
			return page(list, f, PAGE_SIZE, "discuss_list").put("discuss_list_count", list.size())
					.put("score_list_count", list.size()).put("score_avg", avg(sum, list.size()));
		}
		case "ci_store_post_comment": {
			JSONObject u = user(f);
			JSONObject store = store(f);
			double environment = dbl(need(f, "environment_score"), "环境评分");
			double serve = dbl(need(f, "serve_score"), "服务评分");
			if (environment < 0 || environment > 5 || serve < 0 || serve > 5) {
				throw new Fail("评分应在0到5之间");
			}
			JSONObject c = new JSONObject().put("uid", u.getString("id")).put("username", u.getString("username"))
					.put("headimage", u.getString("headimage")).put("content", need(f, "content"))
					.put("environment_score", environment).put("serve_score", serve).put("create_date", now());
			store.getJSONArray("comments").put(c);
			return new JSONObject().put("comment_list", discuss(c));
		}
		case "ci_store_post_error": {
			JSONObject store = store(f);
			JSONObject u = s(f, "token").length() > 0 ? user(f) : null;
			t("store_errors").put(new JSONObject().put("store_id", store.getString("store_id"))
					.put("error_code", need(f, "error_code")).put("uid", u == null ? "" : u.getString("id")).put("time", now()));
			return null;
		}
		default:
			throw new Fail("未知命令 " + cmd);
		}
	}

	// ---- products

	/**
	 * Shown products of the city, filtered by the request's brand_id/category_taste/category_scene/price, sorted by sort.
	 * The categories are comma lists whose every non-empty part must match (a scene part also by a festival).
	 */
	private List<JSONObject> products(String city, Map<String, String> f) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : rows("products")) {
			if (p.optInt("isshow", 1) != 0 && (city.length() == 0 || contains(p.getJSONArray("cities"), city))) {
				list.add(p);
			}
		}
		if (f == null) {
			return list;
		}
		String key = s(f, "brand_id");
		String taste = s(f, "category_taste");
		String scene = s(f, "category_scene");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject p = list.get(i);
			boolean keep = key.length() == 0 || key.equals(p.getString("brand_id")) || key.equals(p.getString("taste"))
					|| key.equals(p.getString("scene")) || (find("brands", "id", key) == null
					&& (p.getString("name").contains(key) || brandName(p).contains(key)));
			for (String part : taste.split(",")) {
				keep &= part.length() == 0 || tag(part, "tastes").equals(p.getString("taste"));
			}
			for (String part : scene.split(",")) {
				JSONObject festival = find("festivals", "name", part);
				keep &= part.length() == 0 || tag(part, "scenes").equals(p.getString("scene"))
						|| (festival != null && contains(festival.getJSONArray("products"), p.getString("id")));
			}
			if (!keep) {
				list.remove(i);
			}
		}
		priceRange(list, s(f, "price"));
		String sort = s(f, "sort");
		if ("hot".equals(sort)) {
			sort(list, "sold_num", true);
		} else if (sort.startsWith("price_")) {
			sort(list, "price", sort.endsWith("desc"));
		} else if ("sort_desc".equals(sort)) {
			Collections.reverse(list);
		}
		return list;
	}

	/** Tag name for a tag given by name or id. */
	private String tag(String nameOrId, String table) throws JSONException {
		JSONObject tag = find(table, "id", nameOrId);
		return tag == null ? nameOrId : tag.getString("name");
	}

	/** Keeps the products whose price lies in a range such as "200-400" or "400以上". */
	private void priceRange(List<JSONObject> list, String range) throws JSONException {
		String[] bounds = range.replaceAll("[^0-9.]+", " ").trim().split(" ");
		if (range.length() == 0 || bounds[0].length() == 0) {
			return;
		}
		double low = Double.parseDouble(bounds[0]);
		double high = bounds.length > 1 ? Double.parseDouble(bounds[1]) : Double.MAX_VALUE;
		for (int i = list.size() - 1; i >= 0; i--) {
			double price = list.get(i).getDouble("price");
			if (price < low || price >= high) {
				list.remove(i);
			}
		}
	}

	/** Keeps the products carrying a recommend flag (new, discount, recommend, next_day_delivery); "cnt" keeps all. */
	private void flag(List<JSONObject> list, String flag) throws JSONException {
		for (int i = list.size() - 1; flag.length() > 0 && !"cnt".equals(flag) && i >= 0; i--) {
			if (!contains(list.get(i).getJSONArray("flags"), flag)) {
				list.remove(i);
			}
		}
	}

	/** Keeps the products whose id is in ids. */
	private static void keepIn(List<JSONObject> list, JSONArray ids) throws JSONException {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (!contains(ids, list.get(i).getString("id"))) {
				list.remove(i);
			}
		}
	}

	private JSONObject productPage(List<JSONObject> list, Map<String, String> f, int size) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject p : list) {
			items.add(product(p));
		}
		return page(items, f, size, "product_list");
	}

	private JSONObject product(JSONObject p) throws JSONException {
		return pick(p, "id", "name", "price", "market_price", "sold_num", "icon_type").put("brand_name", brandName(p))
				.put("image", "@/img/p" + p.getString("id") + ".png");
	}

	private JSONObject product(String id) {
		return found(find("products", "id", id), "商品不存在");
	}

	private String brandName(JSONObject p) throws JSONException {
		return find("brands", "id", p.getString("brand_id")).getString("name");
	}

	private int countBrand(String brandId, String city) throws JSONException {
		int count = 0;
		for (JSONObject p : products(city, null)) {
			count += brandId.equals(p.getString("brand_id")) ? 1 : 0;
		}
		return count;
	}

	private JSONObject brand(JSONObject b) throws JSONException {
		return pick(b, "id", "name", "logo", "medium_logo", "index");
	}

	private JSONObject tags(String title, String table, String key) throws JSONException {
		JSONArray values = new JSONArray();
		for (JSONObject row : rows(table)) {
			values.put(row.getString(key));
		}
		return new JSONObject().put("title", title).put("value", values);
	}

	private JSONObject dropDown(String title, String key, String table, List<JSONObject> products) throws JSONException {
		JSONArray values = new JSONArray();
		for (JSONObject tag : rows(table)) {
			int count = 0;
			for (JSONObject p : products) {
				count += tag.getString("name").equals(p.getString(key.substring(9))) ? 1 : 0;
			}
			values.put(new JSONObject().put("name", tag.getString("name")).put("count", count));
		}
		return new JSONObject().put("title", title).put("key", key).put("value", values);
	}

	private JSONObject productDetail(Map<String, String> f) throws JSONException {
		JSONObject p = find("products", "id", need(f, "id"));
		if (p == null) {
			throw new Fail(2, "商品不存在或已下架");
		}
		String city = s(f, "city_code");
		boolean shown = p.optInt("isshow", 1) != 0 && (city.length() == 0 || contains(p.getJSONArray("cities"), city));
		JSONObject brand = find("brands", "id", p.getString("brand_id"));
		JSONObject out = pick(p, "material", "notice", "prompt", "remark", "create_time");
		out.put("logo", brand.getString("logo")).put("story", "@/web/story/" + brand.getString("id")).put("brand_name", brand.getString("name"))
				.put("product_name", p.getString("name"))
				.put("deliver_range", city.length() > 0 && find("cities", "city_code", city) != null
						? city(city).getString("deliver_range") : "")
				.put("url_share", "@/share/product/" + p.getString("id")).put("isshow", shown ? 1 : 0);
		int count = 0;
		double sum = 0;
		for (JSONObject d : rows("discusses")) {
			if (p.getString("id").equals(d.getString("product_id"))) {
				count++;
				sum += d.getDouble("score");
			}
		}
		out.put("discuss_count", count).put("score_avg", avg(sum, count));
		JSONObject fav = null;
		JSONObject u = s(f, "token").length() > 0 ? find("users", "token", f.get("token")) : null;
		if (u != null) {
			fav = favorite(u, p.getString("id"));
		}
		out.put("favorite_id", fav == null ? 0 : num(fav.getString("id"), 0));
		JSONArray images = new JSONArray().put("@/img/p" + p.getString("id") + ".png").put("@/img/p" + p.getString("id") + "b.png");
		out.put("images", images).put("images_big", images).put("good", goods(p)).put("gift_list", gifts(p));
		return out;
	}

	/** The product's goods, each with the product's lowest and highest good price. */
	private JSONArray goods(JSONObject p) throws JSONException {
		JSONArray goods = new JSONArray();
		List<JSONObject> byPrice = rows(p.getJSONArray("goods"));
		sort(byPrice, "price", false);
		for (JSONObject g : rows(p.getJSONArray("goods"))) {
			goods.put(pick(g, "id", "label", "price", "quantity").put("full_name", p.getString("name") + " " + g.getString("label"))
					.put("remark", g.optString("remark")).put("send_date", day(1)).put("end_date", day(7))
					.put("lowest_price", byPrice.get(0).getDouble("price")).put("highest_price", byPrice.get(byPrice.size() - 1).getDouble("price")));
		}
		return goods;
	}

	private JSONArray gifts(JSONObject p) throws JSONException {
		JSONArray gifts = new JSONArray();
		for (int i = 0; i < p.getJSONArray("gifts").length(); i++) {
			gifts.put(find("gifts", "id", p.getJSONArray("gifts").getString(i)));
		}
		return gifts;
	}

	// ---- orders

	private JSONObject orderPre(Map<String, String> f) throws JSONException {
		JSONObject u = user(f);
		JSONObject p = product(need(f, "product_id"));
		String cityCode = s(f, "city_code").length() > 0 ? f.get("city_code") : p.getJSONArray("cities").getString(0);
		JSONObject city = city(cityCode);
		if (s(f, "good_id").length() > 0) {
			good(p, f.get("good_id"));
		}
		if (s(f, "good_number").length() > 0 && num(f.get("good_number"), 0) < 1) {
			throw new Fail("购买数量不正确");
		}
		JSONArray shops = new JSONArray();
		for (JSONObject shop : rows("shops")) {
			if (cityCode.equals(shop.getString("city_code"))) {
				shops.put(pick(shop, "id", "name", "address", "area", "lat", "lng"));
			}
		}
		int deliverType = shops.length() == 0 ? 1 : p.getInt("deliver_type");
		JSONArray coupons = new JSONArray();
		for (JSONObject c : rows("coupons")) {
			if (u.getString("id").equals(c.getString("uid")) && coupon(c).getInt("state") == 2) {
				coupons.put(coupon(c));
			}
		}
		JSONArray goods = goods(p);
		JSONObject brand = find("brands", "id", p.getString("brand_id"));
		JSONObject product = new JSONObject().put("image", "@/img/p" + p.getString("id") + ".png").put("name", brand.getString("name"))
				.put("product_name", p.getString("name")).put("product_id", p.getString("id")).put("brand_id", p.getString("brand_id"));
		JSONObject out = new JSONObject().put("p_deliver_type", p.optInt("p_deliver_type")).put("deliver_type", deliverType)
				.put("deliver_range", city.getString("deliver_range")).put("send_date_start", day(1)).put("send_date_end", day(7))
				.put("sendtime", db.getJSONArray("sendtime")).put("taketime", db.getJSONArray("taketime"))
				.put("postage_free", city.getDouble("postage_free")).put("postage", city.getDouble("postage")).put("pay_type", 1)
				.put("coupon", coupons).put("coupon_count", coupons.length()).put("user", userJson(u))
				.put("address", addressesArray(addresses(u, cityCode))).put("shop", shops).put("product", product).put("good", goods)
				.put("gift_notice", "礼品与蛋糕分开配送").put("gift_list", gifts(p));
		return out;
	}

	private JSONObject orderCreate(Map<String, String> f) throws JSONException {
		JSONObject u = user(f);
		String goodId = need(f, "good_id");
		JSONObject p = null;
		JSONObject good = null;
		for (JSONObject candidate : rows("products")) {
			for (JSONObject g : rows(candidate.getJSONArray("goods"))) {
				if (goodId.equals(g.getString("id"))) {
					p = candidate;
					good = g;
				}
			}
		}
		found(good, "商品规格不存在");
		if (p.optInt("isshow", 1) == 0 || (s(f, "city_code").length() > 0 && !contains(p.getJSONArray("cities"), f.get("city_code")))) {
			throw new Fail("该商品在当前城市无售");
		}
		int count = num(need(f, "good_number"), 0);
		if (count < 1 || (good.optInt("quantity") > 0 && count > good.getInt("quantity"))) {
			throw new Fail("购买数量不正确");
		}
		int deliverType = num(need(f, "deliver_type"), 0);
		JSONObject shop = null;
		String address = s(f, "receiver_address");
		if (deliverType == 1) {
			need(f, "receiver_name");
			need(f, "receiver_mobile");
			need(f, "receiver_address");
		} else if (deliverType == 2 && p.getInt("deliver_type") != 1) {
			shop = found(find("shops", "id", need(f, "shop_id")), "自提点不存在");
			address = shop.getString("address");
		} else {
			throw new Fail("配送方式不正确");
		}
		double goods = good.getDouble("price") * count;
		double total = goods;
		JSONObject gift = null;
		if (s(f, "gift_id").length() > 0) {
			gift = found(contains(p.getJSONArray("gifts"), f.get("gift_id")) ? find("gifts", "id", f.get("gift_id")) : null, "礼品不存在");
			total += gift.getDouble("price");
		}
		JSONObject coupon = null;
		if (s(f, "ticket_id").length() > 0) {
			coupon = owned("coupons", f.get("ticket_id"), u);
			if (coupon == null || coupon(coupon).getInt("state") != 2) {
				throw new Fail("优惠券不可用");
			}
		}
		double points = s(f, "sweet_point").length() > 0 ? dbl(f.get("sweet_point"), "积分") : 0;
		if (points < 0 || points > u.getDouble("balance") + 0.001) {
			throw new Fail("积分余额不足");
		}
		JSONObject card = s(f, "card_no").length() > 0 ? card(f) : null;
		if (card != null && card.getJSONArray("brands").length() > 0 && !contains(card.getJSONArray("brands"), p.getString("brand_id"))) {
			throw new Fail("该礼品卡不能用于此品牌");
		}
		double append = s(f, "append_price").length() > 0 ? dbl(f.get("append_price"), "附加商品价格") : 0;
		if (append < 0) {
			throw new Fail("附加商品价格不正确");
		}
		double couponCut = coupon == null ? 0 : Math.min(coupon.getDouble("price"), total);
		total -= couponCut;
		double pointCut = Math.min(points, total);
		total -= pointCut;
		double cardCut = card == null ? 0 : Math.min(card.getDouble("rest_money"), total);
		total -= cardCut;
		JSONObject city = s(f, "city_code").length() > 0 ? city(f.get("city_code")) : null;
		double postage = 0;
		if (deliverType == 1) {
			double free = city == null ? 0 : city.getDouble("postage_free");
			// The app sends the stored address as it is; it lies in the order's city.
			String inCity = city != null && !address.startsWith(city.getString("name")) ? city.getString("name") + address : address;
			postage = free > 0 && goods >= free ? 0 : postage(p, inCity);
		}
		total = money(total + append + postage);

		String id = id();
		String sn = "TP" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", num(id, 0));
		if (coupon != null) {
			coupon.put("used_order", id);
		}
		if (pointCut > 0) {
			u.put("balance", money(u.getDouble("balance") - pointCut));
			earn(u, "订单" + sn + "积分抵扣", -pointCut);
		}
		if (cardCut > 0) {
			card.put("rest_money", money(card.getDouble("rest_money") - cardCut));
			card.getJSONArray("consumes").put(new JSONObject().put("money", fmt(cardCut)).put("time", now()).put("desc", "订单" + sn + "消费"));
		}
		p.put("sold_num", p.getInt("sold_num") + count);
		JSONObject o = new JSONObject().put("id", id).put("uid", u.getString("id")).put("order_sn", sn).put("good_id", goodId)
				.put("product_id", p.getString("id")).put("good_number", count).put("sales_price", good.getDouble("price"))
				.put("postage", postage).put("append_price", append).put("used_sweet_point", pointCut).put("ticket_id", s(f, "ticket_id"))
				.put("ticket_price", couponCut).put("card_no", card == null ? "" : card.getString("card_no")).put("card_price", cardCut)
				.put("real_pay_total", total).put("deliver_type", deliverType).put("receiver_name", s(f, "receiver_name"))
				.put("receiver_mobile", s(f, "receiver_mobile")).put("receiver_address", address).put("shop_id", s(f, "shop_id"))
				.put("send_date", s(f, "send_date")).put("remark", s(f, "remark")).put("pay_type", total == 0 ? 5 : num(s(f, "pay_type"), 1))
				.put("state", total == 0 ? 1 : 0).put("express_company", "").put("express_no", "").put("create_time", now());
		if (gift != null) {
			o.put("gift_info", new JSONObject().put("id", gift.getString("id")).put("gift_name", gift.getString("name"))
					.put("price", fmt(gift.getDouble("price"))).put("send_type", gift.getInt("send_type"))
					.put("receiver_name", s(f, "gift_send_name")).put("receiver_mobile", s(f, "gift_send_mobile"))
					.put("detail_address", s(f, "gift_send_address")).put("province", "").put("city", city == null ? "" : city.getString("name"))
					.put("express_company", "").put("express_no", ""));
		}
		t("orders").put(o);
		message(u, "1", "订单" + sn + "已提交", id);
		return new JSONObject().put("order_id", id).put("total_price", fmt(total)).put("order_sn", sn);
	}

	private Object orderUpdate(Map<String, String> f) throws JSONException {
		JSONObject u = user(f);
		JSONObject o = found(owned("orders", need(f, "order_id"), u), "订单不存在");
		String state = need(f, "state");
		int current = o.getInt("state");
		if ("4".equals(state)) {
			if (current != 0) {
				throw new Fail("订单已付款或已关闭，不能取消");
			}
			JSONObject coupon = o.getString("ticket_id").length() > 0 ? owned("coupons", o.getString("ticket_id"), u) : null;
			if (coupon != null) {
				coupon.put("used_order", "");
			}
			if (o.getDouble("used_sweet_point") > 0) {
				u.put("balance", money(u.getDouble("balance") + o.getDouble("used_sweet_point")));
				earn(u, "订单" + o.getString("order_sn") + "取消退回", o.getDouble("used_sweet_point"));
			}
			JSONObject card = o.getString("card_no").length() > 0 ? find("cards", "card_no", o.getString("card_no")) : null;
			if (card != null) {
				card.put("rest_money", money(card.getDouble("rest_money") + o.getDouble("card_price")));
			}
			o.put("state", 4);
			message(u, "1", "订单" + o.getString("order_sn") + "已取消", o.getString("id"));
		} else if ("3".equals(state)) {
			if (current != 1 && current != 2) {
				throw new Fail("订单当前状态不能确认收货");
			}
			o.put("state", 3);
			double reward = money(o.getDouble("real_pay_total") * 0.05);
			u.put("balance", money(u.getDouble("balance") + reward));
			earn(u, "订单" + o.getString("order_sn") + "确认收货返利", reward);
		} else {
			throw new Fail("订单状态不正确");
		}
		return null;
	}

	private JSONObject orderJson(JSONObject o) throws JSONException {
		JSONObject p = find("products", "id", o.getString("product_id"));
		JSONObject g = good(p, o.getString("good_id"));
		JSONObject out = new JSONObject(o.toString());
		out.remove("uid");
		out.put("brand_name", brandName(p)).put("product_name", p.getString("name")).put("good_name", g.getString("label"))
				.put("image", "@/img/p" + p.getString("id") + ".png").put("share_url", "@/share/order/" + o.getString("id"))
				.put("web_view", "@/web/order/" + o.getString("id")).put("weixin_config", db.getJSONObject("weixin_config"))
				.put("pay_list", new JSONArray().put(o.getInt("pay_type")));
		// The shop's pay types, the order's own first.
		JSONArray types = db.getJSONArray("pay_types");
		for (int i = 0; i < types.length(); i++) {
			if (types.getInt(i) != o.getInt("pay_type")) {
				out.getJSONArray("pay_list").put(types.getInt(i));
			}
		}
		return out;
	}

	private JSONObject good(JSONObject p, String goodId) throws JSONException {
		for (JSONObject g : rows(p.getJSONArray("goods"))) {
			if (g.getString("id").equals(goodId)) {
				return g;
			}
		}
		throw new Fail("商品规格不存在");
	}

	/** Postage to an address ("北京朝阳区-..."): the city's area postage, else the city's postage. */
	private double postage(JSONObject p, String address) throws JSONException {
		for (JSONObject c : rows("cities")) {
			if (address.startsWith(c.getString("name")) && contains(p.getJSONArray("cities"), c.getString("city_code"))) {
				for (JSONObject area : rows(c.getJSONArray("areas"))) {
					if (address.contains(area.getString("section_name"))) {
						return area.getDouble("postage");
					}
				}
				return c.getDouble("postage");
			}
		}
		throw new Fail("该地址不在配送范围内");
	}

	private JSONObject card(Map<String, String> f) throws JSONException {
		JSONObject card = found(find("cards", "card_no", need(f, "card_no")), "礼品卡不存在");
		if (!card.getString("password").equals(need(f, "password"))) {
			throw new Fail("礼品卡密码错误");
		}
		if (today().compareTo(card.getString("end_time")) > 0) {
			throw new Fail("礼品卡已过期");
		}
		return card;
	}

	// ---- stores

	private List<JSONObject> stores(String city, String brand, String area, Map<String, String> f) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : rows("stores")) {
			if ((city.length() == 0 || city.equals(s.getString("city_code"))) && (brand == null || brand.length() == 0
					|| brand.equals(s.getString("brand_id"))) && (area == null || area.length() == 0 || area.equals(s.getString("area")))) {
				list.add(s);
			}
		}
		return list;
	}

	/** Metres from the request's lat/lon to the store, or -1 without a position. */
	private double distance(JSONObject store, Map<String, String> f) throws JSONException {
		try {
			double lat = Math.toRadians(Double.parseDouble(s(f, "lat")));
			double lon = Math.toRadians(Double.parseDouble(s(f, "lon")));
			double lat2 = Math.toRadians(store.getDouble("lat"));
			double lon2 = Math.toRadians(store.getDouble("lon"));
			double a = Math.pow(Math.sin((lat2 - lat) / 2), 2) + Math.cos(lat) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private JSONObject storeList(final Map<String, String> f, String city) throws JSONException {
		List<JSONObject> list = stores(city, s(f, "brand_id"), s(f, "section_id"), f);
		double radius = s(f, "type").length() > 0 ? dbl(f.get("type"), "距离") : 0;
		final List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject s : list) {
			double d = distance(s, f);
			if (radius > 0 && (d < 0 || d > radius)) {
				continue;
			}
			items.add(pick(s, "store_id", "store_name", "address", "img").put("meters", d)
					.put("distance", d < 0 ? "" : d < 1000 ? Math.round(d) + "m" : String.format(Locale.US, "%.1fkm", d / 1000))
					.put("score", storeScores(s)[0]));
		}
		if ("1".equals(s(f, "sort"))) {
			sort(items, "meters", false);
		} else if ("0".equals(s(f, "sort"))) {
			sort(items, "score", true);
		}
		for (JSONObject item : items) {
			item.remove("meters");
			item.remove("score");
		}
		return page(items, f, PAGE_SIZE, "store_list");
	}

	private JSONObject storeSections(Map<String, String> f, JSONObject city) throws JSONException {
		List<JSONObject> all = stores(city.getString("city_code"), null, null, f);
		JSONArray near = new JSONArray();
		int[] radii = { 500, 1000, 3000, 5000 };
		for (int radius : radii) {
			int count = 0;
			for (JSONObject s : all) {
				double d = distance(s, f);
				count += d >= 0 && d <= radius ? 1 : 0;
			}
			near.put(new JSONObject().put("value", String.valueOf(radius)).put("name", radius < 1000 ? radius + "米" : radius / 1000 + "千米").put("count", count));
		}
		near.put(new JSONObject().put("value", "").put("name", "全部").put("count", all.size()));
		JSONArray areas = new JSONArray();
		for (JSONObject area : rows(city.getJSONArray("areas"))) {
			String name = area.getString("section_name");
			areas.put(new JSONObject().put("value", name).put("name", name).put("count", stores(city.getString("city_code"), null, name, f).size()));
		}
		JSONArray sections = new JSONArray();
		sections.put(new JSONObject().put("id", "1").put("section_name", "附近").put("key", "type").put("distance_list", near));
		sections.put(new JSONObject().put("id", "2").put("section_name", "商区").put("key", "section_id").put("distance_list", areas));
		return new JSONObject().put("section_list", sections);
	}

	/** total, environment and service averages of a store's comments. */
	private double[] storeScores(JSONObject store) throws JSONException {
		List<JSONObject> comments = rows(store.getJSONArray("comments"));
		double environment = 0;
		double serve = 0;
		for (JSONObject c : comments) {
			environment += c.getDouble("environment_score");
			serve += c.getDouble("serve_score");
		}
		int n = comments.size();
		return new double[] { avg(environment + serve, 2 * n), avg(environment, n), avg(serve, n) };
	}

	private JSONObject storeDetail(JSONObject s) throws JSONException {
		JSONObject out = pick(s, "store_id", "store_name", "big_img", "store_imgs", "landmark", "address", "lat", "lon", "tel", "business_hours", "product_id");
		JSONObject brand = find("store_brands", "id", s.getString("brand_id"));
		JSONObject shopBrand = find("brands", "name", brand.getString("name"));
		double[] scores = storeScores(s);
		out.put("brand_name", brand.getString("name")).put("brand_story", shopBrand == null ? "" : shopBrand.getString("story"))
				.put("score_total", scores[0]).put("environment_score", scores[1]).put("serve_score", scores[2])
				.put("comment_nums", s.getJSONArray("comments").length());
		JSONObject featured = find("products", "id", s.getString("product_id"));
		out.put("product_name", featured.getString("name")).put("price", featured.getDouble("price"));
		JSONArray recommend = new JSONArray();
		for (int i = 0; i < s.getJSONArray("recommend").length(); i++) {
			recommend.put(product(find("products", "id", s.getJSONArray("recommend").getString(i))));
		}
		return out.put("recommend", recommend).put("has_price_list", s.getJSONArray("products").length() > 0);
	}

	private JSONObject store(Map<String, String> f) {
		return found(find("stores", "store_id", need(f, "store_id")), "门店不存在");
	}

	private JSONObject discuss(JSONObject c) throws JSONException {
		double score = c.has("score") ? c.getDouble("score") : (c.getDouble("environment_score") + c.getDouble("serve_score")) / 2;
		return pick(c, "content", "create_date", "username", "uid").put("headimage", c.optString("headimage")).put("score", score);
	}

	// ---- users

	private JSONObject user(Map<String, String> f) {
		String token = s(f, "token");
		if (token.length() == 0) {
			throw new Fail("请先登录");
		}
		return found(find("users", "token", token), "登录已失效，请重新登录");
	}

	private JSONObject userJson(JSONObject u) throws JSONException {
		return pick(u, "username", "headimage", "sex", "birthday", "balance").put("mobile", u.getString("phone"));
	}

	private String phone(Map<String, String> f) {
		String phone = need(f, "mobile");
		if (!phone.matches("1[0-9]{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		return phone;
	}

	private void sendSms(String phone) {
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[shopserver] SMS to " + phone + ": " + code);
	}

	private JSONObject addCoupon(JSONObject u, JSONObject serial) throws JSONException {
		JSONObject c = new JSONObject().put("id", id()).put("uid", u.getString("id")).put("number", serial.getString("serial"))
				.put("name", serial.getString("name")).put("price", serial.getDouble("price")).put("end_time", serial.getString("end_time"))
				.put("used_order", "");
		t("coupons").put(c);
		return c;
	}

	/** Coupon as the app reads it: state 2 usable (state_text ""), 1 used, 3 expired. */
	private JSONObject coupon(JSONObject c) throws JSONException {
		int state = c.getString("used_order").length() > 0 ? 1 : today().compareTo(c.getString("end_time")) > 0 ? 3 : 2;
		return pick(c, "id", "name", "number", "price", "end_time").put("state", state)
				.put("state_text", state == 1 ? "已使用" : state == 3 ? "已过期" : "");
	}

	private void earn(JSONObject u, String desc, double money) throws JSONException {
		t("earnings").put(new JSONObject().put("uid", u.getString("id")).put("desc", desc).put("date", now()).put("money", fmt(money)));
	}

	private void message(JSONObject u, String type, String content, String key) throws JSONException {
		t("messages").put(new JSONObject().put("id", id()).put("uid", u.getString("id")).put("content", content).put("type", type)
				.put("content_key", key).put("create_date", now()).put("state", "2"));
	}

	/** The user's messages, newest first. */
	private List<JSONObject> messages(JSONObject u) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : rows("messages")) {
			if (u.getString("id").equals(m.getString("uid"))) {
				list.add(0, m);
			}
		}
		return list;
	}

	private List<JSONObject> orders(JSONObject u) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : rows("orders")) {
			if (u.getString("id").equals(o.getString("uid"))) {
				list.add(o);
			}
		}
		return list;
	}

	/** The user's addresses in a city, the default one first. */
	private List<JSONObject> addresses(JSONObject u, String city) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : rows("addresses")) {
			if (u.getString("id").equals(a.getString("uid")) && (city.length() == 0 || city.equals(a.getString("city_code")))) {
				list.add(a.getInt("state") == 1 ? 0 : list.size(), a);
			}
		}
		return list;
	}

	private JSONArray addressesArray(List<JSONObject> addresses) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject a : addresses) {
			list.put(pick(a, "id", "contact", "mobile", "address", "state"));
		}
		return list;
	}

	private JSONObject favorite(JSONObject u, String productId) throws JSONException {
		for (JSONObject fav : rows("favorites")) {
			if (u.getString("id").equals(fav.getString("uid")) && productId.equals(fav.getString("product_id"))) {
				return fav;
			}
		}
		return null;
	}

	private JSONObject city(String code) {
		return found(find("cities", "city_code", code), "不支持的城市");
	}

	// ---- tables and values

	private JSONArray t(String name) {
		JSONArray table = db.optJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			try {
				db.put(name, table);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return table;
	}

	private List<JSONObject> rows(String table) {
		return rows(t(table));
	}

	private static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject row : rows(table)) {
			if (row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** A row of the table with this id that belongs to the user, or null. */
	private JSONObject owned(String table, String id, JSONObject u) throws JSONException {
		JSONObject row = find(table, "id", id);
		return row != null && u.getString("id").equals(row.getString("uid")) ? row : null;
	}

	private void remove(String table, JSONObject row) {
		JSONArray array = t(table);
		for (int i = 0; i < array.length(); i++) {
			if (array.optJSONObject(i) == row) {
				array.remove(i);
				return;
			}
		}
	}

	private static <T> T found(T value, String error) {
		if (value == null) {
			throw new Fail(error);
		}
		return value;
	}

	private static JSONObject page(List<JSONObject> items, Map<String, String> f, int size, String key) throws JSONException {
		int p = Math.max(0, num(s(f, "p"), 0));
		JSONArray list = new JSONArray();
		for (int i = p * size; i < Math.min(items.size(), (p + 1) * size); i++) {
			list.put(items.get(i));
		}
		return new JSONObject().put(key, list).put("p", String.valueOf(p + 1)).put("has_next_page", (p + 1) * size < items.size());
	}

	private static void sort(List<JSONObject> list, final String key, final boolean descending) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.opt(key);
				int result = x instanceof Number ? Double.compare(a.optDouble(key), b.optDouble(key))
						: a.optString(key).compareTo(b.optString(key));
				return descending ? -result : result;
			}
		});
	}

	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			if (source.has(key)) {
				out.put(key, source.get(key));
			}
		}
		return out;
	}

	private static String s(Map<String, String> f, String key) {
		String value = f.get(key);
		return value == null ? "" : value;
	}

	private static String need(Map<String, String> f, String key) {
		if (s(f, key).trim().length() == 0) {
			throw new Fail("缺少参数 " + key);
		}
		return f.get(key);
	}

	private static int num(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static double dbl(String value, String what) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new Fail(what + "格式不正确");
		}
	}

	private static double money(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static String fmt(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static double avg(double sum, int count) {
		return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String today() {
		return day(0);
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	// ---- HTTP bodies and images

	/** The brand story page that a product's "story" address points at. */
	private synchronized byte[] storyPage(String brandId) throws IOException {
		JSONObject brand = find("brands", "id", brandId);
		return brand == null ? null : ("<html><body><h1>" + brand.optString("name") + "</h1><p>"
				+ brand.optString("story") + "</p></body></html>").getBytes("UTF-8");
	}

	private byte[] image(String name) throws IOException {
		JSONObject avatar = find("avatars", "name", name);
		return avatar == null ? PNG : Files.readAllBytes(new File(avatar.optString("path")).toPath());
	}

	static void form(String body, Map<String, String> fields) throws IOException {
		if (body == null || body.length() == 0) {
			return;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Reads the text parts into fields and returns the bytes of the file part (or null). */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> fields) throws IOException {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.indexOf('"', 1));
		} else if (boundary.indexOf(';') > 0) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		byte[] marker = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] file = null;
		int start = indexOf(body, marker, 0);
		while (start >= 0) {
			int headersStart = start + marker.length + 2;
			int next = indexOf(body, marker, headersStart);
			if (next < 0 || headersStart > body.length) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
			int dataStart = headersEnd + 4;
			int dataEnd = next - 2;
			String name = attribute(headers, "name");
			if (headers.contains("filename=")) {
				file = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, file, 0, file.length);
				fields.put(name, attribute(headers, "filename"));
			} else if (name != null) {
				fields.put(name, new String(body, dataStart, dataEnd - dataStart, "UTF-8"));
			}
			start = next;
		}
		return file;
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int k = 0; k < pattern.length; k++) {
				if (data[i + k] != pattern[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}

// Stand-in for every server the app calls (its own API hosts, the statistics upload, the IP, city
// and SOAP weather services, and the file host): one JDK HttpServer on 127.0.0.1:80, routed by the
// Host header, answering from the data files under backend/ on the classpath.
package com.evvator.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests call {@link #start()} (once per JVM; later calls do nothing), {@link #stop()},
 * {@link #requests()} ("METHOD /path?query body") and {@link #clear()}. Accounts, logins and
 * orders live in memory from start() to stop().
 */
public class Backend {
	/** The key MiConfig signs with (a placeholder, as in the app). */
	static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
	static final String API = "http://iface.kidsapp.example";
	static final String WWW = "http://www.kidsapp.example";
	static final Charset GBK = Charset.forName("GBK");

	private static HttpServer server;
	private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static JSONObject config, catalog, weather;
	private static byte[] icon;
	/** uid → account: nickname, VIP expiry (null when never VIP). */
	private static Map<Integer, JSONObject> users;
	/** device code → uid, expiry, annual. */
	private static Map<String, JSONObject> devices;
	/** login uuid → WAITING, FAILED, USED or the confirmed uid. */
	private static Map<String, Integer> logins;
	/** cookie sid → uid */
	private static Map<String, Integer> sessions;
	/** order number → uid or devcode, open_month, report_state */
	private static Map<String, JSONObject> orders;
	private static final AtomicInteger seq = new AtomicInteger();
	private static final int WAITING = -1, FAILED = -2, USED = -3;
	/** Requests are answered one at a time (not on the class, which start and stop hold). */
	private static final Object lock = new Object();

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			load();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", Backend::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public static void clear() {
		requests.clear();
	}

	private static void load() throws IOException {
		config = JSON.parseObject(text("config.json"));
		catalog = JSON.parseObject(text("catalog.json"));
		weather = JSON.parseObject(text("weather.json"));
		icon = bytes("icon.png");
		JSONObject accounts = JSON.parseObject(text("accounts.json"));
		users = new HashMap<Integer, JSONObject>();
		for (JSONObject u : accounts.getJSONArray("users").toJavaList(JSONObject.class)) {
			users.put(u.getInteger("uid"), account(u));
		}
		devices = new HashMap<String, JSONObject>();
		for (JSONObject d : accounts.getJSONArray("devices").toJavaList(JSONObject.class)) {
			JSONObject device = account(d);
			device.put("uid", 10000 + devices.size());
			devices.put(d.getString("devcode"), device);
		}
		logins = new HashMap<String, Integer>();
		sessions = new HashMap<String, Integer>();
		orders = new HashMap<String, JSONObject>();
	}

	/** A stored account: its data with vip_days turned into an expiry date. */
	private static JSONObject account(JSONObject data) {
		JSONObject a = new JSONObject(data);
		int days = data.getIntValue("vip_days");
		a.remove("vip_days");
		a.put("expiry", days == 0 ? null : LocalDate.now().plusDays(days));
		return a;
	}

	private static byte[] bytes(String name) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
			return in.readAllBytes();
		}
	}

	private static String text(String name) throws IOException {
		return new String(bytes(name), StandardCharsets.UTF_8);
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String bodyText = new String(body, StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.length > 0 ? " " + bodyText : ""));
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			p.putAll(form(bodyText));
		}
		try {
			synchronized (lock) {
				route(ex, host, path, p, bodyText);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void route(HttpExchange ex, String host, String path, Map<String, String> p, String body)
			throws IOException {
		if ("www.kidsapp.example".equals(host) && path.startsWith("/img/")) {
			send(ex, 200, "image/png", icon);
			return;
		}
		if ("www.kidsapp.example".equals(host) && path.startsWith("/files/")
				&& catalog.getJSONObject("files").containsKey(path.substring(7))) {
			send(ex, 200, "application/vnd.android.package-archive", file(path.substring(7)));
			return;
		}
		switch (host + path) {
		case "iface.kidsapp.example/tv/config.json":
			json(ex, ok(config));
			break;
		case "iface.kidsapp.example/tv/package":
			json(ex, ok(children(0)));
			break;
		case "iface.kidsapp.example/tv/playlist":
			playlist(ex, intParam(p, "id"));
			break;
		case "iface.kidsapp.example/tv/search":
			search(ex, p.get("q"));
			break;
		case "iface.kidsapp.example/tv/top":
			top(ex, p.get("type"));
			break;
		case "iface.kidsapp.example/tv/recently":
			recently(ex, intParam(p, "id"));
			break;
		case "iface.kidsapp.example/tv/banner":
			json(ex, ok(recommends("banner")));
			break;
		case "iface.kidsapp.example/tv/splash":
			splash(ex);
			break;
		case "iface.kidsapp.example/tv/apps":
			apps(ex, "360".equals(p.get("src")));
			break;
		case "iface.kidsapp.example/tv/phoneapps":
			phoneApps(ex);
			break;
		case "iface.kidsapp.example/tv/login/uuid":
			uuid(ex);
			break;
		case "iface.kidsapp.example/tv/login/poll":
			poll(ex, p.get("uuid"));
			break;
		case "iface.kidsapp.example/tv/login/confirm":
			confirm(ex, p.get("uuid"), intParam(p, "uid"));
			break;
		case "iface.kidsapp.example/tv/account":
			accountByCookie(ex);
			break;
		case "iface.kidsapp.example/order/vip":
			vipOrder(ex, p);
			break;
		case "iface.kidsapp.example/order/notify":
			notifyPaid(ex, p);
			break;
		case "iface.kidsapp.example/order/pay/unifiedorder":
			unifiedOrder(ex, p);
			break;
		case "iface.kidsapp.example/order/pay/report":
			report(ex, p);
			break;
		case "iface.kidsapp.example/order/device/myboxVipOrder":
			domyOrder(ex, p);
			break;
		case "iface.kidsapp.example/order/device/account":
			localAccount(ex, p.get("devcode"));
			break;
		case "iface.media-service.example/order/tverge/album.json":
			json(ex, ok(paidAlbums()));
			break;
		case "data.mistat.xiaomi.com/mistats":
			json(ex, new JSONObject().fluentPut("status", "ok"));
			break;
		case "www.cz88.net/ip/viewip778.aspx":
			send(ex, 200, "text/html; charset=GBK", ("<html><body><div class=\"ip\">您的IP地址：<span id=\"IPMessage\">"
					+ ex.getRemoteAddress().getAddress().getHostAddress() + "</span></div></body></html>").getBytes(GBK));
			break;
		case "whois.pconline.com.cn/ip.jsp":
			send(ex, 200, "text/html; charset=GBK", ("\r\n\r\n" + address(p.get("ip")) + "\r\n").getBytes(GBK));
			break;
		case "www.webxml.com.cn/webservices/weatherwebservice.asmx":
			soapWeather(ex, body);
			break;
		default:
			send(ex, 404, "text/plain", ("no " + host + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- catalogue ----

	private static JSONObject ok(Object data) {
		return new JSONObject(true).fluentPut("errorCode", 0).fluentPut("data", data);
	}

	private static JSONObject error(int code, String msg) {
		return new JSONObject(true).fluentPut("errorCode", code).fluentPut("msg", msg);
	}

	private static List<JSONObject> list(String key) {
		return catalog.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private static JSONObject url(String path) {
		return new JSONObject().fluentPut("url", WWW + path);
	}

	/** A playlist as the app's AlbumBean/ResourcesBean: id, name and its picture. */
	private static List<JSONObject> children(int parent) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject pl : list("playlists")) {
			if (pl.getIntValue("parent") == parent) {
				result.add(new JSONObject(true).fluentPut("id", pl.get("id")).fluentPut("name", pl.get("name"))
						.fluentPut("icon_140x105", url("/img/playlist_" + pl.get("id") + "_140x105.png")));
			}
		}
		return result;
	}

	/** A video as the app's VideoBean, with its pictures and 720p file made from its id. */
	private static JSONObject video(JSONObject v) {
		Object id = v.get("id");
		JSONObject mp4 = url("/media/" + id + "_720p.mp4").fluentPut("bcsurl", WWW + "/bcs/" + id + "_720p.mp4");
		return new JSONObject(true).fluentPutAll(v).fluentPut("online_item_id", id)
				.fluentPut("icon", url("/img/" + id + ".png"))
				.fluentPut("icon_108x81", url("/img/" + id + "_108x81.png"))
				.fluentPut("icon_140x105", url("/img/" + id + "_140x105.png")).fluentPut("mp4_720p", mp4);
	}

	private static JSONObject videoById(int id) {
		for (JSONObject v : list("videos")) {
			if (v.getIntValue("id") == id) {
				return video(v);
			}
		}
		return null;
	}

	/** Videos of a playlist and of the playlists below it. */
	private static List<JSONObject> videosUnder(int playlist) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject v : list("videos")) {
			int pl = v.getIntValue("playlist_id");
			while (pl != 0 && pl != playlist) {
				pl = parentOf(pl);
			}
			if (pl == playlist) {
				result.add(video(v));
			}
		}
		return result;
	}

	private static int parentOf(int playlist) {
		for (JSONObject pl : list("playlists")) {
			if (pl.getIntValue("id") == playlist) {
				return pl.getIntValue("parent");
			}
		}
		return 0;
	}

	/** Id 0 is the root; a playlist answers its sub-playlists ("playlist") and its own songs ("item"). */
	private static void playlist(HttpExchange ex, int id) throws IOException {
		String name = null;
		for (JSONObject pl : list("playlists")) {
			if (pl.getIntValue("id") == id) {
				name = pl.getString("name");
			}
		}
		if (id != 0 && name == null) {
			json(ex, error(404, "no playlist " + id));
			return;
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject v : list("videos")) {
			if (v.getIntValue("playlist_id") == id) {
				items.add(video(v));
			}
		}
		json(ex, ok(new JSONObject(true).fluentPut("id", id).fluentPut("name", name)
				.fluentPut("playlist", children(id)).fluentPut("item", items)));
	}

	private static void search(HttpExchange ex, String q) throws IOException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject v : list("videos")) {
			if (q != null && !q.isEmpty() && v.getString("name").toLowerCase().contains(q.toLowerCase())) {
				result.add(video(v));
			}
		}
		json(ex, ok(result));
	}

	private static void top(HttpExchange ex, String type) throws IOException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray ids = catalog.getJSONObject("rankings").getJSONArray(String.valueOf(type));
		if (ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				result.add(videoById(ids.getIntValue(i)));
			}
		}
		json(ex, ok(result));
	}

	/** The newest songs (highest id first) under a playlist, at most six. */
	private static void recently(HttpExchange ex, int id) throws IOException {
		List<JSONObject> items = videosUnder(id);
		items.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		json(ex, ok(new JSONObject(true).fluentPut("id", id).fluentPut("item", items.subList(0, Math.min(6, items.size())))));
	}

	/** Recommendations with the picture and the recommended video (item_info) filled in. */
	private static List<JSONObject> recommends(String key) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		int i = 0;
		for (JSONObject r : list(key)) {
			JSONObject bean = new JSONObject(true).fluentPutAll(r);
			bean.remove("video");
			bean.put("recommend_pic", WWW + "/img/" + key + "_" + (i++) + ".png");
			if (r.containsKey("video")) {
				bean.put("item_info", videoById(r.getIntValue("video")));
			}
			result.add(bean);
		}
		return result;
	}

	/** Splash entries shown from yesterday for thirty days (epoch milliseconds). */
	private static void splash(HttpExchange ex) throws IOException {
		List<JSONObject> result = recommends("splash");
		long day = 24L * 60 * 60 * 1000;
		for (JSONObject r : result) {
			r.put("begin_time", System.currentTimeMillis() - day);
			r.put("end_time", System.currentTimeMillis() + 30 * day);
		}
		json(ex, ok(result));
	}

	/** App groups with download link, logo and the MD5 of the served file; src=360 answers the bare groups. */
	private static void apps(HttpExchange ex, boolean is360) throws IOException {
		JSONObject groups = new JSONObject(true);
		for (String group : new String[] { "hot_apps", "recommend" }) {
			List<JSONObject> apps = new ArrayList<JSONObject>();
			for (JSONObject a : catalog.getJSONObject("apps").getJSONArray(group).toJavaList(JSONObject.class)) {
				String file = a.getString("file");
				JSONObject app = new JSONObject(true).fluentPutAll(a);
				app.remove("file");
				app.put("link", WWW + "/files/" + file);
				app.put("logo", WWW + "/img/app_" + a.get("appid") + ".png");
				app.put("md5", md5(file(file)));
				apps.add(app);
			}
			groups.put(group, apps);
		}
		json(ex, is360 ? groups : ok(groups));
	}

	private static void phoneApps(HttpExchange ex) throws IOException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		int i = 0;
		for (JSONObject a : list("phoneapps")) {
			result.add(new JSONObject(true).fluentPutAll(a).fluentPut("recommend_pic", WWW + "/img/phoneapp_" + i + ".png")
					.fluentPut("logo", WWW + "/img/phoneapp_logo_" + i++ + ".png"));
		}
		json(ex, ok(result));
	}

	/** The albums holding paid (fee_type 2) songs, with item_code "album_" + id. */
	private static List<JSONObject> paidAlbums() {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject pl : list("playlists")) {
			for (JSONObject v : list("videos")) {
				if (v.getIntValue("playlist_id") == pl.getIntValue("id") && v.getIntValue("fee_type") == 2) {
					result.add(new JSONObject(true).fluentPut("item_code", "album_" + pl.get("id"))
							.fluentPut("id", pl.get("id")).fluentPut("name", pl.get("name")));
					break;
				}
			}
		}
		return result;
	}

	/** Deterministic bytes of the listed size for a served file. */
	private static byte[] file(String name) {
		byte[] data = new byte[catalog.getJSONObject("files").getIntValue(name)];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (name.hashCode() + i * 31);
		}
		return data;
	}

	// ---- login and accounts ----

	private static void uuid(HttpExchange ex) throws IOException {
		String uuid = UUID.randomUUID().toString().replace("-", "");
		logins.put(uuid, WAITING);
		json(ex, ok(new JSONObject(true).fluentPut("uuid", uuid).fluentPut("url", WWW + "/login?uuid=" + uuid)
				.fluentPut("login", API + "/tv/login/poll?uuid=" + uuid)));
	}

	/** 20200 unknown uuid, 1 waiting, 20203 the phone's account was unknown, 20201 already used, 0 logged in. */
	private static void poll(HttpExchange ex, String uuid) throws IOException {
		Integer state = logins.get(uuid);
		if (state == null) {
			json(ex, error(20200, "invalid uuid"));
		} else if (state == WAITING) {
			json(ex, error(1, "waiting for the phone"));
		} else if (state == FAILED) {
			logins.put(uuid, USED);
			json(ex, error(20203, "login failed"));
		} else if (state == USED) {
			json(ex, error(20201, "uuid used"));
		} else {
			logins.put(uuid, USED);
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, state);
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
			json(ex, ok(accountJson(state)));
		}
	}

	/** The phone scanned uuid and signed in as uid (an unknown uid makes the login fail). */
	private static void confirm(HttpExchange ex, String uuid, int uid) throws IOException {
		Integer state = logins.get(uuid);
		if (state == null || state != WAITING) {
			json(ex, error(20200, "invalid uuid"));
			return;
		}
		logins.put(uuid, users.containsKey(uid) ? uid : FAILED);
		json(ex, ok(null));
	}

	private static boolean isVip(JSONObject account) {
		LocalDate expiry = (LocalDate) account.get("expiry");
		return expiry != null && !expiry.isBefore(LocalDate.now());
	}

	/** As the app's Account: uid, nickname, vip, vip_valid_date (null when never VIP), today. */
	private static JSONObject accountJson(int uid) {
		JSONObject u = users.get(uid);
		Object expiry = u.get("expiry");
		return new JSONObject(true).fluentPut("uid", uid).fluentPut("nickname", u.get("nickname"))
				.fluentPut("vip", isVip(u)).fluentPut("vip_valid_date", expiry == null ? null : expiry.toString())
				.fluentPut("today", LocalDate.now().toString());
	}

	private static Integer sessionUid(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(cookie == null ? "" : cookie);
		return m.find() ? sessions.get(m.group(1)) : null;
	}

	private static void accountByCookie(HttpExchange ex) throws IOException {
		Integer uid = sessionUid(ex);
		json(ex, uid == null ? error(1, "not logged in") : ok(accountJson(uid)));
	}

	/** As the app's LocalAccount; a new device code is registered without VIP. */
	private static void localAccount(HttpExchange ex, String devcode) throws IOException {
		if (devcode == null || devcode.isEmpty()) {
			json(ex, error(1, "no device code"));
			return;
		}
		JSONObject d = device(devcode);
		LocalDate expiry = (LocalDate) d.get("expiry");
		json(ex, ok(new JSONObject(true).fluentPut("uid", d.get("uid")).fluentPut("is_vip", isVip(d) ? "Y" : "N")
				.fluentPut("is_annual", d.getBooleanValue("annual") ? "Y" : "N")
				.fluentPut("end_time", expiry == null ? "0" : String.valueOf(expiry.toEpochDay() * 86400))
				.fluentPut("end_time_fmt", expiry == null ? "-" : expiry.toString())));
	}

	private static JSONObject device(String devcode) {
		JSONObject d = devices.get(devcode);
		if (d == null) {
			d = new JSONObject().fluentPut("devcode", devcode).fluentPut("uid", 10000 + devices.size());
			devices.put(devcode, d);
		}
		return d;
	}

	// ---- orders ----

	/** Price in fen of a package: 1, 3 or 12 months; -1 for any other. */
	private static int price(int month) {
		return month == 1 ? 1000 : month == 3 ? 3000 : month == 12 ? 10000 : -1;
	}

	private static String newOrder(JSONObject order) {
		String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", seq.incrementAndGet());
		orders.put(no, order);
		return no;
	}

	/** vipOrderUrl?channel=&open_month=: an order for the logged-in account (cookie), paid through notify_url. */
	private static void vipOrder(HttpExchange ex, Map<String, String> p) throws IOException {
		int month = intParam(p, "open_month");
		if (price(month) < 0 || p.get("channel") == null) {
			json(ex, error(1, "bad channel or open_month"));
			return;
		}
		Integer uid = sessionUid(ex);
		String no = newOrder(new JSONObject().fluentPut("uid", uid).fluentPut("open_month", month));
		json(ex, ok(new JSONObject(true).fluentPut("orderno", no).fluentPut("notify_url", API + "/order/notify")));
	}

	/**
	 * The payment provider's notice (tests call it for a payment made elsewhere): orderno=, or
	 * uid= / devcode= with open_month=, adds the package's days (31 a month, 365 a year) to that
	 * account's VIP from today or its later expiry.
	 */
	private static void notifyPaid(HttpExchange ex, Map<String, String> p) throws IOException {
		JSONObject order = p.containsKey("orderno") ? orders.get(p.get("orderno")) : new JSONObject(new HashMap<String, Object>(p));
		JSONObject account = null;
		if (order != null && order.get("uid") != null) {
			account = users.get(order.getInteger("uid"));
		} else if (order != null && order.get("devcode") != null) {
			account = device(order.getString("devcode"));
		}
		int month = order == null ? 0 : order.getIntValue("open_month");
		if (account == null || price(month) < 0) {
			json(ex, error(1, "no such order or account"));
			return;
		}
		LocalDate from = isVip(account) ? (LocalDate) account.get("expiry") : LocalDate.now();
		account.put("expiry", from.plusDays(month == 12 ? 365 : month * 31));
		json(ex, ok(null));
	}

	/** The MiConfig sign of the parameters, checked by the signed requests. */
	static String sign(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		return md5(sb.append("key=").append(MI_APP_KEY).toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Signed unified order: prod_type is 200 + months, total_fee must be its price. */
	private static void unifiedOrder(HttpExchange ex, Map<String, String> p) throws IOException {
		if (!sign(p).equals(p.get("sign"))) {
			json(ex, error(40001, "sign error"));
			return;
		}
		int month = intParam(p, "prod_type") - 200;
		if (price(month) < 0 || !String.valueOf(price(month)).equals(p.get("total_fee"))) {
			json(ex, error(40002, "bad prod_type or total_fee"));
			return;
		}
		String no = newOrder(new JSONObject().fluentPut("devcode", p.get("devcode")).fluentPut("open_month", month));
		json(ex, ok(new JSONObject(true).fluentPut("order_no", no).fluentPut("total_fee", String.valueOf(price(month)))
				.fluentPut("attach", p.get("attach"))));
	}

	/** Signed pay report: report_state 1 paid, 2 failed, 3 cancelled, kept on the order. */
	private static void report(HttpExchange ex, Map<String, String> p) throws IOException {
		JSONObject order = orders.get(p.get("order_no"));
		if (!sign(p).equals(p.get("sign"))) {
			json(ex, error(40001, "sign error"));
		} else if (order == null) {
			json(ex, error(40003, "no such order"));
		} else {
			order.put("report_state", intParam(p, "report_state"));
			json(ex, ok(null));
		}
	}

	/** Domy cash-pay order for a device: cashAmt in fen, chargingDuration in days, appendAttr the order number. */
	private static void domyOrder(HttpExchange ex, Map<String, String> p) throws IOException {
		int month = intParam(p, "open_month");
		String devcode = p.get("devcode");
		if (devcode == null || devcode.isEmpty() || price(month) < 0) {
			json(ex, error(1, "bad devcode or open_month"));
			return;
		}
		String no = newOrder(new JSONObject().fluentPut("devcode", devcode).fluentPut("open_month", month));
		json(ex, ok(new JSONObject(true).fluentPut("cashAmt", price(month))
				.fluentPut("chargingDuration", month == 12 ? 365 : month * 31).fluentPut("appendAttr", no)));
	}

	// ---- weather ----

	/** The whois address of the first ip prefix that matches. */
	private static String address(String ip) {
		for (JSONObject r : weather.getJSONArray("ips").toJavaList(JSONObject.class)) {
			if (ip != null && ip.startsWith(r.getString("prefix"))) {
				return r.getString("address");
			}
		}
		return "未知地址";
	}

	/** getWeatherbyCityName: province, city, code, picture, update time, temperature, date and weather, wind. */
	private static void soapWeather(HttpExchange ex, String body) throws IOException {
		String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		Matcher m = Pattern.compile("<theCityName[^>]*>([^<]*)</theCityName>").matcher(body);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
		if (!"http://WebXml.com.cn/getWeatherbyCityName".equals(action) || !m.find()) {
			xml += "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>bad request</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String city = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		JSONObject c = weather.getJSONObject("cities").getJSONObject(city);
		List<String> values = new ArrayList<String>();
		if (c == null) {
			values.add("查询结果为空！");
		} else {
			LocalDateTime now = LocalDateTime.now();
			Collections.addAll(values, c.getString("province"), city, c.getString("code"), c.getString("code") + ".jpg",
					now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
					c.getString("low") + "℃/" + c.getString("high") + "℃",
					now.getMonthValue() + "月" + now.getDayOfMonth() + "日 " + c.getString("weather"), c.getString("wind"));
		}
		StringBuilder sb = new StringBuilder(xml).append("<getWeatherbyCityNameResponse xmlns=\"http://WebXml.com.cn/\"><getWeatherbyCityNameResult>");
		for (String v : values) {
			sb.append("<string>").append(v).append("</string>");
		}
		sb.append("</getWeatherbyCityNameResult></getWeatherbyCityNameResponse></soap:Body></soap:Envelope>");
		send(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- HTTP ----

	private static Map<String, String> form(String raw) {
		Map<String, String> p = new HashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static int intParam(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}

package com.obveria.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend, which can't be had: an HTTP server on the loopback interface that
 * answers for any host. Its store lives in memory, seeded from stubs/server/data.json.
 * <ul>
 * <li>/action/ac_base/index: obj maps every action key to its URL on the requested host
 * (/action/ac_app/&lt;key&gt;), beside the version fields s_android_download and shop_android_v.</li>
 * <li>/action/ac_app/&lt;key&gt;: the action registered under that key, given the form parameters
 * Base64-decoded; the answer is {"code","message","obj"}.</li>
 * <li>any *.png path: one small placeholder PNG (stubs/server/placeholder.png).</li>
 * </ul>
 */
public class BackendServer {

	private static final String DIR = "stubs/server/";
	private static final String AREAS = "com/obveria/server/area";
	private static final String ACTION_PATH = "/action/ac_app/";

	/** Every action key that the app names. */
	private static final String[] KEYS = { "shop_login", "shop_find_pass", "lose_password",
			"shop_order_list", "shop_order_all", "shop_edit_pass", "feed_back_list", "feedback",
			"send_code", "ship_login", "ship_find_pass", "ship_lose_password", "ship_edit_pass",
			"man_order", "man_calculation", "in_send", "or_order", "dm_lat_lng", "shop_jine",
			"man_review",
			"my_shop_order", "site_money", "site_money_list", "shop_type", "shanghu_is_address",
			"shanghu_sweep", "shop_alliance", "shanghu_my_address_is", "shop_product_serch",
			"shanghu_my_address", "shanghu_address_insert", "del_my_address", "shop_mall_list",
			"shop_my_mall_order", "shop_my_point_log", "shop_mall_order", "address_update",
			"shop_cate", "shop_goods", "insert_shanghu_order", "group_insert",
			"goods_comment_list", "goods_shangjia", "goods_shangjia_submit", "youhui_list",
			"xinpin_list", "getVersion", "my_shanghu_order", "goods_comment_insert" };

	private final JSONObject store;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final byte[] png;
	private final HttpServer server;

	private BackendServer(int port) throws Exception {
		store = new JSONObject();
		reset();
		png = Files.readAllBytes(new File(DIR + "placeholder.png").toPath());
		Enumeration<URL> dirs = getClass().getClassLoader().getResources(AREAS);
		while (dirs.hasMoreElements()) {
			for (String name : new File(dirs.nextElement().toURI()).list()) {
				if (name.endsWith(".class") && !name.contains("$")) {
					Class<?> c = Class.forName(AREAS.replace('/', '.') + "."
							+ name.substring(0, name.length() - ".class".length()));
					if (Area.class.isAssignableFrom(c)) {
						((Area) c.getDeclaredConstructor().newInstance()).register(actions, store);
					}
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the stand-in on the loopback port given (0: a free one). */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Seeds the store anew from data.json: each test begins from the same data. */
	public void reset() throws IOException {
		store.clear();
		store.putAll(JSON.parseObject(new String(Files.readAllBytes(new File(DIR + "data.json").toPath()),
				StandardCharsets.UTF_8)));
	}

	/** The live data, e.g. store().getJSONObject("base").put("shop_android_v", "1.0.1"). */
	public JSONObject store() {
		return store;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = decode(read(exchange.getRequestBody()));
		if (path.endsWith(".png")) {
			send(exchange, 200, "image/png", png);
		} else if (path.equals("/action/ac_base/index")) {
			String host = exchange.getRequestHeaders().getFirst("Host");
			JSONObject table = (JSONObject) store.getJSONObject("base").clone();
			for (String key : KEYS) {
				table.put(key, "http://" + host + ACTION_PATH + key);
			}
			envelope(exchange, "200", "操作成功", table);
		} else if (path.startsWith(ACTION_PATH)) {
			String key = path.substring(ACTION_PATH.length());
			Action action = actions.get(key);
			if (action == null) {
				envelope(exchange, "404", "接口未实现：" + key, "");
				return;
			}
			try {
				Object obj = action.handle(params);
				if (obj instanceof Reply) {
					envelope(exchange, "200", ((Reply) obj).message, ((Reply) obj).obj);
				} else {
					envelope(exchange, "200", "操作成功", obj);
				}
			} catch (Fail fail) {
				envelope(exchange, "400", fail.getMessage(), "");
			}
		} else {
			send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Form body to parameters; each value is Base64 of UTF-8 text. */
	private static Map<String, String> decode(String form) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void envelope(HttpExchange exchange, String code, String message, Object obj) throws IOException {
		JSONObject answer = new JSONObject(true);
		answer.put("code", code);
		answer.put("message", message);
		answer.put("obj", obj == null ? "" : obj);
		send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONBytes(answer));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return body.toString(StandardCharsets.UTF_8);
	}
}

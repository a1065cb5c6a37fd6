// Stand-in backend for the app (no real server exists here): HttpServer, router, token check, reply envelope.
// What it is: the app POSTs JSON to http://127.0.0.1:18731/<Controller/Action> (strings http_server_*); each
//   path has a handler (one file per area: AccountHandler, SysHandler, HomeHandler, ...) that computes its reply
//   {IsSuccess, Code, Message, Data, RequstState} from the in-memory Store, seeded from stubs/server/seed.json.
// The HTTP header "Token" (from the login reply) is checked on every path but those in OPEN: else Code "401".
// In-process: StubServer.start() (idempotent, reloads the seed after stop()), StubServer.stop().
// Alone (from the project root):
//   J=/root/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
//   javac -cp $J -d /tmp/srv stubs/server/stubserver/*.java && java -cp /tmp/srv:$J stubserver.StubServer
// Options: -Dstub.port=18731 (the app's http_server_port), -Dstub.seed=stubs/server/seed.json.
// Seed accounts: shop admin 13900000000/888888 and clerk 13900000001/666666, demo 13800000000/123456, in/out-bills shop
// 13700000000/777777 (all on a 30-day trial from start).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

	/** A request as the handlers see it: the path, the JSON body and, after the token check, the caller. */
	public static final class Call {
		public final String path;
		public final JSONObject body;
		public final String token;
		public Store.Sob sob;
		public JSONObject user;

		Call(String path, JSONObject body, String token) {
			this.path = path;
			this.body = body;
			this.token = token;
		}
	}

	/** A request object read as the app writes it: keys match regardless of case (the app lower-cases many), the later
	 *  of two keys that differ only in case wins, under the first one's spelling; nested objects likewise. A row the
	 *  app sends back holds the stand-in's lower-case copies beside its keys: changed(...) picks the one it changed. */
	static final class Body extends JSONObject {
		private final Map<String, Object> lost = new HashMap<>();

		Body(JSONObject o) throws JSONException {
			for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				String at = key(k);
				if (at != null)
					lost.put(at, super.opt(at));
				put(at == null ? k : at, fold(o.get(k)));
			}
		}

		private static Object fold(Object v) throws JSONException {
			if (v instanceof JSONObject)
				return new Body((JSONObject) v);
			if (v instanceof JSONArray) {
				JSONArray a = new JSONArray();
				for (int i = 0; i < ((JSONArray) v).length(); i++)
					a.put(fold(((JSONArray) v).get(i)));
				return a;
			}
			return v;
		}

		private String key(String name) {
			for (java.util.Iterator<String> it = keys(); it.hasNext();) {
				String k = it.next();
				if (k.equalsIgnoreCase(name))
					return k;
			}
			return null;
		}

		/** The value read as above, or, where that is the stored one, the other spelling's value. */
		Object changed(String name, Object stored) throws JSONException {
			Object v = get(name), o = lost.get(key(name));
			return o != null && String.valueOf(v).equals(String.valueOf(stored)) ? o : v;
		}

		@Override
		public Object opt(String name) {
			String k = key(name);
			return k == null ? null : super.opt(k);
		}

		@Override
		public Object get(String name) throws JSONException {
			String k = key(name);
			return super.get(k == null ? name : k);
		}

		@Override
		public boolean has(String name) {
			return key(name) != null;
		}
	}

	public interface Handler {
		JSONObject handle(Call c) throws Exception;
	}

	/** Paths (prefixes, lower case) answered without a token: login, version, splash, menu activity, password, register,
	 *  the online store's authorisation callback (called by that service). */
	static final String[] OPEN = {"loginphone/", "login/", "mobile/getmobileversion", "activity/getsplash",
			"sys/getmenuactivity", "findpassword/", "register/", "feedback/", "youzan/authcallback"};
	static final Map<String, Handler> routes = new HashMap<>();
	private static HttpServer server;

	public static void on(String path, Handler h) {
		routes.put(path.toLowerCase(), h);
	}

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			Store.load();
			AccountHandler.register();
			SysHandler.register();
			HomeHandler.register();
			SettingHandler.register();
			StockHandler.register();
			BuyHandler.register();
			BaseDataHandler.register();
			ContactHandler.register();
			SaleHandler.register();
			MoneyHandler.register();
			ReportHandler.register();
			YouZanHandler.register();
			int port = Integer.getInteger("stub.port", 18731);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::serve);
			server.createContext("/cityjson", StubServer::cityJson);
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start: " + e, e);
		}
	}

	/** Back to the seed: a fresh store, the server left running (open connections stay good). Logins made before stay known and
	 *  are answered from the store they logged into: an earlier test's screens, still loading, get no 登录超时 in the next test. */
	public static synchronized void reset() throws Exception {
		Store.load();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static JSONObject ok(Object data) throws Exception {
		return reply(true, "200", "", data);
	}

	public static JSONObject fail(String message) throws Exception {
		return reply(false, "500", message, null);
	}

	static JSONObject reply(boolean success, String code, String message, Object data) throws Exception {
		JSONObject r = new JSONObject().put("IsSuccess", success).put("Code", code).put("Message", message)
				.put("RequstState", 0);
		return data == null ? r : r.put("Data", data);
	}

	private static void serve(HttpExchange ex) {
		try (ex) {
			// The app's base URL ends in "//" (empty servicePath): "//Ctl/Act" must not be read as a host.
			String path = ex.getRequestURI().toString().replaceAll("^/+|\\?.*$", ""), key = path.toLowerCase();
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), query = ex.getRequestURI().getRawQuery();
			if (text.isEmpty() && query != null) // a GET (a callback from outside) carries its parameters in the query
				text = query;
			JSONObject reply;
			try {
				Call c = new Call(path, new Body(text.startsWith("{") ? new JSONObject(text) : SettingHandler.form(text)),
						ex.getRequestHeaders().getFirst("Token"));
				Store.Session s = c.token == null ? null : Store.sessions.get(c.token);
				if (s != null) {
					c.sob = s.sob;
					c.user = s.user;
				}
				Handler h = routes.get(key);
				if (s == null && !isOpen(key))
					reply = reply(false, "401", "登录超时，请重新登录", null);
				else if (h == null)
					reply = reply(false, "404", "没有此接口：" + path, null);
				else
					reply = h.handle(c);
			} catch (Exception e) {
				reply = reply(false, "500", "服务器处理出错：" + e, null);
			}
			byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The public-IP lookup the app makes (ip_info_url): the caller's address as the IP service's script gives it. */
	private static void cityJson(HttpExchange ex) {
		try (ex) {
			String ip = ex.getRemoteAddress().getAddress().getHostAddress();
			byte[] out = ("var returnCitySN = " + new JSONObject().put("cip", ip).put("cname", "本机") + ";")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isOpen(String key) {
		for (String p : OPEN)
			if (key.startsWith(p))
				return true;
		return false;
	}
}

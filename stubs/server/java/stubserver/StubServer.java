/* Stand-in for the app's backend (HealthServer): a small in-memory HTTP server on 127.0.0.1,
 * seeded from the JSON files in stubs/server/data. The app reaches it as the JVM's HTTP proxy
 * (useAsProxy), so it answers the absolute URLs the app asks for, whatever their host: the
 * functions (*.do) it implements compute their JSON from the request and the stored data, and
 * any other GET is an image, answered with a plain placeholder. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

	/** A function of the backend: answers a request with the JSON it sends back (or a page, as a String). */
	public interface Function {
		Object call(Request request) throws Exception;
	}

	/** A call as the server received it: the function, its form fields and the logged-in user. */
	public static class Request {
		public final String func;
		public final Map<String, String> params;
		/** The user whose token came with the call, or null. */
		public JsonObject user;

		Request(String func, Map<String, String> params) {
			this.func = func;
			this.params = params;
		}

		public String param(String name) {
			return params.get(name);
		}

		public int intParam(String name, int defValue) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
		}
	}

	/** The stored data: the seed files' top-level entries, changed by the calls. */
	public final JsonObject db = new JsonObject();
	/** Every call received, in order. */
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** token → account of the logins made. */
	public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());

	private final Map<String, Function> functions = new HashMap<String, Function>();
	private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
	private HttpServer http;
	private byte[] image;

	public StubServer() {
		HomeFunctions.register(this);
		BookingFunctions.register(this);
		FamilyFunctions.register(this);
		CommunityFunctions.register(this);
		ConsultationFunctions.register(this);
		RestFunctions.register(this);
	}

	/** Adds a seed file's entries to the stored data. */
	public void seed(String file) {
		InputStream in = StubServer.class.getResourceAsStream("/" + file);
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
			db.add(entry.getKey(), entry.getValue());
		}
	}

	/** A function that needs a login answers an unknown token with the token-invalid code. */
	public void register(String func, boolean login, Function function) {
		functions.put(func, function);
		needsLogin.put(func, login);
	}

	public StubServer start() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, 0x8fb8de);
			}
		}
		ImageIO.write(img, "png", png);
		image = png.toByteArray();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's requests reach it. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		http.stop(0);
	}

	/** The calls received of one function. */
	public List<Request> calls(String func) {
		List<Request> calls = new ArrayList<Request>();
		synchronized (requests) {
			for (Request request : requests) {
				if (request.func.equals(func)) {
					calls.add(request);
				}
			}
		}
		return calls;
	}

	/** The stored user with this account, or null. */
	public JsonObject user(String account) {
		return find(db.getAsJsonArray("users"), "account", account);
	}

	/** The rows whose field, as text, equals value. */
	public static JsonArray select(JsonArray rows, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement row : rows) {
			JsonElement v = row.getAsJsonObject().get(field);
			if (v != null && v.getAsString().equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose field, as text, equals value, or null. */
	public static JsonObject find(JsonArray rows, String field, String value) {
		JsonArray found = select(rows, field, value);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	/** Page index (from 1) of the given size. */
	public static JsonArray page(JsonArray rows, int index, int size) {
		JsonArray page = new JsonArray();
		for (long i = (index - 1L) * size; i < Math.min(rows.size(), (long) index * size); i++) {
			page.add(rows.get((int) i));
		}
		return page;
	}

	/** One more than the largest "id" of the rows. */
	public static int nextId(JsonArray rows) {
		int id = 0;
		for (JsonElement row : rows) {
			id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
		}
		return id + 1;
	}

	/** Logs the account in as login.do does and gives its token. */
	public String newToken(String account) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, account);
		return token;
	}

	public static JsonObject success() {
		JsonObject json = new JsonObject();
		json.addProperty("stateCode", "success");
		return json;
	}

	public static JsonObject error(String code, String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("stateCode", "error-" + code);
		json.addProperty("errorMsg", msg);
		return json;
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String func = path.substring(path.indexOf('/', 1) + 1);
		Function function = functions.get(func);
		if (function == null) {
			if (exchange.getRequestMethod().equals("GET")) {
				reply(exchange, 200, "image/png", image);
			} else {
				reply(exchange, 404, "text/plain", ("no function " + func).getBytes("UTF-8"));
			}
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
		if (exchange.getRequestURI().getRawQuery() != null) {
			form = exchange.getRequestURI().getRawQuery() + (form.isEmpty() ? "" : "&" + form);
		}
		for (String field : form.split("&")) {
			if (!field.isEmpty()) {
				int eq = field.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), "UTF-8"),
						eq < 0 ? null : URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
			}
		}
		Request request = new Request(func, params);
		requests.add(request);
		Object answer;
		synchronized (this) {
			String account = params.get("token") == null ? null : tokens.get(params.get("token"));
			request.user = account == null ? null : user(account);
			if (needsLogin.get(func) && request.user == null) {
				answer = error("031", "登录已失效，请重新登录");
			} else {
				answer = function.call(request);
			}
		}
		if (answer instanceof String) {
			reply(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes("UTF-8"));
		} else {
			reply(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes("UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

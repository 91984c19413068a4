/*
 * Stand-in for the app's backend (app.service.example), which can't be had here. Run it with
 *   java stubs/server/backend/BackendServer.java PORT DATA_DIR
 * and point the app's HTTP proxy (http.proxyHost/http.proxyPort) at it; tests start it in-process.
 * State lives in memory; every request is printed.
 *   POST /v2/intro.html  act=install gives the uuid a new ins_id, act=connect looks it up (an unknown
 *                        uuid counts as an install); answers that ins_id, the uuid's last regid and
 *                        the rest of DATA_DIR/config.json, read on each request.
 *   POST /v2/gcm.html    stores regid for the uuid.
 *   other POSTs          (gcm_check.html, referrer.html, error_log.html, uploads) are kept as sent.
 *   GET                  the file of that path under DATA_DIR, or its tail for "Range: bytes=N-".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
	private final HttpServer server;
	private final File dataDir;
	private final Map<String, String> insIds = new ConcurrentHashMap<>();
	private final Map<String, String> regIds = new ConcurrentHashMap<>();
	private final Map<String, List<String>> received = new ConcurrentHashMap<>();
	private final AtomicInteger lastInsId = new AtomicInteger(100000);

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("backend on 127.0.0.1:" + server.getPort() + ", data in " + args[1]);
	}

	public BackendServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this::handle);
		this.server.setExecutor(Executors.newCachedThreadPool());
		this.server.start();
	}

	public int getPort() {
		return this.server.getAddress().getPort();
	}

	public void stop() {
		this.server.stop(0);
	}

	/** What was posted to the path (a GET's query), oldest first. */
	public List<String> received(String path) {
		return this.received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestMethod().equals("GET"))
				body = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
			System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
			received(path).add(body);

			if (!exchange.getRequestMethod().equals("POST")) {
				serveFile(exchange, new File(this.dataDir, path));
				return;
			}
			Map<String, String> form = parseForm(body);
			String uuid = form.getOrDefault("uuid", "");
			String answer = "{\"result\":\"ok\"}";
			if (path.equals("/v2/intro.html")) {
				String insId = this.insIds.get(uuid);
				if (insId == null || "install".equals(form.get("act"))) {
					insId = String.valueOf(this.lastInsId.incrementAndGet());
					this.insIds.put(uuid, insId);
				}
				String config = new String(Files.readAllBytes(new File(this.dataDir, "config.json").toPath()),
						StandardCharsets.UTF_8).trim();
				answer = "{\"ins_id\":\"" + insId + "\",\"regid\":\"" + this.regIds.getOrDefault(uuid, "")
						+ "\"," + config.substring(1);
			} else if (path.equals("/v2/gcm.html")) {
				this.regIds.put(uuid, form.getOrDefault("regid", ""));
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8), 0);
		} catch (IOException e) {
			// the client went away, e.g. after reading only the headers
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, new byte[0], 0);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			send(exchange, 206, data, from);
		} else {
			send(exchange, 200, data, 0);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] data, int from) throws IOException {
		int length = data.length - from;
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(Arrays.copyOfRange(data, from, data.length));
		out.close();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}
}

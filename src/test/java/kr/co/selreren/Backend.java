package kr.co.selreren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import kr.co.selreren.net.NetworkHelper;

/**
 * The host's part in the tests: the stub backend on a free port behind the JVM's HTTP proxy, and
 * the main looper idled while background work finishes.
 */
public class Backend {
	public static final Path SHIPPED = Paths.get("stubs/server/data");
	private static Path dataDir;
	private static BackendServer server;

	/** Starts the server on a folder holding the shipped files and the given config.json. */
	public static BackendServer start(String config) throws IOException {
		dataDir = Files.createTempDirectory("backend");
		Files.createDirectories(dataDir.resolve("files"));
		for (File file : SHIPPED.resolve("files").toFile().listFiles())
			Files.copy(file.toPath(), dataDir.resolve("files").resolve(file.getName()));
		config(config);
		return start(dataDir.toFile());
	}

	public static BackendServer start(File dataDir) throws IOException {
		server = new BackendServer(0, dataDir);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** After each test: the app's request queue and the server, if one was started. */
	public static void stop() {
		NetworkHelper.getRequestQueue().stop();
		if (server != null)
			server.stop();
		server = null;
	}

	/** Replaces the running server's config.json. */
	public static void config(String json) throws IOException {
		Files.write(dataDir.resolve("config.json"), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper, its clock going on with real time, until done or ten seconds pass. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}

package kr.co.selreren.net;

import static kr.co.selreren.Backend.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import kr.co.selreren.Backend;
import kr.co.selreren.common.GcmRequestFactory;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
	/**
	 * Requests to this host are answered by the in-process server, as the checks on
	 * server.received show.
	 */
	static final String HOST = "http://app.service.example";
	BackendServer server;
	byte[] apk;
	final List<RequestParams> results = new ArrayList<>();
	final List<String> events = new ArrayList<>();

	@Before
	public void start() throws Exception {
		this.server = Backend.start("{}");
		this.apk = Files.readAllBytes(Backend.SHIPPED.resolve("files/app.apk"));
	}

	@After
	public void stop() {
		Backend.stop();
	}

	/**
	 * Sends one request from a fresh RequestManager and waits for its callback. The callback must
	 * hand back the same params object, whose tag then holds the answer body.
	 */
	RequestParams send(RequestParams params) throws InterruptedException {
		RequestManager manager = new RequestManager(Robolectric.buildActivity(Activity.class).get());
		manager.setCallback(this.results::add);
		manager.request(params);
		idleUntil(() -> !this.results.isEmpty());
		// Taking the result out leaves results empty for the next send in the same test.
		RequestParams result = this.results.remove(0);
		assertSame(params, result);
		return result;
	}

	@Test
	public void postSendsFormWithCommonParams() throws Exception {
		RequestParams params = GcmRequestFactory.getInstance().referrerRequest("u-1", "ref", "src a", "m", "t", "c", "camp");
		assertEquals("{\"result\":\"ok\"}", send(params).getTag());
		String form = this.server.received("/v2/referrer.html").get(0);
		// The POST body is form-encoded, so the space in "src a" becomes "+".
		assertTrue(form.contains("utm_source=src+a") && form.contains("uuid=u-1"));
		// appcode, appver and did are sent although referrerRequest is given none of them.
		assertTrue(form.contains("appcode=tvguide_v4") && form.contains("appver=1") && form.contains("did="));
	}

	@Test
	public void getSendsQueryStringAndErrorsGiveEmptyTag() throws Exception {
		RequestParams params = new RequestParams("CONFIG", "get", HOST + "/config.json");
		params.putParam("q", "a b");
		assertEquals("{}", send(params).getTag());
		// The GET query uses "%20" for the space, unlike the "+" of the form body.
		assertEquals("q=a%20b", this.server.received("/config.json").get(0));

		// The server answers 404 for a missing file. The request still calls back, with an empty
		// tag.
		assertEquals("", send(new RequestParams("NONE", "get", HOST + "/none.json")).getTag());
	}

	@Test
	public void filesGoMultipart() throws Exception {
		File upload = File.createTempFile("upload", ".txt");
		Files.write(upload.toPath(), "file body".getBytes());
		RequestParams params = new RequestParams("UP", "post", "http://127.0.0.1:" + this.server.getPort() + "/v2/upload.html");
		params.putParam("name", "photo");
		params.files.put("file", upload.getPath());
		assertEquals("{\"result\":\"ok\"}", send(params).getTag());
		String body = this.server.received("/v2/upload.html").get(0);
		assertTrue(body.contains("name=\"name\"") && body.contains("photo"));
		assertTrue(body.contains("filename=\"" + upload.getName() + "\"") && body.contains("file body"));
	}

	DownloadTask task(Activity activity) {
		DownloadTask task = new DownloadTask(activity);
		task.setListener(new DownloadListener() {
			public void onStart() {
				NetTest.this.events.add("start");
			}

			public void onFinish(String result) {
				NetTest.this.events.add(result);
			}

			public void onCancel() {
				NetTest.this.events.add("cancel");
			}
		});
		return task;
	}

	@Test
	public void downloadTaskWritesAppResumesAddAndOverwritesOthers() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File ext = Environment.getExternalStorageDirectory();
		// The third argument names the saved file, which is read back below as copy.apk.
		DownloadItem app = new DownloadItem(HOST + "/files/app.apk", activity.getFilesDir().getPath(), "copy.apk");
		app.setLocation("APP");
		DownloadItem add = new DownloadItem(HOST + "/files/app.apk", ext + "/add");
		new File(ext, "add").mkdirs();
		// Only the first 1000 bytes are in place. The whole apk at the end means the rest was
		// fetched and added after them.
		Files.write(new File(ext, "add/app.apk").toPath(), Arrays.copyOf(this.apk, 1000));
		DownloadItem other = new DownloadItem(HOST + "/files/app.apk", ext + "/other");
		other.setType("");
		new File(ext, "other").mkdirs();
		// These are 9000 zero bytes, so the check below passes only if this file is replaced, not
		// kept or appended to.
		Files.write(new File(ext, "other/app.apk").toPath(), new byte[9000]);

		DownloadTask task = task(activity);
		task.execute(new DownloadItem[] { app, add, other });
		// Two events, one start and one finish, cover all three items.
		idleUntil(() -> this.events.size() == 2);
		assertEquals(Arrays.asList("start", "ok"), this.events);
		assertArrayEquals(this.apk, Files.readAllBytes(new File(activity.getFilesDir(), "copy.apk").toPath()));
		assertArrayEquals(this.apk, Files.readAllBytes(new File(add.getPath()).toPath()));
		assertArrayEquals(this.apk, Files.readAllBytes(new File(other.getPath()).toPath()));
		// 15000 / 1024 is 14 in integer division, so any total from 14336 to 15359 bytes gives it.
		assertEquals(15000 / 1024, task.progressDialog.getProgress());
		assertEquals(15000 / 1024, task.progressDialog.getMax());
	}

	@Test
	public void failedDownloadIsReportedAndIgnoredRangeStartsOver() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File ext = Environment.getExternalStorageDirectory();
		DownloadItem missing = new DownloadItem(HOST + "/files/none.apk", ext + "/none");
		missing.setType("");
		task(activity).execute(new DownloadItem[] { missing });
		idleUntil(() -> this.events.size() == 2);
		assertEquals(Arrays.asList("start", "fail"), this.events);

		// This server ignores Range and always sends the whole file with 200. The 1000 bytes
		// already on disk must then be dropped, not kept in front.
		HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		whole.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, this.apk.length);
			exchange.getResponseBody().write(this.apk);
			exchange.close();
		});
		whole.start();
		DownloadItem add = new DownloadItem("http://127.0.0.1:" + whole.getAddress().getPort() + "/app.apk", ext + "/whole");
		new File(ext, "whole").mkdirs();
		Files.write(new File(add.getPath()).toPath(), Arrays.copyOf(this.apk, 1000));
		task(activity).execute(new DownloadItem[] { add });
		// events is not cleared between tasks, so this task's start and finish are entries 2 and
		// 3.
		idleUntil(() -> this.events.size() == 4);
		whole.stop(0);
		assertEquals("ok", this.events.get(3));
		assertArrayEquals(this.apk, Files.readAllBytes(new File(add.getPath()).toPath()));
	}

	@Test
	public void cancellingTheProgressDialogStopsTheTask() throws Exception {
		DownloadTask task = task(Robolectric.buildActivity(Activity.class).setup().get());
		DownloadItem item = new DownloadItem(HOST + "/files/app.apk", Environment.getExternalStorageDirectory() + "/c");
		DownloadItem next = new DownloadItem(HOST + "/files/push.png", item.getDir());
		next.setType("");
		new File(item.getDir()).mkdirs();
		Files.write(new File(next.getPath()).toPath(), new byte[9000]);
		task.execute(new DownloadItem[] { item, next });
		// The dialog is cancelled before any idling, so the task stops before it reaches next.
		task.progressDialog.cancel();
		idleUntil(() -> this.events.contains("cancel"));
		assertEquals(Arrays.asList("start", "cancel"), this.events);
		assertTrue(task.isCancelled());
		// The 9000 bytes are untouched, so nothing was written to next after the cancel.
		assertEquals(9000, new File(next.getPath()).length());
	}

	@Test
	public void fileDownloaderFillsFolderAndSkipsWholeFiles() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), ".files");
		dir.mkdirs();
		Files.write(new File(dir, "app.apk").toPath(), new byte[5000]);
		FileDownloader downloader = new FileDownloader(Robolectric.buildActivity(Activity.class).get());
		downloader.setListener(this.events::add);
		// The first argument is the folder under external storage made above.
		downloader.execute(".files", HOST + "/files/app.apk", HOST + "/files/push.png");
		idleUntil(() -> !this.events.isEmpty());
		assertEquals(Arrays.asList("ok"), this.events);
		// 132 is the length of the push.png the server serves.
		assertEquals(132, new File(dir, "push.png").length());
		assertArrayEquals(new byte[5000], Files.readAllBytes(new File(dir, "app.apk").toPath()));
		// The server sees one request for app.apk, yet the 5000 zero bytes survive, so the
		// existing file is not rewritten.
		assertEquals(1, this.server.received("/files/app.apk").size());
	}
}

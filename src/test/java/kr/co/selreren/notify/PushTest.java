package kr.co.selreren.notify;

import static kr.co.selreren.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

import backend.BackendServer;
import kr.co.selreren.AppBase;
import kr.co.selreren.Backend;
import kr.co.selreren.activity.GcmPopUpActivity;
import kr.co.selreren.activity.IntroActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String APK = "http://app.service.example/files/app.apk";
	final Application app = AppBase.getInstance();
	final NotificationHelper helper = new NotificationHelper();
	BackendServer server;

	@After
	public void stop() {
		Backend.stop();
	}

	Notification notification() {
		NotificationManager nm = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The helper calls below all post under id 100, so each one replaces the one before and
		// this returns the latest.
		return shadowOf(nm).getNotification(100);
	}

	Intent contentIntent() {
		return shadowOf(notification().contentIntent).getSavedIntent();
	}

	@Test
	public void displayMessageWakesScreenUntilIntroIsDestroyed() throws Exception {
		this.server = Backend.start("{\"last\": 1}");
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		// This waits until IntroActivity finishes, so the broadcast below comes after its
		// start-up.
		idleUntil(intro.get()::isFinishing);
		Intent message = new Intent(this.app.getPackageName() + ".DISPLAY_MESSAGE").putExtra("message", "hi");
		this.app.sendBroadcast(message);
		idleUntil(() -> ShadowPowerManager.getLatestWakeLock() != null);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock was held once and is already released, so the screen is woken briefly, not kept
		// on.
		assertEquals(1, shadowOf(lock).getTimesHeld());
		assertFalse(lock.isHeld());

		// Once IntroActivity is destroyed, the same broadcast takes no wake lock. reset() clears
		// the old lock, so the null below can only mean no new one was made.
		intro.destroy();
		ShadowPowerManager.reset();
		this.app.sendBroadcast(message);
		// A single idle is enough here, as there is nothing to wait for when no lock appears.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void popupShowsMessageAndOkOpensTheLinkThenEnds() {
		GcmPopUpActivity popup = popup("myapp://news");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello", shadowOf(dialog).getMessage().toString());
		// The dialog is not cancelable, so the button is the only way out of it.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(IntroActivity.class.getName(),
				shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(popup.isFinishing());

		GcmPopUpActivity web = popup("http://example.org/a");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/a", view.getDataString());

		GcmPopUpActivity noLink = popup(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNull(shadowOf(noLink).getNextStartedActivity());
		assertTrue(noLink.isFinishing());
	}

	GcmPopUpActivity popup(String link) {
		Intent intent = new Intent(this.app, GcmPopUpActivity.class).putExtra("title", "news")
				.putExtra("message", "hello").putExtra("link", link);
		return Robolectric.buildActivity(GcmPopUpActivity.class, intent).setup().get();
	}

	@Test
	public void fetchAndRequestNoticesPostTheirRequests() throws Exception {
		this.server = Backend.start("{}");
		this.helper.fetchNotices(this.app, "reg-1");
		this.helper.requestNotices(this.app, "reg-2");
		// Both requests were sent before waiting, so their order is not fixed; wait for both
		// paths.
		idleUntil(() -> !this.server.received("/v2/gcm.html").isEmpty()
				&& !this.server.received("/v2/gcm_check.html").isEmpty());
		assertTrue(this.server.received("/v2/gcm.html").get(0).contains("regid=reg-1"));
		String check = this.server.received("/v2/gcm_check.html").get(0);
		assertTrue(check.contains("regid=reg-2") && check.contains("appcode=tvguide_v4"));
	}

	@Test
	public void showPopupOpensThePopupActivity() {
		this.helper.showPopup(this.app, "news", "hello", "myapp://x");
		Intent started = shadowOf(this.app).getNextStartedActivity();
		assertEquals(GcmPopUpActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("hello", started.getStringExtra("message"));
		assertEquals("myapp://x", started.getStringExtra("link"));
	}

	@Test
	public void notificationsPickIconLinkAndPicture() {
		this.helper.showNotification(this.app, "title", "text", "http://example.org/b", "mh_btn_style_01");
		assertEquals("title", notification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", notification().extras.getString(Notification.EXTRA_TEXT));
		// The last argument names a drawable for the icon. An unknown name such as "none" falls
		// back to ic_launcher.
		assertEquals(AppBase.getResId("R.drawable.mh_btn_style_01"), notification().icon);
		assertEquals("http://example.org/b", contentIntent().getDataString());

		this.helper.showNotification(this.app, "title", "text", "http://example.org/b", "none");
		assertEquals(AppBase.getResId("R.drawable.ic_launcher"), notification().icon);

		Bitmap picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		this.helper.showNotificationWithImage(this.app, "title", "text", "myapp://news/1", "", picture);
		assertEquals("news/1", contentIntent().getStringExtra("subpath"));
		assertEquals(IntroActivity.class.getName(), contentIntent().getComponent().getClassName());
		assertNotNull(notification().extras.getParcelable(Notification.EXTRA_PICTURE));
	}

	@Test
	public void downloadAndInstallStartsInstallerOnlyWhenMd5Matches() throws Exception {
		this.server = Backend.start("{}");
		// tasks run in order: the wrong MD5 has finished once the right one notifies
		this.helper.downloadAndInstall(this.app, "body", "new", "", "0000", APK);
		// Only a digest that matches the downloaded file starts the installer. The "0000" call
		// above starts none, so a single installer is found below.
		this.helper.downloadAndInstall(this.app, "body", "new", "", "2FC21722818E0178FD0DE75440D71D64", APK);
		idleUntil(() -> notification() != null);
		Intent installer = shadowOf(this.app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File(this.app.getFilesDir(), "app.apk").getPath(), installer.getData().getPath());
		// The installer is given the 5000-byte apk saved in the app's files folder.
		assertEquals(5000, new File(this.app.getFilesDir(), "app.apk").length());
		assertNull(shadowOf(this.app).getNextStartedActivity());
		assertEquals("new", notification().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void registerPushEmptiesFolderDownloadsPictureAndNotifies() throws Exception {
		this.server = Backend.start("{}");
		File dir = new File(Environment.getExternalStorageDirectory(), ".smartpush");
		dir.mkdirs();
		File old = new File(dir, "old.png");
		// This stale file must be gone afterwards, since registerPush empties .smartpush as well
		// as saving the picture.
		old.createNewFile();
		this.helper.registerPush(this.app, "sale today", "http://app.service.example/files/push.png", "shop");
		idleUntil(() -> notification() != null);
		assertFalse(old.exists());
		// The picture comes from /files/push.png, 132 bytes as served.
		assertEquals(132, new File(dir, "push.png").length());
		assertEquals("sale today", notification().extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notification().extras.getParcelable(Notification.EXTRA_PICTURE));
	}
}

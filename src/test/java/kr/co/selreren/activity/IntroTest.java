package kr.co.selreren.activity;

import static kr.co.selreren.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import kr.co.selreren.AppBase;
import kr.co.selreren.Backend;
import kr.co.selreren.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	static final String APK = "\"url\": \"http://app.service.example/files/app.apk\", \"ok\": \"go\"";
	static final String RES = "\"appres\": {\"ver\": 3, \"file\": \"http://app.service.example/files/res.zip\", \"fmd5\": ";
	BackendServer server;

	@After
	public void stop() {
		Backend.stop();
	}

	static IntroActivity start() throws InterruptedException {
		IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
		idleUntil(() -> activity.isFinishing() || dialog() != null);
		return activity;
	}

	static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static String pref(String key) {
		return AppBase.getInstance().getString(key);
	}

	@Test
	public void offlineShowsNetworkErrorAndOkEnds() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) AppBase.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		IntroActivity activity = start();
		assertEquals("네트워크에 연결할 수 없습니다. 연결을 확인해 주세요.", shadowOf(dialog()).getMessage().toString());
		assertTrue(((ImageView) activity.findViewById(AppBase.getResId("R.id.iv_intro"))).getDrawable() != null);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(activity.isFinishing());

		IntroActivity cancelled = start();
		dialog().cancel();
		idleUntil(cancelled::isFinishing);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void installThenConnect() throws Exception {
		this.server = Backend.start("{\"last\": 1, \"apphis\": \"7\", \"fake\": \"N\"}");
		assertTrue(start().isFinishing());
		String uuid = pref("uuid");
		assertNotEquals("", uuid);
		assertEquals("100001", pref("ins_id"));
		assertEquals(14, pref("lastDate").length());
		assertEquals("7", pref("apphis"));
		String install = this.server.received("/v2/intro.html").get(0);
		assertTrue(install.contains("act=install") && install.contains("uuid=" + uuid));
		assertTrue(install.contains("qrz=") && install.contains("xyz="));

		assertTrue(start().isFinishing());
		String connect = this.server.received("/v2/intro.html").get(1);
		assertTrue(connect.contains("act=connect") && connect.contains("uuid=" + uuid));
		assertTrue(connect.contains("ins_id=100001"));
		assertEquals("100001", pref("ins_id"));
	}

	@Test
	public void updateDownloadsApkAndStartsInstallerOnlyWhenMd5Matches() throws Exception {
		this.server = Backend.start("{\"last\": 2, \"update\": {" + APK
				+ ", \"fmd5\": \"2fc21722818e0178fd0de75440d71d64\"}}");
		IntroActivity activity = start();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(activity::isFinishing);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).length() == 5000);

		Backend.config("{\"last\": 2, \"update\": {" + APK + ", \"fmd5\": \"0000\"}}");
		IntroActivity wrong = start();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("닫기", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertFalse(wrong.isFinishing());

		Backend.config("{\"last\": 2, \"update\": {" + APK + "}}");
		IntroActivity noMd5 = start();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertNull(shadowOf(noMd5).getNextStartedActivity());
		assertFalse(noMd5.isFinishing());
	}

	@Test
	public void noticeShowsImageAndOkOpensItsUrlThenGoesOn() throws Exception {
		this.server = Backend.start("{\"last\": 1, \"alert\": {\"type\": \"image\", \"message\": "
				+ "\"http://app.service.example/files/push.png\", \"url\": \"http://example.org/n\", \"ok\": \"go\"}}");
		IntroActivity activity = start();
		ImageView image = (ImageView) shadowOf(dialog()).getView();
		idleUntil(() -> image.getDrawable() != null);
		assertEquals(DeviceInfo.dpToPx(280), image.getLayoutParams().width);
		assertEquals(DeviceInfo.dpToPx(280) * 40 / 64, image.getLayoutParams().height);

		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/n", view.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resourcePackIsUnpackedThenMainIsReached() throws Exception {
		this.server = Backend.start("{\"last\": 1, " + RES + "\"a006ef9a116485c37b8bbba3ba62ffba\"}}");
		IntroActivity activity = start();
		assertTrue(activity.isFinishing());
		assertTrue(new File(activity.getFilesDir(), "res/v_intro.jpg").isFile());
		assertFalse(new File(activity.getFilesDir(), "res.zip").exists());
		assertEquals("3", pref("appresv"));
		assertTrue(activity.splashView.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void gcmIdReachesServerWhenItDiffers() throws Exception {
		this.server = Backend.start("{\"last\": 1}");
		start();
		String regId = GCMRegistrar.getRegistrationId(AppBase.getInstance());
		assertNotEquals("", regId);
		assertTrue(this.server.received("/v2/gcm.html").isEmpty());

		start();
		List<String> posted = this.server.received("/v2/gcm.html");
		idleUntil(() -> !posted.isEmpty());
		assertTrue(posted.get(0).contains("regid=" + regId));

		assertEquals(regId, start().regId);
		assertEquals(1, this.server.received("/v2/gcm.html").size());
	}

	@Test
	public void errorPathsStillReachMain() throws Exception {
		this.server = Backend.start("{\"last\": 1, " + RES + "\"0000\"}}");
		IntroActivity wrongMd5 = start();
		assertTrue(wrongMd5.isFinishing());
		assertFalse(new File(wrongMd5.getFilesDir(), "res/v_intro.jpg").exists());
		assertEquals("", pref("appresv"));

		this.server.stop();
		IntroActivity unreachable = start();
		assertEquals("", unreachable.regId);
		assertTrue(unreachable.isFinishing());
	}
}

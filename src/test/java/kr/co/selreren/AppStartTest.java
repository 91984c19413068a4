package kr.co.selreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import kr.co.selreren.net.NetworkHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void stopQueue() {
		Backend.stop();
		AppBase.debugMode = false;
	}

	@Test
	public void startStoresDeviceIdOnceAndSetsUpNetworkAndCrashReports() {
		AppBase app = AppBase.getInstance();
		String did = app.getString("did");
		assertNotEquals("", did);
		assertNotNull(NetworkHelper.getRequestQueue());
		assertNotNull(NetworkHelper.getImageLoader());
		assertEquals("tvguide_v4", ACRA.getErrorReporter().getCustomData("appcode"));
		assertEquals(did, ACRA.getErrorReporter().getCustomData("did"));
		assertTrue(app.getResources().getIdentifier("mh_txt_btn_ok", "string", app.getPackageName()) != 0);

		NetworkHelper.getRequestQueue().stop();
		app.onCreate();
		assertEquals(did, app.getString("did"));
	}

	@Test
	public void libraryCheckLogsPermissionsAndResourcesOnlyInDebugMode() {
		AppBase.getInstance().initLibraries();
		assertTrue(messages().isEmpty());

		AppBase.debugMode = true;
		shadowOf(AppBase.getInstance()).grantPermissions("android.permission.INTERNET");
		AppBase.getInstance().initLibraries();
		List<String> logged = messages();
		assertTrue(logged.contains("OK:android.permission.INTERNET"));
		assertTrue(logged.contains("NO:android.permission.GET_ACCOUNTS"));
		assertTrue(logged.contains("OK:R.id.iv_intro"));
		assertTrue(logged.contains("OK:R.drawable.mh_btn_style_02"));
		assertFalse(logged.stream().anyMatch(m -> m.startsWith("NO:R.")));
	}

	private static List<String> messages() {
		return ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith("OK:") || m.startsWith("NO:"))
				.collect(Collectors.toList());
	}
}

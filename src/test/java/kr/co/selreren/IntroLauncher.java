package kr.co.selreren;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import kr.co.selreren.activity.IntroActivity;

/**
 * Starts the app under Robolectric against the stub backend on stubs/server/data and prints what
 * the screen shows once the intro has ended or waits for the user. Left out of the test run:
 * mvn -q test -Dtest=IntroLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class IntroLauncher {

	@Test
	public void launch() throws Exception {
		Backend.start(Backend.SHIPPED.toFile());
		IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Backend.idleUntil(() -> activity.isFinishing() || ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.getClass() == AlertDialog.class));

		boolean unpacked = new File(activity.getFilesDir(), "res/v_intro.jpg").isFile();
		System.out.println("splash: " + (unpacked ? "files/res/v_intro.jpg" : "placeholder"));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing() || !(dialog instanceof AlertDialog))
				continue;
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("dialog: title \"" + shadowOf(alert).getTitle() + "\", message \""
					+ shadowOf(alert).getMessage() + "\"");
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
				Button button = alert.getButton(which);
				if (button != null && button.getVisibility() == Button.VISIBLE)
					System.out.println("  button: " + button.getText());
			}
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;)
			System.out.println("started: " + started);
		System.out.println("intro " + (activity.isFinishing() ? "ended" : "open"));
		System.out.println("preferences: " + AppBase.getInstance().getSharedPreferences("appData", 0).getAll());
		Backend.stop();
	}
}

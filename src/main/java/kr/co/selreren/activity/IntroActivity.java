package kr.co.selreren.activity;

import android.os.Bundle;

import kr.co.selreren.AppBase;

/**
 * The launcher: the intro; the main screen lies outside this code, so "main" ends it.
 */
public class IntroActivity extends IntroBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBase.getInstance().initLibraries();
		initLayout(AppBase.getResId("R.layout.activity_intro"));
	}

	@Override
	public void onStep(String step) {
		if (step.equals("main"))
			finish();
	}
}

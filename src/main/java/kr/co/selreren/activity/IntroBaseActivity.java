package kr.co.selreren.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.util.UUID;

import kr.co.selreren.AppBase;
import kr.co.selreren.common.AlertHelper;
import kr.co.selreren.common.GcmRequestFactory;
import kr.co.selreren.net.DownloadItem;
import kr.co.selreren.net.DownloadTask;
import kr.co.selreren.net.RequestManager;
import kr.co.selreren.net.RequestParams;
import kr.co.selreren.net.ResultCallback;
import kr.co.selreren.util.Crypto;
import kr.co.selreren.util.DateUtil;
import kr.co.selreren.util.DeviceInfo;
import kr.co.selreren.util.FileUtils;
import kr.co.selreren.vo.AlertVo;
import kr.co.selreren.vo.AppResVo;
import kr.co.selreren.widget.ImageLoader2;

/**
 * Base for intro screens. It checks the network and posts APP_CHECK. It then walks update, noti,
 * res and main as the reply dictates. Subclasses call initLayout and handle onStep.
 */
public abstract class IntroBaseActivity extends Activity {


	protected RequestManager requestManager;
	ImageView splashView;
	protected IntroHelper introHelper;

	int installedVersion = 0;

	AlertVo updateAlert;
	AlertVo noticeAlert;
	AppResVo appResInfo;

	/**
	 * Registration id returned by the server in the APP_CHECK reply. It is compared with the
	 * device's GCM id.
	 */
	String regId = "";

	String cipherKey= "YOUR_CIPHER_KEY";
	String cipherIv = "YOUR_CIPHER_IV";
	
	private final BroadcastReceiver messageReceiver = new MessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	ResultCallback responseCallback = new IntroCheckCallback(this);

	/**
	 * With no network an error dialog is shown and no request is sent. Its buttons finish the
	 * activity.
	 */
	private void checkNetworkThenRequest() {
		if (!DeviceInfo.isNetworkAvailable()) {
			AlertHelper.showNetworkError(this);
			return;
		}

		requestAppCheck();
	}

	private void requestAppCheck() {
		RequestParams params = new RequestParams("APP_CHECK", "post",
				"http://app.service.example/v2/intro.html");

		String uuid = AppBase.getInstance().getString("uuid");
		String country = DeviceInfo.getCountry();
		String orientation = DeviceInfo.getOrientation();
		String language = DeviceInfo.getLanguage();
		String install_d = AppBase.getInstance().getString("insDate");
		String last_d = AppBase.getInstance().getString("lastDate");
		String ins_id = AppBase.getInstance().getString("ins_id");
		
		// An empty uuid means first launch. A uuid and install date are created and act=install is
		// sent. Later launches send act=connect with the stored values. lastDate is saved when the
		// reply arrives.
		if (uuid.equals("")) {
			params.putParam("act", "install");
			uuid = UUID.randomUUID().toString();
			install_d = DateUtil.getCurrentDate("yyyyMMddHHmmss");
			last_d = DateUtil.getCurrentDate("yyyyMMddHHmmss");
			AppBase.getInstance().putString("uuid", uuid);	
			AppBase.getInstance().putString("insDate", install_d);
		} else {
			params.putParam("act", "connect");
		}

		params.putParam("did", AppBase.getInstance().getString("did"));
		params.putParam("uuid", uuid);
		params.putParam("ctr", country);
		params.putParam("ort", orientation);
		params.putParam("lang", language);
		params.putParam("insd", install_d);
		params.putParam("lastd", last_d);
		params.putParam("appver", "" + DeviceInfo.getVersionCode());
		params.putParam("pmodel", Build.MODEL);
		params.putParam("osv", android.os.Build.VERSION.RELEASE);
		params.putParam("appcode", "tvguide_v4");
		params.putParam("appid", AppBase.getInstance().getPackageName());
		params.putParam("ins_id", ins_id);

		String qrz = DeviceInfo.getQrzValue();
		// If encryption throws, qrz is left out and the request still goes out.
		try {
			Crypto crypto = new Crypto(cipherKey, cipherIv);
			String encryptedQrz = crypto.encrypt(qrz);
			params.putParam("qrz", encryptedQrz);
		} catch (Exception e) {

		}

		String xyz = DeviceInfo.getXyzValue();
		try {
			Crypto crypto = new Crypto(cipherKey, cipherIv);
			String encryptedXyz = crypto.encrypt(xyz);
			params.putParam("xyz", encryptedXyz);
		} catch (Exception e) {

		}
		
		params.putParam("ndid", DeviceInfo.getDeviceId());
		params.putParam("odid", DeviceInfo.getOldDeviceId());

		requestManager.sendRequest(false, params);
	}

	/**
	 * processResourceUpdate calls this with "main" when no newer resources are needed.
	 */
	public abstract void onStep(String step);

	/**
	 * An absent update alert falls through to noti, and an absent notice falls through to res. The
	 * "main" step does nothing here.
	 */
	final void proceedTo(String step) {
		if (step.equals("update")) {
			if (updateAlert != null)
				AlertHelper.showAlert(IntroBaseActivity.this, updateAlert,
						new IntroUpdateCallback(this));
			else
				proceedTo("noti");
		} else if (step.equals("noti")) {
			if (noticeAlert != null)
				AlertHelper.showAlert(IntroBaseActivity.this, noticeAlert,
						new IntroNoticeCallback(this));
			else
				proceedTo("res");
		} else if (step.equals("res")) {
			processResourceUpdate();
		} else if (step.equals("main")) {

		}
	}

	final void openUrlOrDownload(String pUrl, String pMd5) {
		if (pUrl.startsWith("market:")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
		} else {
			String ext = pUrl.substring(pUrl.lastIndexOf(".") + 1);
			if (ext.equals("apk")) {
				downloadFile(pUrl, pMd5);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
			}
		}
	}

	public void downloadFile(String url, String md5) {
		DownloadItem item = new DownloadItem(url, Environment
				.getExternalStorageDirectory()
				+ "");
		item.setType("");
		DownloadTask dn = new DownloadTask(IntroBaseActivity.this);
		dn.setListener(new IntroInstallCallback(IntroBaseActivity.this, item,
				md5));
		dn.execute(new DownloadItem[]{item});
	}

	/**
	 * A missing or non-numeric stored version counts as 0, so any server version of 1 or more
	 * triggers a download.
	 */
	private void processResourceUpdate() {
		int installedRes = 0;

		String resv = AppBase.getInstance().getString("appresv");
		if (!resv.equals("")) {
			try {
				installedRes = Integer.parseInt(resv);
			} catch (Exception e) {
			}
		}

		if (appResInfo != null && appResInfo.getVer() > installedRes) {
			// The old res/ folder is removed before the new res.zip is fetched into the files
			// directory.
			File oldres = new File(getFilesDir().getAbsolutePath()
					+ File.separator + "res/");
			if (oldres.exists())
				FileUtils.deleteRecursive(oldres);

			DownloadItem item = new DownloadItem(appResInfo.getFile(),
					getFilesDir().getAbsolutePath(), "res.zip");
			item.setLocation("APP");

			DownloadTask dn = new DownloadTask(this);
			dn.setShowProgress(false);
			dn.setListener(new IntroResourceCallback(this, item));
			dn.execute(new DownloadItem[]{item});
		} else {
			// No resource info, or a version not newer than the stored one, goes straight to main.
			onStep("main");
		}
	}

	/**
	 * The receiver is registered on each call and unregistered in onDestroy. An empty device id
	 * registers with GCM. Otherwise the server is told only when its id differs.
	 */
	final void registerGcm() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registerReceiver(messageReceiver, new IntentFilter(getPackageName()
				+ ".DISPLAY_MESSAGE"));
		// This local shadows the field; this.regId holds the server's value.
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			// GCM 등록
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			if (!this.regId.equals(regId)) {
				// 서버에 등록
				String orient = DeviceInfo.getOrientation();
				int installedVersion = DeviceInfo.getVersionCode();
				RequestParams params = GcmRequestFactory.getInstance()
						.gcmRegisterRequest(orient, installedVersion + "", regId);
				requestManager.sendRequest(false, params);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if registerGcm never ran; the catch absorbs that.
		try {
			unregisterReceiver(messageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * requestManager and its callback must exist before checkNetworkThenRequest sends APP_CHECK.
	 */
	protected void initLayout(int layoutResId) {
		setContentView(layoutResId);
		splashView = (ImageView) findViewById(AppBase.getResId("R.id.iv_intro"));
		ImageLoader2.setImage(splashView, "", "v_intro.jpg");
		introHelper = new IntroHelper(this);
		requestManager = new RequestManager(this);
		requestManager.setCallback(responseCallback);
		// Compared with the server's "last" value in IntroCheckCallback.
		installedVersion = DeviceInfo.getVersionCode();

		checkNetworkThenRequest();
	}

}

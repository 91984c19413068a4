package kr.co.selreren.common;

import android.os.Build;

import kr.co.selreren.net.NetInstanceHolder;
import kr.co.selreren.net.RequestParams;

/**
 * A single instance, created on the first getInstance call.
 */
public class GcmRequestFactory extends NetInstanceHolder {
	private static GcmRequestFactory instance = null;

	public static GcmRequestFactory getInstance() {
		if (instance == null)
			instance = new GcmRequestFactory();
		return instance;
	}

	/**
	 * GCM_CHECK request: the common params plus the registration id.
	 */
	public RequestParams gcmCheckRequest(String registerId) {
		RequestParams params = new RequestParams("GCM_CHECK", "post",
				"http://app.service.example/v2/gcm_check.html");
		params.addCommonParams();
		params.putParam("regid", registerId);

		return params;
	}

	/**
	 * GCM_REG request: the common params plus orientation, device model, OS release and the
	 * registration id.
	 */
	public RequestParams gcmRegisterRequest(String orientation, String updated,
			String registerId) {
		RequestParams params = new RequestParams("GCM_REG", "post",
				"http://app.service.example/v2/gcm.html");
		params.addCommonParams();
		params.putParam("ort", orientation);
		params.putParam("gcmver", "1");
		params.putParam("pmodel", Build.MODEL);
		params.putParam("osv", android.os.Build.VERSION.RELEASE);
		params.putParam("regid", registerId);
		params.putParam("project", "YOUR_GCM_SENDER_ID");
		return params;
	}
	
	/**
	 * APP_REF request: the uuid, the raw referrer and each utm_* value as a separate parameter.
	 */
	public RequestParams referrerRequest(String uuid, String referrer, String utm_source, String utm_medium, String utm_term, String utm_content, String utm_campaign) {
		RequestParams params = new RequestParams("APP_REF", "post",
				"http://app.service.example/v2/referrer.html");
		params.addCommonParams();
		params.putParam("uuid", uuid);
		params.putParam("referrer", referrer);
		params.putParam("utm_source", utm_source);
		params.putParam("utm_medium", utm_medium);
		params.putParam("utm_term", utm_term);
		params.putParam("utm_content", utm_content);
		params.putParam("utm_campaign", utm_campaign);
		
		return params;
	}
}

/*
 * Mutable description of one request and, after the reply, of its result: the path, the method
 * ("get" by default), the URL, the parameters, the file paths and a tag. The listeners fill the
 * tag with the response body, or with an empty string on error. Parameters are stored as strings
 * in a public map that FormRequest sends as a POST body; for GET, RequestManager encodes them into
 * the URL.
 */
package kr.co.selreren.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kr.co.selreren.AppBase;
import kr.co.selreren.util.DeviceInfo;

public class RequestParams {
	private String path = "";
	private String method = "get";
	private String url = "";
	private String tag = "";
	public Map<String, String> params = new HashMap<String, String>();
	/**
	 * Maps form field names to file paths; getFileParams turns them into File objects, and a
	 * non-empty map makes RequestManager send a multipart request.
	 */
	public Map<String, String> files = new HashMap<String, String>();

	public RequestParams(String path, String method, String url) {
		this.path = path;
		this.method = method;
		this.url = url;
	}

	public RequestParams() {
	}

	public String getPath() {
		return this.path;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void putParam(String key, int value)
	{
		// Integers are stored as decimal text, so 42 becomes "42".
		this.params.put(key, value + "");
	}

	public void putParam(String key, String value) {
		// Null is stored as an empty string, which keeps values this method adds encodable by
		// UrlUtils.
		if (value == null) {
			value = "";
		}
		this.params.put(key, value);
	}

	public String getMethod() {
		return this.method;
	}

	public String getUrl() {
		return this.url;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * Adds app and device identifiers to the same map, overwriting any earlier values under these
	 * keys.
	 */
	public void addCommonParams()
	{	
		this.putParam("appcode", "tvguide_v4");
		this.putParam("appid", AppBase.getInstance().getPackageName());
		this.putParam("uuid", AppBase.getInstance().getString("uuid"));
		this.putParam("num", DeviceInfo.getNumber());
		this.putParam("did", AppBase.getInstance().getString("did"));
		this.putParam("lang", DeviceInfo.getLanguage());
		this.putParam("ctr", DeviceInfo.getCountry());
		this.putParam("appver", DeviceInfo.getAppVersion() + "");
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public Map<String, File> getFileParams() {
		// Builds a new map on each call, so changes to the returned map do not reach files.
		Map<String, File> map = new HashMap<String, File>();
		for (Map.Entry<String, String> item : this.files.entrySet()) {
			map.put(item.getKey(), new File(item.getValue()));
		}

		return map;
	}
}

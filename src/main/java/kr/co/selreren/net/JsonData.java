package kr.co.selreren.net;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Read access to one JSON object; "" or bad JSON gives an empty object.
 */
public class JsonData {
	private JSONObject json;

	public JsonData(String json) {
		try {
			this.json = new JSONObject(json);
		} catch (Exception e) {
			this.json = new JSONObject();
		}
	}

	/**
	 * The value as text, "" when absent; an object or array comes back as its JSON text.
	 */
	public String getValue(String key) {
		return this.json.optString(key, "");
	}

	public String getString(String key) {
		return getValue(key);
	}

	public int getValueInt(String key) {
		return this.json.optInt(key, 0);
	}

	public Object getBean(Class clazz) {
		return new Gson().fromJson(this.json.toString(), clazz);
	}
}

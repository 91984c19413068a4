/*
 * Encodes a parameter map as a URL query string that starts with "?", or returns an empty string
 * for an empty map.
 */
package kr.co.selreren.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {

	public static String buildQueryString(Map<String,String> params)
	{
		StringBuffer encodedParams = new StringBuffer();
		// Names are appended as they are, only values are encoded, and the order follows the map's
		// iteration.
		for (String name : params.keySet()) {
			String value = "";
			try {
				// Spaces become %20 instead of URLEncoder's "+", so "a b&c" becomes "a%20b%26c".
				value = URLEncoder.encode(params.get(name), "utf-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
			}
			if (encodedParams.length() > 0) {
				encodedParams.append("&");
			} else {
				encodedParams.append("?");
			}
	        encodedParams.append(name);
	        encodedParams.append("=");
	        encodedParams.append(value);
		}
		return encodedParams.toString();
	}
}

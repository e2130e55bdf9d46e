/*
 * Parses a whole stream, read as UTF-8 via StreamUtil, into a JSON object, and reads string fields
 * with absent or JSON-null values mapped to "".
 */
package com.cyvotia.app477335.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException {
		// A null stream yields an empty string here.
		String jsonStr = StreamUtil.readText(in, "UTF-8");
		return new JSONObject(jsonStr);
	}
	
	public static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
		return (!json.has(key) || json.isNull(key)) ? "" : json.getString(key);
	}

}

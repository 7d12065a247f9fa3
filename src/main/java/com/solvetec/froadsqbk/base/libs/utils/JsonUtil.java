package com.solvetec.froadsqbk.base.libs.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * The top-level keys of a JSON object with their values as text; null for null or bad JSON.
	 */
	public static Map<String, String> paseJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// JSON null becomes a Java null, not the text "null". Nested objects and arrays
				// keep their JSON text.
				map.put(key, object.isNull(key) ? null : object.get(key).toString());
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}
}

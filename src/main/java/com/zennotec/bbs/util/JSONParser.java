/*
 * Converts org.json arrays and objects into ContentValues rows whose values are all strings, which
 * the list screens and adapters consume.
 */
package com.zennotec.bbs.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns JSON objects into ContentValues of strings. A nested array or object stays its JSON text.
 */
public class JSONParser {
	public static List<ContentValues> convertJSONArrayToList(JSONArray jarray) {
		List<ContentValues> res = new ArrayList<ContentValues>();
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject json = jarray.optJSONObject(i);
			// Array entries that aren't objects, such as bare numbers or strings, are dropped, so
			// the result can be shorter than the array.
			if (json != null) {
				res.add(convertJsonToContentValue(json));
			}
		}
		return res;
	}

	public static ContentValues convertJsonToContentValue(JSONObject json) {
		ContentValues value = new ContentValues();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Every value goes through String.valueOf: the number 5 becomes "5", true becomes
			// "true", and a JSON null becomes "null".
			value.put(key, String.valueOf(json.opt(key)));
		}
		return value;
	}
}

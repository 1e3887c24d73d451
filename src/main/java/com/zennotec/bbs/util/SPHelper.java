/*
 * Reads and writes the app's SharedPreferences through sp, which opens the named file in private
 * mode and uses the default name when file is null. Getters return defValue for a missing key.
 * putSpValue and clearSp write with commit, so the change is on disk before the call returns.
 * getAllSpValus turns each stored value into its String form: an int 3 becomes "3", and a stored
 * null becomes "null".
 */
package com.zennotec.bbs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name; a null file name means the app's default file.
 */
public class SPHelper {
	private static SharedPreferences sp(Context context, String file) {
		return context.getSharedPreferences(file == null ? "bbs" : file,
				Context.MODE_PRIVATE);
	}

	public static String getSpValue(Context context, String file, String key,
			String defValue) {
		return sp(context, file).getString(key, defValue);
	}

	public static int getSpValue(Context context, String file, String key,
			int defValue) {
		return sp(context, file).getInt(key, defValue);
	}

	public static boolean getSpValue(Context context, String file, String key,
			boolean defValue) {
		// A key stored under another type, for example an int, makes this throw ClassCastException
		// rather than return defValue.
		return sp(context, file).getBoolean(key, defValue);
	}

	public static void putSpValue(Context context, String file, String key,
			boolean value) {
		sp(context, file).edit().putBoolean(key, value).commit();
	}

	public static void putSpValue(Context context, String file, String key,
			int value) {
		sp(context, file).edit().putInt(key, value).commit();
	}

	public static HashMap<String, String> getAllSpValus(Context context,
			String file) {
		HashMap<String, String> res = new HashMap<String, String>();
		for (Map.Entry<String, ?> en : sp(context, file).getAll().entrySet()) {
			res.put(en.getKey(), String.valueOf(en.getValue()));
		}
		return res;
	}

	public static void clearSp(Context context, String file) {
		sp(context, file).edit().clear().commit();
	}
}

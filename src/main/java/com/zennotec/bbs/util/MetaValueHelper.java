/*
 * Reads one meta-data entry from the application's manifest declaration.
 */
package com.zennotec.bbs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaValueHelper {
	/**
	 * A meta-data value of the manifest's application element, or null.
	 */
	public String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// getString gives null when the key is absent or when the manifest stores a non-string
			// value such as an integer, so a numeric value can't be read this way.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}

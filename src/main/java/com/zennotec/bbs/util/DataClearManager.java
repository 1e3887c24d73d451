/*
 * Clears the app's two cache folders by deleting everything inside them while keeping the folders
 * themselves.
 */
package com.zennotec.bbs.util;

import android.content.Context;

import java.io.File;

public class DataClearManager {
	/**
	 * Empties the app's internal and external cache folders.
	 */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		// A null folder, such as an absent external cache, or a plain file lists as null and is
		// skipped. That also ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because File.delete fails on a folder that still has content.
				deleteContents(f);
				f.delete();
			}
		}
	}
}

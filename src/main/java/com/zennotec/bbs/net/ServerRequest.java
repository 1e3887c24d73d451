/*
 * Static entry points that start the request threads: each one rewrites the spaces in the URL and
 * then launches a PostThread, GetThread or FilePostThread. Only the POST path checks connectivity
 * first, and it sends an empty message with the request code straight away when offline.
 */
package com.zennotec.bbs.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ServerRequest {

	public static void sendPostRequestWithParams(Context context,
			int requestCode, WeakReference<Handler> handler, String url,
			ContentValues params, String charset, boolean isSaveCookie,
			HashMap<String, String> cookies) {
		if (NetHelper.isNetConnected(context)) {
			PostThread p = new PostThread(requestCode, handler, urlFromat(url),
					params, charset, isSaveCookie, cookies);
			p.start();
		} else {
			// handler must be non-null here; a cleared reference just means nobody is told.
			Handler h = handler.get();
			if (h != null)
				h.sendEmptyMessage(requestCode);
		}
	}

	/**
	 * These shorthands pass a null charset, which the thread reads as UTF-8, turn off cookie
	 * saving and send no cookies.
	 */
	public static void sendPostRequest(Context context, int requestCode,
			WeakReference<Handler> handler, String url, ContentValues params) {
		sendPostRequestWithParams(context, requestCode, handler, url, params,
				null, false, null);
	}

	public static void sendPostRequest(Context context, int requestCode,
			WeakReference<Handler> handler, String url) {
		sendPostRequestWithParams(context, requestCode, handler, url, null,
				null, false, null);
	}

	public static void sendGetRequestWithCharset(Context context,
			int requestCode, WeakReference<Handler> handler, String url,
			String charset, HashMap<String, String> cookies) {
		GetThread m = new GetThread(requestCode, handler, urlFromat(url),
				charset, cookies);
		m.start();
	}

	public static void sendGetRequest(Context context, int requestCode,
			WeakReference<Handler> handler, String url,
			HashMap<String, String> cookies) {
		sendGetRequestWithCharset(context, requestCode, handler, url, null,
				cookies);
	}
	
	public static void uploadFile(int requestCode,Handler handler,String url,String filePath,HashMap<String, String> params,HashMap<String, String> cookies){
		FilePostThread p = new FilePostThread(requestCode, handler, urlFromat(url), filePath, params, cookies);
		p.start();
	}

	/**
	 * Replaces each space with "%20" and copies every other character as is, so "a b" becomes
	 * "a%20b". Other unsafe characters are left untouched, and a null input throws inside the try
	 * and comes back as an empty string.
	 */
	private static String urlFromat(String urlStr) {
		String url = "";
		try {

			char[] tem = urlStr.toCharArray();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tem.length; i++) {
				if (" ".equals(String.valueOf(tem[i]))) {
					sb.append("%" + "20");
				} else {
					sb.append(tem[i]);
				}
			}
			url = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}

/*
 * Performs an HTTP GET on a background thread and hands the response body to a Handler as a
 * string. The Handler is taken out of its WeakReference once, at construction, and held strongly
 * for the thread's life; any cookies given are all scoped to the URL's host. A 200 response sends
 * a Message with what set to the request code and the body in obj, while other statuses and
 * exceptions send an empty message with the same code.
 */
package com.zennotec.bbs.net;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class GetThread extends Thread {
	private Handler handler;
	/**
	 * Both timeouts are in milliseconds, so connecting and each socket read may wait up to 30
	 * seconds.
	 */
	private final int CONNECT_TIME_OUT = 30000;
	private final int SoTimeout = 30000;
	private String url;
	private int requestCode;
	private String charset;
	private HashMap<String, String> cookies = null;

	public GetThread(int requestCode, WeakReference<Handler> handler, String url,
			String charset, HashMap<String, String> cookies) {
		this.requestCode = requestCode;
		this.handler = handler == null ? null : handler.get();
		this.url = url;
		this.charset = charset;
		this.cookies = cookies;
	}

	public void run() {
		try {
			HttpGet m = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECT_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, SoTimeout);
			httpClient.setParams(httpParams);
			if (cookies != null)
				setCookie(httpClient);
			HttpResponse httpResponse = httpClient.execute(m);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Message msg = new Message();
				// A null charset falls back to UTF-8 when decoding the body.
				msg.obj = EntityUtils.toString(httpResponse.getEntity(),
						charset == null ? "UTF-8" : charset);
				msg.what = requestCode;
				if (handler != null)
					handler.sendMessage(msg);
			} else {
				if (handler != null)
					handler.sendEmptyMessage(requestCode);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null)
				handler.sendEmptyMessage(requestCode);
		}
	}

	/**
	 * Builds a new cookie store from the map, one cookie per entry, each bound to the URL's host.
	 */
	private void setCookie(DefaultHttpClient httpClient) {
		if (cookies != null) {
			Iterator<String> it = cookies.keySet().iterator();
			BasicCookieStore cookieStore = new BasicCookieStore();
			while (it.hasNext()) {
				String key = it.next();
				String value = cookies.get(key);
				BasicClientCookie cookie = new BasicClientCookie(key, value);
				cookie.setDomain(java.net.URI.create(url).getHost());
				cookieStore.addCookie(cookie);
			}
			httpClient.setCookieStore(cookieStore);
		}
	}
}

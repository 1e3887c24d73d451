/*
 * Sends a URL-encoded form POST on a background thread and delivers the result to a Handler,
 * optionally extracting cookies from the response. Form fields come from a ContentValues, cookies
 * passed in are attached with the URL's host as their domain, and both timeouts are 30 seconds. On
 * a 200 response the Message carries the body in obj and has what set to the request code. When
 * cookie saving was requested, it also carries a Bundle of name-value pairs from the Set-Cookie
 * headers. Any other status or exception sends an empty message with the same code.
 */
package com.zennotec.bbs.net;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class PostThread extends Thread {
	private Handler handler;
	private final int CONNECT_TIME_OUT = 30000;
	private final int SoTimeout = 30000;
	private String url;
	private ContentValues params;
	private int requestCode;
	private String charset;
	private boolean isSaveCookie = false;
	private HashMap<String, String> cookies = null;

	public PostThread(int requestCode, WeakReference<Handler> handler, String url,
			ContentValues param, String charset, boolean isSaveCookie,
			HashMap<String, String> cookies) {
		this.requestCode = requestCode;
		// The WeakReference itself must be non-null; if the Handler it held is already cleared, no
		// result is sent.
		this.handler = handler.get();
		this.url = url;
		this.params = param;
		this.charset = charset;
		this.isSaveCookie = isSaveCookie;
		this.cookies = cookies;
	}

	public void run() {
		try {
			HttpPost m = new HttpPost(url);

			if (params != null) {
				Iterator<Map.Entry<String, Object>> it = params.valueSet()
						.iterator();
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				while (it.hasNext()) {
					Map.Entry<String, Object> en = it.next();
					// Every value must be a String; any other type throws a ClassCastException,
					// which the catch reports as a failed request.
					p.add(new BasicNameValuePair(en.getKey(), (String) en
							.getValue()));
				}
				// Field names and values are URL-encoded as UTF-8 whatever the charset field says;
				// that field only governs decoding of the response.
				m.setEntity(new UrlEncodedFormEntity(p, "UTF-8"));
			}
			DefaultHttpClient httpClient = new DefaultHttpClient();
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECT_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, SoTimeout);
			httpClient.setParams(httpParams);
			if (cookies != null)
				setCookie(httpClient);
			S.i("");
			HttpResponse httpResponse = httpClient.execute(m);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Message msg = new Message();
				if (isSaveCookie) {
					Header[] hds = httpResponse.getAllHeaders();
					Bundle b = saveCookie(hds);
					msg.setData(b);
				}
				msg.obj = EntityUtils.toString(httpResponse.getEntity(),
						charset == null ? "UTF-8" : charset);
				msg.what = requestCode;
				if (handler != null)
					handler.sendMessage(msg);
			} else {
				if (handler != null) {
					S.i("返回空1" + "--code:"+httpResponse.getStatusLine().getStatusCode());
					handler.sendEmptyMessage(requestCode);
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				S.i("返回空 catch");
				handler.sendEmptyMessage(requestCode);
			}
		}
	}

	/**
	 * Example: the header value "sid=abc; path=/" yields "sid" → "abc" and " path" → "/", keeping
	 * the space left after the semicolon. Each piece is split at its first "=", so "t=a=b" gives
	 * "t" → "a=b", and a later header with the same name overwrites an earlier entry.
	 */
	private Bundle saveCookie(Header[] hds) {
		Bundle b = new Bundle();
		for (int i = 0; i < hds.length; i++) {
			if ("Set-Cookie".equals(hds[i].getName())) {
				String[] kvs = hds[i].getValue().split(";");
				for (int j = 0; j < kvs.length; j++) {
					int k = kvs[j].indexOf("=");
					// attributes without a value (e.g. HttpOnly) are skipped
					if (k < 0)
						continue;
					b.putString(kvs[j].substring(0, k), kvs[j].substring(k + 1));
				}
			}
		}
		return b;
	}

	private void setCookie(DefaultHttpClient httpClient) {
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

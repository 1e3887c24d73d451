/*
 * Uploads one local file together with text fields as a multipart HTTP POST on a background thread
 * and reports the outcome to a Handler. The caller supplies the URL, the file path, a map of text
 * fields and an optional cookie map. run builds the multipart body, attaches the cookies through a
 * fresh cookie store, sends the request and posts one Message whose what is the request code. A
 * 200 response carries the body as a UTF-8 string in obj, while any other status or any exception
 * sends an empty message with the same code, so the receiver tells them apart by obj being null.
 */
package com.zennotec.bbs.net;

import android.os.Handler;
import android.os.Message;

import com.zennotec.bbs.util.S;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FilePostThread extends Thread {
	private Handler handler;
	private String postUrl;
	private String filePath;
	private HashMap<String, String> params;
	private int requestCode;
	private HashMap<String,String> cookies = null;

	public FilePostThread(int requestCode, Handler handler, String url,
			String filePath, HashMap<String, String> params,
			HashMap<String, String> cookies) {
		this.requestCode = requestCode;
		this.handler = handler;
		this.postUrl = url;
		this.filePath = filePath;
		this.params = params;
		this.cookies = cookies;
	}

	public void run() {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(postUrl);
			File file = new File(filePath);
			// Text fields are added first and the file last, under the part name "Filedata"; each
			// text value is encoded as UTF-8.
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file);
			
			// params must be non-null: a null map throws here, and the catch below reports it as a
			// failed request.
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
			}	
			if(cookies != null){
				Iterator<String> it = cookies.keySet().iterator();
				BasicCookieStore cookieStore = new BasicCookieStore();
				while (it.hasNext()) {
					String key = it.next();
					String value = cookies.get(key);
					BasicClientCookie cookie = new BasicClientCookie(key, value);
					// Every cookie gets this request's host as its domain, since the store only
					// sends cookies whose domain matches the request host.
					cookie.setDomain(java.net.URI.create(postUrl).getHost());
					cookieStore.addCookie(cookie);
				}
				httpclient.setCookieStore(cookieStore);
			}
			mpEntity.addPart("Filedata", cbFile);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			S.i(response.getStatusLine().getStatusCode()+"");
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				Message msg = new Message();
				msg.obj = EntityUtils.toString(response.getEntity(),"UTF-8");
				S.i(msg.obj.toString());
				msg.what = requestCode;
				if(handler != null)
					handler.sendMessage(msg);
			}else{
				if(handler != null)
					handler.sendEmptyMessage(requestCode);
			}
			// Reached only when no exception was thrown, after the response body has been read.
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			if(handler != null)
				handler.sendEmptyMessage(requestCode);
		}
	}
}

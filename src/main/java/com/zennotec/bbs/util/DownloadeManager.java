/*
 * Downloads a package file on a worker thread and reports through a Handler to a progress dialog.
 * On success it opens the system installer for the file; on failure it shows a toast.
 * showDownloadDialog creates the dialog that the handler later updates, so it is the call that
 * starts everything.
 */
package com.zennotec.bbs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into fileName under a progress dialog, then hands the file to the installer.
 */
public class DownloadeManager {
	private Context context;
	private String fileName;
	private String url;
	private ProgressDialog pd;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Building
	 * it on the main thread lets handleMessage touch the dialog and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a percent in arg1, what 1 carries the saved File in obj, and any
			// other value means failure.
			switch (msg.what) {
			case 0:
				pd.setProgress(msg.arg1);
				break;
			case 1:
				pd.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj),
						"application/vnd.android.package-archive");
				// NEW_TASK lets the installer start even when context isn't an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			default:
				pd.dismiss();
				Toast.makeText(context, "下载失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public DownloadeManager(Context context, String fileName, String url) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
	}

	public void showDownloadDialog() {
		pd = new ProgressDialog(context);
		pd.setTitle("正在下载");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMax(100);
		// The dialog can't be dismissed by the user, so it stays until the handler receives the
		// finished or failed message.
		pd.setCancelable(false);
		pd.show();
		// The network work runs off the main thread; only the handler's messages come back to it.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					// getContentLength returns -1 when the server sends no length, and then the
					// progress step below is skipped, so the bar stays at 0 until the install
					// starts.
					int total = conn.getContentLength();
					// The file goes into the app's own external files folder, and an earlier file
					// with the same name is overwritten.
					File file = new File(context.getExternalFilesDir(null), fileName);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int count = 0, n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						count += n;
						if (total > 0) {
							// Percent is computed in integer maths: 409600 of 819200 bytes gives
							// 40960000 / 819200 = 50.
							handler.obtainMessage(0, count * 100 / total, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					// Sent only after both streams are closed, so the installer sees the complete
					// file.
					handler.obtainMessage(1, file).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}

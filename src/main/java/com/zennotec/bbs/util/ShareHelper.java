package com.zennotec.bbs.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing through Android's own share chooser, which carries the title, the text and the url.
 */
public class ShareHelper {
	public ShareHelper(Activity activity) {
	}

	public void showShareBoardWithShortUrl(Activity activity, String title,
			String content, String imageUrl, String url, boolean isShortUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * The chooser reports nothing back, so there is no result to handle.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

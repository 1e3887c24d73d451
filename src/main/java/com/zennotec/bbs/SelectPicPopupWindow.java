/*
 * A dialog-style screen with take-photo and pick-photo buttons. It starts the camera or the
 * gallery for a result, shrinks the returned image to a thumbnail and hands it back to its caller.
 */
package com.zennotec.bbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a photo or picks one and returns it as the Bitmap extra "data"; cancel returns nothing.
 */
public class SelectPicPopupWindow extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Request code 1 is the camera; onActivityResult tests only for 1, so every other
			// code, including the gallery's 2, is read as a gallery pick.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
			break;
		default:
			// Any other button or view routed here closes the screen without setting a result, so
			// the caller sees RESULT_CANCELED.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen finishes in every case. A cancelled capture, a missing intent or a failed
		// decode all close it without a result.
		if (resultCode == RESULT_OK && data != null) {
			try {
				// With no output file requested, the camera returns a small bitmap under "data".
				// The gallery returns a content URI that is decoded through the content resolver.
				Bitmap photo = requestCode == 1 ? (Bitmap) data.getExtras()
						.getParcelable("data") : MediaStore.Images.Media.getBitmap(
						getContentResolver(), data.getData());
				Intent result = new Intent();
				// extractThumbnail centre-crops and scales to 160 by 160, which keeps the bitmap
				// extra small enough to pass back in the intent.
				result.putExtra("data", ThumbnailUtils.extractThumbnail(photo, 160, 160));
				setResult(RESULT_OK, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}

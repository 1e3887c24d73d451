package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;
import com.zennotec.bbs.util.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetialAct extends BaseActivity implements OnClickListener {
	WebView webView;
	String url;
	private final String post_template = "<div class=\"p_box\"><div class=\"s_tit\"><span class=\"ico_msg\" onclick=\"javascript:sendmsg('{{post.author}}')\">纸条</span> <span class=\"ico_post\" onclick=\"javascript:reply('{{post.author}}')\">回复</span>{{post.floor}}楼 "
			+ "<span class=\"cGreen\" onclick=\"javascript:userinfo('{{post.uid}}')\">{{post.author}}</span></div>"
			+ "<div class=\"s_con\">{{post.content}}</div><p class=\"s_date\">{{post.create_at}}</p></div>";

	ProgressDialog pd = null;
	int pageIndex = 1;
	int pageTotal = 1;
	GestureDetector gestureDetector = null;
	String board_id = "";
	String topic_id = "";
	String title;
	String html = null;
	// "&onlyauthor=1" once the author-only view is chosen
	String onlyAuthor = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detial_layout);
		mShareHelper = new ShareHelper(this);
		tiaoye_p = (RelativeLayout) findViewById(R.id.ll_tiao_ye_p);
		et_pageNum = (EditText) findViewById(R.id.et_pageNum);
		btn_shangyiye = (Button) findViewById(R.id.btn_shangyiye);
		btn_tiaoye = (Button) findViewById(R.id.btn_tiaoye);
		btn_xiayiye = (Button) findViewById(R.id.btn_xiayiye);
		img_container = (LinearLayout) findViewById(R.id.img_container);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		toolbar_P = (LinearLayout) findViewById(R.id.toolbar_p);
		fontSize = SPHelper.getSpValue(this, null, "font", 4);
		et_repley = (EditText) findViewById(R.id.et_msg);
		pd = new ProgressDialog(this);
		gestureDetector = new GestureDetector(this, gesture);
		pd.setMessage(getString(R.string.loading));
		webView = (WebView) findViewById(R.id.web);
		ContentValues value = getIntent().getParcelableExtra("data");
		board_id = value.getAsString("board_id");
		topic_id = value.getAsString("topic_id");
		url = String
				.format("http://club.portal.example/imobile/topic_new.php?dev=mobileclub&topic_id=%s&board_id=%s&page=",
						topic_id, board_id) + pageIndex;
		S.i(value.toString());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					if (pd.isShowing()) {
						pd.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			@JavascriptInterface
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean b = false;
				if (url.startsWith("http://")) {
					Intent intent = new Intent(NewsDetialAct.this,
							CustomerWebBrowserActivity.class);
					ContentValues v = new ContentValues();
					v.put("url", url);
					v.put("title", "新闻");
					intent.putExtra("data", v);
					startActivity(intent);
					b = true;
				} else {
					b = super.shouldOverrideUrlLoading(view, url);
				}
				return b;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

		});

		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});

		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void next() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (pageIndex < pageTotal) {
							getPageData(++pageIndex);
						} else {
							Toast.makeText(NewsDetialAct.this, "已经最后一页", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@JavascriptInterface
			public void sendmsg(String user) {
				S.i(user);
				ContentValues value = new ContentValues();
				value.put("send_name", user);
				Intent intent = new Intent(NewsDetialAct.this,
						ZhiTiaoDetialActivity.class);
				intent.putExtra("data", value);
				startActivity(intent);
			}

			@JavascriptInterface
			public void reply(String user) {
				S.i("回复" + user);
				handler.obtainMessage(2, user).sendToTarget();
			}

			@JavascriptInterface
			public void prev() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (pageIndex == 1) {
							Toast.makeText(NewsDetialAct.this, "已经第一页", Toast.LENGTH_SHORT).show();
						} else {
							getPageData(--pageIndex);
						}
					}
				});
			}

			@JavascriptInterface
			public void jump(final String page) {
				S.i(page);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							int pageNum = Integer.parseInt(page);
							if (pageNum > 0 && pageNum <= pageTotal) {
								pageIndex = pageNum;
								getPageData(pageIndex);
							} else {
								Toast.makeText(NewsDetialAct.this, "页码超范围", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(NewsDetialAct.this, "页码页面参数错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@JavascriptInterface
			public void userinfo(String uid) {
				S.i(uid);
				ContentValues value = new ContentValues();
				value.put("uid", uid);
				Intent intent = new Intent(NewsDetialAct.this,
						UserPageActivity.class);
				intent.putExtra("data", value);
				startActivity(intent);
			}
		}, "demo");
		getPageData(pageIndex);
		ViewTreeObserver obsToolBar = toolbar_P.getViewTreeObserver();
		obsToolBar.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				initAnimationRight();
				et_repley.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							hideToolbarAnim();
						} else {
							showToolbarAnim();
						}
					}
				});
				return true;
			}
		});
		ViewTreeObserver obsBack = iv_back.getViewTreeObserver();
		obsBack.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				initAnimationLeft();
				return true;
			}
		});
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		LayoutAnimationController controller = new LayoutAnimationController(
				animation, 0.5f);
		tiaoye_p.setLayoutAnimation(controller);
	}

	TranslateAnimation tranAnimRightShow = null;
	TranslateAnimation tranAnimRightHide = null;
	TranslateAnimation tranAnimLeftHide = null;
	TranslateAnimation tranAnimLeftShow = null;

	private void initAnimationRight() {
		float startX = toolbar_P.getX() + toolbar_P.getWidth();
		tranAnimRightShow = new TranslateAnimation(startX, 0.0f, 0.0f, 0.0f);
		tranAnimRightShow.setInterpolator(new DecelerateInterpolator());
		tranAnimRightShow.setDuration(600);
		tranAnimRightShow.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				toolbar_P.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		float stopX = toolbar_P.getX() + toolbar_P.getWidth();
		tranAnimRightHide = new TranslateAnimation(0.0f, stopX, 0.0f, 0.0f);
		tranAnimRightHide.setInterpolator(new DecelerateInterpolator());
		tranAnimRightHide.setDuration(2000);
		tranAnimRightHide.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toolbar_P.setVisibility(View.GONE);
			}
		});
	}

	private void initAnimationLeft() {
		tranAnimLeftHide = new TranslateAnimation(0.0f, -(iv_back.getX()
				+ iv_back.getWidth()), 0.0f, 0.0f);
		tranAnimLeftHide.setInterpolator(new DecelerateInterpolator());
		tranAnimLeftHide.setDuration(600);
		tranAnimLeftHide.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_back.setVisibility(View.GONE);
			}
		});

		tranAnimLeftShow = new TranslateAnimation(-(iv_back.getX() + iv_back
				.getWidth()), 0, 0.0f, 0.0f);
		tranAnimLeftShow.setInterpolator(new DecelerateInterpolator());
		tranAnimLeftShow.setDuration(600);
		tranAnimLeftShow.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				iv_back.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			fontSize = SPHelper.getSpValue(this, null, "font", 4);
			String fsize = String.valueOf(0.8 + (5 - fontSize) * 0.4);
			S.i(fontSize + "--" + fsize);
			if (html != null) {
				webView.loadUrl("file://"
						+ storeHtml(html.replace("{{font-size}}", fsize)));
			}
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				Uri imageUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgPath = cursor.getString(columnIndex);
				addImg(imgPath);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addImg(String imgPath) {
		S.i("");
		View view = getLayoutInflater().inflate(R.layout.bao_liao_img_item,
				null);
		view.setTag(imgPath);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		Bitmap bm = getImageThumbnail(imgPath, 64, 64);
		iv.setImageBitmap(bm);
		ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del);
		iv_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = (String) v.getTag();
				for (int i = 0; i < img_container.getChildCount(); i++) {
					String tag = (String) img_container.getChildAt(i).getTag();
					if (tag.equals(path)) {
						img_container.removeViewAt(i);
						break;
					}
				}
			}
		});
		iv_del.setTag(imgPath);
		img_container.addView(view);
	}

	List<String> imageUrls = new ArrayList<String>();

	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	ShareHelper mShareHelper;

	private String buildContentUrl(String board_id, String topic_id) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://club.portal.example/showAnnounce_");
		sb.append(board_id);
		sb.append("_" + topic_id);
		sb.append("_1_0.htm");
		return sb.toString();
	}

	Button btn_shangyiye;
	Button btn_tiaoye;
	Button btn_xiayiye;

	EditText et_pageNum;
	RelativeLayout tiaoye_p;
	LinearLayout img_container;
	ImageView iv_back;
	LinearLayout toolbar_P;
	int fontSize = 4;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			if (img_container.getChildCount() > 0) {
				String[] paths = new String[img_container.getChildCount()];
				for (int i = 0; i < paths.length; i++) {
					paths[i] = (String) img_container.getChildAt(i).getTag();
				}
				try {
					uploadImage(paths);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "转码失败！", Toast.LENGTH_LONG).show();
				}
			} else {
				postMessage(et_repley.getText().toString());
			}
			break;
		case R.id.ibtn_choose_img:
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, 1);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			String shareUrl = buildContentUrl(board_id, topic_id);
			mShareHelper.showShareBoardWithShortUrl(this, title, title, "-",
					shareUrl, false);
			break;
		case R.id.iv_shoucang:
			ContentValues value = getIntent().getParcelableExtra("data");
			if (value.containsKey("url")) {
				value.remove("url");
			}
			S.i(value.toString());
			List<ContentValues> vs = DBHandler.getInstance(this).selectTable(
					"shoucang", "topic_id", value.getAsString("topic_id"));
			if (vs.size() > 0) {
				Toast.makeText(this, "已收藏", Toast.LENGTH_LONG).show();
				return;
			}

			if (DBHandler.getInstance(this).insertTableByName("shoucang", value) > 0) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_jump:
			tiaoye_p.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_author:
			pageIndex = 1;
			onlyAuthor = "&onlyauthor=1";
			String url1 = String
					.format("http://club.portal.example/imobile/topic_new.php?dev=mobileclub&topic_id=%s&board_id=%s&page=",
							topic_id, board_id) + pageIndex + "&onlyauthor=1";
			S.i(url1);
			ServerRequest.sendGetRequest(NewsDetialAct.this, 0,
					new WeakReference<Handler>(handler), url1, null);
			pd.show();
			break;
		case R.id.iv_font:
			Intent fontIntent = new Intent(this, FontSizeAct.class);
			startActivityForResult(fontIntent, 0);
			break;
		case R.id.btn_shangyiye:
			if (pageIndex == 1) {
				Toast.makeText(this, "已经第一页", Toast.LENGTH_SHORT).show();
				return;
			}
			getPageData(--pageIndex);
			break;
		case R.id.btn_xiayiye:
			if (pageIndex < pageTotal) {
				getPageData(++pageIndex);
			} else {
				Toast.makeText(this, "已经最后一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_tiaoye:
			String pageStr = et_pageNum.getText().toString();
			if (pageStr.length() < 1) {
				Toast.makeText(this, "请输入页码", Toast.LENGTH_SHORT).show();
			} else {
				int pageNum = Integer.parseInt(pageStr);
				if (pageNum > 0 && pageNum <= pageTotal) {
					pageIndex = pageNum;
					getPageData(pageIndex);
				} else {
					Toast.makeText(this, "页码超范围", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private void getPageData(int pageNum) {
		String url = String
				.format("http://club.portal.example/imobile/topic_new.php?dev=mobileclub&topic_id=%s&board_id=%s&page=",
						topic_id, board_id) + pageNum + onlyAuthor;
		S.i(url);
		ServerRequest.sendGetRequest(NewsDetialAct.this, 0,
				new WeakReference<Handler>(handler), url, null);
		pd.show();
	}

	EditText et_repley;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String str = (String) msg.obj;
			S.i(str);
			try {
				switch (msg.what) {
				case 0:
					JSONObject json = new JSONObject(str);
					pageIndex = json.getInt("page");
					pageTotal = json.getInt("page_total");
					et_pageNum.setHint(pageIndex + "/" + pageTotal);
					JSONObject masterObj = json.getJSONObject("html")
							.getJSONObject("master");
					ContentValues masterValue = JSONParser
							.convertJsonToContentValue(masterObj);
					title = masterValue.containsKey("title") ? masterValue
							.getAsString("title") : "";
					JSONArray postsArray = json.getJSONObject("html")
							.getJSONArray("posts");
					List<ContentValues> postsValue = JSONParser
							.convertJSONArrayToList(postsArray);
					html = makeHtml(readTemplate(), masterValue, postsValue);
					webView.loadUrl("file://"
							+ storeHtml(html.replace(
									"{{font-size}}",
									String.valueOf(0.8 + (5 - fontSize) * 0.4))));
					break;
				case 1:
					pd.cancel();
					try {
						imageUrls.clear();
						img_container.removeAllViews();
						// A numeric response means the reply was accepted
						Integer.parseInt(str);
						et_repley.setText("");
						// the server answers a page past the end with the last one
						getPageData(pageTotal + 1);
						Toast.makeText(NewsDetialAct.this, "回复成功！",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(NewsDetialAct.this, str,
								Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					et_repley.setText("回复：" + str + "\n");
					et_repley.setSelection(et_repley.getText().length());
					et_repley.requestFocus();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				pd.cancel();
			}
		};
	};
	Handler fileUploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = (String) msg.obj;
			S.i(response);
			try {
				JSONObject json = new JSONObject(response);
				boolean success = json.getBoolean("success");
				if (success) {
					String imageUrl = json.getJSONObject("data").getString(
							"name");
					imageUrls.add(imageUrl);
					removeImg(msg.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(NewsDetialAct.this, "图片上传失败！", Toast.LENGTH_LONG).show();
			}

			if (img_container.getChildCount() == 0) {
				postMessage(et_repley.getText().toString());
			}
		}
	};

	private String storeHtml(String html) {
		byte[] data = html.getBytes();
		try {
			FileOutputStream out = openFileOutput("club_detial.html",
					Context.MODE_PRIVATE);
			out.write(data);
			out.flush();
			out.close();
			return getFilesDir() + File.separator + "club_detial.html";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String makeHtml(String htmlTemplate, ContentValues masterValue,
			List<ContentValues> postsValue) {
		String res = htmlTemplate
				.replace(
						"{{master.title}}",
						masterValue.containsKey("title") ? TextUtils.htmlEncode(masterValue
								.getAsString("title")) : "")
				.replace(
						"{{master.master}}",
						masterValue.containsKey("master") ? TextUtils.htmlEncode(masterValue
								.getAsString("master")) : "")
				.replace(
						"{{master.state}}",
						masterValue.containsKey("state") ? masterValue
								.getAsString("state") : "")
				.replace(
						"{{master.create_at}}",
						masterValue.containsKey("create_at") ? masterValue
								.getAsString("create_at") : "")
				.replace("{{master.uid}}",
						masterValue.containsKey("uid") ? masterValue
								.getAsString("uid") : "")
				.replace("{{master.main}}",
						masterValue.containsKey("main") ? masterValue
								.getAsString("main") : "")
				.replace("{{master.face}}",
						masterValue.containsKey("face") ? masterValue
								.getAsString("face") : "")
				.replace("{{page}}", String.valueOf(pageIndex))
				.replace("{{page_total}}", String.valueOf(pageTotal));
		StringBuffer sbPosts = new StringBuffer();
		if (postsValue != null) {
			for (ContentValues value : postsValue) {
				sbPosts.append(
						post_template
								.replace("{{post.floor}}",
										value.getAsString("floor"))
								// the author: quoted for the page's script calls, then as text
								.replace("'{{post.author}}'", "'" + TextUtils.htmlEncode(value
										.getAsString("author").replace("\\", "\\\\")
										.replace("'", "\\u0027")) + "'")
								.replace("{{post.author}}",
										TextUtils.htmlEncode(value.getAsString("author")))
								.replace("{{post.create_at}}",
										value.getAsString("create_at"))
								.replace("{{post.uid}}",
										value.getAsString("uid"))
								.replace("{{post.content}}",
										value.getAsString("content")));
			}
		}
		return res.replace("{{html.posts}}", sbPosts.toString());
	}

	private String readTemplate() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("topic_template_new.html");
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = is.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, length));
			}
			is.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	GestureDetector.SimpleOnGestureListener gesture = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e1.getX() - e2.getX();
			float y = e1.getY() - e2.getY();
			if (Math.abs(x) < Math.abs(y)) {
				if ((y > 0 && velocityY < -1000) || y > 100) {
					hideToolbarAnim();
					tiaoye_p.setVisibility(View.GONE);
					et_pageNum.setText("");
				}
				if ((y < 0 && velocityY > 1000) || y < -100) {
					showToolbarAnim();
				}
			}

			if (Math.abs(x) > Math.abs(y) && x < -100 && velocityX > 1000) {
				finish();
			}
			return true;
		}
	};

	private void showToolbarAnim() {
		if (iv_back.getVisibility() != View.VISIBLE) {
			if (!tranAnimLeftShow.hasStarted()) {
				iv_back.startAnimation(tranAnimLeftShow);
			}
			if (!tranAnimRightShow.hasStarted()) {
				toolbar_P.startAnimation(tranAnimRightShow);
			}
		}
	}

	private void hideToolbarAnim() {
		if (iv_back.getVisibility() == View.VISIBLE) {
			if (!tranAnimRightHide.hasStarted()) {
				toolbar_P.startAnimation(tranAnimRightHide);
			}
			if (!tranAnimLeftHide.hasStarted()) {
				iv_back.startAnimation(tranAnimLeftHide);
			}
		}
	}

	private void uploadImage(String... filePaths) throws Exception {
		String userName = SPHelper.getSpValue(this, "login_r", "username", "");
		String psw = SPHelper.getSpValue(this, "login_r", "password", "");
		if (userName.length() >= 1 && psw.length() >= 1) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("un", new String(userName.getBytes(), "utf-8"));
			params.put("pw", psw);
			params.put("max", "560");
			params.put("mark", "watermarkindex");
			params.put("md5", "0");
			params.put("act", "upload");
			params.put("bid", "2");
			params.put("type", "1");
			for (String fp : filePaths) {
				ServerRequest
						.uploadFile(
								fp.hashCode(),
								fileUploadHandler,
								"http://pic.portal.example/operate/pd_photo.php",
								fp, params, null);
			}
			if (!pd.isShowing()) {
				pd.show();
			}
		} else {
			startActivity(new Intent(this, LoginAct.class));
		}
	}

	private void removeImg(int code) {
		for (int i = 0; i < img_container.getChildCount(); i++) {
			View childView = img_container.getChildAt(i);
			int childCode = ((String) childView.getTag()).hashCode();
			S.i(code + "===" + childCode);
			if (childView != null && childCode == code) {
				img_container.removeViewAt(i);
				break;
			}
		}
	}

	protected void postMessage(String content) {
		if (content.length() < 1) {
			Toast.makeText(this, "请输入回帖内容", Toast.LENGTH_SHORT).show();
		} else {
			// Signature: SHA1 over token, timestamp and nonce sorted case-insensitively
			String token = "ZENNOTEC_CLUB_POST_TOKEN";
			String timestamp = String.valueOf(System.currentTimeMillis());
			String nonce = String.valueOf(new Random()
					.nextInt(1369999999) % 10000000 + 1360000000);
			String[] arr = new String[] { token, timestamp, nonce };
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);
			String userName = SPHelper.getSpValue(this, "login_r", "username",
					"");
			String psw = SPHelper.getSpValue(this, "login_r", "password", "");
			if (userName.length() >= 1 && psw.length() >= 1) {
				for (String url : imageUrls) {
					content += "[img]" + url + "[/img]";
				}
				ContentValues value = new ContentValues();
				value.put("a_name2", userName);
				value.put("passwd2", psw);
				value.put("body", content);
				value.put("board_id", board_id);
				value.put("frommobileclient", "1");
				value.put("do", "reply");
				value.put("signature", shaStr);
				value.put("timestamp", timestamp);
				value.put("nonce", nonce);
				value.put("topic_id", topic_id);
				value.put("parent_id", topic_id);
				ServerRequest.sendPostRequest(NewsDetialAct.this, 1,
						new WeakReference<Handler>(handler),
						"http://club.portal.example/post.php", value);
				imageUrls.clear();
				if (!pd.isShowing()) {
					pd.show();
				}
			} else {
				startActivity(new Intent(this, LoginAct.class));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

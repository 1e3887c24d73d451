/*
 * Shows a web page whose URL and optional title come from the ContentValues under "data" in the
 * launching intent. A progress dialog is shown before the page starts loading and dismissed when
 * the WebView reports a finished page. The back key walks the WebView's history before closing the
 * screen.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.util.S;

public class CustomerWebBrowserActivity extends ActivityWithBackActionBar{
	WebView webView;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = new ProgressDialog(this);
		pd.setMessage(getText(R.string.loading));
		pd.show();
		
		setContentView(R.layout.bao_liao_detial_act_layout);
		webView = (WebView) findViewById(R.id.webView);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pd.dismiss();
            }
        });
		
		webView.setWebChromeClient(new WebChromeClient() );
		
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setSupportZoom(false);
		
		wSet.setJavaScriptCanOpenWindowsAutomatically(true);
		// Wide viewport with overview mode lays the page out to its viewport width and zooms out
		// to fit the screen.
		wSet.setUseWideViewPort(true);
		wSet.setLoadWithOverviewMode(true);
		wSet.setDomStorageEnabled(true);/*这个与localStorage有关了*/
		
		ContentValues value = getIntent().getParcelableExtra("data");
		String url = value.getAsString("url");
		String title = value.getAsString("title");
		// A non-empty title replaces the default that getActTitle returns.
		if(title!=null && title.length()>0){
			this.setActTitle(title);
		}
		
		S.i(url);
		webView.loadUrl(url);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}else{
			finish();	
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * This screen sends no requests through the handler, so there is nothing to parse.
	 */
	@Override
	protected void parserMsg(Message msg) {
		
	}


	@Override
	protected String getActTitle() {
		return "网页";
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

/*
 * Shows either the find-password web page or the registration protocol page in a WebView, chosen
 * by the "webview" intent flag. onCreate binds the views, then handleIntent picks the page.
 * loadPage configures the WebView and installs AccountWebViewClient, which toggles rotateImage and
 * closeButton to show loading progress. Both the back key and the top back button step through web
 * history before closing.
 */
package com.qihoo360.accounts.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.fastergallery.R;

/**
 * 
 * WebViewActivity有两个用处，
 * 一个是加载登录页面的跳转链接。
 * 一个是加载注册页面的相关协议链接。
 * 
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private static final String URL_FINDPWD = "http://i.passport.example/findpwdwap?client=app&skin=";
	private static final String URL_PROTOCOL = "http://i.passport.example/reg/protocol";

	private static final String HOST_SUFFIX = ".passport.example";

	private WebView webView;
	private TextView titleView;

	/**
	 * Package-private so AccountWebViewClient can toggle them while pages load.
	 */
	ImageView rotateImage;
	Button closeButton;

	private int webviewFlags;
	private String skin;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qihoo_accounts_webview_activity);
		initViews();
		handleIntent(getIntent());
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		// removeJavascriptInterface exists only from API level 11, which is why the SDK check
		// guards it.
		if (Build.VERSION.SDK_INT > 10) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		titleView = (TextView) findViewById(R.id.qihoo_accounts_webview_top_title);
		rotateImage = (ImageView) findViewById(R.id.webview_rotate_image);

		closeButton = (Button)findViewById(R.id.webview_top_close);		
		closeButton.setOnClickListener(this);
				
		findViewById(R.id.webview_top_back).setOnClickListener(this);

	}

	private final void handleIntent(Intent intent) {
		if (intent != null) {
			// With no "webview" extra, the default 0x11 passes the first mask, so the
			// find-password page loads. Passing 0x1100 gives 0x1100 & 0x11 = 0 and matches the
			// second mask, which loads the protocol page with the licence title. A value matching
			// neither mask loads nothing.
			webviewFlags = intent.getIntExtra("webview", 0x11);

			String userName = intent.getStringExtra("account");

			skin = getResources().getString(R.string.qihoo_accounts_webview_findpwd_skin);
			
			if ((webviewFlags & 0x11) != 0) {
				if (TextUtils.isEmpty(userName)) {
					loadPage(URL_FINDPWD + skin);
				} else {
					// The user name is encoded with Uri.encode before it is appended, so
					// characters such as spaces or ampersands don't break the query.
					loadPage(URL_FINDPWD + skin + "&account=" + Uri.encode(userName));
				}
			} else if ((webviewFlags & 0x1100) != 0) {
				titleView.setText(R.string.qihoo_accounts_webview_lisence);
				loadPage(URL_PROTOCOL);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.webview_top_back) {
			// Back steps through web history first and closes only when no earlier page remains.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.webview_top_close) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	@SuppressWarnings("deprecation")
	private void loadPage(String url) {
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new AccountWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
				// Returning true marks the key as handled, which keeps the activity open while
				// history remains.
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}

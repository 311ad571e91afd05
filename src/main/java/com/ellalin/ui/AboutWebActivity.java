/*
 * Shows a web page in a WebView, using the address and top bar title from the launching intent's
 * url and title extras. onCreate reads the extras, sets up the WebView with the client field, then
 * loads the address. The url and topbarTitle fields are reused later by the share button. While a
 * page loads the client shows the progress view, and links stay in the same WebView. onDestroy
 * clears cookies and cache and detaches the WebView.
 */
package com.ellalin.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;

public class AboutWebActivity  extends BasicActivity {
	/**
	 * Keys for the intent extras that setTitleInfoAndUrl reads; callers put the top bar title and
	 * the page address under them.
	 */
	public static final String TITLE = "title";
	public static final String URL = "url";
	ImageView image_right;
	protected WebView webView;
	protected   String url;
	private String topbarTitle;
	private View progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_web);
		progressBar=findViewById(R.id.progressBar);
		image_right=(ImageView)findViewById(R.id.image_right);
		findViewById(R.id.iv_edit_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Order matters: url must be read before loadUrl, and initWebSeting must run before
		// loadUrl because it assigns webView.
		setTitleInfoAndUrl(getIntent());
		initWebSeting(getIntent());
		loadUrl(url);
		image_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSharedDlg();
			}
		});

	}


	private void showSharedDlg(){
		// Sharing only happens when both title and address are non-null. The title is used as both
		// share title and content, and the news id and type are passed empty.
		if(topbarTitle != null  & url != null){
			initSharedDlg("","",topbarTitle,topbarTitle,url);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initWebSeting(Intent args){

		webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(16 );
		webView.setWebViewClient(client);
		// A cached copy is used whenever one exists, even if it has expired; the network is used
		// only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
	}

	public void setTopbarTitle(String title) {
		topbarTitle = title;
		TextView titleTv = (TextView)this.findViewById(com.ellalin.hddlove.R.id.title);
		titleTv.setText(topbarTitle);
	}

	private void loadUrl(String url) {
		webView.setVisibility(WebView.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the title and stored url change here; the WebView is not reloaded, so the page on
		// screen stays while sharing uses the new address.
		setTitleInfoAndUrl(intent);
		super.onNewIntent(intent);
	}
	//设置标题和地址
	private void setTitleInfoAndUrl(Intent intent){
		String Title = intent.getStringExtra(TITLE);
		url=intent.getStringExtra(URL);
		setTopbarTitle(Title);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's own history first; the activity closes only when there
		// is no earlier page.
		if(webView!=null){
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Built as a field initializer, so it exists before onCreate calls initWebSeting; progressBar
	 * is read only inside callbacks, after onCreate has set it.
	 */
	private WebViewClient client = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation loads in this same WebView, and returning true keeps the system
			// from handing the link to another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// the handler is neither proceeded nor cancelled, so the page does not continue loading
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressBar != null){
				progressBar.setVisibility(View.INVISIBLE);

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearCache(true);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

}

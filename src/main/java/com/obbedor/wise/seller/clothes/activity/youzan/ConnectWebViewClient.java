package com.obbedor.wise.seller.clothes.activity.youzan;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client for the connect page that keeps link navigation inside the same WebView and stops
 * loading when a certificate error is reported.
 */
class ConnectWebViewClient extends WebViewClient {
	
	final YouZanConnectActivity activity;

	ConnectWebViewClient(YouZanConnectActivity youzanconnectactivity) {
		activity = youzanconnectactivity;
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
		// cancel() aborts the load, so a page with an SSL error is not shown.
		sslerrorhandler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		// Returning true tells the WebView this URL was handled here.
		return true;
	}

}

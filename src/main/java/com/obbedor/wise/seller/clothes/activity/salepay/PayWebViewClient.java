/*
 * Keeps navigation of the payment page inside SalePayCodeActivity's WebView and refuses pages with
 * certificate errors.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
	final SalePayCodeActivity activity;

	PayWebViewClient(SalePayCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling aborts the load instead of proceeding past the certificate error.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading in the same view and returning true stops the system from opening links outside
		// the WebView.
		view.loadUrl(url);
		return true;
	}
}

package com.obbedor.wise.seller.clothes.activity.salepay;

import android.net.Uri;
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
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only links on the pay page's own host load here, where its script bridge hands out the store's token.
		String host = Uri.parse(url).getHost();
		if (host != null && host.equals(Uri.parse(activity.signResultObj.optString("QrUrl")).getHost()))
			view.loadUrl(url);
		return true;
	}
}

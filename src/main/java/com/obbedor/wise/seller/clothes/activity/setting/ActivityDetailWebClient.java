/*
 * WebView client for the activity detail page. It cancels any load that hits an SSL certificate
 * error and keeps every requested link inside the same WebView by loading it there itself.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityDetailWebClient extends WebViewClient {
    final ActivityDetailActivity activity;

    ActivityDetailWebClient(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // Cancelling, rather than proceeding, stops the page load whenever the certificate check
        // fails.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that the URL was already handled by the loadUrl call
        // above.
        return true;
    }
}

/*
 * WebView client for the invite page. It cancels loads that hit an SSL certificate error and keeps
 * navigation inside the same WebView by loading each requested URL itself.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InviteWebClient extends WebViewClient {
    final InviteActivity activity;

    InviteWebClient(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Because the URL is loaded here and true is returned, the WebView treats the request as
        // handled and does not load it a second time.
        view.loadUrl(url);
        return true;
    }
}

/*
 * WebView client for the payment page. It keeps every navigation inside the same WebView and
 * cancels any page load that reports an SSL error. Between page start and page finish it shows a
 * progress bar through the shared BaseActivity.baseAct rather than the held activity.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;

class PayWebViewClient extends WebViewClient {
    final ProductPayActivity activity;

    PayWebViewClient(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true after loadUrl stops the system from handing the URL to another app; this
        // view loads it instead.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {

        // cancel aborts the load for any certificate error, so such a page is never shown.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        BaseActivity.baseAct.sendMessageToActivity("正在请求服务器，请稍候...",ResultCode.SHOW_PROGRESS_BAR);
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public void onPageFinished(WebView view, String url){
        BaseActivity.baseAct.sendMessageToActivity("",ResultCode.CLOSE_PROGRESS_BAR);
        super.onPageFinished(view, url);
    }
}

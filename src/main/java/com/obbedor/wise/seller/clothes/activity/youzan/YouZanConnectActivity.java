/*
 * Opens a web page that links the store account, using a URL the server supplies. onCreate asks
 * YouZanService for the link. handle loads the URL into a WebView with JavaScript enabled and
 * registers a SysClientJs object that page scripts can call. Those calls set flags on the activity
 * or post work to the main-thread handler. The back key and the title bar's left button both go
 * through goBack, which shows an auth dialog while a connection is marked in progress instead of
 * closing.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanConnectActivity extends BaseActivity {
    WebView webView = null;
    private TitleBarView titleBarView;
    private YouZanService youZanBusiness = null;

    /**
     * Once the page has called setFlag, leaving no longer finishes at once: an AuthDialogRunnable
     * is posted instead.
     */
    final void goBack(){
        if(isConnecting){
            handler.post(new AuthDialogRunnable(this));
        }else{
            finish();
        }
    }

    /**
     * Created during field initialisation on the thread that builds the activity. The bridge uses
     * it to move work off the WebView's script thread.
     */
    private Handler handler = new Handler();

    boolean isSuccess = false;

    boolean isConnecting = false;

    String url = "";

    /**
     * Reads url from the reply data; a missing key throws, and handle catches it. The bridge is
     * registered under the name SysClientJs before the page loads, so scripts on the first page
     * can call it.
     */
    @SuppressLint("JavascriptInterface")
    private void showYZLink(JSONObject data) throws JSONException {
        // WebView加载web资源
        url = data.getString("url");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 供网页脚本回调的本地接口
        webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
        webView.loadUrl(url);

        webView.setWebViewClient(new ConnectWebViewClient(this));

    }

    @Override
    public void handle(Object responseData, ResultCode resultCode) {
        try {
            if (responseData instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder)responseData;
                JSONObject object = holder.getJson();
                if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    if(holder.getText().equals("ACT_GetYouZanLink")){
                        showYZLink(holder.getJson().getJSONObject(ResponseHolder.keyData));
                    }
                }else{
                    CommonUtil.showToast(this,holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_you_zan);
        webView = (WebView) findViewById(R.id.webView);

        titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.setTitle("连接有赞");

        titleBarView.setBtnLeftOnClickListener(new BackClickListener(this));

        youZanBusiness = new YouZanService(this);
        try {
            youZanBusiness.queryYouZanLink();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 网页脚本调用的回调接口
    public class SysClientJsImpl{
        final YouZanConnectActivity activity = YouZanConnectActivity.this;

        @android.webkit.JavascriptInterface
        public void connectSuccess(){
            isSuccess = true;
        }

        @android.webkit.JavascriptInterface
        public void setFlag(){
            isConnecting = true;
        }

        @android.webkit.JavascriptInterface
        public void showTip(){
            // Posting to handler makes the confirmation run on the main thread, where views can be
            // touched.
            handler.post(new InventorySyncConfirmRunnable(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is always consumed and handled by goBack, which finishes only when no connection is
        // in progress.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}

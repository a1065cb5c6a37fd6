/*
 * Shows an activity page in a WebView, with JavaScript and built-in zoom enabled. The page URL and
 * activity id come from the intent extras ActivityUrl and ActivityId.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class ActivityDetailActivity extends BaseActivity{

    private void initWebView(){
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.setTitle("活动详情");

        WebView qa_details = (WebView) findViewById(R.id.activity_detail);

        String url = CommonUtil2.getIntentString(getIntent(),"ActivityUrl");
        String activityId = CommonUtil2.getIntentString(getIntent(),"ActivityId");
        // Each time the page opens, false is stored under suffix + activityId, so that flag is
        // kept per activity id.
        CommonUtil2.putPrefBoolean(this, suffix + activityId, false);

        WebSettings settings = qa_details.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        qa_details.loadUrl(url);
        // The client is attached after loadUrl is called, so page handling is done by
        // ActivityDetailWebClient.
        qa_details.setWebViewClient(new ActivityDetailWebClient(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initWebView();
    }
}

/*
 * Shows the terms-of-use screen without requiring login. It picks one of two layouts by client
 * type and makes one of three edition views visible by product type: 41, 42, or any other value.
 * It then sets the title bar's title.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class UseTipActivity extends BaseActivity {
    private String logTag = "UseTipActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //不检查登录
        mustLogin = false;

        super.onCreate(savedInstanceState);

        // Client type 1 selects the yz layout; every other value uses the default layout.
        if(CommonUtil2.getClientType() == 1)
            setContentView(R.layout.yz_use_tip);
        else
            setContentView(R.layout.use_tip);

        //用哪个版
        if(41 == CommonUtil2.getProductType()) findViewById(R.id.zhuanyeban).setVisibility(View.VISIBLE);
        else if(42 == CommonUtil2.getProductType())findViewById(R.id.liansuoban).setVisibility(View.VISIBLE);
        else findViewById(R.id.mianfeiban).setVisibility(View.VISIBLE);
        ((TitleBarView)findViewById(R.id.titleBar)).setTitle("使用条款");
    }
}

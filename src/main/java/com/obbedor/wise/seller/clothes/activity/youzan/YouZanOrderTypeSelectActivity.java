/*
 * Lets the user pick a YouZan order type: all, online payment or cash on delivery. The current
 * choice arrives as the "Id" extra and marks its row with a check image. The pick goes back to the
 * caller as Id and Name extras with result code 100.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class YouZanOrderTypeSelectActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarView titleBar = null;
    private String selectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.you_zan_order_type);
        // Can be null if the caller sent no "Id" extra.
        selectedType = getIntent().getStringExtra("Id");
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("订单类型");

        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_online).setOnClickListener(this);
        findViewById(R.id.ll_delivery).setOnClickListener(this);

        // "" marks all, "0" online payment and "1" cash on delivery. A null or other Id shows no
        // check.
        if ("".equals(selectedType))
            findViewById(R.id.iv_all_select).setVisibility(View.VISIBLE);
        else if ("0".equals(selectedType))
            findViewById(R.id.iv_online_select).setVisibility(View.VISIBLE);
        else if ("1".equals(selectedType))
            findViewById(R.id.iv_delivery_select).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.ll_all:{
                intent.putExtra("Id", "");
                intent.putExtra("Name", "全部");
                break;
            }
            case R.id.ll_online:{
                intent.putExtra("Id", "0");
                intent.putExtra("Name", "网上支付");
                break;
            }
            case R.id.ll_delivery:{
                intent.putExtra("Id", "1");
                intent.putExtra("Name", "货到付款");
                break;
            }
        }
        // Every pick returns result code 100, so the caller tells the picks apart by the Id extra.
        setResult(100, intent);
        finish();
    }
}

/*
 * Lets the user choose how the stock total is summed: "1" by cost price or "2" by wholesale price.
 * The current choice arrives in the Id extra and only its check view is shown. Tapping either row
 * returns that Id and its display Name with result code 111, then closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class StockTotalSelectActivity extends BaseActivity implements View.OnClickListener {
    private String activityName = "PriceTypeSelectActivity";
    private String typeCode = "";

    private TitleBarView titleBar = null;

    private void initViews() {
        Intent intent = getIntent();
        typeCode = intent.getStringExtra("Id");
        // The ll_one row is made visible only when a ShowTotal extra is present, whatever its
        // value.
        if(intent.hasExtra("ShowTotal")){
            findViewById(R.id.ll_one).setVisibility(View.VISIBLE);
        }

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("库存总额合计值");
        showTypeView();
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
    }

    private void showTypeView() {
        // A blank or missing Id counts as the first option, so the cost-price mark shows by
        // default; any value other than "1" or "2" marks neither.
        if("1".equals(typeCode) || StringUtil.isBlank(typeCode)){
            findViewById(R.id.one).setVisibility(View.VISIBLE);
        }else if("2".equals(typeCode)){
            findViewById(R.id.two).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ll_one :{
                intent.putExtra("Id", "1");
                intent.putExtra("Name", "按成本价");
                break;
            }
            case R.id.ll_two :{
                intent.putExtra("Id", "2");
                intent.putExtra("Name", "按批发价");
                break;
            }
        }
        // The caller receives result code 111 rather than RESULT_OK, together with the chosen Id
        // and its display Name.
        this.setResult(111, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_total_select);
        initViews();
    }
}

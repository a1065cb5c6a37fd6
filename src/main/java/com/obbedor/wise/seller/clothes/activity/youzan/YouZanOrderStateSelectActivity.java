/*
 * Lets the user pick one of five YouZan order states and returns the choice to the caller.
 * onCreate shows the check icon for the state passed in the Id extra: an empty Id is the all row,
 * and "0" to "3" are the ll_wait_for_sending, ll_sent, ll_finished and ll_closed rows. A click on
 * any row returns that state's Id and display Name with result code 100 and closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class YouZanOrderStateSelectActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarView titleBar = null;
    /**
     * The Id chosen earlier; a missing Id, or one other than these five, shows no check icon.
     */
    private String orderStateId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.you_zan_order_state);

        orderStateId = this.getIntent().getStringExtra("Id");
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("订单状态");

        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_wait_for_sending).setOnClickListener(this);
        findViewById(R.id.ll_sent).setOnClickListener(this);
        findViewById(R.id.ll_finished).setOnClickListener(this);
        findViewById(R.id.ll_closed).setOnClickListener(this);

        if("".equals(orderStateId)){
            findViewById(R.id.iv_all_select).setVisibility(View.VISIBLE);
        }else if("0".equals(orderStateId)){
            findViewById(R.id.iv_wait_for_sending_select).setVisibility(View.VISIBLE);
        }else if("1".equals(orderStateId)){
            findViewById(R.id.iv_sent_select).setVisibility(View.VISIBLE);
        }else if("2".equals(orderStateId)){
            findViewById(R.id.iv_finished_select).setVisibility(View.VISIBLE);
        }else if("3".equals(orderStateId)){
            findViewById(R.id.iv_closed_select).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Each row returns an Id that onCreate recognises, so reopening with the returned Id checks
     * the same row. The result code is 100, not RESULT_OK, so the caller has to test for 100.
     */
    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        switch(v.getId()){
            case R.id.ll_all:
                data.putExtra("Id", "");
                data.putExtra("Name", "全部");
                break;
            case R.id.ll_wait_for_sending:
                data.putExtra("Id", "0");
                data.putExtra("Name", "待发货");
                break;
            case R.id.ll_sent:
                data.putExtra("Id", "1");
                data.putExtra("Name", "已发货");
                break;
            case R.id.ll_finished:
                data.putExtra("Id", "2");
                data.putExtra("Name", "已完成");
                break;
            case R.id.ll_closed:
                data.putExtra("Id", "3");
                data.putExtra("Name", "已关闭");
                break;
        }

        this.setResult(100, data);
        this.finish();
    }
}

/*
 * Lets the user pick a bill type filter and returns it to the caller. initViews reads the current
 * Id extra, hides each row whose menu id fails the CommonUtil2.hasMenuField view-permission check
 * or whose feature is off, and marks the current choice with its tick image. A tap on a row puts
 * that row's Id code and display name into an Intent, sets it as the result with code 30, and
 * closes the screen. The Id codes in showSelectedIcon and onClick must stay in step, or the
 * returned choice will not be ticked on the next visit.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class OverallBillTypeSelectActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarView titleBar = null;
	private String selectedId = "";
	
	private void initViews(){
		// The caller passes its current filter here; a blank value stands for the all option.
		selectedId = getIntent().getStringExtra("Id");
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("筛选单据");
		// The all row is always clickable; each other row below gets a listener only when it
		// passes its check.
		findViewById(R.id.all_ll).setOnClickListener(this);
		
		// saleMenuId and the other menu id fields are not declared here, so they are inherited
		// from BaseActivity; a hidden row receives no listener.
		if(CommonUtil2.hasMenuField(saleMenuId,CommonUtil2.permView)){			
			findViewById(R.id.sale_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.sale_ll).setVisibility(View.GONE);
		}
		if (CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permView)) {
			findViewById(R.id.sale_order_ll).setOnClickListener(this);			
		}else{
			findViewById(R.id.sale_order_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField(buyMenuId,CommonUtil2.permView)){
			findViewById(R.id.buy_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.buy_ll).setVisibility(View.GONE);
		}
		if (CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permView)) {
			findViewById(R.id.buy_order_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.buy_order_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField(inv_menu_id,CommonUtil2.permView)){
			findViewById(R.id.inventory_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.inventory_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField("100302",CommonUtil2.permView)){
			findViewById(R.id.transfer_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.transfer_ll).setVisibility(View.GONE);
		}
		// In and out rows need both the view permission and a non-zero IsOpenIO, so a zero value
		// hides them even for permitted users.
		if(CommonUtil2.hasMenuField(inMenuId,CommonUtil2.permView) && IsOpenIO!=0){
			findViewById(R.id.in_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.in_ll).setVisibility(View.GONE);
		}
		if(CommonUtil2.hasMenuField(outMenuId,CommonUtil2.permView) && IsOpenIO!=0){
			findViewById(R.id.out_ll).setOnClickListener(this);
		}else{
			findViewById(R.id.out_ll).setVisibility(View.GONE);
		}
		//日常收支
		if (CommonUtil2.hasMenuField("110101", CommonUtil2.permView)) {
			findViewById(R.id.income_and_pay_ll).setOnClickListener(this);
		} else
			findViewById(R.id.income_and_pay_ll).setVisibility(View.GONE);

		//收款
		if (CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permView)) {
			findViewById(R.id.receive_ll).setOnClickListener(this);
		} else {
			findViewById(R.id.receive_ll).setVisibility(View.GONE);
		}
		//付款
		if (CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permView)) {
			findViewById(R.id.pay_ll).setOnClickListener(this);		
		} else {
			findViewById(R.id.pay_ll).setVisibility(View.GONE);
		}
		
		// This hides the buy_order and sale_order views, which are different ids from the
		// buy_order_ll and sale_order_ll rows handled above.
		if (!UserSession.getInstance().isOpenOrder()) {
			findViewById(R.id.buy_order).setVisibility(View.GONE);
			findViewById(R.id.sale_order).setVisibility(View.GONE);
		}
		
		// Runs after the permission checks, so it overrides them: a permitted row is still hidden
		// for this product type.
		if (43 == CommonUtil2.getProductType()) {
			//产品类型为43时，不显示入库单、出库单、调拨单、销售和进货订单
			findViewById(R.id.in_ll).setVisibility(View.GONE);
			findViewById(R.id.out_ll).setVisibility(View.GONE);
			findViewById(R.id.transfer_ll).setVisibility(View.GONE);
			findViewById(R.id.buy_order_ll).setVisibility(View.GONE);
			findViewById(R.id.sale_order_ll).setVisibility(View.GONE);
		}
		
		showSelectedIcon();
	}
	
	/**
	 * At most one tick is made visible, e.g. Id "11" ticks the sale order row, while a code not
	 * listed here, such as "2", ticks nothing.
	 */
	private void showSelectedIcon() {
		
		if (StringUtil.isBlank(selectedId)) {//全部
			((ImageView) findViewById(R.id.all_select)).setVisibility(View.VISIBLE);
		} else if ("1".equals(selectedId)) {//销售单
			((ImageView) findViewById(R.id.sale_select_img)).setVisibility(View.VISIBLE);
		} else if ("11".equals(selectedId)) {//销售订单
			((ImageView) findViewById(R.id.sale_order_select_img)).setVisibility(View.VISIBLE);
		} else if ("3".equals(selectedId)) {//进货单
			((ImageView) findViewById(R.id.buy_select_img)).setVisibility(View.VISIBLE);
		} else if ("33".equals(selectedId)) {//进货订单
			((ImageView) findViewById(R.id.buy_order_select_img)).setVisibility(View.VISIBLE);
		} else if ("5".equals(selectedId)) {//盘点单
			((ImageView) findViewById(R.id.inventory_select_img)).setVisibility(View.VISIBLE);
		} else if ("7".equals(selectedId)) {//调拨单
			((ImageView) findViewById(R.id.transfer_select_img)).setVisibility(View.VISIBLE);
		} else if ("12".equals(selectedId)) {//入库单
			((ImageView) findViewById(R.id.in_select_img)).setVisibility(View.VISIBLE);
		} else if ("13".equals(selectedId)) {//出库单
			((ImageView) findViewById(R.id.out_select_img)).setVisibility(View.VISIBLE);
		} else if ("14".equals(selectedId)) {//日常收支
			((ImageView) findViewById(R.id.income_and_pay_select_img)).setVisibility(View.VISIBLE);
		} else if ("18".equals(selectedId)) {//收款单
			((ImageView) findViewById(R.id.receive_select_img)).setVisibility(View.VISIBLE);
		} else if ("16".equals(selectedId)) {//付款单
			((ImageView) findViewById(R.id.pay_select_img)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// Ids follow the same codes showSelectedIcon checks, e.g. the receive row returns Id "18".
		switch(v.getId()){
		case R.id.all_ll:
			data.putExtra("Id", "");
			data.putExtra("Name", "全部");
			break;
		case R.id.sale_ll:
			data.putExtra("Id", "1");
			data.putExtra("Name", "销售单");
			break;
		case R.id.sale_order_ll:
			data.putExtra("Id", "11");
			data.putExtra("Name", "销售订单");
			break;
		case R.id.buy_ll:
			data.putExtra("Id", "3");
			data.putExtra("Name", "进货单");
			break;
		case R.id.buy_order_ll:
			data.putExtra("Id", "33");
			data.putExtra("Name", "进货订单");
			break;
		case R.id.inventory_ll:
			data.putExtra("Id", "5");
			data.putExtra("Name", "盘点单");
			break;
		case R.id.transfer_ll:
			data.putExtra("Id", "7");
			data.putExtra("Name", "调拨单");
			break;
		case R.id.in_ll:
			data.putExtra("Id", "12");
			data.putExtra("Name", "入库单");
			break;
		case R.id.out_ll:
			data.putExtra("Id", "13");
			data.putExtra("Name", "出库单");
			break;
		case R.id.income_and_pay_ll:
			data.putExtra("Id", "14");
			data.putExtra("Name", "日常收支单");
			break;
		case R.id.receive_ll:
			data.putExtra("Id", "18");
			data.putExtra("Name", "收款单");
			break;
		case R.id.pay_ll:
			data.putExtra("Id", "16");
			data.putExtra("Name", "付款单");
			break;
		}
		// Result code 30, not RESULT_OK, is what the caller receives along with the Id and Name
		// extras.
		this.setResult(30, data);
        this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overall_search_bill_type_select);
		// initViews runs after setContentView because every lookup in it uses findViewById on this
		// layout.
		initViews();
	}
}

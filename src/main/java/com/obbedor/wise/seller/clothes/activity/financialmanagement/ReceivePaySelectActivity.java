/*
 * Picker screen for an income or payment item. It reads the current id and a type filter from the
 * starting intent, shows the income group, the payment group or both, marks the current item, and
 * wires each row to onClick. A click returns an id and display name to the caller with result code
 * 30 and closes the screen. Every id returned here is one that showSelectedIcon recognizes, so
 * passing it back in as "Id" marks the same row.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class ReceivePaySelectActivity extends BaseActivity  implements View.OnClickListener{
	private TitleBarView titleBar = null;//标题控件
    /**
     * Comes from the "Type" extra. Only 0, 1 and 2 change group visibility, and any other value
     * leaves the layout's own visibility.
     */
    private int type = 0; //0：全部 1：收入 2：支付
    /**
     * Comes from the "Id" extra. A blank value marks the "all" row.
     */
    private String selectedId = ""; //已选择的id
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_pay_type_select);
		initViews();
	}
	
	private void initViews(){
		 selectedId = getIntent().getStringExtra("Id"); //已选择的id
		 // Defaults to 0 when the extra is absent, so both groups are shown.
		 type = getIntent().getIntExtra("Type",0);
		 
		 titleBar = (TitleBarView) findViewById(R.id.titleBar);//标题控件
		 titleBar.setTitle("收支项目");
		 // Visibility and the check mark are applied before the click listeners are attached.
		 // Neither depends on the listeners.
		 updateInOutVisibility();
		 showSelectedIcon();
		 
		 findViewById(R.id.all_ll).setOnClickListener(this);
		 findViewById(R.id.ll_sale_order_deposit).setOnClickListener(this);
		 findViewById(R.id.sale_ll).setOnClickListener(this);
		 findViewById(R.id.receive_ll).setOnClickListener(this);
		 findViewById(R.id.income_ll).setOnClickListener(this);
		 findViewById(R.id.transfer_in_ll).setOnClickListener(this);
		 findViewById(R.id.init_amt_ll).setOnClickListener(this);
		 findViewById(R.id.buy_ll).setOnClickListener(this);
		 findViewById(R.id.pay_ll).setOnClickListener(this);
		 findViewById(R.id.cost_ll).setOnClickListener(this);
		 findViewById(R.id.transfer_out_ll).setOnClickListener(this);
		 findViewById(R.id.transfer_other_fee_ll).setOnClickListener(this);
        // For product type 43 the other transfer fee row is hidden after its listener was set, so
        // the user cannot tap it.
        if(CommonUtil2.getProductType() == 43)
        {
            findViewById(R.id.transfer_other_fee_ll).setVisibility(View.GONE);
        }
		 // IsOpenIO is not declared in this class. When it is 0 the freight row is hidden and
		 // never gets a listener. Any other value shows the row and makes it clickable.
		 if(IsOpenIO == 0){
			 findViewById(R.id.logistic_amt_ll).setVisibility(View.GONE);
		 }else{
			 findViewById(R.id.logistic_amt_ll).setVisibility(View.VISIBLE);
			 findViewById(R.id.logistic_amt_ll).setOnClickListener(this);
		 }
		 
		 // The purchase row stays only for a system branch session and is hidden for any other
		 // branch.
		 if(UserSession.getInstance().isSysBranch()){
			 findViewById(R.id.buy_ll).setOnClickListener(this);
		 }else{
			 findViewById(R.id.buy_ll).setVisibility(View.GONE);
		 }
	}
	
	//显示已选择的图标
	private void showSelectedIcon(){
		// Makes at most one mark visible. A blank id marks the "all" row, each listed id marks one
		// row's image, and an unlisted id marks nothing.
		if(StringUtil.isBlank(selectedId)){
			findViewById(R.id.all_select).setVisibility(View.VISIBLE);
		}else if("3".equals(selectedId)){//销售收入
			findViewById(R.id.sale_select_img).setVisibility(View.VISIBLE);
		}else if("2".equals(selectedId)){
			
		}
		else if("14".equals(selectedId)){//收回欠款
			findViewById(R.id.receive_select_img).setVisibility(View.VISIBLE);
		}else if("16".equals(selectedId)){//日常收入
			findViewById(R.id.income_select_img).setVisibility(View.VISIBLE);
		}else if("18".equals(selectedId)){//转入金额
			findViewById(R.id.transfer_in_select_img).setVisibility(View.VISIBLE);
		}else if("0".equals(selectedId)){//期初余额
			findViewById(R.id.init_amt_select_img).setVisibility(View.VISIBLE);
		}else if("1".equals(selectedId)){//进货支出
			findViewById(R.id.buy_select_img).setVisibility(View.VISIBLE);
		}else if("4".equals(selectedId)){
			
		}else if("15".equals(selectedId)){//支付欠款
			findViewById(R.id.pay_select_img).setVisibility(View.VISIBLE);
		}else if("17".equals(selectedId)){//日常支出
			findViewById(R.id.cost_select_img).setVisibility(View.VISIBLE);
		}else if("19".equals(selectedId)){//转出金额
			findViewById(R.id.transfer_out_select_img).setVisibility(View.VISIBLE);
		}else if("20".equals(selectedId)){//运费支出
			findViewById(R.id.logistic_amt_select_img).setVisibility(View.VISIBLE);
		}else if("21".equals(selectedId)){//调拨其它费用
			findViewById(R.id.transfer_other_fee_select_img).setVisibility(View.VISIBLE);
		}else if("33".equals(selectedId)){//销售订金
            findViewById(R.id.sale_order_deposti_img).setVisibility(View.VISIBLE);
        }
	}
	
	//动态显示收入项目或支出项目
	private void updateInOutVisibility(){
		// Type 0 shows both groups, 1 shows income only, and 2 shows payment only.
		if(type==0){
			findViewById(R.id.in_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.out_ll).setVisibility(View.VISIBLE);
		}else if(1 == type){
			findViewById(R.id.in_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.out_ll).setVisibility(View.GONE);
		}else if(2 == type){
			findViewById(R.id.in_ll).setVisibility(View.GONE);
			findViewById(R.id.out_ll).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View item) {
		Intent intent = new Intent();
		
		// Each row puts its own id and name. For example, the "all" row returns an empty id with
		// the name "全部". A view id not listed leaves the intent without extras, but the result is
		// still sent.
		switch(item.getId()){
		case R.id.all_ll:
			intent.putExtra("Id", "");
			intent.putExtra("Name", "全部");
			break;
		case R.id.sale_ll:
			intent.putExtra("Id", "3");
			intent.putExtra("Name", "销售收入");
			break;
		case R.id.buy_ll:
			intent.putExtra("Id", "1");
			intent.putExtra("Name", "进货支出");
			break;
		case R.id.receive_ll:
			intent.putExtra("Id", "14");
			intent.putExtra("Name", "收回欠款");
			break;
		case R.id.pay_ll:
			intent.putExtra("Id", "15");
			intent.putExtra("Name", "支付欠款");
			break;
        case R.id.ll_sale_order_deposit:
            intent.putExtra("Id", "33");
            intent.putExtra("Name", "销售订金");
            break;
		case R.id.income_ll:
			intent.putExtra("Id", "16");
			intent.putExtra("Name", "日常收入");
			break;
		case R.id.transfer_in_ll:
			intent.putExtra("Id", "18");
			intent.putExtra("Name", "转入金额");
			break;
		case R.id.init_amt_ll:
			intent.putExtra("Id", "0");
			intent.putExtra("Name", "期初余额");
			break;
		case R.id.cost_ll:
			intent.putExtra("Id", "17");
			intent.putExtra("Name", "日常支出");
			break;
		case R.id.transfer_out_ll:
			intent.putExtra("Id", "19");
			intent.putExtra("Name", "转出金额");
			break;
		case R.id.logistic_amt_ll:
			intent.putExtra("Id", "20");
			intent.putExtra("Name", "运费支出");
			break;
		case R.id.transfer_other_fee_ll:
			intent.putExtra("Id", "21");
			intent.putExtra("Name", "调拨其它费用");
			break;
		}
		
		// The caller receives result code 30 with this intent, and finish closes the picker right
		// after.
		setResult(30, intent);
		finish();
	}
}

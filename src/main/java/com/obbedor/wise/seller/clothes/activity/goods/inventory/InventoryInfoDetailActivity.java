/*
 * Shows the header fields of an inventory-count document (number, branch and warehouse, date,
 * operator, remark), filled from the launching intent's extras, and hands the edited date,
 * operator and remark back to the caller. The operator field opens a separate picker screen with
 * request code 3, and onActivityResult writes the chosen Id and Name back into that field. The
 * branch id read while filling the form is kept in a field because the picker launch needs it
 * later. returnResult packages the edited values as result code 4 and closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

/**
 * 单据信息详细
 */
public class InventoryInfoDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 标题栏对象
	 */
	private TitleBarView titleBarView = null;
    /**
     * Set from the BranchId extra in fillFormFromIntent and passed to the operator picker; stays
     * null if the extra is absent.
     */
    private String branchId = "";
    
    /**
     * Must run after setContentView, since every view here is looked up by id; product type 43
     * hides the warehouse row entirely.
     */
    private void initView(){
    	if (CommonUtil2.getProductType() == 43)
    		findViewById(R.id.warehouse).setVisibility(View.GONE);
    	titleBarView = (TitleBarView) findViewById(R.id.titleBar);
    	titleBarView.setTitle("盘点单信息");
		titleBarView.setRightFirstButton(R.drawable.title_finish_btn,
				 new InfoDetailClickListener(this),"保存");
		
		// Runs last so the form is populated only after the title bar and save button exist.
		fillFormFromIntent();
    }
    
	
	/**
	 * Package-private and final, so it can be called from other classes in this package. It reads
	 * the current date, operator name and id, and remark straight from the views, so it returns
	 * whatever the user left there, including values prefilled from the intent.
	 */
	final void returnResult() {
		DropDownView busiDate = (DropDownView)(findViewById(R.id.busi_date));
		DropDownView operator = (DropDownView)(findViewById(R.id.operator));
		FormRemarkEditText remark = (FormRemarkEditText)(findViewById(R.id.remark));
		
		String busi_date = busiDate.getText();
		String busi_operatorName = operator.getText();
		String busi_remark = remark.getText();
		
		Intent intent = new Intent();
		// The action only labels the result intent; the intent is never started, only passed to
		// setResult.
		intent.setAction(ActivityNames.inventoryCountsNewActivity);
		intent.putExtra("BusiDate", busi_date);
		intent.putExtra("OperatorName", busi_operatorName);
		intent.putExtra("OperatorId",operator.getSelectValue());
		intent.putExtra("Remark", busi_remark);
		// Result code 4 is what the caller receives in its own onActivityResult; finish() must
		// follow so the result is delivered.
		setResult(4, intent);
		finish();
	}
	
	
	private void fillFormFromIntent(){
		final FormEditText busiNo = (FormEditText)findViewById(R.id.busi_no);
		final FormEditText warehouse = (FormEditText)findViewById(R.id.warehouse);
		DropDownView busiDate = (DropDownView)findViewById(R.id.busi_date);
		DropDownView operator = (DropDownView)findViewById(R.id.operator);
		// This activity is the operator field's click listener, which routes taps to the picker
		// launch in onClick.
		operator.setOnClickListener(this);
		FormRemarkEditText remark = (FormRemarkEditText)findViewById(R.id.remark);
		
		busiNo.setText(getIntent().getStringExtra("BusiNo"));
		// Branch and warehouse names are combined into one read-only line through
		// formatWithSeparator.
		warehouse.setText(CommonUtil2.formatWithSeparator(getIntent().getStringExtra("BranchName"),getIntent().getStringExtra("WarehouseName")));
		
		String date = "";
		boolean b = getIntent().hasExtra("BusiDate");
		// A missing extra and a blank one are handled the same way: both leave date empty, so the
		// current date is used below.
		if(b && StringUtil.isNotBlank(getIntent().getStringExtra("BusiDate"))){
			date = getIntent().getStringExtra("BusiDate");
		}
		
		if(StringUtil.isBlank(date)){
			date = CommonUtil3.currentDate();
		}
		
		busiDate.setText(date);
		
		String operatorId = "";
		
		b = getIntent().hasExtra("OperatorId");
		if(b && StringUtil.isNotBlank(getIntent().getStringExtra("OperatorId"))){
			operatorId = getIntent().getStringExtra("OperatorId");
		}
		
		// Without a non-blank OperatorId the operator field keeps its layout default; the name
		// alone is never applied.
		if(StringUtil.isNotBlank(operatorId)){
			operator.setSelection(operatorId,getIntent().getStringExtra("OperatorName"));
		}
		
		// The remark is copied only when the key exists, so an absent extra keeps the view's
		// default text.
		b = getIntent().hasExtra("Remark");
		if(b){
			remark.setText(getIntent().getStringExtra("Remark"));
		}
		
		branchId = getIntent().getStringExtra("BranchId");
		
	}
	
	
	
	/**
	 * 处理经办人选择结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Data is null when the picker closes without setting result data, so nothing is changed.
		if (data == null)
		{
			return;
		}
		
		// Request code 3 matches the one used in onClick when the operator picker is started.
		if(3 == requestCode)
		{
			((DropDownView)(findViewById(R.id.operator))).setSelection(data.getStringExtra("Id"),
					data.getStringExtra("Name"));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the operator field is handled; taps on other views do nothing.
		switch(v.getId()){
		case R.id.operator:
			String selectedId = ((DropDownView)findViewById(R.id.operator)).getSelectValue();
			Intent intent = new Intent();
			//selectedId为空则默认选中当前用户
			selectedId = StringUtil.isBlank(selectedId)?
					UserSession.getInstance().getUserId():selectedId;
			intent.putExtra("SelectedId", selectedId);
			// ActionType "3" and the request code 3 used below are paired with the check in
			// onActivityResult.
			intent.putExtra("ActionType","3");
			intent.putExtra("SelectType","1");
			intent.putExtra("BranchId",branchId);
			intent.putExtra("VerifyWarehousePerm",true);
			intent.putExtra("WarehouseId",getIntent().getStringExtra("WarehouseId"));
			
			intent.setAction(ActivityNames.commonHasHeadSelect);
			// Starts the picker for a result; its choice returns through onActivityResult.
			startActivityForResult(intent, 3);
			break;
		
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_info_detail);
		
		initView();
	}
}

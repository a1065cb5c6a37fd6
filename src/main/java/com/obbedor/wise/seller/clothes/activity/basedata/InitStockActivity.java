/*
 * Collects a product's opening cost price and shows its total opening quantity across warehouses,
 * keeping the opening amount equal to price times that total. Intent extras fill stockList,
 * initPrice and the read-only flag before the views are bound. The total is rebuilt from stockList
 * whenever it changes, and every change of either factor rewrites the amount. Tapping the total
 * row opens InputInitialValueActivity with request code 1, and its result replaces stockList.
 * Saving returns price, amount, total and the stock JSON with result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 期初库存录入
 */
public class InitStockActivity extends BaseActivity implements View.OnClickListener, FormEditText.TextChangeListener {
	/**
	 * Row showing the summed opening quantity; tapping it opens the per-warehouse entry screen.
	 */
	MenuView allInitStock = null;

	FormEditText priceEdit = null;
	FormEditText amountEdit = null;

	/**
	 * Warehouses, each with an optional InitStockDetailList whose entries carry an InitStock
	 * quantity string; it is replaced whole when the child screen returns.
	 */
	JSONArray stockList = new JSONArray();
	private String initPrice = "";
	private String initAmt = "";
	
	/**
	 * Sum of every InitStock across all warehouses, rebuilt by computeAllInitStock and multiplied
	 * by the price to give the amount.
	 */
	double allInitStockAmount = 0;
	
	private void initViews(){
		// Must run first, because the later steps read stockList, initPrice and isDetail.
		readIntentExtras();
		
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);

        titleBarView.setTitle("期初库存");

		bindViews();
		
		// Runs after bindViews because it writes into priceEdit and amountEdit.
		loadInitPrice();

		if(!isDetail)
			titleBarView.setRightFirstButton(R.drawable.title_finish_btn,new InitStockClickListener(this),"完成");
		else{
			// Detail mode locks the price field and the total row instead of adding the finish
			// button.
			setReadOnly();
		}
		
		// 按权限显示或隐藏期初成本价和期初总金额字段
		updateFieldVisibility();
	}
	
	private void bindViews(){
		allInitStock = (MenuView) findViewById(R.id.all_init_stock);
		priceEdit = (FormEditText) findViewById(R.id.init_price);
		amountEdit = (FormEditText) findViewById(R.id.init_amt);

		priceEdit.setTxtValueHint("请输入期初成本价");

		// Every edit of the price recalculates the amount through onTextChanged.
		priceEdit.setTextChangeListener(this);
		
		allInitStock.setOnClickListener(this);
	}
	
	
	/**
	 * Only users with the typeSeparator5 permission see price and amount; hidden fields are still
	 * computed and still returned on save.
	 */
	private void updateFieldVisibility(){
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			priceEdit.setVisibility(View.VISIBLE);
			amountEdit.setVisibility(View.VISIBLE);
		}
		else{
			priceEdit.setVisibility(View.GONE);
			amountEdit.setVisibility(View.GONE);
		}		
	}

	private boolean isDetail = false;
	private void readIntentExtras(){
		// Without the extra stockList stays an empty array; malformed JSON is logged and leaves it
		// empty as well.
		if(getIntent().hasExtra("InitStock")){
	        String initStocks = getIntent().getStringExtra("InitStock");

	        try {
	        	stockList = new JSONArray(initStocks);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		subclassType = getIntent().getStringExtra("ClassType");
		
		// Only this ClassType opens the screen read-only.
		if("ViewMerchandiseDetail".equals(subclassType)){
			isDetail = true;
		}
		                                                                 
		this.initPrice = getIntent().getStringExtra("InitPrice");
		this.initAmt = getIntent().getStringExtra("InitAmt");
		
		// Defaults to 0 and is overwritten when refreshAllStock recomputes the total from
		// stockList.
		this.allInitStockAmount = getIntent().getDoubleExtra("AllInitStock",0);
	}
	
	private void setReadOnly(){
		priceEdit.setEditState(false, false);
		allInitStock.setLabelState(false, false);
	}
	
	/**
	 * The InitAmt extra is never displayed, because updateAmount recomputes the amount from price
	 * and total.
	 */
	private void loadInitPrice(){
		if(StringUtil.isNotBlank(initPrice)){
			priceEdit.setText(StringUtil.formatPlain(initPrice));
		}
		
		refreshAllStock();
	}

	private void refreshAllStock(){
		computeAllInitStock();

        updateAmount();

        // With an empty stockList the total row keeps its layout text rather than showing 0.
        if(stockList.length() > 0)
		    allInitStock.setText(StringUtil.stripIntegerDecimal(allInitStockAmount + ""));
	}
	
	/**
	 * Re-reads both fields, then validates them. It returns the result only when some quantity is
	 * non-zero and otherwise asks for confirmation.
	 */
	final void saveAndFinish() {
		initPrice = priceEdit.getText();
		initAmt = amountEdit.getText();

		if (validateInput()) {
			if (hasStockDetail()){
				Intent intent = new Intent();

				intent.putExtra("InitPrice", initPrice);
				intent.putExtra("InitAmt", initAmt);

				intent.putExtra("AllInitStock", allInitStockAmount);
				
				intent.putExtra("InitStock", stockList.toString());
				setResult(1, intent);
				
				finish();
			}else{
				confirm("未录入期初库存时，期初信息将不会保存","继续","取消",new InitStockConfirmListener(this), null);
			}
		}
	}
	
	/**
	 * Both fields are optional and checked with typeKey 4. On failure the first error is toasted
	 * and false is returned. A JSON error while reading the verdict falls through to true.
	 */
	private boolean validateInput(){
		JSONArray fvArrays = new JSONArray();
		
		try {
			fvArrays.put(new JSONObject().put(FormValidator.tipKey, "期初成本价")
									 .put(FormValidator.mustInputKey, false)
									 .put(FormValidator.valueKey,initPrice)
									 .put(FormValidator.fieldTypeKey, 1)
									 .put(FormValidator.typeKey, 4));
			
			fvArrays.put(new JSONObject().put(FormValidator.tipKey, "期初总金额")
					 .put(FormValidator.mustInputKey, false)
					 .put(FormValidator.valueKey,initAmt)
					 .put(FormValidator.typeKey, 4));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject fvResult = FormValidator.validateForm(fvArrays);

		try {
			if(!fvResult.getBoolean(FormValidator.canExecuteKey)){
				String infoTip = fvResult.getString(FormValidator.errorMsgKey);
				CommonUtil.showToast(InitStockActivity.this, infoTip, Toast.LENGTH_LONG);
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Returns true at the first detail entry whose InitStock parses non-zero; for quantities "0",
	 * "0", "3" that is the third. The key is read by exact name, so an entry without it throws,
	 * and the rest of that warehouse is skipped.
	 */
	private boolean hasStockDetail(){
		int len = stockList.length();
		for(int i=0;i<len;i++){
			try {
				JSONObject initDetail = stockList.getJSONObject(i);
				
				if(initDetail.has("InitStockDetailList")){
					JSONArray detaillist = initDetail.getJSONArray("InitStockDetailList");
					
					int detailLen = detaillist.length();
					for(int j=0;j<detailLen;j++){
						String initStockAmt = detaillist.getJSONObject(j).getString("InitStock");
						
						if(StringUtil.parseDoubleSafe(initStockAmt) != 0){
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
		return false;
	}
	
	private void computeAllInitStock(){
		// Reset first so repeated calls do not accumulate.
		allInitStockAmount = 0; // 所有仓库期初数量
		if(stockList != null){
			int all = stockList.length();
			for (int i=0;i<all;i++){
				try {
					JSONObject warehouse = stockList.getJSONObject(i);
					
					if(warehouse.has("InitStockDetailList")){
						JSONArray detaillist = warehouse.getJSONArray("InitStockDetailList"); 
						int detailLen = detaillist.length();
						for(int j=0;j<detailLen;j++){
							// Unlike hasStockDetail, the key is matched ignoring case.
							String initStockAmt = CommonUtil2.getJsonStringIgnoreCase(detaillist.getJSONObject(j), "InitStock");
							
							double initAmt = StringUtil.parseDoubleSafe(initStockAmt);
							
							allInitStockAmount = StringUtil.add2(initAmt, allInitStockAmount);
						}
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Price 12.5 with a total of 4 gives 50, written back formatted to two decimals; initPrice and
	 * initAmt are refreshed as a side effect.
	 */
	private void updateAmount(){
		initPrice = priceEdit.getText();
		
		double curInitPrice = StringUtil.parseDoubleSafe(initPrice);
		double amount = StringUtil.multiply2(curInitPrice, allInitStockAmount);
		
		initAmt = StringUtil.formatTwoDecimals(amount);
		
		amountEdit.setText(initAmt);
	}
	
	@Override
	public void onTextChanged(String changedTxt) {
		updateAmount();
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result 1 and an InitStock extra replaces the list; any other outcome
		// leaves the total and the amount unchanged.
		if(requestCode == 1){
			if(resultCode == 1){
				if(data.hasExtra("InitStock")){
					String initStocksStr = data.getStringExtra("InitStock");
					try {
						stockList = new JSONArray(initStocksStr);
						refreshAllStock();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		
		case R.id.all_init_stock://点击“多仓库期初”录入
			Intent intent = new Intent(this,InputInitialValueActivity.class);

			// Without a list the child screen queries the server itself; the price passed is the
			// current field text, not a saved value.
			if(stockList!=null && stockList.length()>0)
				intent.putExtra("InitStock", stockList.toString()); //多仓库期初
			intent.putExtra("ProductId", CommonUtil2.getIntentString(getIntent(),"ProductId")); //商品id
			intent.putExtra("ClassType", CommonUtil2.getIntentString(getIntent(),"ClassType")); //页面类型
			intent.putExtra("unitName", CommonUtil2.getIntentString(getIntent(),"unitName")); //商品单位
			intent.putExtra("YSList", CommonUtil2.getIntentString(getIntent(),"YSList")); //颜色列表
			intent.putExtra("CMList", CommonUtil2.getIntentString(getIntent(),"CMList")); //尺码列表
			intent.putExtra("IsDetail",isDetail); //是否为详情（非编辑）
			intent.putExtra("InitPrice", priceEdit.getText()); //期初成本价
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.init_stock);

        initViews();
	}

}

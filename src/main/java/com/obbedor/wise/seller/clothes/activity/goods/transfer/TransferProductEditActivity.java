/*
 * Loads one transfer line's product from the server, lets the user change its count and unit, and
 * writes the result back to the shared selection list. initView reads the intent extras and sends
 * the product query; handle passes a successful reply for that action to loadProduct. loadProduct
 * fills the views, resolves the unit ratio, shows stock and only then binds the count buttons and
 * watcher. The buttons and watcher keep tranCount and the button states in step through
 * updateButtons, and a unit picked on another screen returns through onActivityResult. save checks
 * count and stock, then edits the shared map in place and finishes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one line of the transfer being built: the line is TransferAddActivity.selectedProducts at
 * Position. Details come from the server, and the chosen unit and count are written back into that
 * map.
 */
public class TransferProductEditActivity extends BaseActivity  implements AsyncImageLoader.ImageLoadListener {
    SaleStorageRequest transferService = null;
	private TitleBarView titleBar = null;
	String productId = "";
	/**
	 * Last count text that passed the watcher's check; save() tests and stores this value, not the
	 * field's current text.
	 */
	String tranCount = "";
	private JSONArray snList = null;
	/**
	 * Index into TransferAddActivity.selectedProducts of the line being edited, taken from the
	 * "Position" extra with a default of 0.
	 */
	int position = 0;
	private DropDownView unitDropDown = null;
	EditText countEdit = null;
	/**
	 * Set by TransferProductCountTextWatcher while it checks the field.
	 */
	boolean isUpdating = false;
	private Button shortButton = null;
	private Button plusButton = null;
	/**
	 * Id of the chosen unit; loadProduct compares it with the main unit's id to decide whether a
	 * ratio applies.
	 */
	private String unitId = "";
	private String unitName = "";

	private String mainUnitName = "";
	private String warehouseId = "";
    private JSONArray unitList = null;
	/**
	 * Stock from the reply's CurStoreCount, kept as text; save and updateButtons compare it with
	 * count × unitRatio.
	 */
	String stockCount = "";
	private TextView stockCountView = null;
	/**
	 * Multiplier from the chosen unit to the stock figure; "1" for the main unit. Example: count
	 * "2" with ratio "12" needs 24 in stock.
	 */
	private String unitRatio = "1";
	boolean isDirty = false;
    int oweState = 0;//0 不允许负库存，1 允许负库存


	@Override
 	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.purchased_product_edit);
	    initView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Image addresses read by loadProduct, kept so the image click handler can show the full
	 * picture.
	 */
	String imageUrl = "";
    String imageThumbUrl = "";

	private void initView() {
        // OweState defaults to 0, which blocks any save whose count exceeds stock.
        oweState = getIntent().getIntExtra("OweState",0);
        transferService = new SaleStorageRequest(this);

        warehouseId = getIntent().getStringExtra("WarehouseId");
        productId = getIntent().getStringExtra("ProductId");

        findViewById(R.id.spilt_line).setVisibility(View.VISIBLE);
        try {
            // The reply is handled later in handle(). If this call throws, the error is only
            // logged, loadProduct never runs, and the count buttons stay without listeners.
            transferService.queryMerchandiseByIdAndWarehouse(warehouseId,productId,"1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

	    titleBar = (TitleBarView) findViewById(R.id.titleBar);
	    tranCount = getIntent().getStringExtra("TranCount");
        position = getIntent().getIntExtra("Position",0);
        unitId = getIntent().getStringExtra("UnitId");
        unitName = getIntent().getStringExtra("UnitName");

        unitDropDown = (DropDownView) findViewById(R.id.unitName);
        countEdit = (EditText) findViewById(R.id.count);
        shortButton = (Button) findViewById(R.id.short_btn);
        plusButton = (Button) findViewById(R.id.plus_btn);
        titleBar.setTitle("调拨商品");
        ((TextView)findViewById(R.id.title)).setText("调拨信息");
        titleBar.setRightFirstButton(R.drawable.title_finish_btn,new TransferProductSaveClickListener(this),"保存");


        // The caller's count is shown before loadProduct attaches the watcher, so this text skips
        // validation and tranCount keeps the extra's value.
        countEdit.setText(tranCount);
        unitDropDown.setText(unitName);

        findViewById(R.id.delete_product).setOnClickListener(new TransferProductDeleteClickListener(this));
        findViewById(R.id.product_image).setOnClickListener(new TransferProductImageClickListener(this));
	}
	private void loadProduct(ResponseHolder holder) {
	    try {
            JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);

            countEdit.setEnabled(true);

            // The count buttons are wired only after the product loads, so stock and ratio are
            // known when updateButtons runs.
            shortButton.setOnClickListener(new TransferProductCountDecreaseClickListener(this));
            plusButton.setOnClickListener(new TransferProductCountIncreaseClickListener(this));

            imageUrl = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductImgKey);
            imageThumbUrl = CommonUtil2.getJsonStringIgnoreCase(json,BuyItemAdapter.LocalImgKey);

            ImageView imageView = (ImageView) findViewById(R.id.product_image);
            if(StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(imageThumbUrl)){
                // This activity is passed as the load listener, so an image that is not available
                // at once can still arrive through imageLoaded.
                Drawable imageDrawable = new AsyncImageLoader(this).loadDrawable(imageView,imageUrl,imageThumbUrl, this,false);
                if (imageDrawable != null) {//如果本地有缓存，就显示本地缓存
                    imageView.setImageDrawable(imageDrawable);
                }
            }

            String name = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductNameKey);
            ((TextView) findViewById(R.id.product_name)).setText(name);

            String form = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductFormKey);
            ((TextView) findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(form));

            String attributeStr = CommonUtil2.getJsonStringIgnoreCase(json,BuyItemAdapter.PropertyListKey);
	        ((TextView) findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(attributeStr)));

            stockCountView = (TextView) findViewById(R.id.product_stockCount);
	        stockCount = CommonUtil2.getJsonStringIgnoreCase(json,"CurStoreCount");

	        String stockCountStr = stockCount + "";

	        String mainUnitId = "";

	        // A reply without UnitList throws here and skips the rest, leaving the buttons and the
	        // count watcher unbound.
	        JSONArray jsonArray = json.getJSONArray("UnitList");
	        int len = jsonArray.length();
	        for (int i = 0; i < len; i++) {
	            // The first entry with IsMainUnit 1 wins; if none has it, mainUnitId stays "", so
	            // any non-empty unitId takes the ratio path below.
	            if(jsonArray.getJSONObject(i).getInt("IsMainUnit")==1){
	                mainUnitName = jsonArray.getJSONObject(i).getString("UnitName");
	                mainUnitId = jsonArray.getJSONObject(i).getString("UnitId");
	                break;
	            }

	        }
	        // A unitId that matches no entry, including a null one from the intent, leaves
	        // unitRatio unchanged and the stock text unset.
	        if (!mainUnitId.equals(unitId)) {
	            int len1 = jsonArray.length();
	            for (int i = 0; i < len1; i++) {
	                if(jsonArray.getJSONObject(i).getString("UnitId").equals(unitId)){
	                    JSONObject unitObj = jsonArray.getJSONObject(i);
	                    unitRatio = CommonUtil2.getJsonStringIgnoreCase(unitObj,"UnitRatio");
	                    //显示库存
	                    showStockInUnit(unitRatio, unitName);
	                    break;
	                }
	            }
	        }else {//显示主单位库存
	            stockCountView.setText(stockCountStr + mainUnitName);
	        }

            unitDropDown.setDisable(false);

            findViewById(R.id.price_ll).setVisibility(View.GONE);
            findViewById(R.id.totalAmt).setVisibility(View.GONE);
            // The watcher is attached only now, after the initial setText calls, so those calls
            // never reach it.
            bindCountWatcher();
            updateButtons();
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Shows stock as whole chosen units plus any remainder in main units. A zero ratio skips
	 * divideByTen, so wholeCount falls back to stockCount parsed by parseIntSafe. When remain is
	 * above zero, the text joins the whole count, unit name, remainder and main unit name;
	 * otherwise it shows the whole count, through stripIntegerDecimal, and the unit name.
	 */
	private void showStockInUnit(String unitRatio,String unitName) {
		int ratio = StringUtil.parseIntSafe(unitRatio);
		int wholeCount = StringUtil.parseIntSafe(stockCount);

		double stockCountDouble = StringUtil.parseDoubleSafe(stockCount);
		if(ratio!=0)
			wholeCount = (int) StringUtil.divideByTen(stockCountDouble, ratio);
		double remain = StringUtil.subtract2(stockCountDouble, StringUtil.multiply2(wholeCount, ratio));

		if(remain>0)
			stockCountView.setText(wholeCount+unitName+remain+mainUnitName);
		else
			stockCountView.setText(StringUtil.stripIntegerDecimal(wholeCount + "") + unitName);
	}
	final void save() {
        try {
            JSONArray validateArray = new JSONArray();
            // The field text, not tranCount, goes through FormValidator; on failure its message is
            // shown and nothing is saved.
            validateArray.put(new JSONObject()
                    .put(FormValidator.tipKey, "数量")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, countEdit.getText().toString())
                    .put(FormValidator.typeKey, 16)
            );
            JSONObject validatejson = FormValidator.validateForm(validateArray);
            if (!validatejson.getBoolean(FormValidator.canExecuteKey)) {
                alert(validatejson.getString(FormValidator.errorMsgKey));
                return;
            }

			// This test reads tranCount, the last value the watcher accepted, so a field now
			// holding invalid text is judged by its earlier valid value.
			if (!CommonUtil3.isNumeric(tranCount)){
				alert("商品数量不能为小数。");
				return;
			}
			// Example: tranCount "2" with unitRatio "12" gives 24.0; stock "20" is then short.
			Double tranStockCount = StringUtil.parseDoubleSafe(tranCount) * StringUtil.parseDoubleSafe(unitRatio);
			//判断是否允许负库存
			//允许负库存，提示，但是可以保存，不允许负库存，提示但是不让保存
			if(StringUtil.parseDoubleSafe(stockCount)<tranStockCount){
				if(oweState == 0){//不允许负库存
					alert("库存不足，无法继续调拨");
					return;
				}else{
					// When negative stock is allowed, the save goes on, and the warning toast is
					// skipped only for product type 43.
					if(CommonUtil2.getProductType()!=43)
						CommonUtil.showToast(this,"库存不足，继续调拨将会导致负库存", Toast.LENGTH_LONG);
				}

			}
            // The map is taken from the static list and changed in place, so TransferAddActivity
            // sees the edit without any data in the result intent.
            Map product = (Map) TransferAddActivity.selectedProducts.get(position);

            product.put("ProductUnitName", unitName);
            product.put("ProductUnit", unitId);
            product.put("TranCount", tranCount);
            product.put("UnitRatio", unitRatio);
            setResult(1);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


	private void bindCountWatcher() {
		countEdit.addTextChangedListener(new TransferProductCountTextWatcher(this));
	}
	/**
	 * The minus button is only restyled at counts of 1 or less and never disabled; the decrease
	 * handler itself ignores those counts. Plus is disabled only when oweState is 0; otherwise its
	 * state is left as it was.
	 */
	final void updateButtons() {
		if (StringUtil.parseDoubleSafe(countEdit.getText().toString()) <= 1)
			shortButton.setBackgroundResource(R.drawable.short_btn_false);
		else
			shortButton.setBackgroundResource(R.drawable.short_btn_true);
        if(oweState==0){//不允许负库存
            Double ss = StringUtil.parseDoubleSafe(countEdit.getText().toString()) * StringUtil.parseDoubleSafe(unitRatio);
            // equals compares the two Double values, so an exact match disables plus just as a
            // shortage does.
            if(StringUtil.parseDoubleSafe(stockCount).equals(ss)){
                plusButton.setBackgroundResource(R.drawable.plus_btn_false);
                plusButton.setEnabled(false);
            }else if (StringUtil.parseDoubleSafe(stockCount)<ss){
                plusButton.setBackgroundResource(R.drawable.plus_btn_false);
                plusButton.setEnabled(false);
            }else{
                plusButton.setBackgroundResource(R.drawable.plus_btn_true);
                plusButton.setEnabled(true);
            }
        }

	}
	/**
	 * A successful reply whose text is the merchandise-by-id action goes to loadProduct, and a
	 * failed reply's message is shown in a dialog. Other successful replies and data that is not a
	 * ResponseHolder are ignored.
	 */
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) data;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.merchandiseByIdAction.equals(holder.getText())){
						loadProduct(holder);
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,String imageUrl) {
        // A null drawable leaves the image view unchanged.
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent returns early, so a picker closed without data changes nothing.
		if(data==null)
			return;
		// Request 1 carries a chosen unit; the stock text is redrawn for it, but updateButtons is
		// not called here.
		if (1 == requestCode) {
			unitId = data.getStringExtra("UnitId");
			unitName = data.getStringExtra("UnitName");
			unitDropDown.setValueWithArrow(unitName, true);
			String isMainUnit = data.getStringExtra("IsMainUnit");
			//选中的不是主单位
			String stockCountStr = stockCount + "";

			// Any IsMainUnit other than "1", including a missing one, takes the ratio from the
			// reply; a missing UnitRatio extra leaves unitRatio null.
			if (!"1".equals(isMainUnit)) {
				unitRatio = data.getStringExtra("UnitRatio");
				//显示库存
				showStockInUnit(unitRatio, unitName);
			}else {
				// Setting the ratio to "1" makes save and updateButtons compare the count directly
				// with stock.
				unitRatio = "1";
				stockCountView.setText(stockCountStr + unitName);
			}
		}else if(requestCode == 2){
            // Request 2 returns a serial number list. The count becomes its length, for example
            // "3" for three entries, and the count watcher then checks that text.
            if(data!=null && data.hasExtra("SNList")){
                String snListStr = data.getStringExtra("SNList");
                try {
                    snList = new JSONArray(snListStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure leaves snList as it was, so an earlier list can still set the
                // count.
                if(snList!=null)
                    countEdit.setText(snList.length()+"");
            }
        }else if(requestCode == 102){
			//选价格返回
            if(resultCode==3){
                // Request 102 with result code 3 puts the returned price into the price field, a
                // row that loadProduct hides.
                String price = data.getStringExtra("Price");
                FormEditText priceText = (FormEditText) findViewById(R.id.price);
                priceText.setText(price);
            }
        }
	}
}

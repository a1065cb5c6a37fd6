/*
 * Lets the user change the counted quantity of one item in an inventory count, shown together with
 * its name, attributes, book quantity, unit conversion, barcode and picture taken from the intent
 * extras. saveCount validates the entry and writes TakRealCount, TakSaveCount and the derived
 * Overage and Shortage into the static InventoryCountsNewActivity.inventoryList. It updates the
 * map at index position in place, or appends a new map when position is -1. The finish and
 * continue-scan buttons also set the static needRefresh and pendingScan flags on that class before
 * saving. initView must run after setContentView, and fillView must run before any save, because
 * it loads the book quantity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**盘点商品修改 
 */
public class InventoryProductEditActivity extends BaseActivity implements View.OnClickListener, AsyncImageLoader.ImageLoadListener {

	/**
	 * 标题栏对象
	 */
	private TitleBarView titleBarView = null;

	//传递过来的数据
	String productId = "";

	/**
	 * Counted quantity as a string; starts as the TakRealCount extra and is the value that
	 * saveCount checks and stores.
	 */
	String takRealCount = "";

	/**
	 * Index into InventoryCountsNewActivity.inventoryList. Defaults to 0 when the extra is missing.
	 */
	int position = 0;

	/**
	 * Accepts signed whole numbers (see initView) and is preloaded with takRealCount.
	 */
	EditText countEditText = null;

	boolean isDirty = false;

	private Button shortButton = null;

	private Button plusButton = null;

	/**
	 * Base unit name from the UnitName extra, used in the conversion text "1<unit>=<ratio><base
	 * unit>".
	 */
	private String unitName = "";

	/**
	 * Book quantity from the TakSaveCount extra, read in fillView; the overage and shortage are
	 * measured against it.
	 */
	String takSaveCount = "";

	/**
	 * When true the title bar gets no save button.
	 */
	private boolean isNewProduct = false;

	String imageUrl = "";

	String imageKey = "";

	private void initView(){
		titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		productId = getIntent().getStringExtra("ProductId");
		takRealCount = getIntent().getStringExtra("TakRealCount");
		// A missing Position extra gives 0, the first list entry; -1 makes saveCount append
		// instead of update.
		position = getIntent().getIntExtra("Position",0);
		unitName = getIntent().getStringExtra("UnitName");
		countEditText = (EditText)findViewById(R.id.count);
		// The signed flag lets a minus sign be typed, so negative counts can be entered.
		countEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		shortButton = (Button) findViewById(R.id.short_btn);
		plusButton = (Button) findViewById(R.id.plus_btn);

		// Guarded by hasExtra, so a missing extra leaves the field at its false default.
		if (getIntent().hasExtra("IsNewProduct")) {
			isNewProduct = getIntent().getBooleanExtra("IsNewProduct", false);
		}

		titleBarView.setTitle("盘点商品");
		if (!isNewProduct) {
			titleBarView.setRightFirstButton(R.drawable.title_finish_btn,
					new ProductEditSaveClickListener(this), "保存");
		}
		// The delete action is attached for both new and existing products.
		findViewById(R.id.delete_product).setOnClickListener(new ProductDeleteClickListener(this));
		fillView();
		// Attached after fillView, which may hide the picture row when there is no image URL or
		// local key.
		findViewById(R.id.product_image).setOnClickListener(new ProductEditImageClickListener(this));
	}

	/**
	 * 添加保存
	 */
	final void saveCount(){
		// The form validator takes a JSON list of field rules; here there is one rule for the
		// count field, marked as required.
		try {
			JSONArray condition = new JSONArray();
			condition.put(new JSONObject()
					.put(FormValidator.tipKey, "实际数量")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, countEditText.getText().toString())
					.put(FormValidator.typeKey, 17)
			);

			JSONObject jo = FormValidator.validateForm(condition);
			// On failure only the validator's message is shown and the screen stays open.
			if(!jo.getBoolean(FormValidator.canExecuteKey))
			{
				alert(jo.getString(FormValidator.errorMsgKey));
			}
			else
			{
				// This check reads the takRealCount field, not the edit box text; the field is
				// also what gets saved below.
				if (!CommonUtil3.isNumeric(takRealCount)) {
					alert("商品实际数量不能为小数。");
					return;
				}

				Map map = new HashMap();
				if (position != -1){
					// The map from the shared list is changed in place, so the list entry is
					// updated without being put back.
					map = (Map) InventoryCountsNewActivity.inventoryList.get(position);

					int i_takRealCount = StringUtil.parseIntSafe(takRealCount);
					int i_takSaveCount = StringUtil.parseIntSafe(takSaveCount);
					int i_overage = 0;
					int i_shortage = 0;

					// Example: real 5 and book 3 give Overage "2" and Shortage "0"; real 1 and
					// book 4 give "0" and "3"; equal values, including both 0, give "0" and "0".
					if (!(i_takRealCount == 0 && i_takSaveCount == 0)) {
						if (i_takRealCount > i_takSaveCount) {
							i_overage = (i_takRealCount - i_takSaveCount);
						} else if (i_takRealCount < i_takSaveCount) {
							i_shortage = (i_takSaveCount - i_takRealCount);
						}
					}

					map.put("Overage", i_overage + "");
					map.put("Shortage", i_shortage + "");
				}
				// For an appended entry (position -1) the new map carries only these two keys,
				// with no Overage or Shortage.
				map.put("TakSaveCount", takSaveCount);
				map.put("TakRealCount", takRealCount);

				if (position == -1){
					// The shared list is created on first append if it does not exist yet.
					if(InventoryCountsNewActivity.inventoryList == null)
						InventoryCountsNewActivity.inventoryList = new ArrayList<Map>();
					InventoryCountsNewActivity.inventoryList.add(map);
				}

				// Reached only after a successful save; a rejected entry keeps the screen open.
				finish();
			}
		} catch (JSONException e) {
			// A JSON error from building the rule or reading the validator result is only printed,
			// and the screen stays open.
			e.printStackTrace();
		}
	}

	
	private void fillView(){
		// Both step buttons and the edit box are always enabled here, whatever mode the screen
		// opened in.
		shortButton.setVisibility(View.VISIBLE);
		plusButton.setVisibility(View.VISIBLE);
		countEditText.setEnabled(true);
		shortButton.setOnClickListener(new MinusCountClickListener(this));
		plusButton.setOnClickListener(new PlusCountClickListener(this));

		String name = getIntent().getStringExtra(BuyItemAdapter.ProductNameKey);
		TextView productName = (TextView) findViewById(R.id.product_name);
		productName.setText(name);

		String form = getIntent().getStringExtra(BuyItemAdapter.ProductFormKey);
		TextView productForm = (TextView) findViewById(R.id.product_form);
		productForm.setText(StringUtil.emptyIfNull(form));

		String propertyList = "";
		// Product type 43 hides the attribute row; every other type shows it, blank when no
		// property list was passed.
		if(CommonUtil2.getProductType() == 43) {
			findViewById(R.id.attribute_ll).setVisibility(View.GONE);
		}
		else {
			if (getIntent().hasExtra(BuyItemAdapter.PropertyListKey)) {
				propertyList = getIntent().getStringExtra(BuyItemAdapter.PropertyListKey);
			}
			findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
			TextView attribute = (TextView) findViewById(R.id.attribute);
			attribute.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(propertyList)));
		}

		TextView stockCount = (TextView)findViewById(R.id.product_stockCount);

		// Must be assigned before saveCount runs, because the overage and shortage are computed
		// from it.
		takSaveCount = getIntent().getStringExtra("TakSaveCount");

		String text = takSaveCount + getIntent().getStringExtra("UnitName");
		
		String isMain = getIntent().getStringExtra("IsMain");
		String barCode = "";
		// IsMain "0" marks a secondary unit. Example: curUnitName "box", curUnitRatio "12" and
		// unitName "pcs" show "1box=12pcs", and the book quantity is labelled as base units.
		if("0".equals(isMain)){
			barCode = getIntent().getStringExtra("curBarCode");
			String curUnitName = getIntent().getStringExtra("curUnitName");
			String curUnitRatio = getIntent().getStringExtra("curUnitRatio");
			
			this.findViewById(R.id.ratio_info).setVisibility(View.VISIBLE);
			this.findViewById(R.id.tips_ahout_count).setVisibility(View.VISIBLE);
			
			text += "(基本单位)";
			TextView viceUnitNameTextView = (TextView) this.findViewById(R.id.vice_unit_name);
			viceUnitNameTextView.setText(curUnitName);
			
			TextView UnitRatioTextView = (TextView) this.findViewById(R.id.Unit_ratio_str);
			UnitRatioTextView.setText("1" + curUnitName + "=" + curUnitRatio + unitName);
		}else if("1".equals(isMain)){
		}
		
		// The barcode stays empty unless IsMain is "0".
		TextView barCodeTextView = (TextView) this.findViewById(R.id.barcode);
		barCodeTextView.setText(barCode);

		stockCount.setText(text);

		countEditText.setText(takRealCount);

		imageUrl = getIntent().getStringExtra(BuyItemAdapter.ProductImgKey);
		imageKey = getIntent().getStringExtra(BuyItemAdapter.LocalImgKey);
		ImageView imageView = (ImageView)findViewById(R.id.product_image);
		// A picture loads if either a remote URL or a local key exists; a non-null return is shown
		// at once, and drawables sent later through the listener go to imageLoaded.
		if (StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(imageKey)) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
			Drawable drawable = asyncImageLoader.loadDrawable(imageView, imageUrl, imageKey, this,false);
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}else{
			findViewById(R.id.product_image_ll).setVisibility(View.GONE);
		}
		// Added after the count text is set, so filling the box does not trigger the watcher.
		addCountWatcher();
	}
	
	private void addCountWatcher(){
		countEditText.addTextChangedListener(new CountTextWatcher(this));
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String bitmap) {
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both buttons set needRefresh before saving. The flag is set even when saveCount then
		// stops on a validation message.
		case R.id.btn_over: //完成扫描
			InventoryCountsNewActivity.needRefresh = true;
			saveCount();
			break;
		// pendingScan is set as well, and it stays set even if the save is rejected.
		case R.id.btn_continue_scan: //继续扫描
			InventoryCountsNewActivity.needRefresh = true;
			InventoryCountsNewActivity.pendingScan = true;
			saveCount();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_product_edit);

		initView();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
}

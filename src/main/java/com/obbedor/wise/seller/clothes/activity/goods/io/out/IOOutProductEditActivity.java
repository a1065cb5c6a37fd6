/*
 * Edits the quantity of one product line in the outbound bill being added. initView reads the
 * line's fields from intent extras and wires save, delete and image clicks. showProduct fills the
 * labels, loads the image and calls bindListeners, which attaches plus, minus and typing handlers
 * bounded by the not-yet-outbound quantity. The count may range from 1 up to that limit, or, when
 * the limit is negative, from the limit up to -1. saveProduct validates the typed text and writes
 * it into the shared IOOutAddActivity.productList entry at this line's position, then finishes.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOOutProductEditActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener {

	private String tag = "IOInProductEditActivity";
	SaleStorageRequest ioHelper = null;
	private TitleBarView titleBar=null;
	String billId = "";
	private String count = "";
	/**
	 * Not-yet-outbound quantity from the intent. It is parsed as the stepper limit and used as the
	 * ceiling when saving.
	 */
	private String unOutCount = "";
	/**
	 * Index of this line in IOOutAddActivity.productList, read from the Position extra;
	 * DeleteProductConfirmListener removes by this index.
	 */
	int position = 0;

	EditText countEdit = null;
	Button shortButton = null;
	Button plusButton = null;
	private String unit="";

	private String productForm="";
	private String attribute = "";
	
	private String specName = "";
	private String brand = "";
	private String unitName = "";
	
	private String productName = "";
	String imageUrl = "";
	String thumbUrl = "";

	private String productCode = "";
	private boolean readOnly = false;
	
	private String productId = "";
	
	boolean canSave = true;
	boolean canEdit = true;
	
	private void initView()
	{
		ioHelper = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		// Each field is read under the IoInListAdapter key shown beside it, so the launching
		// screen has to put its values under exactly these keys.
		billId = getIntent().getStringExtra(IoInListAdapter.productId);
		
		count = getIntent().getStringExtra(IoInListAdapter.ioCount);
		unOutCount=getIntent().getStringExtra(IoInListAdapter.ioNCount);
		position = getIntent().getIntExtra("Position", 0);
		unit = getIntent().getStringExtra(IoInListAdapter.unitName);
		productForm = getIntent().getStringExtra(IoInListAdapter.productCode);
		attribute = getIntent().getStringExtra(IoInListAdapter.propertyList);
		
		specName = getIntent().getStringExtra(IoInListAdapter.warehouseId);
		brand = getIntent().getStringExtra(IoInListAdapter.warehouseName);
		unitName = getIntent().getStringExtra(IoInListAdapter.branchName);
		
		productName = getIntent().getStringExtra(IoInListAdapter.productName);
		productId = getIntent().getStringExtra(IoInListAdapter.busiDetailId);
		
		productCode = getIntent().getStringExtra(IoInListAdapter.busiType);
		readOnly = getIntent().getBooleanExtra(IoInListAdapter.isBuyReturn,false);
		
		// The image extras are optional. Without them the fields stay empty strings and
		// showProduct skips loading.
		if(getIntent().hasExtra(IoInListAdapter.productImg))
			imageUrl = getIntent().getStringExtra(IoInListAdapter.productImg);
		if(getIntent().hasExtra(IoInListAdapter.localImg))
			thumbUrl = getIntent().getStringExtra(IoInListAdapter.localImg);

		countEdit = (EditText)findViewById(R.id.count);
		countEdit.setText(count);
		
		shortButton = (Button) findViewById(R.id.short_btn);
		plusButton = (Button) findViewById(R.id.plus_btn);
		
		//设置标题及添加保存按钮
		titleBar.setTitle("出库商品");
		
		// The save button leads through SaveClickListener to saveProduct.
		titleBar.setRightFirstButton(R.drawable.title_finish_btn,
										new SaveClickListener(this)
									, "保存");
		
		// Delete is only offered while the bill has more than one product, so the last line cannot
		// be removed from this screen.
		if(IOOutAddActivity.productList.size()>1)
		{
			findViewById(R.id.delete_product).setOnClickListener(
					new DeleteProductClickListener(this));
		}else
		{
			this.findViewById(R.id.delete_product).setVisibility(View.GONE);
		}
		
		// showProduct uses countEdit and both buttons, so it must run after the findViewById calls
		// above.
		showProduct();
		
		findViewById(R.id.product_image).setOnClickListener(new ProductImageClickListener(this));
	}
	
 	/**
 	 * Switches the plus and minus drawables to show which direction is still allowed. For a
 	 * positive limit the range is 1..limit: with limit 5, count 1 greys minus, 3 enables both and
 	 * 5 greys plus. For a negative limit the range is limit..-1: with limit -5, count -1 greys
 	 * plus, -3 enables both and -5 greys minus. A limit of 0 changes nothing.
 	 */
 	final void updateButtonStates(Button plusButton,Button shortButton, double count, double limit)
	{
		if(limit < 0)
		{
			if(count >= -1)
			{
				plusButton.setBackgroundResource(R.drawable.plus_btn_false);
				shortButton.setBackgroundResource(R.drawable.short_btn_true);
			}else if(count > limit){
				plusButton.setBackgroundResource(R.drawable.plus_btn_true);
				shortButton.setBackgroundResource(R.drawable.short_btn_true);
			}else
			{
				plusButton.setBackgroundResource(R.drawable.plus_btn_true);
				shortButton.setBackgroundResource(R.drawable.short_btn_false);
			}
		}else if(limit > 0)
		{
			if(count <= 1)
			{
				plusButton.setBackgroundResource(R.drawable.plus_btn_true);
				shortButton.setBackgroundResource(R.drawable.short_btn_false);
			}else if(count < limit)
			{
				plusButton.setBackgroundResource(R.drawable.plus_btn_true);
				shortButton.setBackgroundResource(R.drawable.short_btn_true);
			}else
			{
				plusButton.setBackgroundResource(R.drawable.plus_btn_false);
				shortButton.setBackgroundResource(R.drawable.short_btn_true);
			}
		}
	}
	
	/**
	 * Reads the typed count and runs it through FormValidator as a required field. It then checks
	 * the count against unOutCount and for being whole before storing it.
	 */
	final void saveProduct()
	{
		try{
			JSONArray formInfo = new JSONArray();

			count = countEdit.getText().toString();
			
			formInfo.put(new JSONObject().put(FormValidator.tipKey, "数量")
					.put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, count)
					.put(FormValidator.typeKey, 10));

			JSONObject validateResult = FormValidator.validateForm(formInfo);

			if (!validateResult.getBoolean(FormValidator.canExecuteKey)) {
				alert(validateResult.getString(FormValidator.errorMsgKey));
				//弹出消息提示
			} else{
				// A positive count above unOutCount is rejected, for example 6 against 5. Zero or
				// negative counts skip this check.
				if (StringUtil.parseDoubleSafe(count) > 0 && StringUtil.parseDoubleSafe(count) > StringUtil.parseDoubleSafe(unOutCount) ) {
					alert("数量不能大于未出库数量。");
				}else if(!CommonUtil3.isNumeric(count))
				{
					alert("商品数量不能为小数。");
				}else
				{
					// Stores the count as a string under iocount in the shared list entry, so the
					// change stays in IOOutAddActivity.productList after this screen closes. The
					// Position extra is read again here, with a default of 1.
					Map oMap = (Map) IOOutAddActivity.productList.get(getIntent().getIntExtra("Position", 1));
					oMap.put("iocount", count);
					finish();
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Attaches plus, minus and text-watch handlers that share one limit parsed from unOutCount.
	 * Its setOnClickListener calls replace the increase and decrease listeners set in showProduct.
	 */
	final void bindListeners()
	{
		String ioCount = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(ioCount);
		double limit = StringUtil.parseDoubleSafe(unOutCount);

		plusButton.setOnClickListener(new PlusClickListener(this,limit));
		
		shortButton.setOnClickListener(new ShortClickListener(this,limit));
		
		countEdit.addTextChangedListener(new ProductQtyWatcher(this, limit));
	}
	
	private void showProduct()
	{
		shortButton.setVisibility(View.VISIBLE);
		plusButton.setVisibility(View.VISIBLE);
		countEdit.setEnabled(true);

		// These two click listeners are replaced by bindListeners, which showProduct calls at its
		// end.
		shortButton.setOnClickListener(new ProductQtyDecreaseListener(this));

		plusButton.setOnClickListener(new ProductQtyIncreaseListener(this));
		
		((TextView)this.findViewById(R.id.product_name)).setText(productName);
		
		((TextView)this.findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(productForm));

		((TextView)this.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(attribute));

		((TextView)this.findViewById(R.id.ioNCount)).setText(unOutCount + unit);
		
		countEdit.setText(count);
		ImageView imageView = (ImageView)findViewById(R.id.product_image);
		// Loading is tried if either URL is present. A cached drawable is shown at once; this
		// activity is passed as the ImageLoadListener for any result that arrives later.
		if(StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(thumbUrl))
		{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					imageView, imageUrl, thumbUrl, this, false);
			 if (cachedImage != null) {
				 imageView.setImageDrawable(cachedImage);
			 }
		}
		
		bindListeners();
	}
	
	/**
	 * Acts only on a ResponseHolder whose success flag is false, showing its message as a dialog.
	 * Successful replies and other result types are ignored.
	 */
	@Override
	public void handle(Object resultObj, ResultCode resultCode) 
	{
		try {
			if (resultObj instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) resultObj;

				if (!responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					sendMessageToActivity(responseHolder.getJson().getString(
							ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable leaves the current image in place.
		if (imageDrawable != null) {
	         imageView.setImageDrawable(imageDrawable);
	      }
		
	}

	/**
	 * The layout must be set before initView, because initView looks up its views by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io_out_product_edit);

		initView();
	}
}

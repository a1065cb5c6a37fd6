/*
 * Edits the count of one product on an inbound list. initView reads the product's details, counts
 * and list position from Intent extras, and refreshView shows them with the product image and
 * binds the count controls. bindCountListeners gives the plus and minus buttons and the text field
 * listeners that use the not-in-stock count as their limit. These listeners keep the field in
 * range and restyle the buttons through updateCountButtons. saveProductCount validates the entered
 * count and, on success, writes it as IOCount into the matching map of the shared
 * IOInAddActivity.productList before finishing. handle turns a failed ResponseHolder into a dialog
 * message.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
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

public class IOInProductEditActivity extends BaseActivity implements ImageLoadListener{
	private String TAG = "IOInProductEditActivity";
	SaleStorageRequest dataManager = null;
	private TitleBarView titleBar = null;
	String productId = "";
	private String count = "";
	/**
	 * 未入库数量
	 */
	private String notInCount = "";
	int position = 0;
	/**
	 * These fields are package-visible so the click listeners and text watchers in this package
	 * can read and rewrite the count and restyle the buttons.
	 */
	EditText countEditText = null;
	Button shortButton = null;
	Button plusButton = null;

	/**
	 * 单位
	 */
	private String unit = "";
	/**
	 * 规格
	 */
	private String productForm = "";
	/**
	 * 属性
	 */
	private String attribute = "";
	private String spec = "";
	private String styleName = "";
	private String productCode = "";
	/**
	 * 商品名称
	 */
	private String productName = "";

	String imageUrl = "";
	String imagePath = "";
	private String orderNo = "";
	private boolean isNewProduct = false;
	private String billNo = "";

	private String sourceType = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.io_in_product_edit);

        initView();
    }

    private void initView()
    {
    	dataManager = new SaleStorageRequest(this);
    	titleBar = (TitleBarView) findViewById(R.id.titleBar);

    	productId = getIntent().getStringExtra(IoInListAdapter.productId);
    	count = getIntent().getStringExtra(IoInListAdapter.ioCount);
    	notInCount = getIntent().getStringExtra(IoInListAdapter.ioNCount);
    	position = getIntent().getIntExtra("Position", 0);

    	unit = getIntent().getStringExtra(IoInListAdapter.unitName);
    	productForm = getIntent().getStringExtra(IoInListAdapter.productCode);
    	attribute = getIntent().getStringExtra(IoInListAdapter.propertyList);
    	spec = getIntent().getStringExtra(IoInListAdapter.warehouseId);

    	styleName = getIntent().getStringExtra(IoInListAdapter.warehouseName);
    	productCode = getIntent().getStringExtra(IoInListAdapter.branchName);

    	productName = getIntent().getStringExtra(IoInListAdapter.productName);

    	billNo = getIntent().getStringExtra(IoInListAdapter.busiDetailId);
    	orderNo = getIntent().getStringExtra(IoInListAdapter.busiType);
    	isNewProduct = getIntent().getBooleanExtra(IoInListAdapter.isSaleReturn, false);
    	sourceType = getIntent().getStringExtra(IoInListAdapter.relateHasDetailIoId);

        if(getIntent().hasExtra(IoInListAdapter.productImg))
        	imageUrl = getIntent().getStringExtra(IoInListAdapter.productImg);
        if(getIntent().hasExtra(IoInListAdapter.localImg))
        	imagePath = getIntent().getStringExtra(IoInListAdapter.localImg);

    	countEditText = (EditText) findViewById(R.id.count);
    	countEditText.setText(count);
    	shortButton = (Button) findViewById(R.id.short_btn);
    	plusButton = (Button) findViewById(R.id.plus_btn);

    	titleBar.setTitle("入库商品");

    	titleBar.setRightFirstButton(R.drawable.title_finish_btn,
    			new EditProductClickListener(this),"保存");

    	// The delete control is wired only when productList holds more than one entry; with a
    	// single entry it is hidden.
    	if(IOInAddActivity.productList.size() > 1)
    	{
	    	this.findViewById(R.id.delete_product).setOnClickListener(new DeleteItemClickListener(this));

    	}
    	else
    	{
    		findViewById(R.id.delete_product).setVisibility(View.GONE);
    	}

    	refreshView();

    	findViewById(R.id.product_image).setOnClickListener(new ShowImageClickListener(this));
    }

    /**
     * Sets the plus and minus backgrounds from where counts sits in the range given by
     * noInStorageCount. Only the drawables change, so the listeners still enforce the range
     * themselves. With a negative limit, -1 is the top: limit -5 and counts -5 enables plus only.
     * With a positive limit, 1 is the bottom: limit 5 and counts 5 enables minus only. A limit of
     * 0 changes nothing.
     */
    final void updateCountButtons(Button btnCeil, Button btnFloor, double counts, double noInStorageCount) {
        if (noInStorageCount < 0) {
            if (counts >= -1) {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_false);
                btnFloor.setBackgroundResource(R.drawable.short_btn_true);
            } else if(counts > noInStorageCount) {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_true);
                btnFloor.setBackgroundResource(R.drawable.short_btn_true);
            } else {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_true);
                btnFloor.setBackgroundResource(R.drawable.short_btn_false);
            }
        } else if(noInStorageCount > 0) {
            if (counts <= 1) {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_true);
                btnFloor.setBackgroundResource(R.drawable.short_btn_false);
            } else if (counts < noInStorageCount) {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_true);
                btnFloor.setBackgroundResource(R.drawable.short_btn_true);
            } else {
                btnCeil.setBackgroundResource(R.drawable.plus_btn_false);
                btnFloor.setBackgroundResource(R.drawable.short_btn_true);
            }
        }
    }

    /**
     * Validates and stores the entered count; each failed check shows an alert and keeps the
     * screen open. The count field is refreshed from the text field first, so every check and the
     * stored IOCount use the same text.
     */
    final void saveProductCount() {
        try {
            JSONArray validateArr = new JSONArray();

            JSONObject countVal = new JSONObject();
            countVal.put(FormValidator.tipKey, "数量");
            countVal.put(FormValidator.mustInputKey, true);
            count = countEditText.getText().toString();
            countVal.put(FormValidator.valueKey, this.count);
            countVal.put(FormValidator.typeKey, 10);
            validateArr.put(countVal);

            JSONObject vRet = FormValidator.validateForm(validateArr);
            if(!vRet.getBoolean(FormValidator.canExecuteKey)){
                alert(vRet.getString(FormValidator.errorMsgKey));
            } else if(StringUtil.parseDoubleSafe(this.count)> 0 && StringUtil.parseDoubleSafe(this.count) > StringUtil.parseDoubleSafe(notInCount)){
                alert("数量不能大于未入库数量。");
            } else if(!CommonUtil3.isNumeric(this.count)) {
                alert("商品数量不能为小数。");
            } else {
                // The map is changed in place inside the list held by IOInAddActivity.productList,
                // so the new IOCount stays there after this activity finishes.
                Map productMap = (Map) IOInAddActivity.productList
                        .get(getIntent().getIntExtra("Position", 1));
                productMap.put("IOCount", this.count);
                finish();
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the click listeners on both buttons with range-checking ones that use notInCount as
     * the limit. Each call also adds one more text watcher to the field, because
     * addTextChangedListener keeps earlier watchers. It runs from refreshView and after every
     * click handled by the increase and decrease listeners.
     */
    final void bindCountListeners() {
        StringUtil.parseDoubleSafe(countEditText.getText().toString());
        double noInStorageCount = StringUtil.parseDoubleSafe(notInCount);
        plusButton.setOnClickListener(new QuantityCheckClickListener(this, noInStorageCount));
        shortButton.setOnClickListener(new CountRoundClickListener(this, noInStorageCount));
        countEditText.addTextChangedListener(new ProductCountTextWatcher(this, noInStorageCount));
    }

    /**
     * Gates that DecreaseClickListener and IncreaseClickListener read before they change the
     * count.
     */
    boolean canDecrease = true;
    boolean canIncrease = true;

    /**
     * Makes the count controls usable and fills the product labels. The not-in-stock label shows
     * notInCount directly followed by unit.
     */
    private void refreshView() {


    	shortButton.setVisibility(View.VISIBLE);
    	plusButton.setVisibility(View.VISIBLE);
    	countEditText.setEnabled(true);
    	shortButton.setOnClickListener(new DecreaseClickListener(this));
    	plusButton.setOnClickListener(new IncreaseClickListener(this));


    	((TextView)this.findViewById(R.id.product_name)).setText(productName);
    	((TextView)this.findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(productForm));
    	((TextView)this.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(attribute));
    	((TextView)this.findViewById(R.id.ioNCount)).setText(this.notInCount + unit);
    	countEditText.setText(count);

    	 ImageView productImage = (ImageView) findViewById(R.id.product_image);

   	     // The image loader runs when either a URL or a local path is present. A non-null return
   	     // is shown at once, and this activity is passed as the ImageLoadListener so imageLoaded
   	     // can apply a drawable that arrives later.
   	     if(StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(imagePath)){
   	    	AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
   			Drawable cachedImage = asyncImageLoader.loadDrawable(productImage, imageUrl,
	    			imagePath, this, false);

		    	if(cachedImage != null) {
		    		productImage.setImageDrawable(cachedImage);
		    	}
   	     }

    	bindCountListeners();
    }

	/**
	 * Only a ResponseHolder whose success flag is false has an effect here: its message is sent
	 * back as a SHOW_DIALOG message. A JSONException while reading it is printed and otherwise
	 * ignored.
	 */
	@Override
	public void handle(Object data,ResultCode action)
	{
		if(data instanceof ResponseHolder)
		{
			try {
				ResponseHolder rpData = (ResponseHolder)data;
				if(!rpData.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					sendMessageToActivity(rpData.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
					return;
				}
			}
			catch(JSONException ex){ex.printStackTrace();}
		}
	}

    /**
     * Null drawables are ignored, so the view keeps whatever it already shows.
     */
    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,String imageUrl) {
    	if(imageDrawable != null)
    		imageView.setImageDrawable(imageDrawable);
    }
}

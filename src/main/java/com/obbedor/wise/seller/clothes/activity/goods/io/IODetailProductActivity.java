/*
 * Shows one product line of a stock bill. init reads the bill, detail and product ids and a type
 * from the launching intent, sets the screen labels by that type, and sends a detail query to
 * StockIOBusiness, which was built with this activity. The reply comes back through handle, which
 * passes a successful detail reply to showProductDetail to fill the views and start the image
 * load. The two image URL fields are read later by ProductImageClickListener when the picture is
 * tapped.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class IODetailProductActivity extends BaseActivity implements
        AsyncImageLoader.ImageLoadListener {
    private String TAG = "IODetailProductActivity";
    StockIOBusiness ioService = null;
    private TitleBarView titleBar = null;

    String productId = "";
    String billId = "";
    String busiDetailId = "";

    /**
     * Replaced in init by the "Type" extra; when that extra is missing it becomes null and neither
     * labelling branch runs.
     */
    String type = "1";

    /**
     * Filled by showProductDetail; until that reply arrives, a tap on the picture passes empty
     * strings.
     */
    String imageUrl = "";
    String smallImageUrl = "";

    private void init() {
        ioService = new StockIOBusiness(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);

        billId = getIntent().getStringExtra("BillId");
        type = getIntent().getStringExtra("Type");
        productId = getIntent().getStringExtra("ProductId");
        busiDetailId = getIntent().getStringExtra("BusiDetailId");

        // Type "1" gets stock-in labels and "2" gets stock-out labels; any other value leaves
        // these views unchanged.
        if ("1".equals(type)) {
            titleBar.setTitle("入库商品");
            ((TextView) findViewById(R.id.title)).setText("入库信息");
            ((TextView) findViewById(R.id.account_label)).setText("入库数量");
        } else if ("2".equals(type)) {
            titleBar.setTitle("出库商品");
            ((TextView) findViewById(R.id.title)).setText("出库信息");
            ((TextView) findViewById(R.id.account_label)).setText("出库数量");
        }

        // No result is returned here; the reply is picked up in handle by its action name.
        try {
            ioService.queryIODetailProductDetail(billId, busiDetailId, productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.product_image).setOnClickListener(new ProductImageClickListener(this));
    }

    /**
     * Each getString throws JSONException when its key is absent, and the catch then stops
     * filling, so views after the missing key keep their old text.
     */
    private void showProductDetail(ResponseHolder response) {
        try {
            JSONObject jsonObject = response.getJson().getJSONObject(
                    ResponseHolder.keyData);

            String productName = jsonObject.getString(BuyItemAdapter.ProductNameKey);
            ((TextView) findViewById(R.id.product_name)).setText(productName);

            String productForm = jsonObject.getString(BuyItemAdapter.ProductCodeKey);
            ((TextView) findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(productForm));

            String tmpAttributeValue = "";
            if (jsonObject.has(BuyItemAdapter.PropertyListKey))
                tmpAttributeValue = CommonUtil2.filterNonEmpty(jsonObject.getString(BuyItemAdapter.PropertyListKey));

            String attributeValue = StringUtil.emptyIfNull(tmpAttributeValue);
            ((TextView) findViewById(R.id.attribute)).setText(attributeValue);

            ((TextView) findViewById(R.id.unitName)).setText(CommonUtil2.getJsonStringIgnoreCase(jsonObject, BuyItemAdapter.ProductUnitNameKey));

            String count = jsonObject.getString(IoInListAdapter.ioCount);
            ((TextView) findViewById(R.id.count)).setText(count);

            imageUrl = jsonObject.getString(BuyItemAdapter.ProductImgKey);
            smallImageUrl = jsonObject.getString(BuyItemAdapter.LocalImgKey);

            ImageView iv = (ImageView) findViewById(R.id.product_image);

            // Loading starts only when at least one URL is non-blank, so a product with no image
            // keeps the view's current picture.
            if (StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(smallImageUrl)) {
                AsyncImageLoader imageLoader = new AsyncImageLoader(this);
                Drawable drawable = imageLoader.loadDrawable(iv, imageUrl, smallImageUrl, this, false);
                // A non-null drawable is shown at once; otherwise the view is left to imageLoaded,
                // because this activity is passed as the load listener.
                if (drawable != null) {
                    iv.setImageDrawable(drawable);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply whose success flag is false shows its message in a dialog, whatever its action; a
     * successful reply is used only when its text is the detail query action.
     */
    @Override
    public void handle(Object data, ResultCode rCode) {
        try {
            if (data instanceof ResponseHolder) {
                ResponseHolder response = (ResponseHolder) data;
                if (response.getJson()
                        .getBoolean(ResponseHolder.keyIsSuccess)) {

                    if (StockIOBusiness.queryIODetailProductDetailAction
                            .equals(response.getText())) {
                        showProductDetail(response);
                    }

                } else {
                    sendMessageToActivity(
                            response.getJson().getString(
                                    ResponseHolder.keyMessage),
                            ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up its views with findViewById.
        setContentView(R.layout.io_detail_product_detail);
        init();
    }

}

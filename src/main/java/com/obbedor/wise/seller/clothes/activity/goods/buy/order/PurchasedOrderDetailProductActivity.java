/*
 * Shows the detail of one product line from a purchase order. onCreate inflates the layout and
 * calls initView, which reads the bill, product and business-detail ids from the intent and sends
 * the detail query. The reply arrives in handle: successes for buyProductAction go to
 * showProductDetail, and failures become a dialog. showProductDetail fills the views from the
 * response's Detail object and starts the image load, and imageLoaded applies any drawable that
 * arrives later.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class PurchasedOrderDetailProductActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener {
    private String logTag = "PurchasedDetailProductActivity";

    /**
     * Created in initView with this activity; handle treats any successful response whose text
     * equals buyProductAction as the answer to its query.
     */
    SaleStorageRequest orderDetailRequest = null;

    private TitleBarView titleBar = null;

    /**
     * 商品Id
     */
    String productId = "";

    /***
     * 单据Id
     */
    String billId = "";

    String busiDetailId = "";

    /**
     * Sent unchanged as the last argument of queryBillProductDetail.
     */
    String billType = "3";//进货为 3

    /**
     * thumbnailUrl stays empty when the response has no ProductImgKey, while imageUrl is always
     * read from LocalImgKey.
     */
    String thumbnailUrl = "";
    String imageUrl = "";

    private void initView() {
        orderDetailRequest = new SaleStorageRequest(this);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);

        // getStringExtra returns null for a missing extra, so these empty defaults are replaced by
        // null in that case and passed as-is to the query.
        billId = getIntent().getStringExtra("BillId");
        productId = getIntent().getStringExtra("ProductId");
        busiDetailId = getIntent().getStringExtra("BusiDetailId");
        titleBar.setTitle("进货订单商品");
        ((TextView) findViewById(R.id.title)).setText("进货订单信息");
        try {
            // A JSONException here is only printed, so no reply arrives and the screen keeps its
            // layout defaults.
            orderDetailRequest.queryBillProductDetail(billId,busiDetailId,productId,billType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The permission only controls whether the cost-price row is visible; showProductDetail
        // still writes the cost price into it.
        boolean havingCostPricePermission = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3);
        if (havingCostPricePermission) {
            findViewById(R.id.ll_cost_price).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_cost_price).setVisibility(View.GONE);
        }

        // 商品图片点击
        findViewById(R.id.product_image).setOnClickListener(
                new ProductImageClickListener(this));
    }

    private void showProductDetail(ResponseHolder responseHolder) {
        try {
            JSONObject detailJson = responseHolder.getJson().getJSONObject(
                    ResponseHolder.keyData).getJSONObject("Detail");
            // 商品名称
            String productName = detailJson.getString(BuyItemAdapter.ProductNameKey);
            ((TextView) findViewById(R.id.product_name)).setText(productName);
            // 商品规格
            String productCode = detailJson.getString(BuyItemAdapter.ProductCodeKey);
            ((TextView) findViewById(R.id.product_form)).setText(
                    StringUtil.emptyIfNull(productCode));// 商品规格

            // Defaults to empty when the property list is absent; the attribute row is made
            // visible either way, so it may show blank text.
            String attributes = "";
            if (detailJson.has(SaleMerchandiseAdapter.propertyList))
                attributes = detailJson.getString(SaleMerchandiseAdapter.propertyList);

            findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);// 商品属性
            ((TextView) findViewById(R.id.attribute)).setText(
                    StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(attributes)));// 商品属性

            // Read case-insensitively. A non-blank unit such as "pcs" is appended as "/pcs" after
            // the formatted price; a blank unit leaves the price alone.
            String costPrice = CommonUtil2.getJsonStringIgnoreCase(detailJson, BuyItemAdapter.ProductCostPriceKey);// 成本价
            ((TextView) findViewById(R.id.cost_price)).setText(StringUtil.formatYuanWithGrouping(costPrice) +
                    ((StringUtil.isNotBlank(detailJson.getString(BuyItemAdapter.ProductUnitNameKey)))?
                            "/" + detailJson.getString(BuyItemAdapter.ProductUnitNameKey):""));// 商品成本价

            ((FormEditText)findViewById(R.id.unitName)).setUnitText(detailJson.getString(BuyItemAdapter.ProductUnitNameKey));// 商品单位
            // A missing AlreadyReturnCount counts as 0, which hides the returned-quantity row
            // below.
            double returnCount = detailJson.has("AlreadyReturnCount") ? StringUtil.parseDoubleSafe(detailJson.getString("AlreadyReturnCount")) : 0d;
            ((TextView) findViewById(R.id.count)).setText(
                    detailJson.getString(BuyItemAdapter.BuyCountKey));// 进货数量
            ((FormEditText)findViewById(R.id.price)).setText(
                    StringUtil.formatYuanWithGrouping(detailJson.getString(BuyItemAdapter.BuyPriceKey)));// 进货单价
            ((FormEditText)findViewById(R.id.totalAmt)).setText(
                    StringUtil.formatYuanWithGrouping(detailJson.getString(BuyItemAdapter.BuyAmtKey)));//订单总额

            // The raw count string is joined to the unit without formatting, so "2" with unit
            // "pcs" shows "2pcs".
            if(returnCount > 0){
                findViewById(R.id.ll_ruturn_count).setVisibility(View.VISIBLE);
                ((FormEditText)findViewById(R.id.return_count)).setText(
                        detailJson.getString("AlreadyReturnCount") + detailJson.getString(BuyItemAdapter.ProductUnitNameKey));// 进货退货数量
            }else{
                findViewById(R.id.ll_ruturn_count).setVisibility(View.GONE);
            }

            if(detailJson.has(BuyItemAdapter.ProductImgKey)) {
                thumbnailUrl = detailJson.getString(BuyItemAdapter.ProductImgKey);
            }
            // getString throws when this key is missing, which skips the image load; any earlier
            // missing required key likewise stops filling the remaining views.
            imageUrl = detailJson.getString(BuyItemAdapter.LocalImgKey);

            // 商品图片
            ImageView iconView = (ImageView) findViewById(R.id.product_image);
            // Nothing is loaded when both URLs are blank. If loadDrawable returns a drawable it is
            // set at once; otherwise a later imageLoaded call can set it.
            if (StringUtil.isNotBlank(thumbnailUrl) || StringUtil.isNotBlank(imageUrl)) {
                AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
                        PurchasedOrderDetailProductActivity.this);
                Drawable imageDrawable = asyncImageLoader.loadDrawable(
                        iconView, thumbnailUrl, imageUrl, this, false);
                if (imageDrawable != null)
                    iconView.setImageDrawable(imageDrawable);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object response, ResultCode resultCode) {
        try {
            // Responses of any other type are ignored.
            if (response instanceof ResponseHolder) {
                ResponseHolder responseHolder = (ResponseHolder) response;
                // A false success flag shows the server's message as a dialog instead of filling
                // the screen.
                if (responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if (SaleStorageRequest.buyProductAction.equals(responseHolder
                            .getText())) {
                        showProductDetail(responseHolder);
                    }
                } else {
                    // ResultCode.SHOW_DIALOG asks the activity to present the message as a dialog.
                    sendMessageToActivity(responseHolder.getJson().getString(
                            ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.purchased_order_detail_product_detail);
        initView();
    }

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        // A null drawable leaves the current image in place.
        if (imageDrawable != null)
            imageView.setImageDrawable(imageDrawable);
    }
}

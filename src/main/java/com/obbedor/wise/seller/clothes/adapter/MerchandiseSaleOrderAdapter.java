/*
 * Renders each row of the sale-order product picker from one product Map and attaches per-row
 * listeners that push quantity and price edits into the static selection kept by
 * MerchandiseSaleOrderSelectList. The hosting activity must be that list, because the constructor
 * casts to it and the listener classes use it for resources, toasts and launching the price
 * screen. A price typed in any row passes through SalePriceTextWatcher, which raises the shared
 * priceEdited flag, and then through SalePriceFocusListener, which validates the price and clears
 * the flag when the box loses focus. Images load through AsyncImageLoader, which hands late
 * results back to imageLoaded.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.List;
import java.util.Map;

public class MerchandiseSaleOrderAdapter extends SimpleListAdapter
        implements AsyncImageLoader.ImageLoadListener {
    /**
     * Owning activity, set by the constructor cast; listeners reach it through the adapter for
     * resources, toasts and startActivityForResult.
     */
    MerchandiseSaleOrderSelectList selectList = null;
    public ImageView imageView = null;
    private AsyncImageLoader imageLoader = null;

    /**
     * Shared by every row: SalePriceTextWatcher sets it after any price text change, and
     * SalePriceFocusListener clears it before validating. A price box that loses focus is
     * therefore validated only if some price text changed since the last validation.
     */
    boolean priceEdited = false;
    public static String LOCAL_IMG_KEY = "LocalImg";
    /**
     * Sent as the ContactName extra when the price selection screen is opened.
     */
    String contactName = "";

    /**
     * Throws ClassCastException unless the activity is a MerchandiseSaleOrderSelectList.
     */
    public MerchandiseSaleOrderAdapter(Activity activity, List val, String contactName) {
        super(activity, 0, val);
        selectList = (MerchandiseSaleOrderSelectList) activity;
        imageLoader = new AsyncImageLoader(activity);
        this.contactName = contactName;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup l) {

        // A new row view is inflated on every call and convertView is never reused, so each view
        // carries only listeners bound to this position's item.
        View view = ((Activity) getContext()).getLayoutInflater()
                .inflate(R.layout.merchandise_sale_order_select_list_item, null);

        // The property line is hidden when the product type reported by CommonUtil2 equals 43.
        if(43 == CommonUtil2.getProductType()){
            view.findViewById(R.id.property_line).setVisibility(View.GONE);
        }

        // ProductName must be present in the map, because calling toString on a missing value
        // throws NullPointerException.
        Map item = (Map) getItem(position);
        ((TextView) view.findViewById(R.id.product_name))
                .setText(StringUtil.emptyIfNull(item.get("ProductName").toString()));
        ((TextView) view.findViewById(R.id.attribute))
                .setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(item.get("PropertyList") + "")));

        ((TextView) view.findViewById(R.id.product_form))
                .setText(StringUtil.emptyIfNull(item.get("ProductForm") + ""));

        TextView referPrice = (TextView) view.findViewById(R.id.refer_price);
        TextView referPriceTitle = (TextView) view.findViewById(R.id.refer_price_label);
        EditText mPrice = (EditText) view.findViewById(R.id.price);
        // Sale mode shows the retail price ProductSalePrice and wholesale mode shows PFPrice, each
        // only with the matching function permission. The label gets the grouped yuan text while
        // the edit box is prefilled with the plain number. Without permission the label and
        // reference value are hidden and the edit box keeps its layout text.
        if (MerchandiseSaleOrderSelectList.isSaleType) {
            if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)) {
                referPrice.setVisibility(View.VISIBLE);
                referPrice
                        .setText(StringUtil.formatYuanWithGrouping(item.get("ProductSalePrice") + ""));
                mPrice.setText(StringUtil.formatPlain(item.get("ProductSalePrice") + ""));
                referPriceTitle.setText("零售价：");
            } else {
                referPriceTitle.setVisibility(View.GONE);
                referPrice.setVisibility(View.GONE);
            }
        } else {
            if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
                referPrice.setText(StringUtil.formatYuanWithGrouping(item.get("PFPrice") + ""));
                mPrice.setText(StringUtil.formatPlain(item.get("PFPrice") + ""));
                referPriceTitle.setText("批发价：");
            } else {
                referPriceTitle.setVisibility(View.GONE);
                referPrice.setVisibility(View.GONE);
            }
        }

        if (BaseActivity.isHidePicture) {
            view.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(R.id.product_image);
            String productImg = "";
            if (item.containsKey("ProductImg")) {
                productImg = item.get("ProductImg").toString();
            }
            String localImg = CommonUtil2.getMapValueIgnoreCase(item, "LocalImg");

            Drawable d = null;
            // A click listener and a load are set up only when a remote or local path exists. A
            // non-null drawable returned at once is shown directly; otherwise the picture arrives
            // later through imageLoaded.
            if (StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)) {
                imageView.setOnClickListener(new MerchandiseSaleOrderImageClickListener(this, item, localImg));
                d = imageLoader.loadDrawable(imageView, productImg, localImg, this, false);
            }

            if (d != null) {
                imageView.setImageDrawable(d);
            }
        }

        // Product code, barcode and remark rows appear only while the list has a non-blank search
        // key. ProductCode must be present, while BarCode and ProductRemark fall back to empty
        // text when their key is absent.
        if(StringUtil.isNotBlank(MerchandiseSaleOrderSelectList.searchKey)){
            view.findViewById(R.id.product_no_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bar_code_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
            TextView product_no = (TextView) view.findViewById(R.id.product_no);
            TextView bar_code = (TextView) view.findViewById(R.id.bar_code);
            TextView remark = (TextView) view.findViewById(R.id.remark);
            product_no.setText(StringUtil.emptyIfNull(item.get("ProductCode").toString()));
            bar_code.setText(StringUtil.emptyIfNull(item.containsKey("BarCode") ? item.get("BarCode").toString() : ""));
            remark.setText(StringUtil.emptyIfNull(item.containsKey("ProductRemark")?item.get("ProductRemark").toString() :""));
        }else {
            view.findViewById(R.id.product_no_ll).setVisibility(View.GONE);
            view.findViewById(R.id.bar_code_ll).setVisibility(View.GONE);
            view.findViewById(R.id.remark_ll).setVisibility(View.GONE);
        }

        EditText mEditText = (EditText) view.findViewById(R.id.amount);

        ImageView checkIcon = (ImageView) view.findViewById(R.id.check_icon);

        LinearLayout moreInfo = (LinearLayout) view.findViewById(R.id.more_info);
        if (item != null) {

            // For a product already in the selection, the saved SaleCount and SalePrice overwrite
            // the prefilled count and reference price, so edits survive the list being redrawn.
            Map selectedProductItem = MerchandiseSaleOrderSelectList
                    .findSelectedItem(item.get(
                            "ProductId").toString());

            if (selectedProductItem != null) {
                moreInfo.setVisibility(View.VISIBLE);
                checkIcon.setImageResource(R.drawable.class_check);

                mEditText.setText(selectedProductItem.get("SaleCount")
                        .toString());
                mPrice.setText(selectedProductItem.get("SalePrice").toString());
            }
        }

        LinearLayout btn = (LinearLayout) view.findViewById(R.id.btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new SelectPriceTypeClickListener(this, item, view, position));

        LinearLayout mainLayout = (LinearLayout) view
                .findViewById(R.id.list_main);

        mainLayout.setOnClickListener(new CheckToggleListener(this, moreInfo, checkIcon, item, position, mEditText, mPrice));

        ImageView shortButton = (ImageView) view.findViewById(R.id.short_btn);
        ImageView plusButton = (ImageView) view.findViewById(R.id.plus_btn);
        TextView canShort = (TextView) view.findViewById(R.id.can_short);

        // The can_short text holds "1" or "0" to mirror whether the minus button is enabled; the
        // decrease and increase listeners receive it along with the button.
        boolean canShortValue = updateShortButton(mEditText, shortButton);
        canShort.setText(canShortValue ? "1" : "0");

        shortButton.setOnClickListener(new DecreaseClickListener(this, canShort, mEditText, item, position, mPrice, view, shortButton));
        plusButton.setOnClickListener(new IncreaseClickListener(this, mEditText, item, position, mPrice, view, canShort, shortButton));

        String unit = CommonUtil2.getMapValueIgnoreCase(item, "ProductUnitName");

        // The text watchers are attached only after the count and price have been filled in, so
        // the prefill above triggers neither them nor the priceEdited flag.
        mEditText.addTextChangedListener(new CountTextWatcher(this, mEditText, unit, item, mPrice));
        mEditText.setOnFocusChangeListener(new CountFocusListener(this, item, mEditText, position, mPrice, view));

        mPrice.setFocusableInTouchMode(false);
        mPrice.setOnTouchListener(new TouchFocusListener(this, mPrice));
        mPrice.setOnKeyListener(new EnterKeyListener(this, mPrice));

        mPrice.setOnFocusChangeListener(new SalePriceFocusListener(this, item, mPrice, position, mEditText, view));
        mPrice.addTextChangedListener(new SalePriceTextWatcher(this, mPrice, item, mEditText));

        return view;
    }

    /**
     * Returns whether the count may still be decreased and sets the minus icon to match. A parsed
     * count of 1 or less disables it, so "1" gives false and "1.5" gives true.
     */
    final boolean updateShortButton(EditText mEditText, ImageView shortButton) {
        double countValue = StringUtil.parseDoubleSafe(mEditText.getText().toString());
        boolean canShortValue = true;
        if (countValue <= 1) {
            shortButton.setImageResource(R.drawable.short_btn_false);
            canShortValue = false;
        } else {
            canShortValue = true;
            shortButton.setImageResource(R.drawable.short_btn_true);
        }
        return canShortValue;
    }

    /**
     * Loader callback for images that finish after getView has returned; a null drawable shows the
     * no_photo placeholder.
     */
    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) {
        if (imageDrawable != null)
            imageView.setImageDrawable(imageDrawable);
        else
            imageView.setImageResource(R.drawable.no_photo);
    }

}

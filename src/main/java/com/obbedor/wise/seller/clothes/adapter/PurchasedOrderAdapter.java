/*
 * Binds the rows of a product picker hosted by MerchandisePurchasedOrderSelectList, where each
 * product can be checked and given an amount and a price. Each getView call inflates a fresh row
 * and fills in names, attributes, cost price, image and code fields from the row's Map. If the
 * product is already in the static selection list, it then restores the amount and price from that
 * list. It wires up listener objects that share the row's views: CheckItemClickListener toggles
 * selection, and the minus, plus, text and focus listeners edit amount and price. A can_short
 * TextView holds "1" or "0" so the minus listener knows whether decreasing is allowed.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;

import java.util.List;
import java.util.Map;

public class PurchasedOrderAdapter extends SimpleListAdapter implements AsyncImageLoader.ImageLoadListener {

    /**
     * Mixed-case keys, used as written; unlike MerchandiseListAdapter's keys, these are not
     * lowercased.
     */
    public static String productId = "ProductId";
    public static String productCode = "ProductCode";
    public static String productName = "ProductName";
    public static String productUnit = "ProductUnit";
    public static String productUnitName = "ProductUnitName";
    public static String curStoreCount = "CurStoreCount";
    public static String productCostPrice = "ProductCostPrice";
    public static String productSalePrice = "ProductSalePrice";
    public static String storeWarning = "StoreWarnning";
    public static String productForm = "ProductForm";
    public static String className = "ClassName";
    public static String propertyValueText = "StrPropertyValue";
    public static String avgCostPriceText = "AvgCostPriceStr";
    public static String initStockCount = "InitStockCount";
    public static String initStockAmount = "InitStockAmt";
    public static String lowSalePrice = "LowSalePrice";
    public static String lowerStock = "LowerStock";
    public static String highStock = "HighStock";
    public static String propertyList = "PropertyList";
    public static String saleOrBuyCount = "SaleOrBuyCount";
    public static String barCode = "BarCode";
	public static String productRemark = "ProductRemark";
    public static String productImage = "ProductImg";
    public static String localImage = "LocalImg";
    public static String pfPrice = "PFPrice";
    public static String brandName = "BrandName";
    public static String classId = "ClassId";
    public static String isDecimal = "IsDecimal";
    public static String productAlias = "ProductAlias";
    public static String productState = "ProductState";
    public static String snManage = "SnManage";
    MerchandisePurchasedOrderSelectList orderSelectActivity = null;
    public ImageView productImageView = null;
    public View itemView = null;
    List dataList = null;
    AsyncImageLoader imageLoader = null;

    private String sourceType = "";

	@SuppressWarnings("unchecked")
	public PurchasedOrderAdapter(Activity context, List items,String sourceType) {
        super(context, 0, items);
        // The host must be a MerchandisePurchasedOrderSelectList; any other Activity makes this
        // cast throw ClassCastException.
        orderSelectActivity = (MerchandisePurchasedOrderSelectList)context;
        // This is the same list passed to super, so getItem reads the caller's list directly.
        dataList = items;
        imageLoader = new AsyncImageLoader(context);
        this.sourceType = sourceType;
    }
	
	private void bindTexts(View v,Map c)
	{
		TextView productNameText = (TextView) v.findViewById(R.id.product_name);
		TextView productFormText = (TextView) v.findViewById(R.id.product_form);
		TextView propertyValueText = (TextView) v.findViewById(R.id.attribute);
		
		// Concatenating with "" turns a missing value into the text "null" before emptyIfNull sees
		// it.
		productFormText.setText(StringUtil.emptyIfNull(c.get(productForm) + ""));
		
		String attribute = StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(c.get(propertyList) + ""));
		propertyValueText.setText(attribute);
		
		productNameText.setText(StringUtil.emptyIfNull(c.get(productName).toString()));
	}

	// 根据数量更新减少按钮状态，返回是否可减少
	boolean updateShortButtonState(EditText buyCountText, Button shortButton) {
		// For example, "1" or "0.5" gives false and the disabled background, while "2" or "1.5"
		// gives true. Callers store the result as "1" or "0" in the row's can_short view.
		if(StringUtil.parseDoubleSafe(buyCountText.getText().toString()) <= 1 ){
			shortButton.setBackgroundResource(R.drawable.short_btn_false);
			return false;
		}else {
			shortButton.setBackgroundResource(R.drawable.short_btn_true);
			return true;
		}
	}

	/**
	 * Indexes dataList directly; a position out of range throws IndexOutOfBoundsException.
	 */
	public Map getItemMap(int position){
        return (Map)dataList.get(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

            LayoutInflater vi;
            vi = ((Activity)getContext()).getLayoutInflater();
            // A new row is inflated on every call, so the listeners and text watchers added below
            // never pile up on a reused view.
            v = vi.inflate(R.layout.merchandise_purchased_order_select_list_item, null);
            Map c = getItemMap(position);
        bindTexts(v,c);

		CommonUtil2.getMapValueIgnoreCase(c, curStoreCount);

        TextView referPriceLabel = (TextView) v.findViewById(R.id.refer_price_label);
        TextView referPrice = (TextView) v.findViewById(R.id.refer_price);

        // Cost price is shown only with the typeSeparator3 permission; the same permission also
        // gates the price prefill further down.
        if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3))
        {
            v.findViewById(R.id.refer_price_ll).setVisibility(View.VISIBLE);
            referPrice.setVisibility(View.VISIBLE);
            referPriceLabel.setText("参考进货价：");
            referPrice.setText(StringUtil.formatYuanWithGrouping(c.get(productCostPrice)+""));
        }else{
            v.findViewById(R.id.refer_price_ll).setVisibility(View.GONE);
            referPrice.setVisibility(View.GONE);
        }

        if (BaseActivity.isHidePicture){
            v.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
            ImageView productImg = (ImageView) v.findViewById(R.id.product_image);

            // The empty default keeps the blank check below working when the key is absent.
            String online_url = "";
            // The online path comes from the exact "ProductImg" key, the local one through
            // getMapValueIgnoreCase.
            if(c.containsKey("ProductImg"))
                online_url =  c.get("ProductImg").toString();

            String local_url = CommonUtil2.getMapValueIgnoreCase(c,"LocalImg");

            // When both paths are blank, no_photo is shown and no click listener is attached, so
            // the image cannot open the gallery.
            if(!StringUtil.isNotBlank(online_url)&&
                    !StringUtil.isNotBlank(local_url)){
                productImg.setImageResource(R.drawable.no_photo);
            }else{
                productImg.setOnClickListener(new PurchasedOrderImageClickListener(this,c, local_url));

                Drawable drawable = imageLoader.loadDrawable(productImg, online_url, local_url, this, false);
                if(drawable != null)
                    productImg.setImageDrawable(drawable);
            }

        }


        // The host screen's static barCode field decides, for all rows at once, whether the code,
        // bar code and remark lines appear.
        if(!StringUtil.isNotBlank(MerchandisePurchasedOrderSelectList.barCode)){
            v.findViewById(R.id.product_no_ll).setVisibility(View.GONE);
            v.findViewById(R.id.bar_code_ll).setVisibility(View.GONE);
            v.findViewById(R.id.remark_ll).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.product_no_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.bar_code_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);

            TextView productNoText = (TextView) v.findViewById(R.id.product_no);
            TextView barCodeText = (TextView) v.findViewById(R.id.bar_code);
            TextView productRemarkText = (TextView) v.findViewById(R.id.remark);

            productNoText.setText(StringUtil.emptyIfNull(c.get(productCode).toString()));
            barCodeText.setText(StringUtil.emptyIfNull(c.containsKey(barCode)?c.get(barCode).toString():""));
			productRemarkText.setText(StringUtil.emptyIfNull(c.containsKey(productRemark)?c.get(productRemark).toString():""));
        }


        final ImageView checkIcon = (ImageView) v.findViewById(R.id.check_icon);
        final LinearLayout moreInfo = (LinearLayout) v.findViewById(R.id.more_info);
        final EditText amountText = (EditText) v.findViewById(R.id.amount);
        final EditText priceText = (EditText) v.findViewById(R.id.price);

        // Prefills the cost price only when it is present, not blank, not zero and the permission
        // is held, e.g. "12.50" gives formatPlain("12.5"). Otherwise formatPlain("") is used.
        if(c.containsKey(productCostPrice) && StringUtil.isNotBlank(c.get(productCostPrice)+"") &&
				0.0d != StringUtil.parseDoubleSafe(c.get(productCostPrice).toString()) &&
                CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3))
        {
            priceText.setText(StringUtil.formatPlain(""+StringUtil.parseDoubleSafe(c.get(productCostPrice).toString())));
        }else
            priceText.setText(StringUtil.formatPlain(""));

        if(c != null){
            // An existing selection overrides the prefilled price and sets the amount, so a row
            // scrolled back into view shows what the user entered.
            Map selectedItem = MerchandisePurchasedOrderSelectList.findItem(c.get(productId).toString());
            if(selectedItem !=null ){
                moreInfo.setVisibility(View.VISIBLE);
                checkIcon.setImageResource(R.drawable.class_check);

				// Sale returns keep the amount and price under ReturnCount and ReturnPrice, other
				// callers under BuyCount and BuyPrice; a missing key throws NullPointerException.
				if(MerchandisePurchasedOrderSelectList.sourceClassName.equals(SaleReturnAddActivity.class.getName()))
				{
					amountText.setText(selectedItem.get("ReturnCount").toString());
					priceText.setText(selectedItem.get("ReturnPrice").toString());
				}else{
					amountText.setText(selectedItem.get("BuyCount").toString());
					priceText.setText(selectedItem.get("BuyPrice").toString());
				}
            }
        }

        LinearLayout listMain = (LinearLayout) v.findViewById(R.id.list_main);

        // position is passed so the selection record can be added with this row's index.
        listMain.setOnClickListener(new CheckItemClickListener(this,moreInfo, checkIcon, c, position, amountText, priceText));

        Button shortButton = (Button) v.findViewById(R.id.short_btn);
        Button plusButton = (Button) v.findViewById(R.id.plus_btn);

		final TextView canShortView = (TextView) v.findViewById(R.id.can_short);
		// Computed after the amount may have been restored, so the minus button matches the amount
		// shown.
		boolean canShort = updateShortButtonState(amountText, shortButton);
		String canShorStrt = "0";
		if(canShort) canShorStrt = "1";
		canShortView.setText(canShorStrt);

        shortButton.setOnClickListener(new ShortDecreaseClickListener(this,canShortView, amountText, c, priceText, shortButton));

        plusButton.setOnClickListener(new QuantityIncrementListener(this,amountText, c, priceText, canShortView, shortButton));

        shortButton.setVisibility(View.VISIBLE);
        amountText.setFocusable(true);
        plusButton.setVisibility(View.VISIBLE);
        
        // Watchers are attached only after all the setText calls above, so filling the row does
        // not trigger them.
        amountText.addTextChangedListener(new QuantityTextWatcher(this,amountText, c, priceText));

        amountText.setOnFocusChangeListener(new QuantityFocusListener(this,c, amountText, position, v, priceText));

		// Price gets its own watcher and focus listener, built with the same Map, position and
		// views as the amount listeners.
		TextWatcher priceWatcher = new DecimalLimitTextWatcher(this, c, position, priceText, v, amountText);

		priceText.addTextChangedListener(priceWatcher);
		priceText.setOnFocusChangeListener(new PriceFocusListener(this, c, amountText, priceText, position, v));

        return v;
    }

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// Callback from AsyncImageLoader when a load finishes; null falls back to no_photo.
		if (imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
		else
			imageView.setImageResource(R.drawable.no_photo);
	}

}

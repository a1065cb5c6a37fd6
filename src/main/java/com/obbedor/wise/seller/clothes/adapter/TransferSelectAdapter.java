/*
 * Builds the rows of the product list used when picking goods for a transfer. Each row is inflated
 * once, stored as a RowState in sharedItems, filled from its product map and wired to its
 * listeners. Later calls for that position return the stored view unchanged, so convertView is
 * ignored and row content is not refreshed. Stock coloring, images, bar-code details and the
 * preselected state depend on static settings read when the row is built. The can-short label
 * written here follows updateShortButton's rule that a count above 1 allows decreasing.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.obbedor.wise.seller.clothes.activity.goods.transfer.MerchandiseTransferSelectListActivity;

import java.util.List;
import java.util.Map;

public class TransferSelectAdapter extends SimpleListAdapter implements AsyncImageLoader.ImageLoadListener {

	MerchandiseTransferSelectListActivity activity = null;
	public ImageView productImageView = null;
	public View placeholderView = null;
	/**
	 * These key names are used in their original case; unlike ProductFieldKeys, nothing here
	 * lower-cases them.
	 */
	public static String productIdKey = "ProductId", productCodeKey = "ProductCode", productNameKey = "ProductName",
			productUnitKey = "ProductUnit", productUnitNameKey = "ProductUnitName",
			curStoreCountKey = "CurStoreCount", productCostPriceKey = "ProductCostPrice",
			productSalePriceKey = "ProductSalePrice", storeWarningKey = "StoreWarnning",
			productFormKey = "ProductForm", classNameKey = "ClassName", propertyValueKey = "StrPropertyValue",
			avgCostPriceKey = "AvgCostPriceStr", initStockCountKey = "InitStockCount",
			initStockAmtKey = "InitStockAmt", lowSalePriceKey = "LowSalePrice", lowStockCountKey = "LowStockCount",
			highStockCountKey = "HighStockCount", propertyListKey = "PropertyList",
			productImgKey = "ProductImg", localImgKey = "LocalImg", productRemarkKey = "ProductRemark",
			barCodeKey = "BarCode", lowerStockKey = "LowerStock", highStockKey = "HighStock";
	AsyncImageLoader imageLoader = null;

	public TransferSelectAdapter(Activity act, List objs) {
		super(act, 0, objs);
		// The cast requires the list activity type; any other Activity makes the constructor throw
		// ClassCastException.
		this.activity = (MerchandiseTransferSelectListActivity) act;
		imageLoader = new AsyncImageLoader(act);
	}

	/**
	 * Returns whether the count allows decreasing and styles the minus button to match. For
	 * example, "1" or "0.5" gives false, and "1.5" gives true.
	 */
	final boolean updateShortButton(EditText countInput, Button shortButton) {
		boolean canShort = false;
		if (StringUtil.parseDoubleSafe(countInput.getText().toString()) <= 1.0D) {
			shortButton.setBackgroundResource(R.drawable.short_btn_false);
		} else {
			canShort = true;
			shortButton.setBackgroundResource(R.drawable.short_btn_true);
		}

		return canShort;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// A row already built is served from sharedItems, so its listeners and the values set at
		// creation stay in place.
		if (position < this.sharedItems.size()) {
			rowView = ((RowState) this.sharedItems.get(position)).getView();
		} else {
			LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
			rowView = inflater.inflate(R.layout.merchandise_transfer_select_list_item, null);

			RowState rowState = new RowState();
			rowState.setView(rowView);
			try {
				// Inserting at a position past the end of sharedItems throws and is ignored. That
				// row is then not cached and is built again on the next call.
				this.sharedItems.add(position, rowState);
			} catch (Exception e) {
			}

			Map product = (Map) this.getItem(position);
			if (43 == CommonUtil2.getProductType()) {
				rowView.findViewById(R.id.property_line).setVisibility(View.GONE);
			}
			((TextView) rowView.findViewById(R.id.product_name)).setText(StringUtil.emptyIfNull(product.get(productNameKey).toString()));
			((TextView) rowView.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty("" + product.get(propertyListKey))));
			((TextView) rowView.findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull("" + product.get(productFormKey)));
			TextView stockLabel = (TextView) rowView.findViewById(R.id.stockCount_label);
			if (BaseActivity.IsOpenIO == 0) {
				stockLabel.setText("库存数量：");
			} else {
				stockLabel.setText("可用库存：");
			}

			TextView stockCountView = (TextView) rowView.findViewById(R.id.stockCount);
			TextView unitNameView = (TextView) rowView.findViewById(R.id.unit_name);
			unitNameView.setText(product.containsKey(productUnitNameKey) ? product.get(productUnitNameKey).toString() : "");
			// The parsed stock is compared with LowerStock and HighStock, but only when the map
			// has those exact keys. For example, stock 3 with LowerStock 5 turns the count red,
			// and stock 120 with HighStock 100 turns it orange. The orange check runs second, so
			// it wins if both hold.
			double stockCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(product, curStoreCountKey));
			stockCountView.setText(StringUtil.defaultIfEmpty(CommonUtil2.getMapValueIgnoreCase(product, curStoreCountKey), "0"));
			if (product.containsKey(lowerStockKey) && stockCount < StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(product, lowerStockKey))) {
				stockCountView.setTextColor(activity.getResources().getColor(R.color.red));
			}

			if (product.containsKey(highStockKey) && stockCount > StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(product, highStockKey))) {
				stockCountView.setTextColor(activity.getResources().getColor(R.color.orange));
			}

			// The static isHidePicture flag hides the whole image block for every row built while
			// it is set.
			if (BaseActivity.isHidePicture) {
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			} else {
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) rowView.findViewById(R.id.product_image);
				String productImg = "";
				if (product.containsKey(productImgKey)) {
					productImg = product.get(productImgKey).toString();
				}
				String localImg = CommonUtil2.getMapValueIgnoreCase(product, "LocalImg");

				Drawable drawable = null;
				// The click listener and loader are attached only when a remote or local image
				// path exists; otherwise the layout's own image stays.
				if (StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)) {
					imageView.setOnClickListener(new TransferSelectImageClickListener(this, product, localImg));
					drawable = imageLoader.loadDrawable(imageView, productImg, localImg, this, false);
				}

				// A drawable returned at once is shown now. This adapter is also passed to the
				// loader as its listener, and imageLoaded handles drawables given to it.
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
			}

			// A non-blank search bar code expands the code, bar code and remark lines for rows
			// built at that time. ProductCode must be present, while BarCode and ProductRemark
			// fall back to empty.
			if (StringUtil.isNotBlank(MerchandiseTransferSelectListActivity.searchBarCode)) {
				rowView.findViewById(R.id.product_no_ll).setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.bar_code_ll).setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);

				TextView productNoView = (TextView) rowView.findViewById(R.id.product_no);
				TextView barCodeView = (TextView) rowView.findViewById(R.id.bar_code);
				TextView remarkView = (TextView) rowView.findViewById(R.id.remark);
				productNoView.setText(StringUtil.emptyIfNull(product.get(productCodeKey).toString()));
				String barCode = "";
				if (product.containsKey(barCodeKey)) {
					barCode = product.get(barCodeKey).toString();
				}
				barCodeView.setText(StringUtil.emptyIfNull(barCode));
				String remark = "";
				if (product.containsKey("ProductRemark")) {
					remark = product.get("ProductRemark").toString();
				}
				remarkView.setText(StringUtil.emptyIfNull(remark));
			} else {
				rowView.findViewById(R.id.product_no_ll).setVisibility(View.GONE);
				rowView.findViewById(R.id.bar_code_ll).setVisibility(View.GONE);
				rowView.findViewById(R.id.remark_ll).setVisibility(View.GONE);
			}

			EditText amountInput = (EditText) rowView.findViewById(R.id.amount);
			ImageView checkIcon = (ImageView) rowView.findViewById(R.id.check_icon);
			LinearLayout moreInfoLayout = (LinearLayout) rowView.findViewById(R.id.more_info);
			if (product != null) {
				// A product already in the activity's selection starts expanded and checked, with
				// its TranCount filled into the amount and its RowState position set to 0.
				Map selected = MerchandiseTransferSelectListActivity.findProduct(product.get(productIdKey).toString());
				if (selected != null) {
					moreInfoLayout.setVisibility(View.VISIBLE);
					rowState.setPosition(0);
					checkIcon.setImageResource(R.drawable.class_check);
					amountInput.setText(selected.get("TranCount").toString());
				}
			}

			LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.list_main);
			mainLayout.setOnClickListener(new ItemCheckListener(this, moreInfoLayout, checkIcon, rowState, product, position, amountInput, rowView));

			Button shortButton = (Button) rowView.findViewById(R.id.short_btn);
			Button plusButton = (Button) rowView.findViewById(R.id.plus_btn);
			TextView canShortLabel = (TextView) rowView.findViewById(R.id.can_short);
			// The label is seeded from the amount filled in above, so a preselected row with
			// TranCount 3 starts with "1".
			canShortLabel.setText(this.updateShortButton(amountInput, shortButton) ? "1" : "0");
			shortButton.setOnClickListener(new QuantityMinusListener(this, canShortLabel, amountInput, product, position, rowView, shortButton));
			plusButton.setOnClickListener(new QuantityPlusListener(this,  amountInput, product, position, rowView, canShortLabel, shortButton));
			// Listeners are attached after the amount is filled, so the preselected value does not
			// pass through the text watcher.
			amountInput.addTextChangedListener(new TransferQuantityTextWatcher(this, amountInput, product));
			amountInput.setOnFocusChangeListener(new TransferQuantityFocusListener(this, product, amountInput, position, rowView));
		}

		return rowView;
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable drawable, String url) {
		// A null drawable shows no_photo instead.
		if (drawable != null)
			imageView.setImageDrawable(drawable);
		else
			imageView.setImageResource(R.drawable.no_photo);
	}

}

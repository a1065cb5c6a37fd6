/*
 * Renders merchandise rows, each a Map of product fields, into a list owned by an Activity. A
 * static initializer lowercases every public static String key constant, so map lookups use
 * lowercase keys. getView inflates a fresh row on each call and fills in the name, a
 * permission-gated pfprice value, an image and the product code. It greys the row out when the
 * product state is 0. Images come from AsyncImageLoader, which either returns a drawable at once
 * or later calls imageLoaded on this adapter. Tapping an image runs PhotoGalleryClickListener,
 * which reads the activity field.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MerchandiseListAdapter extends ArrayAdapter implements AsyncImageLoader.ImageLoadListener{

    public static String productId = "productid";
    public static String productState = "productstate";
    public static String productCode = "productcode";
    public static String productName = "productname";
    public static String productUnit = "ProductUnit";
    public static String productUnitName = "ProductUnitName";
    public static String unitName = "UnitName";
    public static String productUnitKey = "productunit";
    public static String currentStoreCount = "CurStoreCount";
    public static String productCostPrice = "ProductCostPrice";
    public static String salePrices = "saleprices";
    public static String pfPrice = "pfprice";
    public static String storeWarning = "StoreWarnning";
    public static String productForm = "ProductForm";
    public static String productAttribute = "ProductAttibute";
    public static String className = "ClassName";
    public static String propertyValueText = "StrPropertyValue";
    public static String avgCostPriceText = "AvgCostPriceStr";
    public static String initStockCount = "InitStockCount";
    public static String initStockAmount = "InitStockAmt";
    public static String lowStockCount = "LowStockCount";
    public static String highStockCount = "HighStockCount";
    public static String propertyList = "PropertyList";
    public static String productRemark = "ProductRemark";
    public static String productImage = "ProductImg";
    public static String localImage = "LocalImg";
    public static String isSystem = "IsSys";
    public static String classId = "ClassId";
    public static String unfinishedProductCount = "NoFinishProductCount";
    public static String initPrice = "InitPrice";
    public static String ysList = "YSList";
    public static String cmList = "CMList";
    public static String branchName = "BranchName";
    public static String ycName = "YCName";
    public static String ycId = "YCId";
    public static String fzName = "FZName";
    public static String fzId = "FZId";
    public static String LABEL_ID = "LabelId";
    public static String LABEL_NAME = "LabelName";
    public static String colorListKey = "ColorList";
    public static String productNoKey = "ProductNo";
    public static String remarkKey = "Remark";
    public static String sizeListKey = "SizeList";
    public static String stopStateKey = "StopState";
    public static String unitIdKey = "UnitId";

    // 所有公共静态字符串键统一转为小写
    static{
        // getFields also returns inherited public fields, hence the type and modifier test on
        // Field.toString(). That text starts with the modifiers and type, e.g. "public static
        // java.lang.String ...productId". After the loop, productUnit ("ProductUnit") and
        // productUnitKey ("productunit") both hold "productunit".
        for(Field field :MerchandiseListAdapter.class.getFields()){
            if(field.toString().contains("java.lang.String") &&
                    field.toString().contains("static") &&
                    field.toString().contains("public") ){

                try {
                    // A null receiver works because the fields are static. The value is replaced
                    // in place, so this must run before any lookup, which a static initializer
                    // ensures. A field declared final here would make set throw
                    // IllegalAccessException, which is only printed.
                    field.set(null, field.get(null).toString().toLowerCase()) ;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Kept for colour lookups and so PhotoGalleryClickListener can start activities from it.
     */
    Activity activity = null;
    AsyncImageLoader imageLoader = null;
    @SuppressWarnings("unchecked")
    public MerchandiseListAdapter(Activity context, List items) {
        super(context, 0, items);
        activity = context;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null if inflation throws; the catch below then makes getView return null.
        View v = null;

        try{
            LayoutInflater vi = ((Activity)getContext()).getLayoutInflater();
            v = vi.inflate(R.layout.merchandise_list_item, null);
            // Any key missing from the map makes the toString calls below throw
            // NullPointerException; the catch absorbs it and the row is returned only partly
            // filled.
            Map c = (Map)getItem(position);
            TextView productName2 = (TextView) v.findViewById(R.id.product_name);
            productName2.setText(StringUtil.emptyIfNull(c.get(productName).toString()));

            TextView refer_price_label = (TextView) v.findViewById(R.id.refer_price_label);
            TextView refer_price = (TextView) v.findViewById(R.id.refer_price);

            // The pfprice value and its label are shown only with the typeSeparator2 permission.
            if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
            {
                refer_price_label.setVisibility(View.VISIBLE);
                refer_price.setVisibility(View.VISIBLE);
                refer_price.setText(StringUtil.formatYuanWithGrouping(c.get(pfPrice).toString()));
            }else{
                refer_price_label.setVisibility(View.GONE);
                refer_price.setVisibility(View.GONE);
            }

            ImageView disable_img  = (ImageView)v.findViewById(R.id.disable_img);
            if (BaseActivity.isHidePicture){
                v.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
            }else{
                v.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
                ImageView productImg = (ImageView) v.findViewById(R.id.product_image);
                // Read under the literal key "productimgold", which the lowercasing above does not
                // touch; a missing key throws here.
                String onlineImage = c.get("productimgold").toString();
                String localImage = c.get(MerchandiseListAdapter.localImage).toString();
                productImg.setOnClickListener(new PhotoGalleryClickListener(this, localImage, onlineImage));

                Drawable drawable = null;
                // With both image strings blank, no load is started and the layout's default image
                // stays.
                if(StringUtil.isNotBlank(onlineImage) || StringUtil.isNotBlank(localImage))
                    drawable = imageLoader.loadDrawable(productImg, onlineImage, localImage, this, false);

                // A non-null return means the image was ready at once; otherwise imageLoaded may
                // set it later.
                if (drawable != null)
                    productImg.setImageBitmap(CommonUtil.drawableToBitmap(drawable));
            }
            // A missing state becomes the string "null", which parseInt rejects; the catch then
            // leaves the disabled icon and the colours at their layout defaults.
            int product_state = Integer.parseInt(c.get(productState)+"");
            TextView product_no = (TextView) v.findViewById(R.id.product_no);
            product_no.setText(CommonUtil2.getMapValueIgnoreCase(c,MerchandiseListAdapter.productCode));
            TextView product_no_ = (TextView) v.findViewById(R.id.product_no_label);

            // State 0 shows the disabled icon and paints every text in text_color_eight.
            if(product_state == 0){
                disable_img.setImageResource(R.drawable.disabled_icon);
                disable_img.setVisibility(View.VISIBLE);
                refer_price_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                refer_price.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                productName2.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                product_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                product_no_.setTextColor(activity.getResources().getColor(R.color.text_color_eight));

            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so enabled and disabled rows
                // share the same layout.
                disable_img.setVisibility(View.INVISIBLE);
                productName2.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                refer_price_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                refer_price.setTextColor(activity.getResources().getColor(R.color.green));
                product_no.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                product_no_.setTextColor(activity.getResources().getColor(R.color.text_color_three));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }
    /**
     * Async callback; a null drawable shows the no_photo placeholder.
     */
    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        if (imageDrawable != null)
            imageView.setImageBitmap(CommonUtil.drawableToBitmap(imageDrawable));
        else
            imageView.setImageResource(R.drawable.no_photo);
    }
}

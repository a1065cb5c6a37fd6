/*
 * Renders stock-list rows for products, each row a Map whose values are mostly read
 * case-insensitively through CommonUtil2.getMapValueIgnoreCase. Three flags set after construction
 * choose which blocks are shown and which amount fills the total field. getView reads them on each
 * draw, so they should be set before the list is displayed. Each call inflates a new row. Images
 * are loaded through AsyncImageLoader with this adapter as listener, and a tap on the image hands
 * the item's image array to PhotoClickListener. Products whose productstate is 0 are greyed out
 * and badged.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class InventoryListAdapter extends ArrayAdapter implements ImageLoadListener {

    /**
     * PhotoClickListener reads this package-private field to start the picture activity.
     */
    Activity activity = null;
    AsyncImageLoader imageLoader = null;
    String typeCode = "0";

    public static String ProductCodeKey = "ProductCode";
    public static String ProductIdKey = "productid";
    public static String ProductNameKey = "productname";
    public static String ProductUnitKey = "ProductUnit";
    public static String MainUnitNameKey = "mainunitname";
    public static String CurrentStockCountKey = "currentstockcount";
    public static String ProductAmtKey = "productamt";
    public static String MinCostKey = "mincost";
    public static String MaxCostKey = "maxcost";
    public static String PfPriceKey = "pfprice";
    public static String PfPriceAmtKey = "pfpriceamt";

    public static String AvailableStockKey = "availablestock";
    public static String InStockCountKey = "instockcount";
    public static String OutStockCountKey = "outstockcount";
    public static String StayInStockCountKey = "stayinstockcount";
    public static String StayOutStockCountKey = "stayoutstockcount";
    public static String InitStockCountKey = "initstockcount";

    public static String LowStockCountKey = "LowStockCount";
    public static String ProductCostPriceKey = "ProductCostPrice";
    public static String ProductSalePriceKey = "ProductSalePrice";
    public static String ProductFormKey = "ProductForm";

    public static String ClassNameKey = "ClassName";
    public static String StoreWarnningKey = "StoreWarnning";
    public static String PropertyListKey = "PropertyList";
    public static String ProductStateKey = "productstate";//是否停用 0：停用

    public static String ProductImgKey = "ProductImg";
    public static String LocalImgKey = "LocalImg";

    public static String StockCountKey = "StockCount";
    public static String AvailableStockCountKey = "AvailableStockCount";

    /**
     * 为true时隐藏出入库，否则隐藏可用库存与金额
     */
    private boolean showInOut = true;

    /**
     * 为true时金额取pfpriceamt，否则取productamt
     */
    private boolean useCostAmount = false;

    /**
     * 是否展示ysname/cmname信息
     */
    private boolean showYcName = false;

    /**
     * The setters only store a flag. Rows already on screen change only when getView runs again,
     * for example after notifyDataSetChanged.
     */
    public void setShowInOut(boolean showInOut) {
        this.showInOut = showInOut;
    }

    public void setUseCostAmount(boolean useCostAmount) {
        this.useCostAmount = useCostAmount;
    }

    public void setShowYcName(boolean showYcName) {
        this.showYcName = showYcName;
    }

    public InventoryListAdapter(Activity context, List productList, String typeCode) {
        super(context, 0, productList);
        activity = context;
        imageLoader = new AsyncImageLoader(context);
        this.typeCode = typeCode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        try {
            v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.inventory_list_item  , null);
            Map tempProduct = (Map)getItem(position);
            //隐藏属性行
            if(43 == CommonUtil2.getProductType()){
                v.findViewById(R.id.property_line).setVisibility(View.GONE);
            }

            String productMainUnitName = "";
            // The main unit name is optional. When the key is absent, the in and out counts are
            // shown without a unit suffix.
            if(tempProduct.containsKey(MainUnitNameKey)) {
                productMainUnitName = StringUtil.emptyIfNull(tempProduct.get(MainUnitNameKey).toString());
            }

            TextView product_name = ((TextView)v.findViewById(R.id.product_name));
            // ProductName is read with the exact key "productname" and toString, so it must be
            // present.
            product_name.setText(StringUtil.emptyIfNull(tempProduct.get(ProductNameKey).toString()));

            TextView available_stock = ((TextView) v.findViewById(R.id.available_stock));
            TextView available_stockt = (TextView)v.findViewById(R.id.available_stockt);
            available_stock.setText(StringUtil.stripIntegerDecimal(CommonUtil2.getMapValueIgnoreCase(tempProduct,AvailableStockKey)));
            // When BaseActivity.IsOpenIO is 0, the available-stock label is replaced with "库存数量：".
            if(BaseActivity.IsOpenIO == 0){
                available_stockt.setText("库存数量：");
            }

            TextView total_stock = ((TextView) v.findViewById(R.id.total_stock));

            // Both amounts are always formatted, but at most one is shown.
            String costAmt = StringUtil.formatYuan(CommonUtil2.filterNonEmpty(CommonUtil2.getMapValueIgnoreCase(tempProduct,ProductAmtKey)));
            String salePriceAmt = StringUtil.formatYuan(CommonUtil2.filterNonEmpty(CommonUtil2.getMapValueIgnoreCase(tempProduct,PfPriceAmtKey)));
            // With useCostAmount true, pfpriceamt is shown only if typeSeparator2 permission is
            // held. With it false, productamt is shown only if typeSeparator5 permission is held.
            // Lacking the matching permission displays "-".
            if(useCostAmount && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
                total_stock.setText(salePriceAmt);
            } else if(!useCostAmount && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
                total_stock.setText(costAmt);
            } else {
                total_stock.setText("-");
            }

            TextView ycNameTv = (TextView)v.findViewById(R.id.ycname);
            // The text is ysname and cmname joined by "/", for example "A/B". When showYcName is
            // false, the view keeps its layout visibility.
            if(showYcName) {
                ycNameTv.setVisibility(View.VISIBLE);
                ycNameTv.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(tempProduct,"ysname"))
                                    +"/"+StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(tempProduct,"cmname")));
            }

            TextView out_stock = ((TextView)v.findViewById(R.id.out_stock));
            // A blank or missing count shows "0" plus the unit; otherwise the stripped count plus
            // the unit is shown.
            if (StringUtil.isBlank(CommonUtil2.getMapValueIgnoreCase(tempProduct,OutStockCountKey)))
                out_stock.setText("0" + productMainUnitName);
            else
                out_stock.setText(StringUtil.stripIntegerDecimal(CommonUtil2.getMapValueIgnoreCase(tempProduct,OutStockCountKey))+productMainUnitName);

            TextView in_stock = ((TextView)v.findViewById(R.id.in_stock));
            if (StringUtil.isBlank(CommonUtil2.getMapValueIgnoreCase(tempProduct,InStockCountKey)))
                in_stock.setText("0" + productMainUnitName);
            else
                in_stock.setText(StringUtil.stripIntegerDecimal(CommonUtil2.getMapValueIgnoreCase(tempProduct,InStockCountKey))+productMainUnitName);

            // The in/out texts were filled above even when their blocks are hidden here.
            if(showInOut) {
                LinearLayout ll_stock_in = (LinearLayout) v.findViewById(R.id.ll_stock_in);
                LinearLayout ll_stock_out = (LinearLayout) v.findViewById(R.id.ll_stock_out);

                ll_stock_in.setVisibility(View.GONE);
                ll_stock_out.setVisibility(View.GONE);
            } else {
                LinearLayout ll_available_stock = (LinearLayout) v.findViewById(R.id.ll_available_stock);
                LinearLayout ll_total_stock = (LinearLayout) v.findViewById(R.id.ll_total_stock);
                ll_available_stock.setVisibility(View.GONE);
                ll_total_stock.setVisibility(View.GONE);
            }

            // BaseActivity.isHidePicture is a global switch that hides the image column for every
            // row.
            if (BaseActivity.isHidePicture){
                v.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
            }else{
                v.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
                ImageView imageV = (ImageView)v.findViewById(R.id.product_image);
                String img = CommonUtil2.getMapValueIgnoreCase(tempProduct,"productimg");
                String localImg = CommonUtil2.getMapValueIgnoreCase(tempProduct,"localimg");

                JSONArray imgSBs = new JSONArray();

                // A non-blank value is cast to JSONArray, so the Map must hold a JSONArray under
                // this key and not a string. A blank value or a missing key gives an empty array,
                // and tapping the image then does nothing.
                if(tempProduct.containsKey("cpproductimagessbs")) {
                    if (StringUtil.isNotBlank(tempProduct.get("cpproductimagessbs").toString()))
                        imgSBs = (JSONArray) tempProduct.get("cpproductimagessbs");
                    else
                        imgSBs = new JSONArray();
                }
                // Each row gets its own listener holding that item's image array.
                imageV.setOnClickListener(new PhotoClickListener(this, imgSBs));

                Drawable cachedImage = null;
                // The load is skipped when both image values are blank, leaving the layout's
                // default image.
                if(StringUtil.isNotBlank(img) || StringUtil.isNotBlank(localImg)){
                    cachedImage = imageLoader.loadDrawable(imageV,img,localImg,this,false);
                }
                if(cachedImage != null)
                    imageV.setImageDrawable(cachedImage);
            }

            // productstate is parsed as an integer, and 0 marks a disabled product. A missing or
            // non-numeric value makes parseInt throw, which ends binding for that row.
            if(Integer.parseInt(""+tempProduct.get(ProductStateKey))==0){
                v.findViewById(R.id.disable_img).setVisibility(View.VISIBLE);
                // Both branches set every colour explicitly, so each state is fully defined for
                // the row.
                available_stock.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                total_stock.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                product_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                in_stock.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                out_stock.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
            }else{
                v.findViewById(R.id.disable_img).setVisibility(View.INVISIBLE);
                product_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                available_stock.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                total_stock.setTextColor(activity.getResources().getColor(R.color.green));
                in_stock.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                out_stock.setTextColor(activity.getResources().getColor(R.color.text_color_three));
            }

        } catch (Exception e) {
            // The exception is printed, and the partly bound row is returned.
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        if(imageDrawable != null){
            imageView.setImageDrawable(null);
            imageView.setImageDrawable(imageDrawable);
        }else{
            // A null drawable puts the no_photo placeholder in the view.
            imageView.setImageResource(R.drawable.no_photo);
        }
    }
}

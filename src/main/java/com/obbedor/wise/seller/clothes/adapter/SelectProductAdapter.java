/*
 * Draws each row of a product picker from item maps: an optional thumbnail, the name, a price, and
 * a badge with the quantity already in SaleCart for that product. The price depends on the static
 * SaleCart.state, the user's permissions and the price level set on CommonSelectProductActivity.
 * Keys are lower-cased once when the class loads, so maps read with plain get must use lower-case
 * keys. Images not returned at once can arrive later through imageLoaded, because the adapter
 * passes itself to the loader as its listener.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class SelectProductAdapter extends ArrayAdapter implements AsyncImageLoader.ImageLoadListener {

    public static String productIdKey = "ProductId";
    public static String productNameKey = "ProductName";
    public static String currentStockCountKey = "currentstockcount";
    public static String canUseStockCountKey = "canusestockcount";
    public static String buyPriceKey = "buyprice";
    public static String salePricesKey = "saleprices";
    public static String productImgKey = "ProductImg";
    public static String localImgKey = "LocalImg";
    public static String selectCountKey = "SelectCount";
    public static String unitNameKey = "unitname";
    public static String pfPriceKey = "pfprice";
    public static String lowerPriceKey = "LowerPrice";
    public static String productCodeKey = "ProductCode";
    public static String childCountKey = "ChildCount";
    public static String productUnitKey = "ProductUnit";
    public static String lowerStockKey = "LowerStock";
    public static String highStockKey = "HighStock";
    public static String clientPriceKey = "clientprice";
    public static String lowSalePriceKey = "LowSalePrice";

    // lower-case every public static String key of this class
    static {

        // Field.toString includes the modifiers and the type, so the string tests pick public
        // static String fields. For example, productIdKey "ProductId" becomes "productid", while
        // pfPriceKey stays "pfprice".
        for (Field f : SelectProductAdapter.class.getFields()) {
            if (f.toString().contains("java.lang.String") && f.toString().contains("static") && f.toString().contains("public")) {
                try {
                    f.set(null, f.get(null).toString().toLowerCase());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    Activity activity = null;
    AsyncImageLoader imageLoader = null;//图像异步加载者

    public SelectProductAdapter(Activity activity, List items) {
        super(activity, 0, items);
        this.activity = activity;
        imageLoader = new AsyncImageLoader(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        try {
            // Every call inflates a new row, so convertView is never reused and each row starts
            // from the layout defaults.
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_select_product_list_item, null);

            Map dataSet = (Map) getItem(position);
            Drawable bmp = null;

            //商品图片显示-s
            if (BaseActivity.isHidePicture) {
                view.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
                ImageView productPic = (ImageView) view.findViewById(R.id.product_image);

                // Plain get with the lower-cased keys "productimg" and "localimg". A missing key
                // makes toString throw, which ends the row at the catch below with only the
                // picture area set up.
                String productImg = dataSet.get(productImgKey).toString();
                String loadImg = dataSet.get(localImgKey).toString();
                productPic.setOnClickListener(new SelectProductImageClickListener(this, productImg, loadImg));
                // The loader is only asked when the remote or the local path is non-blank;
                // otherwise the image view keeps its layout image.
                if (StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(loadImg)) {
                    bmp = imageLoader.loadDrawable(productPic, productImg, loadImg, this, false);
                }

                // A non-null result is drawn at once and scaled to fill. A null result leaves the
                // view to the loader, which holds this adapter as its listener.
                if (bmp != null) {
                    productPic.setImageBitmap(CommonUtil.drawableToBitmap(bmp));
                    productPic.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }//商品图片显示-e

            TextView productName = (TextView) view.findViewById(R.id.product_name);
            productName.setText(StringUtil.emptyIfNull(dataSet.get(productNameKey).toString()));

            TextView priceV = (TextView) view.findViewById(R.id.refer_price);

            TextView priceUnitV = (TextView) view.findViewById(R.id.refer_price_unit);

            boolean hasFunction = false;

            // The price shown depends on SaleCart.state; a state not listed below leaves both
            // price views as the layout sets them.
            int orderState = SaleCart.state;

            // State 6 shows pfprice whenever permView is granted, whatever the price level.
            if (orderState == 6) {
                hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.permView);
                if (hasFunction) {
                    priceUnitV.setVisibility(View.VISIBLE);
                    priceV.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns a missing price into the text
                    // "null" before formatPlain receives it.
                    priceV.setText(StringUtil.formatPlain(dataSet.get(pfPriceKey)+""));
                } else {
                    priceUnitV.setVisibility(View.GONE);
                    priceV.setVisibility(View.GONE);
                }
            } else if (SaleCart.state == 0 || SaleCart.state == 1 || SaleCart.state == 4) {
                hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.permView);
                // The first match wins, and a blank price level passes every level test, so with
                // permView and no level the row shows pfprice. The steps pair a level with a
                // permission: "批发价" with permView gives pfprice, "零售价" with typeSeparator1 gives
                // saleprices, "批发价1" with permView gives pfprice1, and "批发价2" with permView gives
                // pfprice2. For example, level "零售价" with both permissions fails the first test on
                // the level and shows saleprices.
                if (hasFunction && (!StringUtil.isNotBlank(CommonSelectProductActivity.priceLevel) || CommonSelectProductActivity.priceLevel.equals("批发价"))) {
                    priceUnitV.setVisibility(View.VISIBLE);
                    priceV.setVisibility(View.VISIBLE);
                    priceV.setText(StringUtil.formatPlain(dataSet.get(pfPriceKey)+""));
                } else {
                    hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1);
                    if (hasFunction && (!StringUtil.isNotBlank(CommonSelectProductActivity.priceLevel)
                            || CommonSelectProductActivity.priceLevel.equals("零售价"))) {
                        priceUnitV.setVisibility(View.VISIBLE);
                        priceV.setVisibility(View.VISIBLE);
                        priceV.setText(StringUtil.formatPlain(dataSet.get(salePricesKey) + ""));
                    } else {
                        // permView is checked again because hasFunction now holds the
                        // typeSeparator1 result, and the previous test may have failed on that
                        // permission rather than on the level.
                        hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.permView);
                        if (hasFunction && (!StringUtil.isNotBlank(CommonSelectProductActivity.priceLevel)
                                || CommonSelectProductActivity.priceLevel.equals("批发价1"))) {
                            priceUnitV.setVisibility(View.VISIBLE);
                            priceV.setVisibility(View.VISIBLE);
                            // These two keys are written directly in lower case, the same form the
                            // static block gives the other keys.
                            priceV.setText(StringUtil.formatPlain(dataSet.get("pfprice1") + ""));

                        }else {
                            hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.permView);
                            if (hasFunction && (!StringUtil.isNotBlank(CommonSelectProductActivity.priceLevel)
                                    || CommonSelectProductActivity.priceLevel.equals("批发价2"))) {
                                priceUnitV.setVisibility(View.VISIBLE);
                                priceV.setVisibility(View.VISIBLE);
                                priceV.setText(StringUtil.formatPlain(dataSet.get("pfprice2") + ""));
                            } else {
                                priceUnitV.setVisibility(View.GONE);
                                priceV.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } else if (SaleCart.state == 2 || SaleCart.state == 3 || SaleCart.state == 5) {

                // States 2, 3 and 5 show buyprice, gated only by typeSeparator3.
                hasFunction = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3);
                if (hasFunction) {
                    priceUnitV.setVisibility(View.VISIBLE);
                    priceV.setVisibility(View.VISIBLE);
                    priceV.setText(StringUtil.formatPlain(dataSet.get(buyPriceKey)+""));
                } else {
                    priceUnitV.setVisibility(View.GONE);
                    priceV.setVisibility(View.GONE);
                }
            }

            TextView selectCountV = (TextView) view.findViewById(R.id.select_count);
            // The product id is found ignoring case, and SaleCart returns the count as a string; a
            // blank result hides the badge.
            String selectCount = SaleCart.getProductCount(CommonUtil2.getMapValueIgnoreCase(dataSet, productIdKey));
            if (StringUtil.isNotBlank(selectCount)) {
                selectCountV.setText(selectCount);
                selectCountV.setVisibility(View.VISIBLE);
            } else {
                selectCountV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        // A null drawable puts no_photo in place, so a failed load still replaces the view's
        // image.
        if (imageDrawable != null) {
            imageView.setImageBitmap(CommonUtil.drawableToBitmap(imageDrawable));
        }else {
            imageView.setImageResource(R.drawable.no_photo);
        }
    }
}

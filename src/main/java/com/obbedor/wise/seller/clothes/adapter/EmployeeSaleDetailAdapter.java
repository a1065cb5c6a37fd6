/*
 * Renders an employee's sale records from item maps as a list with date headers. A map holding the
 * ResponseHolder header key becomes a header row showing its business date. Any other map fills a
 * detail row with number, customer, product, sale amount and discount amount, all read ignoring
 * case. Two passes then style the detail row: the business type sets the labels, the discount area
 * and the return icon, and the write-back flag either applies the normal two-tone colours or
 * recolours every text and shows a disabled icon. Errors are printed, and an empty view stands in
 * when no row could be inflated.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class EmployeeSaleDetailAdapter extends ArrayAdapter {

    /**
     * Keys into each item map; detail values are looked up ignoring case, but businessdate is read
     * by exact key.
     */
    public static String businessNoKey = "businessno";
    public static String customerNameKey = "customername";
    public static String productNameKey = "productname";
    public static String saleAmtKey = "saleamt";
    public static String businessTypeKey = "businesstype";
    public static String saleDiscountAmtKey = "salediscountamt";
    public static String businessIdKey = "businessid";
    public static String businessDateKey = "businessdate";
    public static String writeBackKey = "writeback";
    Activity activity = null;
    AsyncImageLoader imageLoader = null;

    public EmployeeSaleDetailAdapter(Activity activity, List items) {
        super(activity, 0, items);
        this.activity = activity;
        imageLoader = new AsyncImageLoader(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This sits outside the try, so a failed lookup or cast here leaves getView instead of
        // reaching the fallback below.
        Map dataSet = (Map) getItem(position);

        View view = null;

        try {
            // Read before the header test, so every item, header or not, needs businessdate;
            // without it toString throws and an empty view is returned.
            String businessDate = dataSet.get(businessDateKey).toString();
            if (dataSet.containsKey(ResponseHolder.keyShowHead)) {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
                TextView tv = (TextView) view.findViewById(R.id.Head_Name);
                tv.setText(businessDate);
            } else {
                // A new row is inflated on every call; convertView is not reused.
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.employee_sale_detail_list_item, null);

                TextView busi_no = (TextView) view.findViewById(R.id.busi_no);
                TextView vip_name = (TextView) view.findViewById(R.id.vip_name);
                TextView vip_name_label = (TextView) view.findViewById(R.id.vip_name_label);
                TextView product_label = (TextView) view.findViewById(R.id.product_label);
                TextView product_name = (TextView) view.findViewById(R.id.product_name);
                TextView sale_amt_label = (TextView) view.findViewById(R.id.sale_amt_label);
                TextView sale_amt = (TextView) view.findViewById(R.id.sale_amt);
                TextView discount_amt = (TextView) view.findViewById(R.id.discount_amt);
                TextView discount_amt_label = (TextView) view.findViewById(R.id.discount_amt_label);
                LinearLayout discountLayout = (LinearLayout) view.findViewById(R.id.discount_ll);
                ImageView return_icon = (ImageView)view.findViewById(R.id.return_icon);

                String businessNo =
                        CommonUtil2.getMapValueIgnoreCase(dataSet, businessNoKey);
                String customerName =
                        CommonUtil2.getMapValueIgnoreCase(dataSet, customerNameKey);
                String productName =
                        CommonUtil2.getMapValueIgnoreCase(dataSet, productNameKey);
                String saleAmts =
                        CommonUtil2.getMapValueIgnoreCase(dataSet, saleAmtKey);
                String saleDiscountAmts =
                        CommonUtil2.getMapValueIgnoreCase(dataSet, saleDiscountAmtKey);
                String businessType = CommonUtil2.getMapValueIgnoreCase(dataSet,businessTypeKey);
                String writeBack = CommonUtil2.getMapValueIgnoreCase(dataSet,writeBackKey);

                busi_no.setText(businessNo);
                vip_name.setText(customerName);
                product_name.setText(productName);
                sale_amt.setText(StringUtil.formatYuan(saleAmts));
                discount_amt.setText(StringUtil.formatYuan(saleDiscountAmts));


                // Type "3" shows the discount area, sets the sale labels and hides the return
                // icon. Type "31" changes nothing and keeps the layout defaults. Any other type
                // does the same as "3" but shows the return icon.
                if ("3".equals(businessType)){
                    discountLayout.setVisibility(View.VISIBLE);
                    product_label.setText("销售商品：");
                    sale_amt_label.setText("销售额：");
                    return_icon.setVisibility(View.GONE);
                }else if("31".equals(businessType)){
                }else{
                    discountLayout.setVisibility(View.VISIBLE);
                    product_label.setText("销售商品：");
                    sale_amt_label.setText("销售额：");
                    return_icon.setVisibility(View.VISIBLE);
                }

                // This pass runs after the type pass and can override its icon. For type "2" with
                // writeBack "0", the first pass shows the icon and this one sets it to
                // return_icon. For type "3" with writeBack "1", the first pass hides it and the
                // else branch shows disable_icon. A blank writeBack counts as "0".
                if("0".equals(writeBack) || StringUtil.isBlank(writeBack)) {
                    // Types other than "1" and "2" keep the icon state set by the pass above.
                    if ("1".equals(businessType)) {
                        return_icon.setVisibility(View.GONE);
                    } else if ("2".equals(businessType)) {
                        return_icon.setImageResource(R.drawable.return_icon);
                        return_icon.setVisibility(View.VISIBLE);
                    }

                    // Labels take text_color_three and values take text_color_two.
                    busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    vip_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                    vip_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    product_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                    product_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    sale_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                    sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    sale_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                    sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    discount_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
                    discount_amt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                }else{//冲红时的显示样式
                    // Any writeBack other than blank or "0", for example "1", shows the disabled
                    // icon whatever the business type.
                    return_icon.setImageResource(R.drawable.disable_icon);
                    return_icon.setVisibility(View.VISIBLE);

                    // Every label and value, whatever its role, takes text_color_eight.
                    busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    vip_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    vip_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    product_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    product_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    sale_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    sale_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    discount_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    discount_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            // When the failure came after inflation, the partly filled row is returned; otherwise
            // a blank View is returned so the list never receives null.
            if (view == null) {
                view = new View(getContext());
            }
        }
        return view;
    }
}

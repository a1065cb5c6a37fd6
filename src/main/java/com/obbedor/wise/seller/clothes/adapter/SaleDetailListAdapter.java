/*
 * Renders a client's sales records as list rows, each a Map shown as either a date header or a
 * sale item. Keys here are already lower case except clientNameKey and saleCountKey, and getView
 * reads item values through CommonUtil2.getMapValueIgnoreCase. An active record shows normal
 * colours plus a return icon unless its type is 0 or 10. A written-back record is greyed and shows
 * disable_icon.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class SaleDetailListAdapter extends ArrayAdapter<Object> {

	/**
	 * These keys are used as written, with no lower-casing step; "ClientName" and "SaleCount" keep
	 * their capitals.
	 */
	public static String writeBackKey = "writeback";//是否作废
	public static String productNamesKey = "productnames";
	public static String saleAmtKey = "saleamt";
	public static String businessIdKey = "businessid";
	public static String businessDateStringKey = "businessdatestring";
	public static String businessNoKey = "businessno";//单据编号
	public static String businessTypeKey = "businesstype";//单据类型
	public static String businessUserIdKey = "businessuserid";
	public static String createUserIdKey = "createuserid";
	public static String clientNameKey = "ClientName";
	public static String saleCountKey = "SaleCount";
	

	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	public SaleDetailListAdapter(Activity activity, List<Object> objects) {
		super(activity, 0, objects);
		this.activity = activity;
		imageLoader = new AsyncImageLoader(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast sits outside the try, so an item that is not a Map throws out of getView
		// instead of being logged.
		@SuppressWarnings("unchecked")
		Map<String,Object> rowMap = (Map<String, Object>) getItem(position);
		//行视图每次重新创建，不复用
		convertView = null;
		try{
			// Every row must carry the business date, because it is read before the header check.
			// If it is absent, the catch logs the error and null is returned.
			String now_date = rowMap.get(businessDateStringKey).toString();
			// Only the presence of the key selects the header layout, which shows the date alone.
			if(rowMap.containsKey(ResponseHolder.keyShowHead)){
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tv = (TextView) convertView.findViewById(R.id.Head_Name);
				tv.setText(now_date);
			}else{
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.sale_client_detail_list_item, null);
				
				TextView busi_no = (TextView) convertView.findViewById(R.id.busi_no);//订单编号
				TextView product_name_label = (TextView) convertView.findViewById(R.id.product_name_label);//销售商品
				TextView product_name = (TextView) convertView.findViewById(R.id.product_name);//销售商品
				TextView sale_amt_lablel = (TextView) convertView.findViewById(R.id.sale_amt_lablel);//销售额
				TextView sale_amt = (TextView) convertView.findViewById(R.id.sale_amt);//销售金额
				
				// The same lower-case keys are passed to CommonUtil2.getMapValueIgnoreCase for
				// each field.
				String writeback = CommonUtil2.getMapValueIgnoreCase(rowMap,writeBackKey);
				String businessno = CommonUtil2.getMapValueIgnoreCase(rowMap,businessNoKey);//订单编号
				String productnames = CommonUtil2.getMapValueIgnoreCase(rowMap,productNamesKey);//销售商品
				String saleamt = CommonUtil2.getMapValueIgnoreCase(rowMap,saleAmtKey);//销售额
				String businesstype = CommonUtil2.getMapValueIgnoreCase(rowMap,businessTypeKey);//单据类型
				
				busi_no.setText(businessno);//订单编号
				// The label texts are fixed in code rather than taken from the layout.
				product_name_label.setText("销售商品：");//销售商品
				sale_amt_lablel.setText("销售额：");//销售额
				product_name.setText(productnames);//销售商品
				// Uses StringUtil.formatYuan, not the grouping variant used by the other adapters.
				sale_amt.setText(StringUtil.formatYuan(saleamt));//销售金额
				
				ImageView iv = (ImageView) convertView.findViewById(R.id.disable_img);
				// Unlike the other adapters, a blank write-back value also counts as active, so a
				// missing flag does not grey the row.
				if("0".equals(writeback)||StringUtil.isBlank(writeback)){
					// Types "0" and "10" hide the icon. Any other type, for example "11", shows
					// return_icon on an active row.
					if("0".equals(businesstype)||"10".equals(businesstype)){//未退货
						iv.setVisibility(View.GONE);
					}else{
						iv.setImageResource(R.drawable.return_icon);
						iv.setVisibility(View.VISIBLE);
					}
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					product_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					product_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					sale_amt_lablel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				}else{
					// Written-back rows show disable_icon and grey all five texts, including the
					// labels, with text_color_eight.
					iv.setImageResource(R.drawable.disable_icon);
					iv.setVisibility(View.VISIBLE);
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					product_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					product_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					sale_amt_lablel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					sale_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
			}
		}catch(Exception e){
			// An exception after inflation returns the partly filled view; one before it returns
			// null.
			e.printStackTrace();
		}
		return convertView;
	}

}

/*
 * Lists a supplier's purchase documents under date headers, inflating a fresh view for each
 * position. A map carrying ResponseHolder.keyShowHead becomes a common_header row showing its
 * businessdate; every other map becomes a row with document number, product name and amount. Two
 * flags style each document row: writeback chooses between active and voided styling, and
 * businesstype decides whether an active row shows the return icon.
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

public class BuySupplierDetailAdapter extends ArrayAdapter{

	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	public static String writebackKey="writeback";
	public static String productNameKey="productname";
	public static String buyAmtKey="buyamt";
	public static String businessIdKey="businessid";
	public static String businessDateKey="businessdate";
	public static String businessNoKey="businessno";
	public static String businessTypeKey="businesstype";
	
	public BuySupplierDetailAdapter(Activity activity,List costDetailList) {
		super(activity,0,costDetailList);
		this.activity = activity;
		imageLoader = new AsyncImageLoader(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map curItemData = (Map)this.getItem(position);
		View rowView = null; 
		try{
			// This is read with plain Map.get before the header check, so every item, header or
			// not, needs an exact businessdate key. If it is missing, the exception is caught
			// before anything is inflated and getView returns null.
			String btime = curItemData.get(businessDateKey).toString();
			if(curItemData.containsKey(ResponseHolder.keyShowHead)){
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView head = (TextView)rowView.findViewById(R.id.Head_Name);
				head.setText(btime);
			}else{
				// The label texts are set in code below rather than taken from this layout, so
				// they stay the same for every document row.
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.buy_supplier_detail_list_item, null);
				TextView busi_no = (TextView)rowView.findViewById(R.id.busi_no);
				TextView product_name_label = (TextView)rowView.findViewById(R.id.product_name_label);
				TextView product_name = (TextView)rowView.findViewById(R.id.product_name);
				TextView buy_amt_label = (TextView)rowView.findViewById(R.id.buy_amt_lablel);
				TextView buy_amt = (TextView)rowView.findViewById(R.id.buy_amt);
				String isWb = CommonUtil2.getMapValueIgnoreCase(curItemData, writebackKey);
				String businessno = CommonUtil2.getMapValueIgnoreCase(curItemData,businessNoKey);
				String productname = CommonUtil2.getMapValueIgnoreCase(curItemData,productNameKey);
				String buyamt = CommonUtil2.getMapValueIgnoreCase(curItemData,buyAmtKey);
				String flag = CommonUtil2.getMapValueIgnoreCase(curItemData,businessTypeKey);
				busi_no.setText(businessno);
				product_name_label.setText("进货商品：");
				buy_amt_label.setText("进货额：");
				product_name.setText(productname);
				buy_amt.setText(StringUtil.formatYuan(buyamt));
				ImageView disable_img = (ImageView)rowView.findViewById(R.id.disable_img);
				// A writeback value of "0" or blank counts as active; any other value takes the
				// voided branch.
				if("0".equals(isWb) || StringUtil.isBlank(isWb)){
					// Among active rows, businesstype "1" shows no icon, and any other type, blank
					// included, shows return_icon.
					if("1".equals(flag)){
						disable_img.setVisibility(View.GONE);
					}else{
						disable_img.setImageResource(R.drawable.return_icon);
						disable_img.setVisibility(View.VISIBLE);
						
					}
					// Active rows use text_color_two for values and text_color_three for labels,
					// while the voided branch below puts every text in text_color_eight.
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					product_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					product_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					buy_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					buy_amt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				}else{
					//禁用作废关联单据
					disable_img.setImageResource(R.drawable.disable_icon);
					// Voided rows always show disable_icon, whatever their businesstype.
					disable_img.setVisibility(View.VISIBLE);
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					product_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					product_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buy_amt_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buy_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
			}
		}catch(Exception e){
			// The row is returned as far as it was filled when the exception hit.
			e.printStackTrace();
		}
		return rowView;
	}

}

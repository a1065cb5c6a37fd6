/*
 * Lists purchase records, with date header rows between them, from a list of maps. A map
 * containing ResponseHolder.keyShowHead is drawn as a common_header row captioned with its
 * businessdate. Any other map becomes a buy_product_detail_list_item row that shows the business
 * number, supplier, quantity with unit, formatted amount and, optionally, a branch name. The
 * writeback and businesstype values choose the status icon and decide whether the row is drawn in
 * normal or greyed colours.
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
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class BuyDetailAdapter extends ArrayAdapter{
	
	Activity activity = null;
	AsyncImageLoader loader = null;
	
	/**
	 * showContact is assigned here even though its declaration comes later. Java runs the =false
	 * initializer right after super() and before this body, so the value passed in is the one
	 * kept.
	 */
	public BuyDetailAdapter(Activity act,List data,boolean showContact) {
		super(act, 0, data);
		activity = act;
		this.showContact=showContact;
		loader = new AsyncImageLoader(act);
	}
	
	boolean showContact=false;
	
	/**
	 * These are lower-case field names, read from each record through
	 * CommonUtil2.getMapValueIgnoreCase. The exception is businessDateKey, which is read with
	 * plain Map.get before the header check.
	 */
	public static String writebackKey = "writeback";
	public static String productUnitNameKey = "productunitname";
	public static String buyCountKey="buycount";
	public static String businessNoKey = "businessno";
	public static String businessIdKey = "businessid";
	public static String businessDateKey = "businessdate";
	public static String buyAmtKey = "buyamt";
	public static String businessTypeKey = "businesstype";
	public static String supplierNameKey = "suppliername";
	public static String branchNameKey = "branchname";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map buyMap = (Map)getItem(position);
		
		View view = null;
		
		try{
			// The date is read for every item before the header check, so both header and detail
			// maps need a businessdate entry; the header row uses it as its caption.
			String aDate = buyMap.get(businessDateKey).toString();
			
			if(buyMap.containsKey(com.obbedor.app.core.response.ResponseHolder.keyShowHead)){
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tv = (TextView)view.findViewById(R.id.Head_Name);
				tv.setText(aDate);
			}else{
				// Each call inflates a new row, so any view not touched below keeps the layout's
				// defaults, such as the disable icon's visibility for a businesstype other than 1
				// or 2.
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.buy_product_detail_list_item, null);
				
				TextView businessNoView = (TextView)view.findViewById(R.id.busi_no);
				TextView supplierNameLabelView = (TextView)view.findViewById(R.id.supplier_name_label);
				TextView supplierNameView = (TextView)view.findViewById(R.id.supplier_name);
				TextView buyCountLabelView = (TextView)view.findViewById(R.id.count_lablel);
				TextView buyCountView = (TextView)view.findViewById(R.id.buy_count);
				TextView buyAmtLabelView = (TextView)view.findViewById(R.id.amt_label);
				TextView buyAmtView = (TextView)view.findViewById(R.id.buy_amt);
				ImageView disableImgView = (ImageView)view.findViewById(R.id.disable_img);
				
				TextView branchNameView = (TextView)view.findViewById(R.id.contact_name);
				LinearLayout contactNameLLView = (LinearLayout)view.findViewById(R.id.contact_name_ll);
				TextView branchNameLabelView = (TextView)view.findViewById(R.id.contact_name_label);
				
				String writeback = CommonUtil2.getMapValueIgnoreCase(buyMap, writebackKey);
				String businessNo = CommonUtil2.getMapValueIgnoreCase(buyMap, businessNoKey);
				String supplierName = CommonUtil2.getMapValueIgnoreCase(buyMap, supplierNameKey);
				String buyCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(buyMap, buyCountKey));
				String buyAmt = CommonUtil2.getMapValueIgnoreCase(buyMap, buyAmtKey);
				String productUnitName = CommonUtil2.getMapValueIgnoreCase(buyMap, productUnitNameKey);
				String businessType = CommonUtil2.getMapValueIgnoreCase(buyMap, businessTypeKey);
				// Despite its name, this variable holds the value stored under branchname, and
				// that value is what the contact row shows.
				String branchId = CommonUtil2.getMapValueIgnoreCase(buyMap, branchNameKey);
				
				businessNoView.setText(businessNo);
				supplierNameView.setText(supplierName);
				// The unit name is appended straight after the formatted quantity, with no
				// separator.
				buyCountView.setText(buyCount+productUnitName);
				buyAmtView.setText(StringUtil.formatNumber(buyAmt));
				
				buyCountLabelView.setText("进货量：");
				buyAmtLabelView.setText("进货额：");
				
				
				// The branch row appears only when all three conditions hold:
				// CommonUtil2.getProductType() returns 42, UserSession.getInstance().isSysBranch()
				// is true, and the adapter was built with showContact true.
				if(CommonUtil2.getProductType()==42&&UserSession.getInstance().isSysBranch()&&showContact){
					contactNameLLView.setVisibility(View.VISIBLE);
					branchNameView.setText(branchId);
				}else {
					contactNameLLView.setVisibility(View.GONE);
				}
				
				// A writeback of "0", or a blank one, marks an active record drawn in normal
				// colours. Any other value, such as "1", shows disable_icon and greys every label
				// and value with text_color_eight.
				if("0".equals(writeback)||StringUtil.isBlank(writeback))
				{
					// Among active records, type 1 hides the icon and type 2 shows return_icon.
					if("1".equals(businessType)){
						disableImgView.setVisibility(View.GONE);
					}else if("2".equals(businessType)){
						disableImgView.setImageResource(R.drawable.return_icon);//退货
						disableImgView.setVisibility(View.VISIBLE);
					}
					businessNoView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					supplierNameLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					supplierNameView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					buyCountLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					buyCountView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					branchNameLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					branchNameView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					buyAmtLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					buyAmtView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					
				}else{
					disableImgView.setImageResource(R.drawable.disable_icon);
					disableImgView.setVisibility(View.VISIBLE);
					businessNoView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					supplierNameLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					supplierNameView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buyCountLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buyCountView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					branchNameLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					branchNameView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buyAmtLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					buyAmtView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return view;
	}

}

/*
 * Builds list rows for sale detail records held as maps, choosing per item between a date header
 * row and a detail row. Items carrying the ResponseHolder.keyShowHead key render only the business
 * date; all others show document number, client, quantity with unit, and yuan-formatted amount,
 * discount and gross profit. Gross profit is masked unless the user has a function permission, and
 * a branch name line appears only under three joint conditions. The writeback value then decides
 * whether the row is greyed out with a disable icon; otherwise the business type decides whether a
 * return icon is shown.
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
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class SaleProductDetailAdapter extends ArrayAdapter
{
	/**
	 * Detail fields are looked up case-insensitively through CommonUtil2, but the business date is
	 * read with a plain Map.get, so that key must match exactly.
	 */
	public static String writeBackKey = "writeback";
	public static String unitNameKey = "unitname";
	public static String clientNameKey = "clientname";
	public static String businessNoKey = "businessno";
	public static String saleAmtKey = "saleamt";
	public static String saleCountKey = "salecount";
	public static String saleDiscountAmtKey = "salediscountamt";
	public static String saleGrossProfitKey = "salegrossprofit";
	public static String businessTypeKey = "businesstype";
	public static String businessIdKey = "businessid";
	public static String businessDateKey = "businessdatestring";
	public static String branchNameKey = "branchname";
	public static String businessUserIdKey = "businessuserid";
	public static String createUserIdKey = "createuserid";
	
	Activity activity = null;
	AsyncImageLoader commonHelper = null;
	
	/**
	 * Third of the three conditions that must all hold before the branch name line is shown.
	 */
	boolean showContactName = false;
	
	public SaleProductDetailAdapter(Activity activity, List items,boolean showContactName) {
		super(activity, 0, items);
		this.activity = activity;
		this.commonHelper = new AsyncImageLoader(activity);//图像加载 操作类
		this.showContactName = showContactName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		
		// Fetched outside the try block, so a non-Map item throws ClassCastException out of
		// getView.
		Map item = (Map)getItem(position);
	
		try
		{
			// Read before the layout is chosen, so header and detail rows alike need this key; if
			// it is absent the exception skips both branches and no layout is inflated.
			String businessDate = item.get(businessDateKey).toString();
			if(item.containsKey(ResponseHolder.keyShowHead))
			{
				// Header rows are inflated fresh each time and ignore convertView, so a header
				// view is never handed back for a detail item.
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView name = (TextView) (view.findViewById(R.id.Head_Name));
				name.setText(businessDate);
			}
			else
			{
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.sale_product_detail_list_item, null);
		
				TextView businessNo = (TextView) view.findViewById(R.id.busi_no);
				TextView clientName_lable = (TextView)view.findViewById(R.id.client_name_label);
				TextView clientName = (TextView) view.findViewById(R.id.client_name);
				TextView countLabelView = (TextView) view.findViewById(R.id.count_lablel);
				TextView countView = (TextView) view.findViewById(R.id.count);
				TextView amtLabel = (TextView)view.findViewById(R.id.amt_label);
				TextView amtView = (TextView) view.findViewById(R.id.amt);
				TextView discount_amt_label = (TextView)view.findViewById(R.id.discount_amt_lablel);
				TextView discount_amt = (TextView) view.findViewById(R.id.discount_amt);
				TextView sale_profit_label = (TextView)view.findViewById(R.id.sale_profit_label);
				TextView sale_profit = (TextView) view.findViewById(R.id.sale_profit);
				TextView contactName = (TextView) view.findViewById(R.id.contact_name);
				LinearLayout contactNameLayout = (LinearLayout) view.findViewById(R.id.contact_name_ll);
				
				LinearLayout discountAmtLayout = (LinearLayout) view.findViewById(R.id.discount_amt_ll);
				
				TextView contactNameLabel = (TextView) view.findViewById(R.id.contact_name_label);
	
				String writeBack = CommonUtil2.getMapValueIgnoreCase(item, writeBackKey);
				
				String strBusinessNo = CommonUtil2.getMapValueIgnoreCase(item, businessNoKey);
				String strClientName = CommonUtil2.getMapValueIgnoreCase(item, clientNameKey);
				// The raw count is formatted first and the unit name is appended at display time
				// with no separator, so a count and unit come out as one run of text.
				String strCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item, saleCountKey));
				String strAmt = CommonUtil2.getMapValueIgnoreCase(item, saleAmtKey);
				String strDiscountAmt = CommonUtil2.getMapValueIgnoreCase(item, saleDiscountAmtKey);
				String strSaleProfit = CommonUtil2.getMapValueIgnoreCase(item, saleGrossProfitKey);
				
				String strUnitName = CommonUtil2.getMapValueIgnoreCase(item, unitNameKey);	
				String businessType = CommonUtil2.getMapValueIgnoreCase(item, businessTypeKey);
				
				String branchName = CommonUtil2.getMapValueIgnoreCase(item, branchNameKey);	
				
				
				businessNo.setText(strBusinessNo);
				
				clientName.setText(strClientName);
				
				countView.setText(strCount + strUnitName);
				amtView.setText(StringUtil.formatYuan(strAmt));
				discount_amt.setText(StringUtil.formatYuan(strDiscountAmt));
				sale_profit.setText(StringUtil.formatYuan(strSaleProfit));
				// The permission check decides the final profit text: without the typeSeparator5
				// permission the yuan value set just above is replaced by " -".
				if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5))
				{
					sale_profit.setText(StringUtil.formatYuan(strSaleProfit));
				}
				else
				{
					sale_profit.setText(" -");
				}
				// All three must be true: CommonUtil2 reports product type 42, the session user is
				// on the system branch, and the constructor flag is set; otherwise the whole
				// contact layout is removed. The field then shows the branch name.
				if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch() && showContactName)
				{
					contactNameLayout.setVisibility(View.VISIBLE);
					contactName.setText(branchName);
				}
				else
				{
					contactNameLayout.setVisibility(View.GONE);
				}
				
				// Labels are set in code on every row rather than taken from the layout.
				countLabelView.setText("销售量：");
				amtLabel.setText("销售额：");
				// Looked up once and used by both branches below, which set its image and
				// visibility themselves.
				ImageView disable_img = (ImageView) view.findViewById(R.id.disable_img);
				//writeback 非空且不为 0 时显示禁用图标并置灰文字
				if(!"0".equals(writeBack) && !StringUtil.isBlank(writeBack))
				{
					disable_img.setImageResource(R.drawable.disable_icon);
					disable_img.setVisibility(View.VISIBLE);
					businessNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					clientName_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					countLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					countView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					amtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					amtView .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					discount_amt_label .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					discount_amt .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					sale_profit_label .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					sale_profit .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					contactNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					contactName .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
				else
				{
					// Only business types "0" and "10" get no icon; any other value, including an
					// empty one, shows the return icon, for example businessType "5".
					if("0".equals(businessType) || "10".equals(businessType))
						disable_img.setVisibility(View.GONE);
					else
					{
						disable_img.setImageResource(R.drawable.return_icon);
						disable_img.setVisibility(View.VISIBLE);
					}
					
					// Unlike the greyed rows, which use text_color_eight throughout, normal rows
					// use text_color_three for labels and text_color_two for values.
					businessNo.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					clientName_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					countLabelView.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					countView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					amtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					amtView .setTextColor(activity.getResources().getColor(R.color.text_color_two));
					discount_amt_label .setTextColor(activity.getResources().getColor(R.color.text_color_three));
					discount_amt .setTextColor(activity.getResources().getColor(R.color.text_color_two));
					sale_profit_label .setTextColor(activity.getResources().getColor(R.color.text_color_three));
					sale_profit .setTextColor(activity.getResources().getColor(R.color.text_color_two));
					contactNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					contactName .setTextColor(activity.getResources().getColor(R.color.text_color_two));
					
				}
				
			}
			
		}catch(Exception e){
			// The exception is only printed and the partly bound view is still returned.
			e.printStackTrace();
		}
			
			return view;
	}
	
}

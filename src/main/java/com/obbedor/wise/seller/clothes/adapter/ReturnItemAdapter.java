/*
 * Renders return bill lines into the same purchased_save_item layout and view ids that
 * BuyItemAdapter uses. Each row shows name, code, return price, count, amount, remark and unit.
 * Unlike BuyItemAdapter, it has no initializer that lowers its keys, so row maps must use the
 * mixed-case keys as declared. getView reuses a recycled view when one is given and logs any
 * failure instead of throwing it.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ReturnItemAdapter extends ArrayAdapter {


	public static String productNameKey = "ProductName";
	public static String productCodeKey = "ProductCode";	
	public static String productIdKey = "ProductId";	
	public static String returnRemarkKey = "ReturnRemark";	
	public static String productUnitNameKey = "ProductUnitName";	 
	public static String returnPriceKey = "ReturnPrice";
	public static String initReturnPriceKey = "InitReturnPrice";
	public static String returnCountKey = "ReturnCount";
	public static String noReturnCountKey = "NoReturnCount";
	public static String alreadyIOCountKey = "AlreadyIOCount";
	public static String returnAmtKey = "ReturnAmt";	 
	
	public static String taxRateKey = "TaxRate";
	public static String afterTaxAmtKey = "AfterTaxAmt";
	public static String taxAmtKey = "TaxAmt";
	public static String idKey = "Id";
	
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		View _v = convertView;
		if (_v == null) {
			try {
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_save_item, null);
			} catch (Exception e) {
				e.printStackTrace();
				return _v;
			}
		}
		
		try {
			Map map = (Map)getItem(position);
			TextView tvName = (TextView)_v.findViewById(R.id.buyNameItem);
			TextView tvPrice = (TextView)_v.findViewById(R.id.buyPriceItem);
			TextView tvBuyAMt = (TextView)_v.findViewById(R.id.buyAmtItem);
			// Name and code go through String.valueOf, so a missing one shows as "null".
			tvName.setText(String.valueOf(map.get(productNameKey)));
			TextView tvBuyNo = (TextView)_v.findViewById(R.id.buyNoItem);
			tvBuyNo.setText(String.valueOf( 
					map.get(productCodeKey) ));
			// toString on the price throws if ReturnPrice is missing. The catch then skips count,
			// amount, remark and unit, which on a recycled view keep the previous row's text.
			tvPrice.setText(StringUtil.formatPriceText(map.get(returnPriceKey).toString())+"元");

			String returnCount = String.valueOf(map.get(returnCountKey));
			TextView tvBuyCount = (TextView)_v.findViewById(R.id.buyCountItem);
			tvBuyCount.setText(returnCount);
			
			tvBuyAMt.setText(StringUtil.formatPriceText(map.get(returnAmtKey).toString())+"元");
			TextView tvBuyRemark = (TextView)_v.findViewById(R.id.buyRemarkItem);
			// Remark and unit are cast to String, so a non-String value throws and leaves the
			// fields after it unset.
			tvBuyRemark.setText(StringUtil.emptyIfNull((String)map.get(returnRemarkKey)));
			TextView tvUnit = (TextView)_v.findViewById(R.id.productUnitItem);
			tvUnit.setText(StringUtil.emptyIfNull((String)map.get(ReturnItemAdapter.productUnitNameKey)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _v;
	}
	
	/**
	 * Protected, with no layout resource: getView inflates each row itself.
	 */
	protected ReturnItemAdapter(Activity activity, List items) {
		super(activity,0,items);
	}
}

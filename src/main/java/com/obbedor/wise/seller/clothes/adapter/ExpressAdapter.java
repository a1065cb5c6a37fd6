/*
 * Renders a list of Maps in custom_list_item rows, showing the name, contact person and phone,
 * plus the receivable amount when the user may view the receive menu. The static strings are the
 * lowercase Map keys that rows are read by.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ExpressAdapter extends ArrayAdapter {
	
	/**
	 * Of these keys, getView reads only expressName, linkman, linkPhone and receivables.
	 */
	public static String expressId = "expressid";
	public static String receivables = "receivables";
	public static String expressName = "expressname";
	public static String linkman = "linkman";
	public static String linkPhone = "linkphone";
	public static String branchId = "branchid";
	public static String expressRemark = "expressremark";
	public static String deductionRate = "deductionrate";
	public static String deductionUpper= "deductionupper";
	public static String deductionLower = "deductionlower";
	public static String linkAddress = "linkaddress";
	public static String initReceAmt = "initreceamt";

	Activity activity= null;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ExpressAdapter(Activity ac, List items) {
		super(ac, 0, items);
		this.activity = ac;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemlayout = null;
		try{
			// A recycled row is reused; otherwise a new one is inflated.
			if(convertView!=null)
				itemlayout=convertView;
			else
				itemlayout = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.custom_list_item, null);
			
			Map item = (Map) this.getItem(position);
			TextView title = (TextView) itemlayout.findViewById(R.id.title);
			
			title.setText(StringUtil.emptyIfNull("" + item.get(expressName)));
			
			TextView clientlink = (TextView) itemlayout.findViewById(R.id.clientLink);
			clientlink.setText(StringUtil.emptyIfNull(""+item.get(linkman)));
			// Without view permission on the receive menu, the whole money block is hidden rather
			// than left blank.
			if(CommonUtil2.hasMenuField(BaseActivity.receiveMenuId, CommonUtil2.permView))			
			{
				TextView receamt = (TextView)itemlayout.findViewById(R.id.receAmt);
					// The value is concatenated into a string before it is formatted as grouped
					// yuan.
					receamt.setText(StringUtil.formatYuanWithGrouping(""+item.get(receivables)));
			}
			else
			{
				itemlayout.findViewById(R.id.ll_money).setVisibility(View.GONE);
			}
			TextView clientTel = (TextView) itemlayout.findViewById(R.id.clientTel);
			clientTel.setText(StringUtil.emptyIfNull(""+item.get(linkPhone)));
		}catch(Exception e){
		}
		// Any exception above is swallowed, so the row is returned only as far as it was filled
		// in.
		return itemlayout; 
	}
}

/*
 * Renders a selectable list of express carriers, each item a Map read through the public key
 * constants, and puts a check mark on the item whose express id equals the id given at
 * construction. getView reuses a recycled row when one is passed in, otherwise inflates the item
 * layout from the hosting Activity. It fills the carrier name, hides the contact block when both
 * contact name and phone are blank, and toggles the check view.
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

public class ExpressSelectAdapter extends ArrayAdapter{

	public static String ExpressIdKey = "expressid";
	public static String ExpressNameKey = "expressname";
	public static String LinkmanKey = "linkman";
	public static String LinkphoneKey = "linkphone";
	public static String BranchIdKey = "branchid";
	/**
	 * Compared with equals against each item's ExpressIdKey value, so a null selectId marks no
	 * row.
	 */
	private String selectedId = "";//如果来源id相同则显示打钩内容
	private Activity activity;
	public ExpressSelectAdapter(Activity context
			, List products,String selectId){
		
		super(context,0,products);
		this.selectedId = selectId;
		this.activity = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			try {
				v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.logisticis_select_item  , null);
			} catch (Exception e) {
				// A failed inflation returns null as the row view.
				return v;
			}
		}
		
		try {
			Map pMap = (Map)getItem(position);
			
			TextView expressName = (TextView)v.findViewById(R.id.title);
			// Concatenating with "" turns a missing key into the text "null" rather than a null
			// reference, so emptyIfNull always receives a string.
			String expressNameStr = StringUtil.emptyIfNull(""+pMap.get(ExpressNameKey));
			expressName.setText(expressNameStr);

			String linkMan = StringUtil.emptyIfNull(""+pMap.get(LinkmanKey));
			if(StringUtil.isNotBlank(linkMan)){
                ((TextView)v.findViewById(R.id.clientLink)).setText(linkMan);
                // Because rows are recycled, visibility is set on both branches so a row reused
                // from an item with a blank contact does not keep its old state.
                v.findViewById(R.id.ll_link).setVisibility(View.VISIBLE);
            }else{
			    v.findViewById(R.id.ll_link).setVisibility(View.GONE);
            }
			String linkphone = StringUtil.emptyIfNull(""+pMap.get(LinkphoneKey));
			((TextView)v.findViewById(R.id.clientTel)).setText(linkphone);

			// 快递公司信息
			if (StringUtil.isBlank(linkphone) && StringUtil.isBlank(linkMan)) {
				v.findViewById(R.id.ll_client_info).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.ll_client_info).setVisibility(View.VISIBLE);
			}

            //选中项显示打钩
            if(pMap.get(ExpressIdKey).equals(selectedId))
                v.findViewById(R.id.ll_check).setVisibility(View.VISIBLE);
            else
                v.findViewById(R.id.ll_check).setVisibility(View.INVISIBLE);
			
		} catch (Exception e) {
		}
			
		return v;
	}
}

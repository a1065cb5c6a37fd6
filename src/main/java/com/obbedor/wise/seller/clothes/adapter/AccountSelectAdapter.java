/*
 * Renders account maps for the search-select screen as a mix of header rows and selectable rows,
 * inflating a fresh view on every getView call. A map that carries ResponseHolder.keyShowHead
 * becomes a common_header row titled with its branchname value. Any other map becomes a row
 * showing accountsimplename, with a check icon driven by the static
 * CommonSearchSelectActivity.selectedId, so that id has to be set before the list is drawn or
 * refreshed.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSearchSelectActivity;

import java.util.List;
import java.util.Map;

public class AccountSelectAdapter extends ArrayAdapter{

	Activity activity = null;
	//key必须要全小写，这里要与WS返回的key一致
	public static String branchIdKey = "branchid";
	public static String branchNameKey = "branchname";
	public static String accountIdKey = "accountid";
	public static String accountSimpleNameKey = "accountsimplename";
	
	/**
	 * Each non-header getView overwrites this with that row's accountid, so it only ever holds the
	 * id of the row drawn last.
	 */
	String selectedValue = "";
	
	public AccountSelectAdapter(Activity activity,List lst) {
		super(activity,0,lst);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null; 
		try{
			Map curItemData = (Map)this.getItem(position);
			
			String name = CommonUtil2.getMapValueIgnoreCase(curItemData, branchNameKey);
			
			if(curItemData.containsKey(ResponseHolder.keyShowHead)){
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView head = (TextView)rowView.findViewById(R.id.Head_Name);
				head.setText(name);
			}else{
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_search_select_list_item, null);
				TextView typeName = (TextView)rowView.findViewById(R.id.name);
				ImageView selectIcon  = (ImageView)rowView.findViewById(R.id.select_check_icon);
				
				// Plain Map.get needs the exact lower-case key; a missing accountsimplename or
				// accountid makes toString throw, the empty catch swallows it, and the already
				// inflated row is returned with only what was set so far.
				typeName.setText(curItemData.get(accountSimpleNameKey).toString());
				selectedValue = curItemData.get(accountIdKey).toString();

				// With a blank selectedId the icon keeps its layout visibility; otherwise only the
				// row whose accountid equals selectedId exactly, case-sensitive, shows it.
				if(StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId))
				{
					if(selectedValue.equals(CommonSearchSelectActivity.selectedId))
					{
						selectIcon.setVisibility(View.VISIBLE);
					}else{
						selectIcon.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			
		}
		return rowView;
	}
}

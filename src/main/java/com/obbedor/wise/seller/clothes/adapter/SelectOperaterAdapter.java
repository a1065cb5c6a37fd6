/*
 * Lists operators held in a JSON array, one row per element, and reads each element's text, value
 * and branch name keys without regard to case. getView hides the divider above the first row and
 * marks the row whose value equals the selecting activity's static selectedId with a check icon.
 * getItem and getItemId return fixed values rather than array elements.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListSelectOperaterActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperaterAdapter extends BaseAdapter{
	public static String valueKey = "value";
	public static String textKey = "text";
	public static String branchIdKey = "branchid";
	public static String branchNameKey = "branchname";

    private LayoutInflater inflater = null;
    JSONArray operaters = new JSONArray();
    Activity activity = null;
    public SelectOperaterAdapter(Activity context,
            JSONArray objects) {
	    this.operaters = objects;
	    this.inflater = LayoutInflater.from(context);
		this.activity = context;
	}

	@Override
	public int getCount() {
		return operaters.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * An instance field reused by every getView call; after binding, it holds the value of the
	 * last row bound.
	 */
	String currentValue = "";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.sale_list_select_operater_list_item, null);  	  
		
		try {
			// The first row hides its top divider line; every other row shows it.
			if(position==0){
				view.findViewById(R.id.first_line).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.first_line).setVisibility(View.VISIBLE);
			}
			JSONObject jsonObj = operaters.getJSONObject(position);
			//多店中显示分店名称
			String brnachName = CommonUtil2.getJsonStringIgnoreCase(jsonObj, SelectOperaterAdapter.branchNameKey);
			TextView nameTextView = (TextView)view.findViewById(R.id.name);
			ImageView checkIcon = (ImageView)view.findViewById(R.id.select_check_icon);
			// The branch name is appended in parentheses, as "text(branch)", only when the product
			// type is 42, the session is a system branch and the name is not blank.
			if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch() && StringUtil.isNotBlank(brnachName)){
				nameTextView.setText(CommonUtil2.getJsonStringIgnoreCase(jsonObj, textKey) + "(" + brnachName + ")");
			}else{
				nameTextView.setText(CommonUtil2.getJsonStringIgnoreCase(jsonObj, textKey));
			}
			currentValue = CommonUtil2.getJsonStringIgnoreCase(jsonObj, valueKey);
			// With no selectedId the check icon keeps its layout visibility; since views are never
			// reused, that default applies on every row.
			if(StringUtil.isNotBlank(SaleListSelectOperaterActivity.selectedId)){
				if(currentValue.equals(SaleListSelectOperaterActivity.selectedId)){
					checkIcon.setVisibility(View.VISIBLE);
				}else{
					checkIcon.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			// A non-object element or a failed read leaves the row partly bound, and it is still
			// returned.
			e.printStackTrace();
		}
		
		return view;
	}
	
}

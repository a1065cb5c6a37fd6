/*
 * Renders select-list rows for several kinds of data, picking the keys by the static
 * CommonSelectHasHeadActivity.actionType. A static initializer lower-cases every public static
 * String key once, when the class is initialised, so the mixed-case values declared here are used
 * in lower case. Maps carrying ResponseHolder.keyShowHead become header rows showing branchname.
 * Other rows show a label, an optional default marker and a check icon matched against
 * CommonSelectHasHeadActivity.selectedId; both static fields must be set before the list is drawn.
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
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectHasHeadActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class CommonSelectHeadAdapter extends ArrayAdapter{
	
	Activity activity = null;
	//key必须要全小写，这里要与WS返回的key一致
	public static String warehouseIdKey = "WarehouseId";
	public static String warehouseNameKey = "WarehouseName";
	public static String branchIdKey = "BranchId";
	public static String branchNameKey = "BranchName";
	public static String userIdKey = "UserId";
	public static String userNameKey = "UserName";
	public static String accountIdKey = "AccountId";
	public static String accountSimpleNameKey = "AccountSimpleName";
	public static String accountTypeKey = "AccountType";
	public static String defaultOptionKey = "DefaultOption";//是否为默认账号 0:否 1:是
	public static String textKey = "text";
	public static String valueKey = "value";
	public static String selectedKey = "selected";
	
	/**
	 * Holds the id of the row being drawn. It is set only for action types "1", "2" and "3", so
	 * any other type compares against whatever value an earlier row left.
	 */
	String selectedValue = "";
	
	//将所有公共静态字符串key转为小写
	static  {
		// getFields returns only public fields, and Field.toString gives text such as "public
		// static java.lang.String ...warehouseIdKey", so the checks keep the static String keys.
		// For example "WarehouseId" becomes "warehouseid".
		for(Field f : CommonSelectHeadAdapter.class.getFields()){
			if(f.toString().contains("java.lang.String") 
					&& f.toString().contains("static")
					&& f.toString().contains("public")){
				try {
					// The null target works because only static fields pass the filter, and the
					// write succeeds because the fields are not final.
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public CommonSelectHeadAdapter(Activity activity,List lst) {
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
				
				// Type "1" is a generic text/value list; the default marker follows a selected
				// value of "1". A missing key throws and the partly filled row is returned.
				if(CommonSelectHasHeadActivity.actionType.equals("1")){
					typeName.setText(curItemData.get(textKey).toString());
					selectedValue = curItemData.get(valueKey).toString();
					
					if("1".equals(curItemData.get(selectedKey).toString())){
						ImageView imageDefaultFlag = (ImageView)rowView.findViewById(R.id.default_img);
						imageDefaultFlag.setVisibility(View.VISIBLE);
					}else{
						ImageView imageDefaultFlag = (ImageView)rowView.findViewById(R.id.default_img);
						imageDefaultFlag.setVisibility(View.INVISIBLE);
					}
				}else if(CommonSelectHasHeadActivity.actionType.equals("2")){
					//帐户
					typeName.setText(curItemData.get(accountSimpleNameKey).toString());
					// For type "2", the accounts branch, the default marker follows a
					// DefaultOption value of "1".
					selectedValue = curItemData.get(accountIdKey).toString();
					
					if("1".equals(curItemData.get(defaultOptionKey).toString())){
						ImageView imageDefaultFlag = (ImageView)rowView.findViewById(R.id.default_img);
						imageDefaultFlag.setVisibility(View.VISIBLE);
					}else{
						ImageView imageDefaultFlag = (ImageView)rowView.findViewById(R.id.default_img);
						imageDefaultFlag.setVisibility(View.INVISIBLE);
					}
				}else if(CommonSelectHasHeadActivity.actionType.equals("3")){
					typeName.setText(curItemData.get(textKey).toString());
					// The value is lower-cased here, but the comparison below ignores case anyway,
					// so matching is case-insensitive for every type.
					selectedValue = curItemData.get(valueKey).toString().toLowerCase();
				}
				
				// A blank selectedId leaves the check icon as the layout defines it.
				if(StringUtil.isNotBlank(CommonSelectHasHeadActivity.selectedId))
				{
					if(selectedValue.equalsIgnoreCase(CommonSelectHasHeadActivity.selectedId))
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

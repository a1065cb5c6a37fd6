/*
 * Displays branch records as list rows, each record being a map keyed by the public key constants.
 * getView reuses a recycled row when the list offers one, or else inflates branch_list_item, and
 * then fills in the name, contact, phone and linked-warehouse text from the map. The IsStop value
 * chooses between two looks: a disabled look with an icon and grey text, and the normal look.
 * Colours come from the static BaseActivity.baseAct rather than from the adapter's context.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class BranchListAdapter extends ArrayAdapter{
	
	 /**
	  * These are the keys for the fields of a branch map, and getView looks them up with Map.get
	  * exactly as spelled here.
	  */
	 public static String branchIdKey = "BranchId";
	 public static String branchCodeKey  = "BranchCode";
	 public static String branchNameKey = "BranchName";
	 public static String branchTypeKey = "BranchType";
	 public static String branchLinkKey = "BranchLink";
	 public static String branchAddressKey = "BranchAddress";
	 public static String branchTelKey = "BranchTel";
	 public static String branchEmailKey = "BranchEmail";
	 public static String branchZipKey = "BranchZip";
	 public static String isStopKey = "IsStop";
	 public static String isSysKey = "IsSys";
	 public static String branchRemarkKey = "BranchRemark";
	 public static String parentBranchKey = "ParentBranch";
	 public static String isDelKey = "IsDel";
	 public static String createDateKey = "CreateDate";
	 public static String createUserIdKey = "CreateUserId";
	 public static String warehouseListKey = "WarehouseList";
	Activity activity = null;
	
	public BranchListAdapter(Activity act,List data) {
		super(act, 0, data);
		activity = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		// A reused convertView may still show another branch's values and colours, which is why
		// every field and colour below is set again on each call.
		if(convertView!=null){
			view = convertView;
		}
		else{
			try{
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.branch_list_item, null);
			}catch(Exception e){
				return view;
			}
		}
		
		try{
			Map branchMap = (Map)getItem(position);
			
			TextView branchNameView = (TextView)view.findViewById(R.id.branch_name);
			branchNameView.setText(branchMap.get(branchNameKey)+"");
			
			TextView branchLinkView = (TextView)view.findViewById(R.id.branch_link);
			branchLinkView.setText(StringUtil.emptyIfNull(branchMap.get(branchLinkKey)+""));
			
			TextView branchTelView = (TextView)view.findViewById(R.id.branch_tel);
			branchTelView.setText(StringUtil.emptyIfNull(branchMap.get(branchTelKey)+""));
			
			TextView relatedWarehouseView = (TextView)view.findViewById(R.id.related_warehouse_name);
			relatedWarehouseView.setText(StringUtil.emptyIfNull(branchMap.get(warehouseListKey)+""));
			
			ImageView iv_stop = (ImageView)view.findViewById(R.id.disable_img);
			// IsStop is parsed as an integer, and any non-zero value such as 1 marks the branch as
			// stopped. A value that is not a number throws, and the outer catch leaves the rest of
			// the row as it was set so far.
			if(Integer.parseInt(branchMap.get(isStopKey)+"")!=0){
				iv_stop.setVisibility(View.VISIBLE);
				iv_stop.setImageResource(R.drawable.disabled_icon);
				branchLinkView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
				branchTelView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
				relatedWarehouseView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
				((TextView)view.findViewById(R.id.label1)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
				((TextView)view.findViewById(R.id.label2)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
			}else{
				// Both branches set the icon visibility and all five text colours, so a recycled
				// row switches fully between the stopped and active looks. The labels use
				// text_color_one here but text_color_eight when the branch is stopped.
				iv_stop.setVisibility(View.GONE);
				branchLinkView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
				branchTelView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
				relatedWarehouseView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
				((TextView)view.findViewById(R.id.label1)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_one));
				((TextView)view.findViewById(R.id.label2)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_one));
			}
			
		}catch(Exception e){
			
		}
		
		return view;
	}

	
}

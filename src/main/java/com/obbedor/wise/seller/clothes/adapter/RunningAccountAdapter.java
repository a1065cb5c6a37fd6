/*
 * Renders a running-account ledger from maps, mixing date headers with entry rows. The class
 * initializer lowercases the declared key strings before first use, so maps must use lowercase
 * keys such as capitalamt. getView inflates a new view per call. Maps holding
 * ResponseHolder.keyShowHead become a header showing the business date. Other maps become an entry
 * row with project name, formatted amount and a written-back marker. Values are read through
 * valueOf, which gives null for a missing key instead of throwing.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class RunningAccountAdapter extends ArrayAdapter{
	/**
	 * 流水账户
	 */
	public static String idKey = "Id";				//流水账户ID
	public static String capitalNoKey = "CapitalNo";		//流水号
	public static String projectIdKey = "ProjectId";		//项目ID
	public static String projectNameKey = "ProjectName";	//项目名称
	public static String projectTypeNameKey = "ProjectTypeName";	//项目类型名称
	public static String capitalAmtKey = "CapitalAmt";
	public static String busiTimeKey = "BusiTime";
	public static String busiDateStringKey = "busidatestring";//分组标题显示的日期
	public static String projectTypeKey = "ProjectType";	//项目类型
	public static String writebackKey = "writeback";		//是否冲红
	public static String operatorNameKey = "OperatorName";	//经办人
	public static String remarkKey = "Remark";				//备注
	
	// 将所有公共静态字符串键转换为小写
	static {
		// Lowercases the value of each public static String field found by reflection. Keys
		// already lowercase, such as writeback and busidatestring, stay as they are.
		Field[] fields = RunningAccountAdapter.class.getFields();
		for(Field f:fields){
			if((f.toString().contains("java.lang.String")) && f.toString().contains("static") && f.toString().contains("public")){
				try {
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	Activity activity = null;
	
	public RunningAccountAdapter(Activity act, List dataList) {
		super(act, 0, dataList);
		this.activity = act;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		try{
			Map data = (Map) getItem(position);
			// This is read before the header check, for every item, header or not. A missing key
			// reads as null and shows as empty.
			String busiDate = valueOf(data, busiDateStringKey);
			if(data.containsKey(ResponseHolder.keyShowHead)){	
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.common_header, null);
				
				TextView headName = (TextView) convertView.findViewById(R.id.Head_Name);
				headName.setText(busiDate);
				
			}else{
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.runningaccount_list_item, null);
				String projectName = valueOf(data, projectNameKey);
				String amt = valueOf(data, capitalAmtKey);
				TextView tv = null;
				tv = (TextView) convertView.findViewById(R.id.projectName);
				tv.setText(StringUtil.emptyIfNull(projectName));
				tv = (TextView) convertView.findViewById(R.id.income_pay_amt);
				tv.setText(StringUtil.formatYuanWithGrouping(amt));
				
				String writeback = valueOf(data, writebackKey);
				ImageView iconImg = (ImageView) convertView.findViewById(R.id.list_icon);
				// Any value other than the exact text 0 counts as written back, a missing key
				// included. In that case valueOf returns null and "0".equals(null) is false, so
				// the icon shows and both texts turn text_color_eight.
				if(!"0".equals(writeback)){	//已冲红
					iconImg.setImageResource(R.drawable.disable_icon); //已冲红icon
					iconImg.setVisibility(View.VISIBLE);				//可见
					
					((TextView) convertView.findViewById(R.id.projectName))
						.setTextColor(activity.getResources().getColor(R.color.text_color_eight));	//项目名称字体颜色
					
					((TextView) convertView.findViewById(R.id.income_pay_amt))	//金额字体颜色
						.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}else{//未冲红
					// The icon is collapsed with GONE, and both texts get text_color_two
					// explicitly, matching the written-back branch, which also sets every colour
					// it changes.
					iconImg.setVisibility(View.GONE);
					((TextView) convertView.findViewById(R.id.projectName))
						.setTextColor(activity.getResources().getColor(R.color.text_color_two));	//项目名称字体颜色
					
					((TextView) convertView.findViewById(R.id.income_pay_amt))	//金额字体颜色
						.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				}

			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@SuppressWarnings("rawtypes")
	private static String valueOf(Map data, String key) {
		Object value = data.get(key);
		return value == null ? null : value.toString();
	}
}

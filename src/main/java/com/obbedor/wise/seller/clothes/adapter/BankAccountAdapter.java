/*
 * Renders bank-account rows for a list from a list of maps, one map per row, keyed by the public
 * static strings declared here. The class initializer lowercases those key strings once, before
 * any row is drawn, so the maps must use lowercase keys. getView picks a layout per item. A map
 * holding ResponseHolder.keyShowHead becomes a branch header showing the branch name. Any other
 * map becomes an account row with name, short name, formatted amount, account number, and stop and
 * default markers.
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

public class BankAccountAdapter extends ArrayAdapter{
	/**
	 * 账户
	 */
	public static String accountIdKey = "AccountId";		//ID
	public static String accountNameKey = "AccountName";		//帐户名
	public static String accountSimpleNameKey = "AccountSimpleName";	//帐户简称
	public static String accountRemarkKey = "AccountRemark";	//备注
	public static String initAmtKey = "InitAmt";			//金额
	public static String accountNumberKey = "AccountNumber";	//帐号
	public static String initAmtStrKey = "InitAmtStr";				//金额，转换后的字符串
	public static String strIsStopKey = "StrIsStop";				//停用状态
	public static String isStopKey = "IsStop";				//停用状态
	public static String defaultOptionKey = "DefaultOption";	//默认选项(0：不是默认，1：是默认)
	public static String totalAmtKey = "TotalAmt";				//汇总金额
	public static String accountSortKey = "AccountSort";//分类排序
	public static String branchNameKey = "BranchName";
	public static String branchIdKey = "BranchId";
	
	// 将所有公共静态字符串键转换为小写
	static {
		// getFields returns the public fields, and the toString text of each is checked for
		// public, static and String. Each matching key is rewritten in place, so AccountId becomes
		// accountid. An IllegalAccessException is printed, and that key keeps its case.
		Field[] fields = BankAccountAdapter.class.getFields();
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
	
	public BankAccountAdapter(Activity act, List dataList) {
		super(act, 0, dataList);
		this.activity = act;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		try{
			Map data = (Map) getItem(position);
			// This is read before the header check, so every item, header or not, needs a
			// branchname entry. If that entry is absent, toString throws before any view is
			// inflated, and the caught exception leaves the method returning null.
			String branchName = data.get(branchNameKey).toString();
			
			if(data.containsKey(ResponseHolder.keyShowHead)){	
				// A new view is inflated on every call and the recycled view argument is not used,
				// so each row starts from the layout's defaults.
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.common_has_default_header, null);
				
				TextView headName = (TextView) convertView.findViewById(R.id.Head_Name);
				headName.setText(branchName);
				
			}else{
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.init_bank_account_list_item, null);
				
				String isDefault = data.get(defaultOptionKey).toString().trim();
				String isStop = data.get(isStopKey).toString().trim();
				
				((TextView) convertView.findViewById(R.id.accountName)).setText(data.get(accountNameKey).toString());
				((TextView) convertView.findViewById(R.id.accountShortName)).setText(data.get(accountSimpleNameKey)+"");
				((TextView) convertView.findViewById(R.id.initAmtStr)).
						setText(StringUtil.formatYuanWithGrouping(data.get(initAmtKey)+""));
				String accountNumber = StringUtil.emptyIfNull(data.get(accountNumberKey)+"");
				
				((TextView) convertView.findViewById(R.id.accountNumber)).setText(accountNumber);
				
				ImageView stopImg = (ImageView) convertView.findViewById(R.id.disable_img);
				ImageView defaultImg = (ImageView) convertView.findViewById(R.id.default_img);
				if("停用".equals(isStop))	//已停用时显示图片
				{
					stopImg.setVisibility(View.VISIBLE);
					stopImg.setImageResource(R.drawable.disabled_icon);
				}else{
					stopImg.setVisibility(View.GONE);
				}
				// Only the exact text 1 marks the default account. INVISIBLE keeps the icon's
				// space, while the stop icon above collapses with GONE.
				if("1".equals(isDefault))	//是默认账户显示图片
				{
					defaultImg.setVisibility(View.VISIBLE);
				}else{
					defaultImg.setVisibility(View.INVISIBLE);
				}
			}

		}catch(Exception e){}
		return convertView;
	}
}

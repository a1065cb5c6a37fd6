/*
 * Renders a ledger of business records as list rows, each row a Map shown either as a date header
 * or as a record. The static block lower-cases every public static String key at class load, and
 * getView reads values through CommonUtil2.getMapValueIgnoreCase with those keys. For each record,
 * the numeric business type chooses several things: whether the contact line shows, whether the
 * amount is taken from expenses or income with a matching icon, which void icon appears, and
 * whether the arrow shows. The write-back flag switches the whole row between normal colours and
 * grey. The mode passed to the constructor only controls the in/out icon's visibility.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 流水
 */
public class RunningListAdapter extends ArrayAdapter<Object> {

	/**
	 * Map and parameter keys, lowered to, for example, "nowyearmonth" by the static block. Keys
	 * that are already lower case, such as "income", stay the same.
	 */
	public static String nowYearMonthKey = "NowYearMonth";
	public static String totalInAmtKey = "TotalInAmt";
	public static String totalOutAmtKey = "TotalOutAmt";
	public static String incomeKey = "income";
	public static String expensesKey = "expenses";
	public static String itemTypeKey = "ItemType";
	public static String businessDateStringKey = "businessdatestring";
	public static String busiTimeKey = "BusiTime";
	public static String businessNoKey = "businessno";
	public static String businessNameKey = "businessname";
	public static String writeBackKey = "WriteBack";
	public static String projectTypeNameKey = "ProjectTypeName";
	public static String projectTypeKey = "ProjectType";
	public static String yearKey = "Year";
	public static String yearMonthKey = "YearMonth";
	public static String monthKey = "Month";
	public static String createTimeKey = "CreateTime";
	public static String createDateKey = "CreateDate";
	public static String balanceAmtKey = "BalanceAmt";
	public static String businessTypeKey = "businesstype";
	public static String businessIdKey = "businessid";
	public static String csIdKey = "CSId";
	public static String contactsUnitNameKey = "contactsunitname";
	public static String accountNameKey = "AccountName";
	public static String accountAmtKey = "AccountAmt";
	public static String accountIdKey = "AccountId";
	public static String branchNameKey = "BranchName";
	public static String businessUserNameKey = "businessusername";
	public static String businessUserIdKey = "businessuserid";
	public static String onlyShowInOrOutKey = "OnlyShowInOrOut";
	public static String branchIdKey = "BranchId";
	public static String businessIdKey2 = "businessid";
	public static String PARAM_HAS_ACCOUNTING_PERM = "HasAccountingPerm";
	public static String PARAM_HAS_SALES_PERM = "HasSalesPerm";
	public static String PARAM_HAS_WAREHOUSE_PERM = "HasWarehousePerm";
	



	/**
	 * Set by the constructor. 0 shows the in/out icon on every record row; any other value hides
	 * it in both the active and written-back branches.
	 */
	int mode = 0;
	Activity activity = null;
	static{
		// Field.toString() text such as "public static java.lang.String
		// ...RunningListAdapter.incomeKey" is matched, so only the public static String fields are
		// changed.
		Field[] fields = RunningListAdapter.class.getFields();
		for(Field field:fields){
			if(field.toString().contains("java.lang.String") 
					&& field.toString().contains("static")
					&& field.toString().contains("public")){
				try {
					// Replaces each value with its lower-case form; "PARAM_HAS_SALES_PERM" then
					// holds "hassalesperm".
					field.set(null, field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public RunningListAdapter(Activity activity, List<Object> objects,int mode) {
		// 0 is passed as the resource id because getView inflates its own layouts.
		super(activity, 0, objects);
		this.activity = activity;
		this.mode = mode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//行视图每次重新创建，不复用
		convertView = null;
		try{
			// The cast is unchecked, so items must be Map<String, Object>; any other item throws,
			// and the catch below logs it.
			Map<String,Object> rowMap = (Map<String, Object>) getItem(position);
			//业务日期
			String now_date = CommonUtil2.getMapValueIgnoreCase(rowMap,businessDateStringKey);
			// Only the presence of the key matters. A header row shows the business date read just
			// above.
			if(rowMap.containsKey(ResponseHolder.keyShowHead)){
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tv = (TextView) convertView.findViewById(R.id.Head_Name);

				tv.setText(now_date);
			}else{
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.running_list_item, null);
				// Only "0" means active. Every other value, including an absent one, takes the
				// greyed written-back branch further down.
				String writeback = CommonUtil2.getMapValueIgnoreCase(rowMap,writeBackKey);	//0：未作废，其他：已作废
				String businesstype = CommonUtil2.getMapValueIgnoreCase(rowMap,businessTypeKey);	//单据类型
				String income = CommonUtil2.getMapValueIgnoreCase(rowMap,incomeKey);	//收入金额
				String expenses = CommonUtil2.getMapValueIgnoreCase(rowMap,expensesKey);	//付出金额
				String businessno = CommonUtil2.getMapValueIgnoreCase(rowMap,businessNoKey);	//单据编号
				String businessname = CommonUtil2.getMapValueIgnoreCase(rowMap,businessNameKey);	//单据名称
				String contactsUnitName = CommonUtil2.getMapValueIgnoreCase(rowMap,contactsUnitNameKey);	//往来单位名称
				String accountName = CommonUtil2.getMapValueIgnoreCase(rowMap,accountNameKey);	//帐户名称
				// Reads the same key as businesstype above; the checks below use either variable.
				String businessType = CommonUtil2.getMapValueIgnoreCase(rowMap,businessTypeKey);//单据类型
				String branchName = CommonUtil2.getMapValueIgnoreCase(rowMap,branchNameKey);//分店名称
				String businessUserName = CommonUtil2.getMapValueIgnoreCase(rowMap,businessUserNameKey);//经办人
				TextView busi_name = (TextView)convertView.findViewById(R.id.busi_name);
				TextView busi_no = (TextView)convertView.findViewById(R.id.busi_no);
				TextView contact_name = (TextView) convertView.findViewById(R.id.contact_name);
				TextView operate_user = (TextView)convertView.findViewById(R.id.operate_user);
				TextView account_name = (TextView) convertView.findViewById(R.id.account_name);
				TextView operate_user_label = (TextView) convertView.findViewById(R.id.operate_user_label);
				TextView account_name_label = (TextView)convertView.findViewById(R.id.account_name_label);
				TextView busi_amt = (TextView)convertView.findViewById(R.id.busi_amt);
				ImageView in_out_icon = (ImageView)convertView.findViewById(R.id.in_out_icon);

				LinearLayout contact_name_ll = (LinearLayout)convertView.findViewById(R.id.contact_name_ll);

				busi_name.setText(StringUtil.emptyIfNull(businessname));
				busi_no.setText(businessno);
				operate_user.setText(StringUtil.emptyIfNull(businessUserName));

				// Types 0 and 14 through 19 never show the contact line. Other types show it only
				// when the contact unit name is not blank; for example, type "2" with an empty
				// name stays hidden.
				if(!"0".equals(businesstype)
					&&!"14".equals(businesstype)
					&&!"15".equals(businesstype)
					&&!"16".equals(businesstype)
					&&!"17".equals(businesstype)
					&&!"18".equals(businesstype)
					&&!"19".equals(businesstype)
				){
					if(!StringUtil.isBlank(contactsUnitName)){
						contact_name_ll.setVisibility(View.VISIBLE);
						contact_name.setText(StringUtil.emptyIfNull(contactsUnitName));
					}else{
						contact_name_ll.setVisibility(View.GONE);
					}
				}else{
					contact_name_ll.setVisibility(View.GONE);
				}

				//帐户名称 前面加上分店名称
				if(StringUtil.isNotBlank(branchName)){
					// When a branch name exists it is joined to the account name through
					// CommonUtil2.formatWithSeparator.
					account_name.setText(CommonUtil2.formatWithSeparator(branchName,accountName));
				}else{
					account_name.setText(accountName);
				}

				// Active rows use normal colours and hide disable_img.
				if("0".equals(writeback)){
					// Types 1, 4, 15, 17, 19, 20 and 21 show the expenses amount with the zhichu
					// icon. Every other type, for example "2", shows the income amount with
					// shouru.
					if("1".equals(businessType)
							||"4".equals(businessType)
							||"15".equals(businessType)
							||"19".equals(businessType)
							||"20".equals(businessType)
							||"21".equals(businessType)
							||"17".equals(businessType)
					){
						busi_amt.setText(StringUtil.formatYuanWithGrouping(expenses));
						in_out_icon.setImageResource(R.drawable.zhichu);
					}else{
						busi_amt.setText(StringUtil.formatYuanWithGrouping(income));
						in_out_icon.setImageResource(R.drawable.shouru);
					}
					// The icon resource is set in both branches above; mode decides only whether
					// it is visible.
					if(mode == 0){
						in_out_icon.setVisibility(View.VISIBLE);
					}else{
						in_out_icon.setVisibility(View.GONE);
					}
					busi_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					contact_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					operate_user_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					operate_user.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					account_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					account_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					busi_amt.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					convertView.findViewById(R.id.disable_img).setVisibility(View.GONE);
				}else{
					// Written-back rows grey every text, including both labels, with
					// text_color_eight.
					busi_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					contact_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					operate_user_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					operate_user.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					account_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					account_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					busi_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					// Uses the same expense-type set as the active branch, but with the _writeback
					// icon variants, so the amount source does not change when a record is voided.
					if("1".equals(businessType)
							||"4".equals(businessType)
							||"15".equals(businessType)
							||"19".equals(businessType)
							||"20".equals(businessType)
							||"21".equals(businessType)
							||"17".equals(businessType)
					){
						busi_amt.setText(StringUtil.formatYuanWithGrouping(expenses));
						in_out_icon.setImageResource(R.drawable.zhichu_writeback);
					}else{
						busi_amt.setText(StringUtil.formatYuanWithGrouping(income));
						in_out_icon.setImageResource(R.drawable.shouru_writeback);
					}
					if(mode == 0){
						in_out_icon.setVisibility(View.VISIBLE);
					}else{
						in_out_icon.setVisibility(View.GONE);
					}
					// Type "31" shows close_icon instead of disable_icon on the void marker.
					if("31".equals(businessType)){
						ImageView iv = (ImageView) convertView.findViewById(R.id.disable_img);
						iv.setImageResource(R.drawable.close_icon);
					}else{
						ImageView iv = (ImageView) convertView.findViewById(R.id.disable_img);
						iv.setImageResource(R.drawable.disable_icon);
					}
					convertView.findViewById(R.id.disable_img).setVisibility(View.VISIBLE);
				}

				//以下单据类型显示右箭头
				if("1".equals(businessType)
						|| "2".equals(businessType)
						|| "3".equals(businessType)
						|| "4".equals(businessType)
						|| "14".equals(businessType)
						|| "15".equals(businessType)
						|| "16".equals(businessType)
						|| "17".equals(businessType)
						|| "20".equals(businessType)
						|| "18".equals(businessType)
						|| "19".equals(businessType)
						|| "31".equals(businessType)
						|| "22".equals(businessType)
						|| "33".equals(businessType)
						){
					// The arrow shows for types 1 to 4, 14 to 20, 22, 31 and 33. Type "21" is not
					// in that set, so it counts as an expense yet shows no arrow.
					convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.arrow).setVisibility(View.GONE);
				}

			}
		}catch(Exception e){
			// An exception after inflation still returns the partly filled view; one before it
			// returns null.
			e.printStackTrace();
		}
		// Because convertView was cleared at the top, each call returns a newly inflated view.
		return convertView;
	}

}

/*
 * Binds supplier rows from Maps. getView fills the name, contact, phone and payable amount, and
 * sets the relate, default and share icons from flag values. The static block runs once when the
 * class loads and lowercases every public static String key, so every later lookup, including by
 * other classes reading these constants, uses lowercase keys. Row maps must use lowercase keys
 * too, because Map.get here is case-sensitive.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class SupplierContactListAdapter extends ArrayAdapter {
	
	public static String supplierName = "SupplierName";
	public static String initPayAmt = "InitPayAmt";
	public static String payAmt = "payamt";
	public static String clientId = "ClientId";
	public static String supplierId = "SupplierId";
	public static String supplierCode = "SupplierCode";
	public static String supplierLink = "SupplierLink";
	public static String supplierTel = "SupplierTel";
	public static String supplierFax = "SupplierFax";
	public static String supplierEmail = "SupplierEmail";
	public static String supplierAddress = "SupplierAddress";
	public static String supplierRemark = "SupplierRemark";
	public static String className = "ClassName";
	public static String defaultOption = "DefaultOption";
	public static String isShared = "IsShared";
	public static String branchId = "BranchId";
	public static String PARAM_ADDRESS = "Address";
	public static String PARAM_BRANCH_NAME = "BranchName";
	public static String PARAM_IS_STOP = "IsStop";
	public static String PARAM_MOBILE = "Mobile";
	public static String PARAM_REMARK = "Remark";
	
	
	// 将所有公共静态字符串键转换为小写
	static {
		// getFields returns public fields, including inherited ones. Field.toString yields text
		// such as "public static java.lang.String pkg.Cls.name", which the three contains checks
		// test. For example, supplierId changes from "SupplierId" to "supplierid".
		Field[] fields = SupplierContactListAdapter.class.getFields();
		for (Field field : fields) {
			  String content = field.toString();
			  if( (content.contains("java.lang.String")) &&
					  content.contains("static")&&
					  content.contains("public")
			   ){
				try {
					String strVal = field.get(null).toString();
					// set succeeds on these static fields because none of them is final.
					field.set(null, strVal.toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			  }
		}
	}

	Activity activity = null;
	public SupplierContactListAdapter(Activity act, List list){				
		super(act,0,list);
		activity = act;	
	}
	/**
	 * Unlike the other adapters, this one reuses convertView. Every visibility change must
	 * therefore set both states, or a recycled row keeps the previous row's look.
	 */
	public View getView(int position, View convertView, ViewGroup parent) { 

		View itemView = convertView;
		try{
			// A fresh row is inflated only when no recycled view is offered.
			if(convertView == null){
				itemView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.supplier_list_item,null);
			}
			
			Map<String,Object> rowData = (Map<String,Object> )this.getItem(position);
			
			if(rowData.containsKey(clientId))
			{		
				// The relate icon shows only when clientId is present and non-blank.
				if(rowData.get(clientId) != null && StringUtil.isNotBlank(rowData.get(clientId).toString())){
					itemView.findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
				}else{
					itemView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
				}			
			}else{
				itemView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
			}
			
			
			if(rowData.containsKey(defaultOption))
			{		
				// A present key whose value is null makes toString throw. The empty catch then
				// returns the row with only the relate icon updated.
				String defaultSet=rowData.get(defaultOption).toString();
				LogUtil.logDebug("PARAM_DefaultOption",defaultSet);
				// Only "1" marks the default supplier. The icon is INVISIBLE otherwise, so it
				// keeps its space.
				if("1".equals(defaultSet)){
					itemView.findViewById(R.id.default_img).setVisibility(View.VISIBLE);
				}else{
					itemView.findViewById(R.id.default_img).setVisibility(View.INVISIBLE);
				}
			}
			
			// As with defaultoption, share_icon is touched only when the key is present. Otherwise
			// it keeps the visibility the view already had.
			if(rowData.containsKey(isShared)){
				if("1".equals(rowData.get(isShared).toString())){
					itemView.findViewById(R.id.share_icon).setVisibility(View.VISIBLE);
				}else{
					itemView.findViewById(R.id.share_icon).setVisibility(View.GONE);
				}
			}
			
			((TextView)itemView.findViewById(R.id.title)).setText(StringUtil.emptyIfNull(""+rowData.get(supplierName)));
			// The payable amount is shown only with view permission on the pay menu; otherwise the
			// whole money block is hidden.
			if(CommonUtil2.hasMenuField(BaseActivity.payMenuId, CommonUtil2.permView)){
				((TextView)itemView.findViewById(R.id.payAmt)).setText(StringUtil.formatYuanWithGrouping(""+rowData.get(payAmt)));
			}else{
				itemView.findViewById(R.id.ll_money).setVisibility(View.GONE);
			}
			
			((TextView)itemView.findViewById(R.id.supplierLink)).setText(StringUtil.emptyIfNull(""+rowData.get(supplierLink)));
			((TextView)itemView.findViewById(R.id.supplierTel)).setText(StringUtil.emptyIfNull(""+rowData.get(supplierTel)));
			
		}catch(Exception e){
			
		}

		// Returns the recycled or newly inflated row. If inflation threw, this is the original
		// convertView, which may be null.
		return itemView;
	
	}
	
	
}

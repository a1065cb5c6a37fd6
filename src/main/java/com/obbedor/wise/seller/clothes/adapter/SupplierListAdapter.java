/*
 * Renders supplier rows from maps keyed by the declared strings. The class initializer lowercases
 * those strings before first use, so SupplierName is looked up as suppliername. getView reuses the
 * recycled view when one is given and inflates a new row only otherwise. It writes name, payable
 * amount, contact and phone into the row.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class SupplierListAdapter extends ArrayAdapter{
	/**
	 * 供应商
	 */

	public static String supplierNameKey = "SupplierName";
	public static String initPayAmtKey = "InitPayAmt";
	public static String payablesStrKey = "PayablesStr";
	public static String supplierIdKey = "SupplierId";
	public static String supplierCodeKey = "SupplierCode";
	public static String supplierLinkKey = "SupplierLink";
	public static String supplierTelKey = "SupplierTel";
	public static String supplierFaxKey = "SupplierFax";
	public static String supplierEmailKey = "SupplierEmail";
	public static String supplierAddressKey = "SupplierAddress";
	public static String supplierRemarkKey = "SupplierRemark";
	public static String classNameKey = "ClassName"; //分类名称
	
	// 将所有公共静态字符串键转换为小写
	static {
		// Each public static String field, detected from its toString text, gets its value
		// lowercased in place. An IllegalAccessException is printed and leaves that key as it was.
		Field[] fields = SupplierListAdapter.class.getFields();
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
	
	public SupplierListAdapter(Activity act, List dataList) {
		super(act, 0, dataList);
		this.activity = act;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		// A recycled row is overwritten in full because all four text fields are set below. If
		// inflating a new one throws, null is returned.
		if(view!=null){
			convertView = view;
		}else{
			try {
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.init_supplier_list_item, null);
			} catch (Exception e) {
				return convertView;
			}
		}
		try{
			// Each value goes through +"", so an absent key reaches the helpers as the text null.
			Map data = (Map) getItem(position);
			
			((TextView) convertView.findViewById(R.id.title)).
					setText(StringUtil.emptyIfNull(data.get(supplierNameKey)+""));
			
			((TextView) convertView.findViewById(R.id.payAmt)).
					setText(StringUtil.formatYuanWithGrouping(data.get(initPayAmtKey)+""));
			
			((TextView) convertView.findViewById(R.id.supplierLink)).
					setText(StringUtil.emptyIfNull(data.get(supplierLinkKey)+""));
			
			((TextView) convertView.findViewById(R.id.supplierTel)).
					setText(StringUtil.emptyIfNull(data.get(supplierTelKey)+""));

		}catch(Exception e){}
		return convertView;
	}
}

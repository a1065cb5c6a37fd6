/*
 * Renders client rows from maps, along with rows keyed by expressname, linkman and linkphone,
 * using one layout. The class initializer lowercases the declared key strings before first use, so
 * ClientName is looked up as clientname, while expressname is unchanged. getView reuses the
 * recycled view when one is given. It fills the same four text fields from either set of keys,
 * chosen by whether the map holds a client name.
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

public class ClientListAdapter extends ArrayAdapter{
	/**
	 * 普通客户
	 */
	public static String clientNameKey = "ClientName";
	public static String clientIdKey = "ClientId";
	public static String clientCodeKey = "ClientCode";
	public static String clientLinkKey = "ClientLink";
	public static String classNameKey = "ClassName";
	public static String initReceAmtKey = "InitReceAmt";
	public static String receivablesStrKey = "ReceivablesStr";
	public static String clientTelKey = "ClientTel";
	public static String clientEmailKey = "ClientEmail";
	public static String areaNameKey = "AreaName";
	
	public static String expressNameKey = "expressname";
	public static String linkmanKey = "linkman";
	public static String linkphoneKey = "linkphone";
	public static String expressIdKey = "ExpressId";
	public static String logisticsIdKey = "LogisticsId";
	

	// 将所有公共静态字符串键转换为小写
	static {
		// Any public static String field, as judged by its toString text, has its value lowercased
		// in place. A failure is printed, and that key keeps its case.
		Field[] fields = ClientListAdapter.class.getFields();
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
	
	public ClientListAdapter(Activity act, List dataList) {
		super(act, 0, dataList);
		this.activity = act;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		// A recycled row is filled again in full: both branches below set all four text fields, so
		// no text from an earlier row stays. If inflating a new row throws, null is returned.
		if(view!=null){
			convertView = view;
		}else{
			try {
				convertView = ((Activity) getContext()).getLayoutInflater().
						inflate(R.layout.init_custom_list_item, null);
			} catch (Exception e) {
				return convertView;
			}
		}
		try{
			Map data = (Map) getItem(position);
			
			// Maps without clientname are read through expressname, linkman and linkphone for the
			// title, contact and phone fields. The amount still comes from initreceamt in both
			// cases. Each value goes through +"", so an absent key reaches the helpers as the text
			// null rather than a Java null.
			if(data.containsKey(clientNameKey)){
				((TextView) convertView.findViewById(R.id.title)).
						setText(StringUtil.emptyIfNull(data.get(clientNameKey)+""));
				
				((TextView) convertView.findViewById(R.id.clientLink)).
						setText(StringUtil.emptyIfNull(data.get(clientLinkKey)+""));
				
				((TextView) convertView.findViewById(R.id.receAmt)).
						setText(StringUtil.formatYuanWithGrouping(data.get(initReceAmtKey)+""));
				
				((TextView) convertView.findViewById(R.id.clientTel)).
						setText(StringUtil.emptyIfNull(data.get(clientTelKey)+""));
			}else{
				((TextView) convertView.findViewById(R.id.title)).
						setText(StringUtil.emptyIfNull(data.get(expressNameKey)+""));
				
				((TextView) convertView.findViewById(R.id.clientLink)).
						setText(StringUtil.emptyIfNull(data.get(linkmanKey)+""));
				
				((TextView) convertView.findViewById(R.id.receAmt)).
						setText(StringUtil.formatYuanWithGrouping(data.get(initReceAmtKey)+""));
				
				((TextView) convertView.findViewById(R.id.clientTel)).
						setText(StringUtil.emptyIfNull(data.get(linkphoneKey)+""));
			}

		}catch(Exception e){}
		return convertView;
	}
}

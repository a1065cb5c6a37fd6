/*
 * Renders one party per row with its name, linkman, tel, an outstanding receivable or payable
 * amount, and a relation icon. getView reuses the recycled view when it is given one and reads
 * each row's Map. It chooses the receivable or the payable side by the row's type value. The keys
 * are already lower-case literals, and no initializer rewrites them.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ReceivePayListAdapter extends ArrayAdapter{
	public static String typeKey = "type";
	public static String typeNameKey = "typename";
	
	public static String idKey = "id";
	public static String codeKey = "code";
	public static String nameKey = "name";
	public static String linkmanKey = "linkman";
	public static String telKey = "tel";
	public static String receivablesKey = "receivables";
	public static String receivablesStrKey = "receivablesstr";
	public static String payablesKey = "payables";
	public static String payablesStrKey = "payablesstr";
	public static String relateIdKey = "relateid";
	public static String curAmtKey = "curamt";
	
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// A recycled view keeps its old text in any field that a failure below leaves unset.
		View _v = convertView;
		if (_v == null) {
			try {
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.receive_pay_list_item, null);
			} catch (Exception e) {
				e.printStackTrace();
				return _v;
			}
		}
		
		try {
			Map map = (Map)getItem(position);
			TextView tvName = (TextView)_v.findViewById(R.id.name);
			// String concatenation turns a missing name into the text "null".
			tvName.setText(StringUtil.emptyIfNull(""+map.get(nameKey)));
			TextView tvLinkMan = (TextView)_v.findViewById(R.id.link_man);
			tvLinkMan.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map,linkmanKey)));
			TextView tvLinkTel = (TextView)_v.findViewById(R.id.link_tel);
			tvLinkTel.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map,telKey)));
			TextView tvType = (TextView)_v.findViewById(R.id.receAmt_type); 
			TextView tvReceable =  (TextView)_v.findViewById(R.id.receAmt);
			
			String type = ""+map.get(typeKey);
			// Types "1" and "3" show the receivables amount with the 应收欠款 label. Any other type,
			// including a missing one read as "null", shows payables.
			if ("1".equals(type)  || "3".equals(type))  {
				tvType.setText("应收欠款：");
				tvReceable.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map,receivablesKey)));
			} else {
				tvType.setText("应付欠款：");
				tvReceable.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map,payablesKey)));
			}

			// Every branch sets the icon's visibility, because the view may be recycled from a row
			// that showed it.
			if (map.containsKey(relateIdKey)){
				if (StringUtil.isNotBlank(map.get(relateIdKey).toString()))
				    _v.findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
				else _v.findViewById(R.id.relate_icon).setVisibility(View.GONE);
			} else{
				_v.findViewById(R.id.relate_icon).setVisibility(View.GONE);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		

		return _v;
	}

	Activity activity = null;
	public ReceivePayListAdapter(Activity activity1,List list){
		super(activity1, 0, list);
		activity = activity1;
	}
}

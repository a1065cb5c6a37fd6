/*
 * Shows payment records as list rows built from maps of string values, reusing a recycled row when
 * one is offered or else inflating buy_record_list_item. Each call reads the order number, amount,
 * time and status description through CommonUtil2.getMapValueIgnoreCase and writes all four into
 * the row.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class PayRecordAdapter extends ArrayAdapter{
	
	/**
	 * These field names are matched against each record's keys; the status text shown comes from
	 * payStatusDes.
	 */
	public static String payMoneyDescKey = "payMoneyDesc";
	public static String payDatetimeKey = "payDatetime";
	public static String payOrderNoKey = "payOrderno";
	public static String payContentUserKey = "payContentUser";
	public static String payStatusKey = "payStatus";
	public static String payTypeKey = "payType";
	public static String payStatusDesKey = "payStatusDes";
	Activity activity = null;
	
	public PayRecordAdapter(Activity act,List data) {
		super(act, 0, data);
		activity = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if(convertView!=null){
			view = convertView;
		}
		else{
			try{
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
			}catch(Exception e){
				e.printStackTrace();
				return view;
			}
		}
		
		// All four views are set on every call, so a recycled row never keeps another record's
		// text unless an exception stops this block early.
		try{
			Map<String, String> buyMap = (Map<String, String>)getItem(position);
			
			String orderNo = CommonUtil2.getMapValueIgnoreCase(buyMap, payOrderNoKey);
			String money = StringUtil.formatNumber(CommonUtil2.getMapValueIgnoreCase(buyMap, payMoneyDescKey));
			String time = CommonUtil2.getMapValueIgnoreCase(buyMap, payDatetimeKey);
			// A time made only of digits, as judged by CommonUtil3.isNumeric, is parsed as a long
			// and replaced by the text from DateUtils.formatDateTime. Any other time string is
			// shown unchanged.
			if(CommonUtil3.isNumeric(time))
				time = DateUtils.formatDateTime(Long.valueOf(time));
			
			String status = CommonUtil2.getMapValueIgnoreCase(buyMap, payStatusDesKey);
			TextView orderNoView = (TextView)view.findViewById(R.id.pay_order_no);
			TextView moneyView = (TextView)view.findViewById(R.id.money);
			TextView timeView = (TextView)view.findViewById(R.id.time);
			TextView statusView = (TextView)view.findViewById(R.id.pay_status);
			
			orderNoView.setText(orderNo);
			moneyView.setText(money);
			timeView.setText(time);
			statusView.setText(status);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return view;
	}

	
	
}

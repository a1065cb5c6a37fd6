/*
 * Renders each Bluetooth device entry, a map holding deviceName and deviceIp, as a list row that
 * shows the name, with a check icon marking the device whose address matches the default held in
 * BluetoothActivity.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.print.BluetoothActivity;

import java.util.ArrayList;
import java.util.Map;

public class BluetoothDeviceAdapter extends ArrayAdapter{
	Activity activity = null;
	ArrayList deviceList = null;
	
	public BluetoothDeviceAdapter(Activity act,ArrayList objects) {
		super(act, 0, objects);
		activity = act;
		deviceList = objects;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		View view = null;
		
		try{
			Map<String, String> data = (Map<String, String>)getItem(position);
			
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// starts from the layout's defaults.
			view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.bonddevice_item, null);
			
			TextView tv_name = (TextView)view.findViewById(R.id.device_name);
			ImageView img_check = (ImageView)view.findViewById(R.id.select_check_icon);
			
			String name = CommonUtil2.getMapValueIgnoreCase(data, "deviceName");
			String p = CommonUtil2.getMapValueIgnoreCase(data, "deviceIp");
			
			tv_name.setText(name);
			
			// The check shows only while BluetoothActivity.isSelectDevice is true and this entry's
			// deviceIp equals BluetoothActivity.defaultDeviceIp; in every other case it is removed
			// from the layout with GONE.
			if(BluetoothActivity.isSelectDevice && p.equals(BluetoothActivity.defaultDeviceIp)){
				img_check.setVisibility(View.VISIBLE);
			}else
				img_check.setVisibility(View.GONE);
			
		}catch(Exception e){}
		
		return view;
	}
	
}

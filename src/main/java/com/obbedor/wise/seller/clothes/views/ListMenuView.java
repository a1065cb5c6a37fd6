/*
 * Filter menu for an order list. The constructor inflates the layout, binds the five
 * SearchDropDownView fields and resets them. The host activity forwards onActivityResult so that
 * picker results can fill the warehouse, order state or order type. The finish button passes the
 * current values to the FilterConfirmListener, and the clear button resets them.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.wise.seller.clothes.R;

public class ListMenuView implements View.OnClickListener {
	public interface FilterConfirmListener{
		/**
		 * Arguments arrive in the order onClick passes them: state, begin time, end time, type,
		 * then the warehouse value as comeFrom.
		 */
		void onConfirm(String orderState,String beignTime,String endTime, String orderType, String comeFrom );
	}
	
	private Activity activity;
	private View menuView;
	private FilterConfirmListener callback;
	
	private SearchDropDownView orderStateView,beginTimeView,endTimeView,orderTypeView,warehouseView;
	
	public ListMenuView(Activity activity,FilterConfirmListener callback) {
		this.activity = activity;
		this.callback = callback;
		
		menuView = LayoutInflater.from(activity).inflate(R.layout.you_zan_list_menu, null);
		
		menuView.findViewById(R.id.btn_finish).setOnClickListener(this);
		menuView.findViewById(R.id.btn_clear_all).setOnClickListener(this);
		orderStateView = (SearchDropDownView)menuView.findViewById(R.id.sv_order_state);
		beginTimeView = (SearchDropDownView)menuView.findViewById(R.id.sv_begin_time);
		endTimeView = (SearchDropDownView)menuView.findViewById(R.id.sv_end_time);
		orderTypeView = (SearchDropDownView)menuView.findViewById(R.id.sv_order_type);
		warehouseView = (SearchDropDownView)menuView.findViewById(R.id.sv_warehouse);
		resetFilters();
	}
	
	
	/**
	 * Codes 0, 1 and 2 select warehouse, order state and order type; any other code is ignored.
	 */
	private void setDropDownValue(int whichValue, String id, String name){
		if(whichValue == 0){
			warehouseView.setSelection(id, name);
		}else if(whichValue == 1){
			orderStateView.setSelection(id, name);
		}else if(whichValue == 2){
			orderTypeView.setSelection(id, name);
		}
	}
	
	/**
	 * State and type go back to an empty id labelled "全部", while the two times and the warehouse
	 * only have their text cleared.
	 */
	private void resetFilters() {
        orderStateView.setSelection("", "全部");
        beginTimeView.setText("");
        endTimeView.setText("");
        orderTypeView.setSelection("", "全部");
        warehouseView.setText("");
	}
	
	public View getView(){
		return menuView;
	}
	
	/**
	 * Request codes 3, 99 and 98 map to warehouse, state and type. A null intent, another request
	 * code or a missing "Id" extra leaves the filters unchanged, and resultCode is not checked.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(data != null){
			if(3 == requestCode){//仓库
				if(data.hasExtra("Id")){
					setDropDownValue(0, data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}else if(99 == requestCode){
				if(data.hasExtra("Id")){
					setDropDownValue(1, data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}else if(98 == requestCode){
				if(data.hasExtra("Id")){
					setDropDownValue(2, data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			// Times are passed as display text, while state, type and warehouse are passed as
			// selected values.
			callback.onConfirm(orderStateView.getSelectValue(), beginTimeView.getText(),endTimeView.getText(),orderTypeView.getSelectValue(),warehouseView.getSelectValue());
			break;
		case R.id.btn_clear_all:
			resetFilters();
			break;
		default:
			break;
		}
	}
}

/*
 * Wraps a filter drop-down's click: the drop-down handles the click first. Then, when its text
 * reads "0", the audit_state drop-down in the side menu is cleared if its selected value is "2".
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.wise.seller.clothes.R;

class FilterDropDownClickListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;
	final SearchDropDownView dropDown;

	FilterDropDownClickListener(SaleOrderList saleOrderList, SearchDropDownView dropDown) {
		this.saleOrderList = saleOrderList;
		this.dropDown = dropDown;
	}

	@Override
	public void onClick(View v) {
		dropDown.onClick(v);
		if (dropDown.getText().equals("0")) {
			SearchDropDownView auditState = (SearchDropDownView)saleOrderList.menuView.findViewById(
					R.id.audit_state);
			if (auditState.getSelectValue().equals("2")) {
				auditState.setText("");
			}
		}
	}
}

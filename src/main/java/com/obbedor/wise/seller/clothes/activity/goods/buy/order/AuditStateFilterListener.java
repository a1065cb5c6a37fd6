/*
 * Lets a drop-down filter handle its own click first, then, when that drop-down's text is "0",
 * blanks the audit-state drop-down in the list's side menu if that drop-down's selected value is
 * "2".
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.wise.seller.clothes.R;

class AuditStateFilterListener implements View.OnClickListener {
    final PurchasedOrderList list;
    final SearchDropDownView view;

    AuditStateFilterListener(PurchasedOrderList list, SearchDropDownView view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onClick(v);

        if (view.getText().equals("0")) {
            SearchDropDownView auditState = (SearchDropDownView) list.menuView.findViewById(R.id.audit_state);
            if (auditState.getSelectValue().equals("2")) {
                auditState.setText("");
            }
        }
    }
}

/*
 * Toggles one purchase-selection row between selected and unselected when its main area is tapped.
 * The visibility of the row's detail layout is the selection state: visible means selected. Each
 * toggle flips the check icon and adds or removes the product, by its ProductId value, in the
 * static selection list of MerchandisePurchasedOrderSelectList. It then rewrites that screen's
 * save button label with the new count of selected products.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

class CheckItemClickListener implements View.OnClickListener {
    final PurchasedOrderAdapter adapter;
    final LinearLayout layout;
    final ImageView checkIcon;
    final Map item;
    final int index;
    final EditText amountInput;
    final EditText priceInput;

    CheckItemClickListener(PurchasedOrderAdapter adapter, LinearLayout layout, ImageView checkIcon, Map item, int index, EditText amountInput, EditText priceInput) {
        this.adapter = adapter;
        this.layout = layout;
        this.checkIcon = checkIcon;
        this.item = item;
        this.index = index;
        this.amountInput = amountInput;
        this.priceInput = priceInput;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when selectedList is null, so the button label then shows a count of zero.
        int cnt = 0;
        if(layout.getVisibility() == View.VISIBLE){
            layout.setVisibility(View.GONE);
            checkIcon.setImageResource(R.drawable.class_uncheck);
            if(item != null){
                MerchandisePurchasedOrderSelectList.removeItem(item.get(PurchasedOrderAdapter.productId).toString());

                if(MerchandisePurchasedOrderSelectList.selectedList!=null)
                    cnt = MerchandisePurchasedOrderSelectList.selectedList.size();

                MerchandisePurchasedOrderSelectList.saveButton.setText("确认选择("+cnt+"种)");
            }
        }
        else{
            layout.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(R.drawable.class_check);
            if(item != null){

            	MerchandisePurchasedOrderSelectList.searchText = item.get(PurchasedOrderAdapter.productId).toString();

                // The amount and price are read as typed at this moment; the amount box is reset
                // to "1" only afterwards, so addSelectedItem receives the earlier text.
                MerchandisePurchasedOrderSelectList.addSelectedItem(index, amountInput.getText().toString(), priceInput.getText().toString(),item);

                if(MerchandisePurchasedOrderSelectList.selectedList!=null)
                    cnt = MerchandisePurchasedOrderSelectList.selectedList.size();

                MerchandisePurchasedOrderSelectList.saveButton.setText("确认选择("+cnt+"种)");
                // Setting the text fires any TextWatcher attached to amountInput.
                amountInput.setText("1");

            }
        }
    }
}

/*
 * Handles the minus button of a purchase-selection row. It lowers the amount by one and pushes the
 * new amount and price into the static selection list, keyed by ProductId. It acts only when the
 * row's can_short view reads "1". Afterwards it recomputes that flag and the button background
 * through the adapter.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

class ShortDecreaseClickListener implements View.OnClickListener {
    final PurchasedOrderAdapter adapter;
    final TextView canShortView;
    final EditText amountText;
    final Map item;
    final EditText priceText;
    final Button shortButton;

    ShortDecreaseClickListener(PurchasedOrderAdapter adapter, TextView canShortView, EditText amountText, Map item, EditText priceText, Button shortButton) {
        this.adapter = adapter;
        this.canShortView = canShortView;
        this.amountText = amountText;
        this.item = item;
        this.priceText = priceText;
        this.shortButton = shortButton;
    }

    @Override
    public void onClick(View v) {
        if("1".equals(canShortView.getText().toString())){
            String cc = amountText.getText().toString();
            try{
                // A blank amount becomes "0"; amounts of 1 or less are left unchanged.
                if (StringUtil.isBlank(cc))
                    amountText.setText("0");
                else {
                    if(Double.parseDouble(cc)> 1){
                        // Text with a decimal point keeps decimals, e.g. "3.5" becomes 2.5 via
                        // formatTwoDecimals. Whole numbers go through int, so "3" becomes "2".
                        if(cc.indexOf(".")>-1){
                            amountText.setText(StringUtil.formatTwoDecimals((Double.parseDouble(cc) - 1)));
                        }else {
                            amountText.setText((Integer.parseInt(cc) - 1)+"");
                        }
                    }
                }
                MerchandisePurchasedOrderSelectList.updateItem(item.get(PurchasedOrderAdapter.productId).toString(), amountText.getText().toString(), priceText.getText().toString(),1,false);
            }catch (Exception e){
                amountText.setText("0");
                MerchandisePurchasedOrderSelectList.updateItem(item.get(PurchasedOrderAdapter.productId).toString(), amountText.getText().toString(), priceText.getText().toString(),1,false);
            }
            boolean canShort = adapter.updateShortButtonState(amountText, shortButton);
            String canShorStrt = "0";
            if(canShort) canShorStrt = "1";
            canShortView.setText(canShorStrt);
        }
    }
}

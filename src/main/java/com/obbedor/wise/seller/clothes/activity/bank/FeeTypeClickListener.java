/*
 * Switches which side pays the transfer fee. Each tap on the feeType image flips feeTypeValue
 * between "1" with the out_pay image and "2" with in_pay, and saveTransfer sends the value current
 * at save time.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class FeeTypeClickListener implements View.OnClickListener {
    final AccountTransferSaveActivity saveActivity;

    FeeTypeClickListener(AccountTransferSaveActivity saveActivity) {
        this.saveActivity = saveActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.feeType:
            // Any value other than "1" takes the else branch and becomes "1", so an unexpected
            // value from a loaded detail resets to the out side.
            if("1".equals(this.saveActivity.feeTypeValue)){
                this.saveActivity.feeTypeValue = "2";
                this.saveActivity.feeTypeImage.setImageResource(R.drawable.in_pay);
            }else{
                this.saveActivity.feeTypeValue = "1";
                this.saveActivity.feeTypeImage.setImageResource(R.drawable.out_pay);
            }
            break;
            
        }
        
    }
}

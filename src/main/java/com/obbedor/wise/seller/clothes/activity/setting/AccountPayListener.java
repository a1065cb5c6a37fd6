/*
 * Click handler that opens the product payment screen when LoginActivity.login_flag is false. When
 * the flag is true, it shows a short toast saying a demo account cannot pay. The intent is built
 * against the shared BaseActivity.baseAct context but started from the account activity.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class AccountPayListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountPayListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!LoginActivity.login_flag){
            Intent intent = new Intent();
            intent.setClass(BaseActivity.baseAct, ProductPayActivity.class);
            activity.startActivity(intent);
        }else{
            Toast.makeText(BaseActivity.baseAct,
                    "当前为演示帐号，不能缴费", Toast.LENGTH_SHORT).show();
        }
    }
}

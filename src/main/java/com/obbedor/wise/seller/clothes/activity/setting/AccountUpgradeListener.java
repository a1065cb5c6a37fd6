/*
 * Click handler for upgrading the account. When LoginActivity.login_flag is true, it shows the
 * demo-account toast. Otherwise the session's allowed employee count decides between an alert
 * telling the user to contact support and opening the payment screen with a BusiType extra.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class AccountUpgradeListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountUpgradeListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!LoginActivity.login_flag){
            // The allowed count arrives from UserSession as a string. For example, "10" gives 10.0
            // and reaches the alert, while "9" gives 9.0 and opens the payment screen.
            double count = StringUtil.parseDoubleSafe(UserSession.getInstance().getAllowEmpCount());
            if(count >= 10){
                activity.alert("您当前的用户数超过软件购买范围，请联系客服。");
            }else{
                Intent intent1 = new Intent();
                // The BusiType "1" extra sets this launch apart from the plain pay button in
                // AccountPayListener, which starts the same screen with no extras.
                intent1.putExtra("BusiType", "1");
                intent1.setClass(BaseActivity.baseAct,ProductPayActivity.class);
                activity.startActivity(intent1);
            }
        }else{
            Toast.makeText(BaseActivity.baseAct,
                    "当前为演示帐号，不能缴费", Toast.LENGTH_SHORT).show();
        }
    }
}

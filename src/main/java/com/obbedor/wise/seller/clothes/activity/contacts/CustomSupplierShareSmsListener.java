/*
 * Opens the SMS composer with the contact's name, contact person and phone. The phone is read from
 * comTelEdit's text at click time, so unsaved edits to that field are shared.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

/**
 * 联系人分享短信按钮点击监听器
 */
class CustomSupplierShareSmsListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierShareSmsListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A VIEW intent typed as mms-sms opens a messaging app, with sms_body used as the draft
        // text.
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        sendIntent.putExtra("sms_body", "名称： " + activity.contactName + "\n联系人："
                + activity.contactLink + "\n联系电话："
                + activity.comTelEdit.getText().toString());
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(sendIntent);
    }
}

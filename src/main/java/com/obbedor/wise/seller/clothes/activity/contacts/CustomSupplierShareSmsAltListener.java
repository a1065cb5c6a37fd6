/*
 * Opens the SMS composer with a text listing the contact's name, contact person and phone, all
 * taken from the activity's stored fields rather than from the form.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

/**
 * 联系人电话分享短信按钮点击监听器
 */
class CustomSupplierShareSmsAltListener implements View.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierShareSmsAltListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        sendIntent.putExtra("sms_body", "名称： " + activity.contactName + "\n联系人："
                + activity.contactLink + "\n联系电话："
                + activity.contactPhone);
        // A VIEW intent typed as mms-sms is routed to a messaging app, and its sms_body extra
        // fills in the draft.
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(sendIntent);
    }
}

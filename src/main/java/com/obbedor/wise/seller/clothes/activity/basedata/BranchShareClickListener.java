/*
 * Shares a branch's details by text message: the name, contact and phone captured at construction
 * are joined into an SMS body and handed to the messaging app through a VIEW intent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchShareClickListener implements android.view.View.OnClickListener {
    final String phone;
    final String contactName;
    final String branchName;
    final BranchSaveActivity activity;
    BranchShareClickListener(BranchSaveActivity activity, String branchName, String contactName, String phone) {
        super();
        this.activity = activity;
        this.branchName = branchName;
        this.contactName = contactName;
        this.phone = phone;
    }
    
    @Override
    public void onClick(android.view.View view) {
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
        // Each field goes on its own line; a null value is appended as the text "null".
        intent.putExtra("sms_body", new StringBuilder().append("门店名称： ").append(this.branchName).append("\n").append("联系人：").append(this.contactName).append("\n").append("联系电话：").append(this.phone).toString());
        intent.setType("vnd.android-dir/mms-sms");
        this.activity.startActivity(intent);
    }
}

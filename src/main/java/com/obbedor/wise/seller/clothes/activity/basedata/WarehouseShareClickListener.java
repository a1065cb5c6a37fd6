/*
 * Shares the warehouse by SMS: it reads the name from the input at click time, adds the activity's
 * website and phone fields under the contact and phone labels, then opens the messaging app with a
 * VIEW intent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseShareClickListener implements android.view.View.OnClickListener {
    final WarehouseSaveActivity activity;
    WarehouseShareClickListener(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
        intent.putExtra("sms_body", new StringBuilder().append("仓库名称： ").append(this.activity.nameInput.getText().toString()).append("\n").append("联系人：").append(this.activity.website).append("\n").append("联系电话：").append(this.activity.phone).toString());
        intent.setType("vnd.android-dir/mms-sms");
        this.activity.startActivity(intent);
    }
}

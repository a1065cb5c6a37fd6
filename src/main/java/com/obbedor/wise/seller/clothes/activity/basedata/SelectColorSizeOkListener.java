/*
 * Dialog button handler that returns the activity's resultIntent with result code 1 and closes it;
 * setResult comes first so the caller receives the result.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class SelectColorSizeOkListener implements android.content.DialogInterface.OnClickListener {
    final SelectColorSizeActivity activity;
    SelectColorSizeOkListener(SelectColorSizeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        this.activity.setResult(1, this.activity.resultIntent);
        this.activity.finish();
    }
}

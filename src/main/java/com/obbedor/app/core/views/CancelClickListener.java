/*
 * Forwards a click on the picker's cancel button to its OnDownloadListener. With the dialog's
 * second constructor, that listener dismisses the dialog.
 */
package com.obbedor.app.core.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DateTimePicker picker;

    CancelClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.downloadListener.onDownload();
    }
}

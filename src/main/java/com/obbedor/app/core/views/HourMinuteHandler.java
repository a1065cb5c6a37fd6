/*
 * Serves as the picker's download listener, so the picker's cancel button dismisses the owning
 * DateTimeDialog.
 */
package com.obbedor.app.core.views;

class HourMinuteHandler implements DateTimePicker.OnDownloadListener {
    final DateTimeDialog dialog;

    HourMinuteHandler(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    public void onDownload() {
        dialog.dismiss();
    }
}

/*
 * Logs print job status changes reported through IPrintJobStatusCallback. Every change is logged
 * at debug level. Codes -1, 0, 1 and 4 also get an error-level line naming failure, completion,
 * start or paper out. Any other code gets only the debug line.
 */
package com.obbedor.wise.seller.clothes.api;

import com.torderel.print.IPrintJobStatusCallback;
import com.obbedor.app.core.common.LogUtil;

class PrinterStatusListener extends IPrintJobStatusCallback.Stub {

    /**
     * Set once by the constructor; onPrintJobStatusChange does not read it.
     */
    final BluetoothPrinter printer;

    PrinterStatusListener(final BluetoothPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void onPrintJobStatusChange(final int status, String taskId) {
        LogUtil.logDebug("Print", "onPrintTaskStatusChange\u00a0status\u00a0=\u00a0" + status + "taskId=" + taskId);
        switch (status) {
            case -1:
                LogUtil.logError("Print", "-1：打印任务失败/n");
                break;
            case 0:
                LogUtil.logError("Print", "0:打印任务完成/n");
                break;
            case 1:
                LogUtil.logError("Print", "1:打印任务开始/n");
                break;
            case 4:
                LogUtil.logError("Print", "4：打印任务的时候出现缺纸/n");
                break;
        }

    }

}

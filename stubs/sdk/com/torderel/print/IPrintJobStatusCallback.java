// Stand-in for the printer SDK's binder callback reporting a print job's status.
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPrintJobStatusCallback extends IInterface {
	void onPrintJobStatusChange(int status, String taskId);

	abstract class Stub extends Binder implements IPrintJobStatusCallback {
		public IBinder asBinder() {
			return this;
		}
	}
}

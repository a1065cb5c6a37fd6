/*
 * Shows the prompt that linking the account turns on stock in and out, reaching the activity
 * through SysClientJsImpl. InventorySyncConfirmListener and InventoryCancelListener are its two
 * actions.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

class InventorySyncConfirmRunnable implements Runnable {

	final YouZanConnectActivity.SysClientJsImpl impl;

	InventorySyncConfirmRunnable(
			YouZanConnectActivity.SysClientJsImpl sysclientjsimpl) {
		impl = sysclientjsimpl;
	}

	@Override
	public void run() {
		impl.activity.confirm("关联有赞账号后，系统将自动开启出入库功能，请您确认是否继续此操作？", "确认",
				"取消", new InventorySyncConfirmListener(this),
				new InventoryCancelListener(this));
	}
}

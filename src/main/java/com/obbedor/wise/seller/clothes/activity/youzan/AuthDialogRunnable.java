/*
 * Shows the authorization prompt on the connect activity by passing the message, two button labels
 * and the listeners AuthDoneListener then AuthResultListener to its confirm method.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

class AuthDialogRunnable implements Runnable {

	final YouZanConnectActivity activity;

	AuthDialogRunnable(YouZanConnectActivity youzanconnectactivity) {
		activity = youzanconnectactivity;
	}
	
	@Override
	public void run() {
		activity.confirm("请至有赞完成授权\n前往有赞授权页面,并选择您需要关联的的有赞批发店铺进行授权.\n未完成授权时,请不要关闭此弹框.",
				"已放弃授权", "已完成授权", new AuthDoneListener(this),
				new AuthResultListener(this)
				);
	}
}

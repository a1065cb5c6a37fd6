/*
 * Tracks connectivity changes. On each broadcast a worker thread checks for an active, available
 * network and then resolves a host name. The outcome is stored as the application's pending-notice
 * flag. The context saved by onReceive is the shared state that the worker reads.
 */
package com.obbedor.wise.seller.clothes.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 监控网络链接变化。
 * 
 */
public class NetworkReceiver extends BroadcastReceiver{
	protected Context context;
	
	/**
	 * 网络是否可用
	 * 
	 * @return true 可用，false 不可用
	 */
	public boolean isNetworkAvailable() {
		
		ConnectivityManager cm = (ConnectivityManager) this.context      
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means there is no active network, so the method returns false without any lookup.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		boolean net = false;
		if(netinfo!=null&&netinfo.isAvailable()){
		 	try {
				InetAddress address = InetAddress.getByName("www.baidu.com");
				// 只要解析和探测不抛异常即视为可用，探测结果本身不参与判断
				address.isReachable(3);
				net = true;
				// Any exception from the lookup or probe skips this line and falls through to
				// return false.
				return net;
			} catch (UnknownHostException e) {
			} catch (IOException e) {
			} catch (Exception e){

			}
		}
		return net;
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// isNetworkAvailable reads this field, so it must be set before the thread starts; a later
		// broadcast overwrites it.
		this.context = context;
		
		// The lookup and probe run off the main thread, where network calls are refused; the broadcast stays open until the result is stored.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isAvailable = isNetworkAvailable();
				JoyinWiseApplication.setPendingNotice(isAvailable);

				LogUtil.logInfoTagged("NetworkReceiver", "the network change status:" + JoyinWiseApplication.isPendingNotice());
				// Called last, after the flag is stored and logged, so the broadcast is held open
				// for the whole check.
				pendingResult.finish();
			}
		}).start();
	}

}

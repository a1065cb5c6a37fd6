// Stand-in for the Aliyun OSS SDK's handle on a running upload.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

/**
 * Unlike the OSS SDK's task, offers no cancel, wait or result.
 */
public class OSSAsyncTask<T> {
	private final Future<T> future;

	public OSSAsyncTask(Future<T> future) {
		this.future = future;
	}
}

// Stand-in for the Aliyun OSS SDK's failure answered by the server.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
	public ServiceException(int statusCode, String message) {
		super(statusCode + " " + message);
	}
}

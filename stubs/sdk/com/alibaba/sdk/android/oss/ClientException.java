// Stand-in for the Aliyun OSS SDK's client-side (network, file) failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
	public ClientException(Throwable cause) {
		super(cause);
	}
}

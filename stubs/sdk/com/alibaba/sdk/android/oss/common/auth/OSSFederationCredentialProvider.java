// Stand-in for the Aliyun OSS SDK's provider of temporary (STS) credentials.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
	public abstract OSSFederationToken getFederationToken();
}

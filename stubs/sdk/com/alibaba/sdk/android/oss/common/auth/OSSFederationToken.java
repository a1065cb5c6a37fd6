// Stand-in for the Aliyun OSS SDK's temporary (STS) credentials; the stand-in upload sends only the security token.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {
	private final String securityToken;

	/**
	 * Only securityToken is kept; OSS keeps all.
	 */
	public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
		this.securityToken = securityToken;
	}

	public String getSecurityToken() {
		return securityToken;
	}
}

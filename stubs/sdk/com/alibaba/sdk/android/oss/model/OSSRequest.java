// Stand-in for the Aliyun OSS SDK's request base class.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}

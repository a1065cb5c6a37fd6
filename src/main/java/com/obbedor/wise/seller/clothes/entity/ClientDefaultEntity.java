/*
 * Holds the key names of the default client entry.
 */
package com.obbedor.wise.seller.clothes.entity;

/**
 * 描述：系统默认值中默认客户(defaultclient)的字段名
 */
public class ClientDefaultEntity {
	public static final String f_DefaultClientId = "clientid";
	public static final String f_DefaultClientName = "clientname";
}

/*
 * Keeps app-wide settings in public static fields: page sizes, preference file names, image limits
 * and the server address pieces. loadResources reads those pieces from string resources and joins
 * them into serverUrl and serverUrlWithSlash. Until loadResources runs, both fields hold only
 * their initial values, so it must be called before either is read.
 */
package com.obbedor.app.core.common;

import android.content.Context;

import com.obbedor.wise.seller.clothes.R;

public class AppConfig
{
	public static String localImgDir = "Product_Local_Img";//手机里存储图片的文件名

	public static String codeOne = "102";
	public static String codeOneSub = "1021";
	public static String codeOneSubTwo = "1022";
	public static String codeTwo = "202";
	public static String codeTwoSub = "2021";
	public static String codeTwoSubTwo = "2022";

	//分页设置
	public static int pageSizeSmall = 10;
	public static int pageSizeMedium = 15;
	public static int pageSizeLarge = 20;
	
	
	//是否显示引导信息
	public static boolean showTips = true;
	public static String settingsPrefsName = "JOYIN_WISE_SELLER_SETTING_INFOS";
	public static String alreadyReadTipSuffix = "_already_read_tip";
	public static String userLoginsPrefsName = "JOYIN_WISE_SELLER_USERLOGINS";
	
	//服务器连接配置
	public static String serverProtocol = "";
	public static String serverIp = "";
	public static String serverPort = "";
	
	//包名
	public static String packageName = "com.obbedor.wise.seller";
	
	//提供的服务路径名称
	public static String servicePath = "";
	/**
	 * This is built once at class load from the still-empty pieces, which gives ":/". It has no
	 * trailing slash, unlike the value loadResources assigns later.
	 */
	public static String serverUrl = serverProtocol+serverIp+":"+serverPort+"/"+servicePath;
	public static String serverUrlWithSlash = "";
	
	//上传文件用的url
	public static String uploadBaseUrl = "";
	//下载文件用的url
	public static String downloadBaseUrl = "";
	
	//最大上传的图片高度与宽度
	public static int imageMaxSize = 300;

	//业务脚本名称
	public static String businessScriptName = "busi_en.lua";
	
	//云存储空间名
	public static String bucket = "";
	
	//云存储节点名字
	public static String endpoint = "";
	
	
	
	public static void loadResources(Context ctx)
	{
		bucket = ctx.getResources().getString(R.string.bucket);
		endpoint = ctx.getResources().getString(R.string.endpoint);
		serverProtocol = ctx.getResources().getString(R.string.server_protocol);
		serverIp = ctx.getResources().getString(R.string.http_server_ip);
		serverPort = ctx.getResources().getString(R.string.http_server_port);
		
		serverUrl = serverProtocol+serverIp+":"+serverPort+"/"+servicePath+"/";
		serverUrlWithSlash = serverProtocol+serverIp+":"+serverPort+"/"+servicePath+"/";
	}
}

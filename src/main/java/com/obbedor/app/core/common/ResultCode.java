/*
 * Maps the integer codes used for request outcomes and UI signals to named constants, with a
 * reverse lookup by code.
 */
package com.obbedor.app.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求错误码
 *
 */
public enum ResultCode {
	ERROR_TIMEOUT(1),//超时
	ERROR_NO_NETWORK(2),//没网络
	CLOSE_PROGRESS_BAR(3),//关闭进度条
	SHOW_PROGRESS_BAR(4),//显示进度条
	ERROR_NETWORK(7),//网络异常
	ERROR_INTERNAL(8),//内部错误
	SHOW_DIALOG(13),//显示对话框
	SUCCEED(14),//成功
	FAIL(15),//失败
	LOGIN_TIMEOUT(16),//登录超时
	SOB_CHANGE(17),//账期发生变化
	NO_PERMISSION(18),//权限拒绝
	OTHER_LOGIN(19),//其它地方登录
	NO_ACTION(20),//未找到action
	SHOW_TOAST(21),//显示提示
	ReLoginAlert(22);//重新登录提示

	private final int code;
	/**
	 * Filled by the static block below, which runs after every constant exists. All sixteen codes
	 * are distinct, so no entry overwrites another.
	 */
	private static final Map codeLookup = new HashMap();

	ResultCode(int code) {
        this.code = code;
    }

	static {
        for (ResultCode e : ResultCode.values()) {
            codeLookup.put(e.getCode(), e);
        }
    }

	/**
	 * Returns null for a code with no constant, e.g. 5 or 9.
	 */
	public static ResultCode fromCode(int code) {
        return (ResultCode)codeLookup.get(code);  
    }
	
    public int getCode() {
        return code;
    }
}

/*
 * Carries an error code and a readable message between processes as a Parcelable, and is the
 * optional payload of the failure callbacks. The constants are the known codes, all strings of the
 * form "SDK-" followed by four digits. Because errorCode is a plain String, matching it against a
 * constant needs equals, not ==. Parceling goes through writeToParcel and readFromParcel, which
 * must keep the order code first, then message.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorMsg implements Parcelable {
    public static final String CODE_ALI_NET_ERROR = "SDK-7001";
    public static final String CODE_ALI_PAY_FAIL = "SDK-7007";
    public static final String CODE_ALI_PAY_OVERDUE = "SDK-7009";
    public static final String CODE_ALI_PAY_REFUNDED = "SDK-7010";
    public static final String CODE_ALI_PAY_REMOVED = "SDK-7008";
    public static final String CODE_ALI_QRCODE_URL_ERROR = "SDK-7004";
    public static final String CODE_ALI_QRCODE_URL_NULL = "SDK-7003";
    public static final String CODE_ALI_TRADE_CANCELLED = "SDK-7005";
    public static final String CODE_ALI_TRADE_CANCELLED_FAIL = "SDK-7006";
    public static final String CODE_ALI_TRADE_OUTTIME = "SDK-7002";

    /**
     * 认证失败
     */
    public static final String CODE_DEVICE_AUTH_AUTHENED_FAILED = "SDK-1004";

    /**
     * 网络不可用，认证失败
     */
    public static final String CODE_DEVICE_AUTH_AUTHENED_FAILED_NET_ERROR = "SDK-1005";


    /**
     * 鉴权取消
     */
    public static final String CODE_DEVICE_AUTH_CANCEL = "SDK-1001";

    /**
     * 没有绑定
     */
    public static final String CODE_DEVICE_AUTH_HAVENT_BIND = "SDK-1002";

    /**
     * 认证授权失败
     */
    public static final String CODE_DEVICE_AUTH_REGIST_FAILED = "SDK-1003";

    /**
     * 异常错误信息
     */
    public static final String CODE_GET_TRANSACTION_DETAIL_EXCEPTION = "SDK-5004";

    /**
     * 不支持这种方式获取详情
     */
    public static final String CODE_GET_TRANSACTION_DETAIL_NOT_SUPPORT = "SDK-5005";

    /**
     * 请求冲正超时
     */
    public static final String CODE_REVERSAL_TIMEOUT = "SDK-5006";

    /**
     * 绑定断开
     */
    public static final String CODE_SERVICE_BIND_DISCONNECT = "SDK-3002";

    /**
     * 绑定失败
     */
    public static final String CODE_SERVICE_BIND_FAILED = "SDK-3001";

    /**
     * 交易后图片上传失败
     */
    public static final String CODE_TRADEIMAGE_UPLOAD_FAILED = "SDK-5001";

    /**
     * 交易失败 已经处在认证状态
     */
    public static final String CODE_TRADING_FAILED_ALREADY_IN_AUTHING_STATE = "SDK-5007";

    /**
     * 交易失败 已经处在交易状态
     */
    public static final String CODE_TRADING_FAILED_ALREADY_IN_TRADING_STATE = "SDK-5002";

    public static final String CODE_TRADE_NET_ERROR = "SDK-5003";

    /**
     * 未知错误
     */
    public static final String CODE_UNKNOW_EXCEPTION = "SDK-0001";

    /**
     * 用户取消交易
     */
    public static final String CODE_USR_CANCELED = "SDK-6001";
    /**
     * The callback Stubs call this after reading a nonzero marker. It rebuilds the object through
     * the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<ErrorMsg> CREATOR = new Parcelable.Creator<ErrorMsg>() {
        public ErrorMsg createFromParcel(Parcel in) {
            return new ErrorMsg(in);
        }

        public ErrorMsg[] newArray(int size) {
            return new ErrorMsg[size];
        }
    };
    private String errorCode;
    private String errorMsg;

    /**
     * Leaves both fields null. Null still survives parceling because writeString and readString
     * handle null.
     */
    public ErrorMsg() {
    }

    /**
     * Package-private, so code outside this package rebuilds instances only through CREATOR.
     */
    ErrorMsg(Parcel in) {
        readFromParcel(in);
    }

    public ErrorMsg(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int describeContents() {
        return 0;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * The order must mirror writeToParcel. Reading the message first would put the message text
     * into errorCode and the code into errorMsg.
     */
    public void readFromParcel(Parcel src) {
        this.errorCode = src.readString();
        this.errorMsg = src.readString();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMsg);
    }
}

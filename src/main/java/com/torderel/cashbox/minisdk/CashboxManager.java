/*
 * Forwards each cashbox call to the ICashboxManager service binder, adding this app's package name
 * as the first argument. Client callbacks are wrapped in AuthCallback or TradeCallback stubs that
 * pass each event straight through. The int status returned by authCashbox, startTrading,
 * cancelTrading and showTradeDetail is checked after the call: -1 becomes ConfigErrorException,
 * and for cancelTrading and showTradeDetail -2 becomes IllegalArgumentException. A RemoteException
 * is logged, and every call that takes a callback reports a bind-disconnect ErrorMsg through it.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

public class CashboxManager implements ICashbox {//SDK代理对象
    private Context mContext;
    private ICashboxManager mBoxManagerService;
    /**
     * Only -1 and -2 are acted on; any other status, including 0, returns normally.
     */
    private static final int ILLEGAL_PARAMS_CODE = -2;
    private static final int CONFIG_ERROR_CODE = -1;
    private static final int CHECK_SUCCESS = 0;
    static String TAG = "CashboxManager";

    /**
     * Package name of the application, sent as the first argument of every service call.
     */
    private String mPackageName;

    public CashboxManager(Context context, ICashboxManager boxManagerService) {//构造函数
        mContext = context;
        mBoxManagerService = boxManagerService;
        mPackageName = mContext.getApplicationContext().getPackageName();
    }


    @Override
    public void initAppInfo(Config config) {//设置配置信息(无回调)
        try {
            // This call has no status and no callback: a RemoteException is only logged, and the
            // proxy singleton is left in place.
            mBoxManagerService.initAppInfo(mPackageName, config);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAppInfo(Config config, final IAuthCallback callback) {//设置配置信息(有回调)
        try {
            // The stub forwards both outcomes unchanged; callback is not null-checked, so a null
            // callback fails only when an outcome arrives or the binder call fails.
            mBoxManagerService.initAppInfoWithAuth(mPackageName, config, new AuthCallback.Stub() {
                        @Override
                        public void onAuthFail(ErrorMsg msg) {
                            callback.onAuthFail(msg);
                        }

                        @Override
                        public void onAuthSuccess() {
                            callback.onAuthSuccess();

                        }
                    });
        } catch (RemoteException e) {
            e.printStackTrace();
            // Drops the singleton and its service so the next CashboxProxy.getInstance builds a
            // new one, then reports the disconnect through callback.
            CashboxProxy.getInstance(mContext).destory();
            callback.onAuthFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, "绑定断开"));
        }
    }

    @Override
    public void authCashbox(final IAuthCallback callback) throws ConfigErrorException {//盒子鉴权
        try {
            int code = mBoxManagerService.authCashbox(mPackageName, new AuthCallback.Stub() {
                @Override
                public void onAuthFail(ErrorMsg msg) {
                    callback.onAuthFail(msg);
                }

                @Override
                public void onAuthSuccess() {
                    callback.onAuthSuccess();
                }
            });
            // Thrown after the stub has already been handed to the service; the RemoteException
            // handler does not catch it, so it reaches the caller.
            if (code == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Unlike initAppInfo with a callback, startTrading and cancelTrading, this path keeps
            // the proxy singleton.
            callback.onAuthFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, "绑定断开"));
        }
    }

    @Override
    public void startTrading(PayType payType, String amount, String outTradeNo,
                             String subject, SignType signType, String body,
                             ParcelableMap additionalMap, final ITradeCallback callback) throws ConfigErrorException {//开始支付
        try {
            // payType and signType are sent as their getType values; additionalMap is passed as
            // given.
            int code = mBoxManagerService.startTrading(mPackageName, payType.getType(),
                    amount, outTradeNo, subject, signType.getType(), body, additionalMap,
                    new TradeCallback.Stub() {
                        @Override
                        public void onTradeSuccess(ParcelableMap resultMap) {
                            callback.onTradeSuccess(resultMap);
                        }

                        @Override
                        public void onTradeFail(ErrorMsg msg) {
                            callback.onTradeFail(msg);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap sign) {
                            callback.onTradeSuccessWithSign(resultMap, sign);
                        }
                    });
            if (code == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            CashboxProxy.getInstance(mContext).destory();
            callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, "绑定断开"));
        }
    }

    @Override
    public void cancelTrading(String originPayType, String originOutTradeNo,
                              String originAppCode, SignType signType, TradingNo tradeNo,
                              ParcelableMap additionalMap, final ITradeCallback callback) throws ConfigErrorException {
        try {
            // The service's argument order differs from this method's: after originPayType come
            // the outTradeNo and cbTradeNo of tradeNo, then originOutTradeNo and originAppCode.
            int code = mBoxManagerService.cancelTrading(mPackageName, originPayType,
                    tradeNo.getOutTradeNo(), tradeNo.getCbTradeNo(), originOutTradeNo, originAppCode, signType.getType(), additionalMap,
                    new TradeCallback.Stub() {
                        @Override
                        public void onTradeSuccess(ParcelableMap resultMap) {
                            callback.onTradeSuccess(resultMap);
                        }

                        @Override
                        public void onTradeFail(ErrorMsg msg) {
                            callback.onTradeFail(msg);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap sign) {
                            callback.onTradeSuccessWithSign(resultMap, sign);
                        }
                    });
            if (code == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            } else if (code == ILLEGAL_PARAMS_CODE) {
                // -2 means the service rejected the cancel arguments; like the config error, it
                // escapes the try block to the caller.
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            CashboxProxy.getInstance(mContext).destory();
            callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, "绑定断开"));
        }
    }

    @Override
    public void showTradeDetail(String uuid, String userId, String appCode, SignType signType, String key,
                                ParcelableMap additionalMap) throws ConfigErrorException {
        try {
            // Logs the id and map at error level on every call.
            Log.e(TAG, "transactionId=" + uuid + "   additionalMap=" + additionalMap);
            int code = mBoxManagerService.showTradeDetail(mPackageName, uuid, userId,
                    appCode, signType.getType(), key, additionalMap);
            if (code == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            } else if (code == ILLEGAL_PARAMS_CODE) {
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            // Only logged: there is no callback to notify, and the proxy is kept.
            e.printStackTrace();
        }
    }



}

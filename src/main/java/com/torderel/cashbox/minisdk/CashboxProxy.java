/*
 * Entry point to the cashbox SDK for the whole process: one static instance holds an ICashbox
 * obtained from the service that CashboxServiceFactory picks, and forwards each call to it. The
 * instance is made either synchronously, by asking the service for its manager, or through a
 * callback once the service delivers a CashboxManager. Public methods reject null required
 * arguments with NullPointerException, and when no manager is held they log an error instead of
 * calling. destory clears the static instance and the service, after which getInstance creates a
 * fresh one.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.GetCashboxProxyCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

/**
 * 通过CashboxService 得到的SDK代理对象
 * @see CashboxServiceFactory
 */
public class CashboxProxy implements ICashbox {

    private static final String TAG = "CashboxProxy";
    /**
     * Shared instance; set by getInstance and cleared by destory or by a failed asynchronous
     * lookup.
     */
    static CashboxProxy sInstance;
    /**
     * May be null if the service returned no manager; every forwarding method checks it and only
     * logs in that case.
     */
    private ICashbox mCashboxManager;
    private ICashboxService mCashboxService;


    private CashboxProxy(final Context context) {
        mCashboxService = CashboxServiceFactory.getCashboxService(context);
        mCashboxManager = mCashboxService.getCashboxManager();//得到代理对象
    }

    /**
     * Used by the asynchronous getInstance with the manager the service delivered; it asks the
     * factory for the service again.
     */
    CashboxProxy(Context context,CashboxManager manager) {
        mCashboxService = CashboxServiceFactory.getCashboxService(context);
        mCashboxManager = manager;
    }

    /**
     * Returns false at the first null argument; an empty argument list returns true.
     */
    private static boolean checkParams(Object... params) {
        for (Object item : params) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    public static CashboxProxy getInstance(final Context context) {
        if (!checkParams(context)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        // Checked again inside the class lock so a thread that waited on the lock does not build a
        // second instance.
        if (sInstance == null) {
            synchronized (CashboxProxy.class) {
                if (sInstance == null) {
                    sInstance = new CashboxProxy(context);//实例化
                }
            }
        }
        return sInstance;
    }

    /**
     * An existing instance is handed back at once on the calling thread. Otherwise sInstance is
     * assigned only when the service reports its manager, and a failure leaves it null and calls
     * getCashboxProxyFail.
     */
    public static void getInstance(final Context context, final GetCashboxProxyCallback callback) {
        if (!checkParams(context,callback)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if(sInstance == null){
            synchronized (CashboxProxy.class) {
                if (sInstance == null) {
                    final ICashboxService service = CashboxServiceFactory.getCashboxService(context);
                    service.getCashboxManager(new GetCashboxManagerCallback() {
                        @Override
                        public void getCashboxManagerSuccess(CashboxManager manager) {
                            sInstance = new CashboxProxy(context,manager);//实例化
                            callback.getCashboxProxySuccess(sInstance);
                        }

                        @Override
                        public void getCashoboxManagerFail() {
                            sInstance = null;
                            callback.getCashboxProxyFail();
                        }
                    });
                }
            }
        } else {
            callback.getCashboxProxySuccess(sInstance);
        }
    }


    /**
     * Clears the shared instance before releasing the service. This object keeps its manager
     * reference, so later calls on it still reach the old manager.
     */
    public void destory() {
        sInstance = null;
        mCashboxService.destory();
    }

    @Override
    public void initAppInfo(Config config) {
        if (!checkParams(config)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if (mCashboxManager != null) {
            mCashboxManager.initAppInfo(config);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void initAppInfo(Config config, IAuthCallback callback) throws ConfigErrorException {
        if (!checkParams(config)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if (mCashboxManager != null) {
            mCashboxManager.initAppInfo(config, callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void authCashbox(final IAuthCallback callback) throws ConfigErrorException {
        if (mCashboxManager != null) {
            mCashboxManager.authCashbox(callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void startTrading(PayType payType, String amount, String userId, String appCode,
                             SignType signType, String key, ParcelableMap additionalMap, ITradeCallback callback) throws ConfigErrorException {
        // additionalMap and callback are not checked and may be null.
        if (!checkParams(payType, amount, userId, appCode, signType, key)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if (mCashboxManager != null) {
            mCashboxManager.startTrading(payType, amount, userId, appCode, signType, key, additionalMap, callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void cancelTrading(String originPayType,String originOutTradeNo, String originAppCode,
                              SignType signType, TradingNo tradeNo, ParcelableMap additionalMap, ITradeCallback callback) throws ConfigErrorException {
        if (!checkParams(originPayType,originOutTradeNo, originAppCode ,signType, tradeNo)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        // The trade number needs at least one of its two ids: both null is rejected, while a null
        // cbTradeNo with an outTradeNo set passes.
        if (!checkParams(tradeNo.getCbTradeNo()) && !checkParams(tradeNo.getOutTradeNo())) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.cancelTrading(originPayType,originOutTradeNo, originAppCode, signType, tradeNo, additionalMap, callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void showTradeDetail(String appCode, String outTradeNo, String uuid, SignType signType, String body, ParcelableMap additionalMap) throws ConfigErrorException {
        // uuid and additionalMap are not checked and may be null.
        if (!checkParams(appCode, outTradeNo , body , signType)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if (mCashboxManager != null) {
            mCashboxManager.showTradeDetail(appCode, outTradeNo ,uuid, signType , body, additionalMap);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    /**
     * Lets the service deliver its CashboxManager, or report failure, to the asynchronous
     * getInstance.
     */
    interface GetCashboxManagerCallback {
        void getCashboxManagerSuccess(CashboxManager manager);

        void getCashoboxManagerFail();
    }

}

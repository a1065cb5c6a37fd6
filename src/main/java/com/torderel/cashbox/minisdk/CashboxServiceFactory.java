/*
 * Chooses the cashbox service: when the ro.torderel.device system property parses as true it
 * returns a new IntegratedCashboxService, otherwise the shared MobileCashboxService instance.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 服务的工厂类，
 */
class CashboxServiceFactory {
    public static ICashboxService getCashboxService(Context context){
        boolean result = isTorderelDevice();
        return result ? new IntegratedCashboxService(context) : MobileCashboxService.getInstance(context);
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get. The class
     * object is passed as the receiver of a static method, and any failure yields null.
     */
    private static String getProp(String propName) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String)get.invoke(c, propName);
        }
        catch (Exception e) {
            return null;
        }
    }

    private static boolean isTorderelDevice(){
        Log.i("&&&&", "isTorderelDevice");
        String str = getProp("ro.torderel.device");
        // A missing or empty property means false. Boolean.parseBoolean accepts only "true" in any
        // letter case and does not throw, so "1" gives false.
        if(TextUtils.isEmpty(str)){
            return false;
        }
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
        }
        return false;
    }
}

/*
 * Thin wrappers over android.util.Log at the info, debug, error, verbose and warn levels. Each
 * wrapper drops a null message and checks isLoggingDisabled first, so that one switch governs all
 * output. As written, the switch returns false on both branches, so every non-null message is
 * logged.
 */
package com.obbedor.app.core.common;

import android.util.Log;

/**
 * 日志辅助工具，对日志方法的调用做了统一的封装，方便统一处理
 */
public class LogUtil {

    /**
     * 日志等级为Info的日志书写方法
     * @param logInfo 需要输送出的日志内容
     */
    public static void logInfo(String logInfo){
        // Uses the fixed tag "System.out"; logInfoTagged lets the caller choose the tag.
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.i("System.out", logInfo);
    }

    public static void logDebug(String fromTag, String logInfo) {
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.d(fromTag, logInfo);
    }

    public static void logDebugWithException(String fromTag, String logInfo, Exception e) {
        // The exception is logged only when logInfo is non-null, so a null message drops the
        // throwable as well.
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.d(fromTag, logInfo, e);
    }

    private static boolean isLoggingDisabled() {
        // AppConfig.serverIp is read on every log call, but the host test changes nothing because
        // both branches return false.
        String serverIp = AppConfig.serverIp.toLowerCase();
        // 无论连接哪个服务器，日志目前都不关闭
        if (serverIp.contains(".app-host.example")) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * 日志等级为Info的日志书写方法
     * @param logInfo 需要输出的日志内容
     */
    public static void logInfoTagged(String tag, String logInfo){
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.i(tag, logInfo);
    }

    /**
     * 日志等级为Error的日志书写方法
     * 异常日志可传入日志内容或具体的异常对象
     * @param tag 日志标签，建议使用公共的常量
     * @param logInfo 需要输出的日志内容
     * @param e 需要输出的异常对象
     */
    public static void logErrorWithException(String tag, String logInfo, Exception e){
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.e(tag, logInfo, e);
    }

    public static void logError(String tag, String logInfo) {
        if (!LogUtil.isLoggingDisabled() && logInfo != null)
            Log.e(tag, logInfo);
    }

    public static void logVerbose(String tag, String content){
        if (!LogUtil.isLoggingDisabled() && content != null)
            Log.v(tag, content);
    }

    public static void logWarn(String tag, String content){
        if (!LogUtil.isLoggingDisabled() && content != null)
            Log.w(tag, content);
    }
}

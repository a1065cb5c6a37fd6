/*
 * Static helpers that format the current date and time, check phone, mobile, email and numeric
 * input against regexes, and launch the package installer for a file on disk. Each validator
 * treats a blank value as valid, so an empty optional field passes and presence must be checked
 * separately.
 */
package com.obbedor.app.core.common;

import android.content.Intent;
import android.net.Uri;

import com.obbedor.app.core.activity.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil3 {
    /**
     * Groups digits in threes and keeps exactly two decimals, e.g. 1234567.891 formats as
     * "1,234,567.89".
     */
    static DecimalFormat moneyFormat = new DecimalFormat("##,###,###,##0.00");

    /**
     * 获取当前日期与时间的文本格式
     *
     * @return
     */
    public static String currentDateTime() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化日期  日期为空时返回null
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date, String format) {
        if (date == null)
            return null;
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads; the default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String dateStr = dateFormat.format(date);

        return dateStr;
    }

    /**
     * 验证电话号码是否正确
     *
     * @param phone
     * @return
     */
    public static boolean isTelephone(String phone) {
        if (StringUtil.isBlank(phone))
            return true;

        // An optional 3–4 digit prefix with an optional hyphen, then 7–9 digits: "010-12345678"
        // matches, "12345" does not.
        String regex = "^(\\d{3,4}-?)?\\d{7,9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Returns true only when the installer was launched; returns false when the file is missing or
     * the launch fails, and exceptions are only printed.
     */
    public static boolean installApk(String fileName, BaseActivity activity, String mainPath) {
        LogUtil.logDebug("CommonUtil", mainPath);
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        try {
            // The path is mainPath, a slash, then fileName. If that file is missing, the launch is
            // skipped and the method falls through to false.
            File fl = new File(mainPath +"/"+ fileName);
            if (fl.exists()) {
                Uri contentUri = Uri.fromFile(fl);

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // setFlags replaces any earlier flags with NEW_TASK, so the installer starts in
                // its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 根据当前时间获取日期
     * @return
     */
    public static String currentDate() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    /**
     * 验证手机号码是否正确
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        if (StringUtil.isBlank(mobile))
            return true;

        // Exactly 11 digits, the first of them 1.
        String regex = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }


    /**
     * 验证邮箱是否正确
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (StringUtil.isBlank(email))
            return true;

        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 验证输入是否为数字(整数)
     *
     * @param value
     * @return
     */
    public static boolean isNumeric(String value) {
        if (StringUtil.isBlank(value))
            return true;

        // Accepts an optional minus, an integer with no leading zeros and an optional fraction
        // made only of zeros. "-12", "0" and "12.00" pass; "012" and "12.5" fail.
        String regex = "^(-)?([0]|([1-9][\\d]*))(.[0]+)?$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        return m.matches();
    }
}

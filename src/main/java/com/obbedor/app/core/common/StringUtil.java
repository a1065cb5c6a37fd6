/*
 * Static helpers for validating, parsing and formatting strings, numbers and dates for display on
 * Android. Validators pair a float zero shortcut with an anchored regex, and the safe parsers turn
 * bad input into 0 rather than throwing. Money formatting is driven by the static
 * BaseActivity.MoneyDecimalDigits, which indexes the digit-keyed pattern arrays, so it must be 2,
 * 3 or 4. Date parsing walks the shared dateTimePatters list from a start index until one pattern
 * parses. The DecimalFormat fields and pattern arrays are shared static state used by many of the
 * methods.
 */
package com.obbedor.app.core.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obbedor.app.core.activity.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Holds only static members; every method reads the shared static formats and arrays below.
 */
public class StringUtil {

    /**
     * Shared by formatTwoDecimals, formatAdaptiveDecimals, formatValue and normalizeMoney; "0.00"
     * always prints at least one integer digit and exactly two decimals, so 0.5 becomes "0.50".
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("0.00");
    private static final DecimalFormat fourDigitFormat = new DecimalFormat("0.0000");
    private static final DecimalFormat threeDigitFormat = new DecimalFormat("0.000");
    /**
     * The "#" pattern has no decimals, so formatting rounds to a whole number, and
     * normalizeInteger both parses and re-formats with it.
     */
    private static final DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * Order matters: formatDateTime uses index 0, formatDate and toDateOnly use index 3, and
     * parseDateByIndex tries every entry from its start index to the end.
     */
    private static String []dateTimePatters =
        {"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm:ss","yyyy\u5E74MM\u6708dd\u65E5HH\u65F6mm\u5206ss\u79D2",
    		"yyyy-MM-dd","yyyy/MM/dd","yy-MM-dd","yy/MM/dd","yyyy\u5E74MM\u6708dd\u65E5",
    		"HH:mm:ss","yyyyMMddHHmmss","yyyyMMdd","yyyy.MM.dd","yy.MM.dd",  //星期
    		"E","HH","mm",	//小时，分钟
    		"HH:mm","HHmmss","yyyy-MM-dd HH:mm:ss.SSS"};
    // 按金额小数位数索引，0和1位未使用
    private static String [][]moneyDigitPatters =
            {
                    new String[0],
                    new String[0],
                    {"###,###.##","####,####.##"},
                    {"###,###.###","####,####.###"},
                    {"###,###.####","####,####.####"}
            };
    /**
     * The three arrays below are indexed by MoneyDecimalDigits like moneyDigitPatters, with slots
     * 0 and 1 left empty; zeroByDigit is the zero text and the no-grouping pattern, resultPoint
     * rounds to the digit count, pointZeroByDigit is the suffix appended when a formatted result
     * has no dot.
     */
    private static String [] zeroByDigit = {"","","0.00","0.000","0.0000"};
    private static String [] resultPoint = {"","","#.00","#.000","#.0000"};
    private static String [] pointZeroByDigit = {"","",".00",".000",".0000"};
    /**
     * 判断一个String是否是字符，数字，_-组成
     *
     * @param str
     * @return str是否都是字母数字及_-组成
     */
    public static boolean isLetterDigitOrUnderscoreDash(String str) {
        // The + quantifier makes an empty string fail, unlike isAlphaNumericUnderscore.
        Pattern p = Pattern.compile("^[0-9a-zA-Z_-]+$");
        Matcher mat = p.matcher(str);
        return mat.matches();
    }
    /**
     * 判断一个String是否是合理金额
     *
     * @param Amount
     * @return 可能是金额,最多9位整数，4位小数
     */
    public static boolean isValidAmount(String Amount){
        // A value that parses to float zero passes before the regex, so "0.00000" is accepted
        // though it has five decimals; unparseable text such as "abc" returns false from the
        // catch.
        boolean m = false;
        try{
            if(isNotBlank(Amount))
            {
                float amt = Float.parseFloat(Amount);
                if(0 == amt)
                    return true;
            }
        }catch (Exception ex)
        {
            return m;
        }

        // Allows at most nine integer digits with no leading zero and up to four decimals;
        // "1234567890" fails and "1." passes because \d{0,4} permits an empty fraction.
        String s = "^(([1-9](\\d{0,8}))|0)(\\.\\d{0,4})?$";
        Pattern p = Pattern.compile(s);
        Matcher mat = p.matcher(Amount);
        m = mat.matches();
        return m;
    }
    public static boolean isValidAmountTwoDecimals(String Amount)
    {
        boolean m = false;
        try{
            if(isNotBlank(Amount))
            {
                float amt = Float.parseFloat(Amount);
                if(0 == amt)
                    return true;
            }
        }catch (Exception ex)
        {
            return m;
        }
        // Unlike isValidAmount, the first digit may be 0, so "01.5" matches; decimals are limited
        // to two.
        String s = "^(([0-9](\\d{0,8}))|0)(\\.\\d{0,2})?$";
        Pattern p = Pattern.compile(s);
        Matcher mat = p.matcher(Amount);
        m = mat.matches();
        return m;
    }
    //输入一个数值，最多六位整数
    public static boolean isValidSmallInt(String int1)
    {
    	if(StringUtil.isNotBlank(int1))
    	{
    		// parseIntSafe rounds through normalizeInteger, so "0.6" becomes 1 and is accepted,
    		// while text that cannot be parsed becomes 0 and is rejected.
    		int number = StringUtil.parseIntSafe(int1);
    		if(number > 0 && number <= 999999)
    			return true;
    		else
    			return false;
    	}
    	else
    		return false;
    }
    public static boolean isValidSignedAmount(String Amount)
    {
        boolean m = false;
		try{

            if(isNotBlank(Amount))
            {
                float amt = Float.parseFloat(Amount);
                if(0 == amt)
                    return true;
            }
        }catch (Exception ex)
        {
            return m;
        }
        // Same shape as isValidAmount with an optional leading minus; "-0" and "-0.0" never reach
        // the regex because they parse to zero first.
        String s = "^(\\-)?(([1-9](\\d{0,8}))|0)(\\.\\d{0,4})?$";
        Pattern p = Pattern.compile(s);
        Matcher mat = p.matcher(Amount);
        m = mat.matches();
        return m;
    }
    
    public static boolean isValidSignedAmountTwoDecimals(String Amount)
    {
        boolean m = false;
		try{

            if(isNotBlank(Amount))
            {
                float amt = Float.parseFloat(Amount);
                if(0 == amt)
                    return true;
            }
        }catch (Exception ex)
        {
            return m;
        }
        String s = "^(\\-)?(([1-9](\\d{0,8}))|0)(\\.\\d{0,2})?$";
        Pattern p = Pattern.compile(s);
        Matcher mat = p.matcher(Amount);
        m = mat.matches();
        return m;
    }
    /**
     * 判断一个string0是否是正整数 0除外,长度最大15
     *
     * @param string0
     * @return
     */
    public static boolean isPositiveIntegerString(String string0) {
        // Only the "0" check trims, so " 5" is rejected by the regex; the length cap of 15 keeps
        // the value within long range.
        if("0".equals(string0.trim()) || string0.length() > 15)
        {
            return false;
        }
        // The regex requires a leading 1–9 followed by digits only, so signs, decimals and leading
        // zeros fail.
        Pattern p = Pattern.compile("^(([1-9](\\d*)))");
        Matcher mat = p.matcher(string0);
        boolean m = mat.matches();
        return m;
    }

    /**
     * 判断是否只由字母、数字和下划线组成，空串也算
     *
     * @param string0
     * @return
     */
    public static boolean isAlphaNumericUnderscore(String string0) {
        // Returns true for "" before the regex, although the * quantifier would match it anyway.
        if ("".equals(string0))
            return true;
        Pattern p = Pattern.compile("^[A-Za-z0-9_]*$");
        Matcher mat = p.matcher(string0);
        return mat.matches();
    }

    /**
     * 判断是否是邮箱
     *
     * @param string0
     * @return
     */
    public static boolean isEmail(String string0) {
        Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher mat = p.matcher(string0);
        return mat.matches();
    }

    /**
     * 判断是否是电话
     *
     * @param string0
     * @return
     */
    public static boolean isPhoneNumber(String string0) {
        // The three alternatives are 3+8 or 4+8 digits with an optional dash, or exactly 10
        // digits.
        Pattern p = Pattern.compile("^\\d{3}-?\\d{8}|\\d{4}-?\\d{8}|\\d{10}$");
        Matcher mat = p.matcher(string0);
        return mat.matches();
    }

    /**
     * 判断是否是邮编 (中国的简单判断)
     *
     * @param string0
     * @return
     */
    public static boolean isPostalCode(String string0) {
        // matches() needs the whole input to match, so exactly six digits pass.
        Pattern p = Pattern.compile("[0-9]{6}");
        Matcher mat = p.matcher(string0);
        return mat.matches();
    }

    /**
     * 是否忽略大小写相等的字符判断
     *
     * @param string0
     * @param string1
     * @return
     */
    public static boolean equalsIgnoreCase(String string0, String string1) {
        // Both sides are lower-cased before comparing, so neither argument may be null.
        return string0.toLowerCase().equals(string1.toLowerCase());
    }

    /**
     * String 判断
     *
     * @param string0
     * @return
     */
    public static boolean isNotBlank(String string0) {
        // The literal text "null" in any case counts as blank, as do null and whitespace-only
        // strings.
        if (string0 == null || "".equals(string0.trim()) || "null".equals(string0.toLowerCase())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Exact negation of isNotBlank.
     */
    public static boolean isBlank(String string0) {
        if (string0 == null || "".equals(string0.trim()) || "null".equals(string0.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates to defaultIfEmpty, so only null, "" and lower-case "null" become ""; whitespace is
     * returned unchanged.
     */
    public static String nullToEmpty(String def_string)
    {
        return defaultIfEmpty(def_string,"");
    }
    /**
     * Turns an ISO-like timestamp into display text: every "T" becomes a space and everything from
     * the first dot on is cut, which drops fractional seconds.
     */
    public static String stripDateTime(String datetime)
    {
        if (isBlank(datetime))
            return "";
        else
        {
            // replaceAll takes a regex, but "T" has no special meaning, so each literal T is
            // replaced.
            String datastr = datetime.replaceAll("T"," ");
            if(datastr.indexOf(".") >=0)
            {
            	datastr = datastr.substring(0,datastr.indexOf("."));
            }
            
            return datastr;
        }
    }
    public static String toDateOnly(String datetime)
    {
        if (isBlank(datetime))
            return "";
        else
        {
            String datastr = datetime.replaceAll("T"," ");
            if(datastr.indexOf(".") >=0)
            {
                datastr = datastr.substring(0,datastr.indexOf("."));
            }
                // Parsing starts at pattern index 3, the date-only pattern; SimpleDateFormat.parse
                // reads only the leading part it needs, so a full date-time string still yields
                // its date and the time part is ignored.
                Date   date  = StringUtil.parseDateByIndex(datastr,3);
                SimpleDateFormat df  =  new SimpleDateFormat(dateTimePatters[3]);
                // Null when no pattern from index 3 onward parses, and then the caller gets "".
                if (date == null)
                    return "";
                return df.format(date);
        }
    }
    public static String defaultIfEmpty(String def_string,String def_value)
    {
        // Compares without trimming and case-sensitively, unlike isBlank, so "NULL" or "  " are
        // returned unchanged.
        if(def_string == null || "".equals(def_string) || "null".equals(def_string))
            return def_value;
        else
            return def_string;
    }

    public static String formatDateTime(Date date)
    {
        if (date == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePatters[0]);
        return sdf.format(date);
    }

    public static String formatDate(Date date)
    {
        if (date == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePatters[3]);
        return sdf.format(date);
    }

    // 从指定格式开始依次尝试解析，全部失败时返回null
    public static Date parseDateByIndex(String dateStr,int iPattern)
    {
        Date date = null;
        try {
            // Each failure recurses to the next index; when iPattern passes the end, the array
            // access throws ArrayIndexOutOfBoundsException, which is caught so the chain ends with
            // null.
            SimpleDateFormat sdf = new SimpleDateFormat(dateTimePatters[iPattern]);
            date = sdf.parse(dateStr);
        }catch (ParseException ex)
        {
            date = parseDateByIndex(dateStr,iPattern + 1);
        }catch (ArrayIndexOutOfBoundsException ex)
        {

        }
        return date;
    }
    
    public static SpannableString highlightKeyword(String srcString,String keyword)
    {
        // Built before the checks, so a blank keyword still returns the text unchanged with no
        // spans.
        SpannableString msp = new SpannableString(srcString);
        if(isNotBlank(srcString) && isNotBlank(keyword)) {
            // keyword is matched as literal text, case-insensitive.
            Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(msp.toString());
            // find() moves past each match, so occurrences do not overlap; "aaa" with keyword "aa"
            // colors only the first two characters.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                msp.setSpan(new ForegroundColorSpan(Color.RED),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msp;
    }
    public static SpannableString  highlightKeywordWithColor(String srcString,String keyword,int color)
    {
        SpannableString msp = new SpannableString(srcString);
        if(isNotBlank(srcString) && isNotBlank(keyword))
        {
            // Same as highlightKeyword but with a caller-given color int instead of red.
            Pattern p =   Pattern.compile(Pattern.quote(keyword),Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(msp.toString());
            while(m.find())
            {
                int start = m.start();
                int end = m.end();
                msp.setSpan(new ForegroundColorSpan(color),
                        start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msp;
    }

	public static String formatInt(int n) {

		return integerFormat.format(n);

	}

    public static String formatStockQuantity(String qty)
    {
        LogUtil.logDebug("StringUtil","库存数量"+qty);
        if(isBlank(qty))
            return "0";
        else
        {
            // Drops a fractional part that is all zeros: "5.000" gives "5", while "5.50" has a
            // non-zero fraction and is returned unchanged.
            if(qty.indexOf(".") > -1)
            {
                String qury = qty.substring(0,qty.indexOf("."));
                double mantissa = Double.parseDouble(qty.substring(qty.indexOf(".") + 1, qty.length()));
                if(mantissa > 0)
                    return qty;
                else
                    return qury;
            }
            else
                return  qty;
        }
    }
    
    public static String formatNumber(String gold)
    {
        // Neither truncation nor thousands grouping, so "1234.5" with two money digits becomes
        // "1234.50".
        return formatMoney(gold,false,false);
    }
    public static String formatPlain(String gold)
    {
        return formatMoney(gold,false,false);
    }

    
    public static String formatYuan(String gold)
    {
    	
        // Prefixes the yuan sign and a space, then formats with thousands grouping.
        return "\u00A5 " + formatMoney(gold,false,true);
    }
    public static String formatYuanWithGrouping(String gold)
    {
    	
        // Same call and flags as formatYuan, so both produce identical output.
        return "\u00A5 " + formatMoney(gold,false,true);
    }
    /**
     * 获取汉字首字母
     */
    public static  String getPinyinInitials(String source){
        // 1.将字符串拆分为单个文字
        char[] titleChar = source.toCharArray();

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        /**
         * 设置输出字母的大小写
         */
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

        /**
         * 设置声调的格式
         */
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pyString = "";
        /**
         * 遍历所有单个文字的拼音，将首字母拼在一起
         */
        for (int i = 0, length = titleChar.length; i < length; i++) {
            try {
                // Only characters in the CJK range U+4E00–U+9FA5 go through SearchKeyBuilder;
                // letters, digits and others are copied unchanged.
                if (Character.toString(titleChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // Takes the first character of the key returned for this one character; a
                    // blank key adds nothing for it.
                    String tmpPingyin = SearchKeyBuilder.buildSearchKey(""+titleChar[i]);
                    //此处有可能取拼音失败
                    if(isNotBlank(tmpPingyin))
                        pyString += tmpPingyin.substring(0, 1);
                } else {
                    pyString += Character.toString(titleChar[i]);
                }
            } catch (Exception e) {
                LogUtil.logErrorWithException("pingyin","",e);
                // Any exception for one character discards the whole result and returns "".
                return "";
            }
        }

        /**
         * 返回大写形式的结果
         */
        return pyString.toUpperCase();
    }

    public static Double parseDoubleSafe(String value)
    {
        // Any parse failure, including null input, leaves the result at 0.
        Double result = 0D;
        try
        {
            result = Double.parseDouble(value);
        }catch (Exception ex)
        {
        }
        return result;
    }
    public static int parseIntSafe(String value)
    {
        int result = 0;
        if (StringUtil.isNotBlank(value))
        {
            try
            {
                // Goes through normalizeInteger first, so "12.7" is rounded to "13" before
                // Integer.parseInt, and a prefix such as "12abc" yields 12.
                result = Integer.parseInt(StringUtil.normalizeInteger(value));
            } catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
        return result;
    }
    public static long parseLongSafe(String value)
    {
        long result = 0L;
        if (StringUtil.isNotBlank(value))
        {
            try
            {
                // Unlike parseIntSafe there is no normalizing, so "12.0" fails and returns 0.
                result = Long.parseLong(value);
            } catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
        return result;
    }
    //将库存四舍五入成4位数
    public static Double parseRoundedDouble(String value)
    {
        if (value == null || StringUtil.isBlank(value))
            return 0.0D;
        else
        {
            BigDecimal b = new BigDecimal(value);
            // Rounds half-up to four decimals, e.g. "1.23456" becomes 1.2346; the BigDecimal
            // constructor is strict, so a non-numeric non-blank string throws
            // NumberFormatException.
            return b.setScale(4, RoundingMode.HALF_UP).doubleValue();
        }
    }
    //整数值时去掉小数部分
    public static String stripIntegerDecimal(String orignumber){
		double dnum = StringUtil.parseDoubleSafe(orignumber);
		int inum = StringUtil.parseIntSafe(orignumber);
		
		// The int side is rounded, so "3.0" gives 3.0 == 3 and returns "3", while "3.5" gives 3.5
		// vs 4 and returns the original "3.5".
		if(dnum == inum)
			return inum + "";
		else
			return orignumber;
    }
    

    private static String formatMoney(String money,boolean needSubDecimal,boolean groupthousands)
    {
        // Two passes: the first rounds to MoneyDecimalDigits with resultPoint, the second
        // re-formats with or without grouping and pads the decimals.
        String amt = "0";
        if(isBlank(money))
            amt = zeroByDigit[BaseActivity.MoneyDecimalDigits];
        else
        {
            //过滤小数位
            if(needSubDecimal)
            {
                String sub = "";
                if(money.indexOf(".") > -1)
                {
                    // Appending zeros guarantees enough digits after the dot, then the substring
                    // truncates without rounding: with two digits "12.34567" becomes "12.34" and
                    // "7" becomes "7.00".
                    sub = money + "0000";
                }
                else
                {
                    sub = money + ".0000";
                }
                money = sub.substring(0,sub.indexOf(".") + 1 + BaseActivity.MoneyDecimalDigits);
            }
            double moneyAmt = 0;
            try
            {
                moneyAmt = Double.parseDouble(money);
            }catch (NumberFormatException ex)
            {
                ex.printStackTrace();
                return zeroByDigit[BaseActivity.MoneyDecimalDigits];
            }
            if(0 == moneyAmt)
                amt = zeroByDigit[BaseActivity.MoneyDecimalDigits];
            else
            {
                // "#.00" omits a leading zero, so 0.5 becomes ".50", which Double.parseDouble
                // below still reads as 0.5.
                DecimalFormat d = new DecimalFormat(resultPoint[BaseActivity.MoneyDecimalDigits]);
                amt = d.format(moneyAmt);
            }
        }
        double inputAmt = Double.parseDouble(amt);
        DecimalFormat df;
        if(groupthousands)
            df = new DecimalFormat(moneyDigitPatters[BaseActivity.MoneyDecimalDigits][0]);
        else
            df = new DecimalFormat(zeroByDigit[BaseActivity.MoneyDecimalDigits]);
        String result = df.format(inputAmt);
        // Grouped zero formats as "0" with no dot, so the suffix is appended to give "0.00".
        if(result.indexOf(".") > -1)
        {
            String decimal = result.substring(result.indexOf("."));
            result += padDecimalZeros(decimal);
        }
        else
            result += pointZeroByDigit[BaseActivity.MoneyDecimalDigits];
        LogUtil.logDebug("StringUtil",result);
        return result;
    }
    private static String padDecimalZeros(String decimal)
    {
        // decimal includes the dot, so its length is digits plus one; with four money digits ".5"
        // has length 2 and receives "000".
        String zeros = "";
        if(2 == BaseActivity.MoneyDecimalDigits)
        {
            if(decimal.length() == 2)
                zeros += "0";
        }
        else if(3 == BaseActivity.MoneyDecimalDigits)
        {
            if(decimal.length() == 2)
                zeros += "00";
            else if(decimal.length() == 3)
                zeros += "0";
        }
        else if(4 == BaseActivity.MoneyDecimalDigits)
        {
            if(decimal.length() == 2)
                zeros += "000";
            else if(decimal.length() == 3)
                zeros += "00";
            else if(decimal.length() == 4)
                zeros += "0";
        }

        return  zeros;
    }
    
    

    /**
     * Rounds using DecimalFormat's default HALF_EVEN mode.
     */
    public static String formatTwoDecimals(Double number) {
        return twoDigitFormat.format(number);
    }
    
    /* 自适应2位、3位或4位小数 */
    public static String formatAdaptiveDecimals(Double number) {
    	// Counts decimals from Double's string form: 1.5 gives "1.5", one decimal, so "1.50";
    	// 1.234 gives three decimals; 1.23456 is capped at four as "1.2346".
    	String strNum = String.valueOf(number);
    	int idxCnt = strNum.lastIndexOf(".");
    	int decimalCnt = 0;
    	if (idxCnt > -1)
    		decimalCnt = strNum.substring(idxCnt + 1).length(); //求出小数位数
    	
    	if(decimalCnt < 3)
    		return twoDigitFormat.format(number);
    	else if (decimalCnt == 3)
    		return threeDigitFormat.format(number);
    	else 
    		return fourDigitFormat.format(number);
    }
    
    public static String formatFourDecimals(Double number)
    {
        return fourDigitFormat.format(number);
    }
    /**
     * Doubles get two decimals, Integers are formatted with "#", null becomes "", and any other
     * type uses toString.
     */
    public static String formatValue(Object value) {
        if (value == null) {
            return "";
        } else if (value instanceof Double) {
            return formatTwoDecimals((Double) value);
        } else if (value instanceof Integer) {
            return formatInt((Integer) value);
        } else {
            return value.toString();
        }

    }

    public static String emptyIfNull(String value)
    {
        return defaultIfEmpty(value,"");
    }

    public static double add2(double v1, double v2) {
        // Going through Double.toString makes the sum use the shortest decimal forms, so add2(0.1,
        // 0.2) returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
    public static double divideByTen(double d1,double d2) {
        // The 10 is the number of decimal places kept, not the divisor.
        return divideWithScale(d1,d2, 10);
    }
    public static double divideWithScale(double d1,double d2,int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        // Rounds half-up at the given scale; a zero divisor makes BigDecimal.divide throw
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String normalizeInteger(String qty)
    {
       String result = "0";
       if(qty == null)
           return result;
       else
       {
           try
           {
               // Parsing reads the leading number and formatting with "#" rounds it to a whole
               // number: "12.7" becomes "13", and an unparseable string leaves "0".
               result = StringUtil.integerFormat.format(StringUtil.integerFormat.parse(qty));

           }catch (ParseException ex)
           {
               ex.printStackTrace();
           }

           return result;
       }
    }
    public static String normalizeMoney(String money)
    {
        String result = "0.00";
        if(money == null )
            return result;
        else
        {
            try {
                // Normalizes to two decimals, e.g. "3" becomes "3.00"; a parse failure is
                // swallowed and "0.00" is returned.
                result =  StringUtil.twoDigitFormat.format(StringUtil.twoDigitFormat.parse(money));
            } catch (ParseException ex) {

            }
            return result;
        }
    }
    
    public static String formatTwoDecimalsOrZero(String money,String emptyVal){
    	// Blank input returns the caller's emptyVal, while unparseable or zero input returns
    	// "0.00".
    	String result = emptyVal;
    	if(!isBlank(money)){
    		double dmoney;
    		
    		try{
    			dmoney = Double.parseDouble(money);
    		}catch(NumberFormatException ex){
    			result = "0.00";
    			return result;
    		}
    		if(0 == dmoney)
    			result = "0.00";
    		else
    		{
    			// "#.00" output is returned as is, so 0.5 becomes ".50" without a leading zero.
    			DecimalFormat d = new DecimalFormat("#.00");
    			result = d.format(dmoney);
    		}	
    	}
    	
    	return result;
    	
    }
    //格式化金额，保留两位小数，空值或无效值时为0.00
    public static String formatPriceText(String money){
    	String result = "0.00";
    	
    	
    	if(!isBlank(money)){
    		double dmoney;
    		
    		try{
    			dmoney = Double.parseDouble(money);
    		}catch(Exception ex){
    			return "0.00";
    		}
    		if(0 == dmoney)
    			result = "0.00";
    		else
    		{
    			DecimalFormat d = new DecimalFormat("#.00");
    			result = d.format(dmoney);
    		}	
    	}
        // Repairs the missing leading zero from "#.00": ".50" becomes "0.50" and "-.50" becomes
        // "-0.50".
        if(result.indexOf(".") == 0)
        {
        	result = "0" + result;
        }else if(result.indexOf("-.") == 0){
        	result = result.replace("-.", "-0.");
        }
    	return result;
    }

}

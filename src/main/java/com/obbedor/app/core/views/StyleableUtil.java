/*
 * Static helpers that look up a view attribute by bare name, passing a null namespace. The int and
 * boolean readers return the given default when the attribute is absent; the string reader returns
 * the raw value, or null.
 */
package com.obbedor.app.core.views;

import android.util.AttributeSet;

/**
 * 设置属性工具类
 */
public class StyleableUtil {

    public static String TAG = "StyleableUtil";

    public static int getIntAttribute(AttributeSet attrs, String attrName, int defaultValue) {
        return attrs.getAttributeIntValue(null, attrName, defaultValue);

    }

    /**
     * defaultValue is unboxed for this call, so passing null throws NullPointerException.
     */
    public static Boolean getBooleanAttribute(AttributeSet attrs, String attrName, Boolean defaultValue) {
        return attrs.getAttributeBooleanValue(null, attrName, defaultValue);
    }


    public static String getStringAttribute(AttributeSet attrs, String attrName) {
        return attrs.getAttributeValue(null, attrName);
    }
}

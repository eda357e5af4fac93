/*
 * Keeps one lazily created instance for the page's script callbacks, and gives the JavaScript name
 * the page uses to reach it.
 */
package com.lanralor.tool.embeddedweb;

/**
 * 网页js回调的对象
 */
public class JavascriptCallbackHelper {
    private static JavascriptCallbackHelper mInstance;

    public static JavascriptCallbackHelper getInstance() {
        if (mInstance == null) {
            mInstance = new JavascriptCallbackHelper();
        }
        return mInstance;
    }

    //网页中使用的名字
    public static String getJavaScriptName() {
        return "JavascriptCallbackHelper";
    }
}

/*
 * Picks a display-cutout handler for the running device by lowercasing Build.MANUFACTURER or
 * Build.BRAND and testing them for fixed substrings in a fixed order, falling back to an Android P
 * handler or a generic one. One lazily created factory is shared through getInstance, while each
 * getBrandNotch call builds a fresh GDINotch.
 */
package com.lanralor.tool;

import android.os.Build;

import com.lanralor.tool.notch.GDAndroidPNotch;
import com.lanralor.tool.notch.GDHuaweiNotch;
import com.lanralor.tool.notch.GDOppoNotch;
import com.lanralor.tool.notch.GDOtherNotch;
import com.lanralor.tool.notch.GDVivoNotch;
import com.lanralor.tool.notch.GDXiaomiNotch;
import com.lanralor.tool.notch.notchInterface.GDINotch;

/**
 * 刘海工厂，获得刘海对象
 * */
public class GDNotchFactory {
    private static GDNotchFactory mInstance;

    /**
     * Created on first call and then reused, so every caller gets the same factory.
     */
    public static GDNotchFactory getInstance() {
        if (mInstance == null) {
            mInstance = new GDNotchFactory();
        }
        return mInstance;
    }

    /**
     * The first matching check wins, so the order of the branches decides the handler when a brand
     * matches more than one token; only unmatched devices reach the SDK test, e.g. an unmatched
     * brand on API 28 gets GDAndroidPNotch and on API 27 gets GDOtherNotch.
     */
    public GDINotch getBrandNotch() {
        if (isXiaomi()) {
            return new GDXiaomiNotch();
        } else if (isHuawei()) {
            return new GDHuaweiNotch();
        } else if (isOppo()) {
            return new GDOppoNotch();
        } else if (isVivo()) {
            return new GDVivoNotch();
        } else if (isVivo()) {
            return new GDVivoNotch();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new GDAndroidPNotch();
        } else {
            return new GDOtherNotch();
        }
    }

    /**
     * 是否是小米设备
     */
    private boolean isXiaomi() {
        // This check alone reads MANUFACTURER rather than BRAND; contains accepts any value
        // holding the token.
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    /**
     * 是否是vivo设备
     */
    private boolean isVivo() {
        // True when BRAND holds either of two tokens.
        return Build.BRAND.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("bbk");
    }

    /**
     * 是否是oppo设备
     */
    private boolean isOppo() {
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    /**
     * 是否是华为设备
     */
    public boolean isHuawei() {
        // Public, unlike the other checks, so code outside the factory can query it; two brand
        // tokens are accepted.
        return Build.BRAND.toLowerCase().contains("huawei") ||
                Build.BRAND.toLowerCase().contains("honor");
    }
}

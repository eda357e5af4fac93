/*
 * Notch checker for brands without a vendor API: presence is decided by GDAndroidPNotch's
 * hasRound, corners follow presence, and the height is the status bar's. Hiding is always reported
 * as false, to the listener and as the result.
 */
package com.lanralor.tool.notch;

import android.app.Activity;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

/**
 * 其他品牌（安卓9.0以下）刘海，按机型列表判断
 */
public class GDOtherNotch implements GDINotch {
    @Override
    public boolean hasNotch(Activity act) {
        //机型在刘海列表中即为有刘海
        return new GDAndroidPNotch().hasRound(act);
    }

    @Override
    public boolean hasRound(Activity act) {
        return hasNotch(act);
    }

    @Override
    public float getNotchHeight(Activity act) {
        //刘海高度按状态栏高度算
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, so either no notch or no resource
        // gives 0.
        if (hasNotch(act) && resourceId > 0) {
            return act.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        //无法得知，按未隐藏算
        if (null != listener) {
            listener.isHideDisplayArea(false);
        }
        return false;
    }
}

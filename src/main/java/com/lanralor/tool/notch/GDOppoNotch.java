/*
 * Oppo notch checker: presence comes from a package manager system feature, and corners count as
 * notched. The height is a fixed 80 pixels. Hidden-area queries go to GDOtherNotch, which always
 * answers false.
 */
package com.lanralor.tool.notch;

import android.app.Activity;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

/**
 * oppo刘海
 */
public class GDOppoNotch implements GDINotch {
    @Override
    public boolean hasNotch(Activity act) {
        return act.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public boolean hasRound(Activity act) {
        //oppo没有圆角的接口，按刘海算
        return hasNotch(act);
    }

    @Override
    public float getNotchHeight(Activity act) {
        //oppo官方文档：刘海高度为80px
        return hasNotch(act) ? 80 : 0;
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        return new GDOtherNotch().isHideDisplayArea(act, listener);
    }
}

package com.lanralor.tool.notch.notchInterface;

import android.app.Activity;

import com.lanralor.tool.NotchPhoneUtils;

/**
 * 刘海接口，每个品牌各有实现
 */
public interface GDINotch {
    //是否有刘海
    boolean hasNotch(Activity act);

    //是否有圆角
    boolean hasRound(Activity act);

    //刘海高度
    float getNotchHeight(Activity act);

    //用户是否隐藏了刘海区域
    boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener);
}

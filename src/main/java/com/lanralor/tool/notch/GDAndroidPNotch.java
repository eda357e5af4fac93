/*
 * Finds and measures the screen notch with the Android 9 DisplayCutout API, or with a per-model
 * list for other phones. hasNotch and getNotchHeight read the decor view's current root insets
 * synchronously, so they report nothing until the window is attached and laid out.
 * isHideDisplayArea checks a Huawei secure setting first, then posts to the decor view and reports
 * through the listener once the insets exist. hasRound ignores the cutout API and matches
 * Build.MODEL against the list loaded by NotchPhoneUtils.LoadNotchConfig.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.lanralor.tool.GDNotchFactory;
import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.util.Arrays;
import java.util.List;

/**
 * 安卓9.0判断是否有刘海
 */
public class GDAndroidPNotch implements GDINotch {
    @Override
    public boolean hasNotch(Activity act ) {
        Window window = act.getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return false;
        }
        // A missing window or decor view counts as no notch, as does any API level below 28.
        if (hasOfficialNotch(decorView)) {
            return true;
        }
        return false;
    }


    /**
     * 【其他品牌判断刘海】
     */
    @Override
    public boolean hasRound(Activity act) {
        final String model = Build.MODEL;
        Log.d("GOOD321_GDToolUtils", "其他品牌判断刘海,当前手机型号为：" + model);

        //若没有匹配到列表匹配成功则为false（说明该机型没有刘海）
        //还原适配列表
        String[] notchPhoneArray = NotchPhoneUtils.LoadNotchConfig(act);

        if (null == notchPhoneArray) {
            return false;
        } else {
            // The model must match a list entry exactly, case included; a null list means no
            // notch.
            return Arrays.asList(notchPhoneArray).contains(model);
        }
    }

    @Override
    public float getNotchHeight(Activity act) {
        float notchHeight = 0;
        DisplayCutout displayCutout = getDisplayCutout(act);
        // Before API 28, or before the insets exist, the height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && displayCutout != null){
            // In portrait the top inset is used. In landscape the notch may sit on either side, so
            // the right inset is used when the left inset is 0. For example, left 0 and right 80
            // give 80, while left 80 gives 80 from the left.
            if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                notchHeight = displayCutout.getSafeInsetTop();
            } else if (displayCutout.getSafeInsetLeft() == 0) {
                notchHeight = displayCutout.getSafeInsetRight();
            } else {
                notchHeight = displayCutout.getSafeInsetLeft();
            }
        }
        return notchHeight;
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        //--------------华为特判---------------   
        if (GDNotchFactory.getInstance().isHuawei()) {
            // When the Huawei setting display_notch_status is 1, the listener gets true at once
            // and nothing is posted.
            if (Settings.Secure.getInt(act.getContentResolver(), "display_notch_status", 0) == 1) {
                if(null != listener){
                    listener.isHideDisplayArea(true);
                }
                return true;
            }
        }
        //--------------华为特判---------------
        
        View decorView = act.getWindow().getDecorView();
        if(null == decorView){
            Log.e("GOOD321_GDToolUtils","decorView为空");
            if(null != listener){
                listener.isHideDisplayArea(false);
            }
            return true;
        }
        //获取屏幕数据
        //等view 绘制完之后 才可以得到 DisplayCutout   
        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                }

                // A null cutout, including every API level below 28, reports true through the
                // listener and stops.
                if(null == displayCutout){
                    Log.e("GOOD321_GDToolUtils","displayCutout为空");
                    if(null != listener){
                        listener.isHideDisplayArea(true);
                    }
                    return;
                }

                List<Rect> result = null;
                //DisplayCutout.getBoundingRects() 这个方法 在安卓 9 以后 才能调用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    result = displayCutout.getBoundingRects();
                }

                // Whether or not any cutout rectangles are found, the listener receives false; the
                // two branches differ only in what they log.
                if(result == null || result.size() == 0){
                    if(null != listener){
                        listener.isHideDisplayArea(false);
                    }
                    Log.e("GOOD321_GDToolUtils","不是刘海屏");
                } else {
                    if(null != listener){
                        listener.isHideDisplayArea(false);
                    }

                    Log.e("GOOD321_GDToolUtils","刘海屏数量:" + result.size());
                    for (Rect rect : result) {
                        Log.e("GOOD321_GDToolUtils","刘海屏区域：" + rect);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Log.e("GOOD321_GDToolUtils","安全区域距离屏幕左边的距离 SafeInsetLeft:" +  displayCutout.getSafeInsetLeft());
                            Log.e("GOOD321_GDToolUtils","安全区域距离屏幕右部的距离 SafeInsetRight:" +  displayCutout.getSafeInsetRight());
                            Log.e("GOOD321_GDToolUtils","安全区域距离屏幕顶部的距离 SafeInsetTop:" +  displayCutout.getSafeInsetTop());
                            Log.e("GOOD321_GDToolUtils","安全区域距离屏幕底部的距离 SafeInsetBottom:" +  displayCutout.getSafeInsetBottom());
                        }

                    }
                }
            }
        });
        return true;
    }

    /**
     * Returns null below API 28, for a null activity or window, or when the insets or cutout are
     * not available yet.
     */
    private DisplayCutout getDisplayCutout(Activity act){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && null != act) {
            Window window = act.getWindow();
            if (null != window) {
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                if (null != windowInsets) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        return displayCutout;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A notch counts as present only when the cutout has at least one bounding rectangle; an empty
     * list counts as no notch.
     */
    private static boolean hasOfficialNotch(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (null != windowInsets) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (null != displayCutout) {
                    List<Rect> boundingRects = displayCutout.getBoundingRects();
                    if (null != boundingRects && boundingRects.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

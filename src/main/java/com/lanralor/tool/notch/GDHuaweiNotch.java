/*
 * Answers notch queries on Huawei phones by calling the vendor class HwNotchSizeUtil through
 * reflection, because it is not on the compile classpath. On API 28 and above, hasNotch also falls
 * back to GDAndroidPNotch, and hasRound simply reuses hasNotch. isHideDisplayArea reads the secure
 * setting display_notch_status and reports the result both through the listener and as the return
 * value.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

/**
 * 华为刘海
 */
public class GDHuaweiNotch implements GDINotch {
    @Override
    public boolean hasNotch(Activity act) {
        boolean ret = false;
        try {
            ClassLoader cl = act.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The reflected methods are static, so the receiver passed to invoke is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);

            //---------华为需要同安卓9.0的刘海判断----------
            //由于机型的不同，导致上述的方法无法触发。为了双重保证特添加安卓9.0的判断方法。
            //---------华为需要同安卓9.0的刘海判断----------
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Either source can set the result to true; the cutout check never turns a vendor
                // true into false.
                if(new GDAndroidPNotch().hasNotch(act)){
                    if(!ret){
                        ret = true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei Exception");
        } finally {
            // Because the return sits in finally, any reflection failure is only logged and the
            // method returns the value reached so far, false by default.
            return ret;
        }
    }


    @Override
    public boolean hasRound(Activity act) {
        //华为这里刘海和圆角一律按有刘海算
        return hasNotch(act);
    }

    @Override
    public float getNotchHeight(Activity act) {
        // Defaults to {0, 0}, so a missing vendor class or method gives a height of 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = act.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei Exception");
        } finally {
            // Returns the second element of the vendor array, converted to float.
            return ret[1];
        }
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        boolean ret = false;
        try {
            int notchStatus = Settings.Secure.getInt(act.getContentResolver(), "display_notch_status", 0);
            Log.d("GOOD321_GDToolUtils", "华为获取系统是否隐藏显示区域:" + notchStatus);
            // Only the value 1 counts as hidden; a missing setting reads as 0, which gives false.
            ret = notchStatus == 1;
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei Exception:" + e);
            ret = false;
        } finally {
            // The listener is called from finally, so it receives the result even when reading the
            // setting fails.
            if (null != listener) {
                listener.isHideDisplayArea(ret);
            }
            return ret;
        }
    }
}

/*
 * Xiaomi notch checker: presence reads the ro.miui.notch system property by reflection, and
 * corners follow presence. The height comes from the platform's notch_height dimen, and hiding is
 * read from the global force_black setting.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

/**
 * 小米刘海
 */
public class GDXiaomiNotch implements GDINotch {
    @Override
    public boolean hasNotch(Activity act) {
        boolean ret = false;
        try {
            ClassLoader cl = act.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // The property defaults to 0 when unset, so only the value 1 means a notch; any
            // reflection failure is logged and gives false.
            ret = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0) == 1;
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtXiaomi ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtXiaomi NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtXiaomi Exception");
        }
        return ret;
    }

    @Override
    public boolean hasRound(Activity act) {
        //小米没有圆角的接口，按刘海算
        return hasNotch(act);
    }

    @Override
    public float getNotchHeight(Activity act) {
        // This doesn't consult hasNotch: any phone that defines notch_height gets that size in
        // pixels, and getIdentifier returning 0 gives 0.
        int resourceId = act.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return act.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        //用户在设置中隐藏刘海时为1
        boolean ret = Settings.Global.getInt(act.getContentResolver(), "force_black", 0) == 1;
        Log.d("GOOD321_GDToolUtils", "小米获取系统是否隐藏显示区域:" + ret);
        // A listener, when given, hears the same value before it is returned, on the calling
        // thread; a null listener is skipped.
        if (null != listener) {
            listener.isHideDisplayArea(ret);
        }
        return ret;
    }
}

/*
 * Vivo notch checker: the notch and the rounded corners are separate feature bits, queried by
 * reflection from the firmware's FtFeature class. The height is 27 dp converted to pixels, and
 * hidden-area queries go to GDOtherNotch.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

/**
 * vivo刘海
 */
public class GDVivoNotch implements GDINotch {
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角

    @Override
    public boolean hasNotch(Activity act) {
        return isFeatureSupport(act, VIVO_NOTCH);
    }

    @Override
    public boolean hasRound(Activity act) {
        return isFeatureSupport(act, VIVO_FILLET);
    }

    /**
     * The height is 27 times the density, so at density 3.0 it is 81 pixels; with no notch bit it
     * is 0.
     */
    @Override
    public float getNotchHeight(Activity act) {
        //vivo官方文档：刘海高度为27dp
        return hasNotch(act) ? 27 * act.getResources().getDisplayMetrics().density : 0;
    }

    @Override
    public boolean isHideDisplayArea(Activity act, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        return new GDOtherNotch().isHideDisplayArea(act, listener);
    }

    private boolean isFeatureSupport(Activity act, int mask) {
        boolean ret = false;
        try {
            ClassLoader cl = act.getClassLoader();
            // Loaded through the activity's class loader. If the class or method is missing, or
            // the call fails, the exception is logged and the feature counts as absent.
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so the receiver passed to invoke is ignored; the boxed result
            // is unboxed to boolean.
            ret = (boolean) get.invoke(FtFeature, mask);
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo Exception");
        }
        return ret;
    }
}

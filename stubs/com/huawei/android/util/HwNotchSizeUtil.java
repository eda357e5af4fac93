// Stand-in for the Huawei phone's firmware class, which is not on this machine.
// It reports a phone without a notch unless a test sets what the phone has.
package com.huawei.android.util;

public class HwNotchSizeUtil {
    // {width, height} of the notch in pixels; {0, 0} when there is none
    public static int[] notchSize = {0, 0};

    public static boolean hasNotchInScreen() {
        return notchSize[1] > 0;
    }

    public static int[] getNotchSize() {
        return notchSize;
    }
}

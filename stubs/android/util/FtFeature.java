// Stand-in for the Vivo phone's firmware class, which is not on this machine.
// It reports a phone without a notch or rounded corners unless a test sets what the phone has.
package android.util;

public class FtFeature {
    // the features the phone has, as the vendor's bit masks (0x20 notch, 0x8 rounded corners)
    public static int features;

    public static boolean isFeatureSupport(int mask) {
        return (features & mask) != 0;
    }
}

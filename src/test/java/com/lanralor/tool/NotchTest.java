/*
 * Robolectric tests of the notch checkers and of the factory that picks one. Each vendor checker
 * is driven through what its code reads: a package feature, a system property, a global or secure
 * setting, the Huawei and Vivo firmware classes' static fields, or a display cutout planted on the
 * window. Each is then checked for presence, corners, height and the hidden-area answer. setUp
 * resets the firmware statics, which would otherwise carry over between tests.
 */
package com.lanralor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.DisplayCutout;
import android.view.View;

import com.huawei.android.util.HwNotchSizeUtil;
import com.lanralor.tool.notch.GDAndroidPNotch;
import com.lanralor.tool.notch.GDHuaweiNotch;
import com.lanralor.tool.notch.GDOppoNotch;
import com.lanralor.tool.notch.GDOtherNotch;
import com.lanralor.tool.notch.GDVivoNotch;
import com.lanralor.tool.notch.GDXiaomiNotch;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NotchTest {
    private Activity act;
    /**
     * The last value the listener reported. It is reset to null before each query, so a checker
     * that never reports fails the comparison.
     */
    private final AtomicReference<Boolean> heard = new AtomicReference<>();

    // a phone whose firmware lacks the vendors' classes
    public static class NoVendorActivity extends Activity {
        /**
         * A loader with a null parent sees only bootstrap classes, so the checkers' reflective
         * loadClass calls fail, as on firmware without the vendor classes.
         */
        @Override
        public ClassLoader getClassLoader() {
            return new ClassLoader(null) {
            };
        }
    }

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        HwNotchSizeUtil.notchSize = new int[]{0, 0};
        FtFeature.features = 0;
    }

    /**
     * Manufacturer Xiaomi is tested first. With manufacturer Google, the brand decides: HUAWEI or
     * HONOR, OPPO, vivo or BBK. Any other brand gets GDAndroidPNotch until SDK_INT is lowered to
     * O_MR1, which gives GDOtherNotch.
     */
    @Test
    public void factoryPicksCheckerByBrandThenAndroidVersion() {
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDXiaomiNotch);
        ShadowBuild.setManufacturer("Google");
        for (String brand : new String[]{"HUAWEI", "HONOR"}) {
            ShadowBuild.setBrand(brand);
            assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDHuaweiNotch);
        }
        ShadowBuild.setBrand("OPPO");
        assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDOppoNotch);
        for (String brand : new String[]{"vivo", "BBK"}) {
            ShadowBuild.setBrand(brand);
            assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDVivoNotch);
        }
        ShadowBuild.setBrand("google");
        assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDAndroidPNotch);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        assertTrue(GDNotchFactory.getInstance().getBrandNotch() instanceof GDOtherNotch);
    }

    @Test
    public void notchModelsComeFromTheShippedList() {
        // PAAM00 must appear in the asset list, because otherBrandsGoByModelList relies on it.
        assertTrue(Arrays.asList(NotchPhoneUtils.LoadNotchConfig(act)).contains("PAAM00"));
    }

    /**
     * Without a cutout there is no notch, the height is 0 and the listener hears hidden. A cutout
     * with an 80-pixel top inset gives a notch, a height of 80 and not hidden.
     */
    @Test
    public void androidPReadsTheCutoutOnTheWindow() {
        assertFalse(new GDAndroidPNotch().hasNotch(act));
        assertEquals(0f, new GDAndroidPNotch().getNotchHeight(act), 0f);
        assertHidden(true, new GDAndroidPNotch(), act);

        setCutout(act, Insets.of(0, 80, 0, 0), new Rect(400, 0, 680, 80));
        assertTrue(new GDAndroidPNotch().hasNotch(act));
        assertEquals(80f, new GDAndroidPNotch().getNotchHeight(act), 0f);
        assertHidden(false, new GDAndroidPNotch(), act);
    }

    @Test
    public void androidPTakesTheSideInsetInLandscape() {
        // In landscape the height is the side inset, left 90 or right 70, not the top.
        RuntimeEnvironment.setQualifiers("land");
        Activity land = Robolectric.buildActivity(Activity.class).setup().get();
        setCutout(land, Insets.of(90, 0, 0, 0), new Rect(0, 400, 90, 680));
        assertEquals(90f, new GDAndroidPNotch().getNotchHeight(land), 0f);
        setCutout(land, Insets.of(0, 0, 70, 0), new Rect(1010, 400, 1080, 680));
        assertEquals(70f, new GDAndroidPNotch().getNotchHeight(land), 0f);
    }

    @Test
    public void huaweiAsksTheFirmwareAndTheNotchSetting() {
        // Huawei reads the firmware's {width, height}. {0, 0} means no notch and height 0; {280,
        // 80} means corners and height 80, the second element.
        ShadowBuild.setBrand("HUAWEI");
        assertFalse(new GDHuaweiNotch().hasNotch(act));
        assertEquals(0f, new GDHuaweiNotch().getNotchHeight(act), 0f);
        assertHidden(false, new GDHuaweiNotch(), act);
        HwNotchSizeUtil.notchSize = new int[]{280, 80};
        assertTrue(new GDHuaweiNotch().hasRound(act));
        assertEquals(80f, new GDHuaweiNotch().getNotchHeight(act), 0f);

        // a cutout that the firmware does not report still counts; the user's setting hides it
        HwNotchSizeUtil.notchSize = new int[]{0, 0};
        setCutout(act, Insets.of(0, 80, 0, 0), new Rect(400, 0, 680, 80));
        assertTrue(new GDHuaweiNotch().hasNotch(act));
        assertHidden(false, new GDAndroidPNotch(), act);
        // display_notch_status set to 1 in the secure settings makes both Huawei and
        // GDAndroidPNotch report the area hidden.
        Settings.Secure.putInt(act.getContentResolver(), "display_notch_status", 1);
        assertHidden(true, new GDHuaweiNotch(), act);
        assertHidden(true, new GDAndroidPNotch(), act);
    }

    @Test
    public void xiaomiReadsTheSystemPropertyAndForceBlack() {
        // An unset ro.miui.notch means no notch. Overriding it to 1 gives corners too, and
        // force_black set to 1 makes the area hidden.
        assertFalse(new GDXiaomiNotch().hasNotch(act));
        assertHidden(false, new GDXiaomiNotch(), act);
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(new GDXiaomiNotch().hasRound(act));
        Settings.Global.putInt(act.getContentResolver(), "force_black", 1);
        assertHidden(true, new GDXiaomiNotch(), act);
    }

    @Test
    public void oppoReadsTheSystemFeature() {
        assertFalse(new GDOppoNotch().hasNotch(act));
        assertEquals(0f, new GDOppoNotch().getNotchHeight(act), 0f);
        // Registering the Oppo feature gives corners and a fixed height of 80, yet the area is
        // still not hidden.
        shadowOf(act.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(new GDOppoNotch().hasRound(act));
        assertEquals(80f, new GDOppoNotch().getNotchHeight(act), 0f);
        assertHidden(false, new GDOppoNotch(), act);
    }

    @Test
    public void vivoReadsNotchAndRoundFeaturesApart() {
        assertFalse(new GDVivoNotch().hasNotch(act));
        assertEquals(0f, new GDVivoNotch().getNotchHeight(act), 0f);
        // 0x20 alone is a notch without corners and 0x8 alone is corners without a notch, so the
        // two bits are read apart.
        FtFeature.features = 0x20;
        assertTrue(new GDVivoNotch().hasNotch(act));
        assertFalse(new GDVivoNotch().hasRound(act));
        // The height is 27 times whatever density Robolectric gives.
        assertEquals(27 * act.getResources().getDisplayMetrics().density, new GDVivoNotch().getNotchHeight(act), 0f);
        FtFeature.features = 0x8;
        assertFalse(new GDVivoNotch().hasNotch(act));
        assertTrue(new GDVivoNotch().hasRound(act));
        assertHidden(false, new GDVivoNotch(), act);
    }

    @Test
    public void otherBrandsGoByModelList() {
        // Pixel 2 is not in the model list and PAAM00 is; PAAM00's height is the status bar dimen.
        ShadowBuild.setModel("Pixel 2");
        assertFalse(new GDOtherNotch().hasNotch(act));
        assertEquals(0f, new GDOtherNotch().getNotchHeight(act), 0f);
        ShadowBuild.setModel("PAAM00");
        assertTrue(new GDOtherNotch().hasRound(act));
        int statusBar = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(act.getResources().getDimensionPixelSize(statusBar), new GDOtherNotch().getNotchHeight(act), 0f);
        assertHidden(false, new GDOtherNotch(), act);
    }

    @Test
    public void missingVendorClassMeansNoNotch() {
        Activity phone = Robolectric.buildActivity(NoVendorActivity.class).setup().get();
        HwNotchSizeUtil.notchSize = new int[]{280, 80};
        // Every vendor signal is set, 0x28 being both Vivo bits, yet the failing class loads keep
        // all three checkers at false and the Huawei height at 0.
        FtFeature.features = 0x28;
        ShadowSystemProperties.override("ro.miui.notch", "1");
        for (GDINotch notch : new GDINotch[]{new GDHuaweiNotch(), new GDVivoNotch(), new GDXiaomiNotch()}) {
            assertFalse(notch.hasNotch(phone));
            assertFalse(notch.hasRound(phone));
        }
        assertEquals(0f, new GDHuaweiNotch().getNotchHeight(phone), 0f);
    }

    private void assertHidden(boolean hidden, GDINotch notch, Activity activity) {
        heard.set(null);
        boolean answer = notch.isHideDisplayArea(activity, heard::set);
        // Runs anything the checker posted to the main looper, so a listener called later is heard
        // before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(hidden, heard.get());
        // For GDAndroidPNotch only the listener is compared, not the return value.
        if (!(notch instanceof GDAndroidPNotch)) {
            assertEquals(hidden, answer);
        }
    }

    private static void setCutout(Activity activity, Insets safe, Rect top) {
        View decor = activity.getWindow().getDecorView();
        // Safe insets plus one bounding rectangle, passed in the top slot; left, right and bottom
        // are null.
        DisplayCutout cutout = new DisplayCutout(safe, null, top, null, null);
        Object root = decor.getViewRootImpl();
        // Puts the cutout into the view root's insets state through hidden methods, then asks for
        // the window insets again so the checkers read it.
        Object controller = ReflectionHelpers.callInstanceMethod(root, "getInsetsController");
        Object state = ReflectionHelpers.callInstanceMethod(controller, "getState");
        ReflectionHelpers.callInstanceMethod(state, "setDisplayCutout", ReflectionHelpers.ClassParameter.from(DisplayCutout.class, cutout));
        ReflectionHelpers.callInstanceMethod(root, "getWindowInsets", ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }
}

/*
 * Reads the list of notched phone models shipped in the app's assets, and declares the callback
 * through which notch checkers report whether the user hid the notch area.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 刘海机型列表
 */
public class NotchPhoneUtils {
    //随库发布的刘海机型列表，一行一个型号
    private static final String NOTCH_CONFIG = "notch_phones.txt";

    public interface OnIsHideDisplayAreaListener {
        void isHideDisplayArea(boolean isHide);
    }

    /**
     * 还原适配列表，读取失败时为null
     */
    public static String[] LoadNotchConfig(Activity act) {
        List<String> models = new ArrayList<>();
        // The file holds one model per line. Each line is trimmed and blank lines are skipped, so
        // "  PAAM00 " becomes "PAAM00". Any read failure, a missing asset included, gives null, so
        // callers must check for it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(act.getAssets().open(NOTCH_CONFIG), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    models.add(line.trim());
                }
            }
        } catch (IOException e) {
            Log.e("GOOD321_GDToolUtils", "LoadNotchConfig IOException:" + e);
            return null;
        }
        return models.toArray(new String[0]);
    }
}

/*
 * Plays the game's side of the library once under Robolectric and prints what happens. It sets the
 * Unity activity and the forum title, then opens the forum both as a dialog and as an activity. It
 * asks the factory's notch checker every question, then presses the dialog's exit and prints each
 * message the game received.
 */
package com.lanralor.tool.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanralor.gdtool.R;
import com.lanralor.tool.GDToolUtils;
import com.lanralor.tool.GDNotchFactory;
import com.lanralor.tool.embeddedweb.GDWebActivity;
import com.lanralor.tool.embeddedweb.GDWebDialog;
import com.lanralor.tool.notch.notchInterface.GDINotch;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game's part, as Unity plays it, run under Robolectric: not a test, it asserts nothing.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both are set before the forum opens, since the screens show the title and openUrl uses
        // currentActivity.
        UnityPlayer.currentActivity = game;
        GDToolUtils.title = "Animal Forum";
        System.out.println("game activity: " + game);

        GDWebDialog dialog = new GDWebDialog(game);
        dialog.show();
        System.out.println("dialog showing: " + dialog.isShowing()
                + ", title: " + ((TextView) dialog.findViewById(R.id.gd_web_titleText)).getText()
                + ", page: " + shadowOf((WebView) dialog.findViewById(R.id.gd_web_webview)).getLastLoadedUrl());

        game.startActivity(new Intent(game, GDWebActivity.class));
        // Robolectric only records the started intent, so the activity is built from it by hand.
        Intent started = shadowOf(game).getNextStartedActivity();
        GDWebActivity forum = Robolectric.buildActivity(GDWebActivity.class, started).setup().get();
        System.out.println("GDWebActivity started, title: " + forum.titleText.getText()
                + ", page: " + shadowOf((WebView) forum.findViewById(R.id.gd_web_webview)).getLastLoadedUrl());

        // Which checker is picked depends on the Build values of the simulated device.
        GDINotch notch = GDNotchFactory.getInstance().getBrandNotch();
        System.out.println("notch checker: " + notch.getClass().getSimpleName());
        System.out.println("hasNotch: " + notch.hasNotch(game));
        System.out.println("hasRound: " + notch.hasRound(game));
        System.out.println("getNotchHeight: " + notch.getNotchHeight(game));
        // The listener prints what it hears, next to the returned value printed below.
        boolean hidden = notch.isHideDisplayArea(game, isHide -> System.out.println("listener heard isHideDisplayArea: " + isHide));
        System.out.println("isHideDisplayArea returned: " + hidden);
        // Lets any listener call posted to the main looper run and print.
        ShadowLooper.idleMainLooper();

        dialog.findViewById(R.id.gd_web_exit).performClick();
        // Idles the main looper a second before reading whether the dialog still shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("close pressed, dialog showing: " + dialog.isShowing());
        // Each Unity log entry is a message that UnitySendMessage would have sent the game.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("the game received: " + item.msg);
        }
    }
}

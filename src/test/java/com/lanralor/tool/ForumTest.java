/*
 * Robolectric tests of the forum screens as the game opens them. A dialog and an activity each
 * show the title the game set, load the forum page and register their script interfaces. Forum
 * links stay in the WebView, other links go to another app through ACTION_VIEW, and the back and
 * forward arrows follow the history. On close, each screen tells the game through UnityPlayer.
 * setUp supplies the game activity and title this code reads, and the game message is checked in
 * the Unity log that UnitySendMessage writes.
 */
package com.lanralor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanralor.gdtool.R;
import com.lanralor.tool.embeddedweb.GDWebActivity;
import com.lanralor.tool.embeddedweb.GDWebDialog;
import com.lanralor.tool.embeddedweb.JavascriptCallbackHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The Unity log line for the close callback: object, method and the empty message, joined as
     * object.method(message).
     */
    private static final String GAME_MESSAGE = "GDToolUtils.CloseWebViewCallBack()";
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrl starts activities through currentActivity, which would otherwise be unset.
        UnityPlayer.currentActivity = game;
        GDToolUtils.title = "Forum";
    }

    @Test
    public void dialogShowsForumNavigatesAndClosesTellingTheGame() {
        GDWebDialog dialog = new GDWebDialog(game);
        dialog.show();
        WebView web = dialog.findViewById(R.id.gd_web_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("Forum", ((TextView) dialog.findViewById(R.id.gd_web_titleText)).getText().toString());
        assertEquals(GDWebDialog.mFroumUrl, shadow.getLastLoadedUrl());
        assertSame(dialog, shadow.getJavascriptInterface("ForumCallbackHelper"));
        assertSame(JavascriptCallbackHelper.getInstance(), shadow.getJavascriptInterface(JavascriptCallbackHelper.getJavaScriptName()));

        ProgressBar progress = dialog.findViewById(R.id.gd_web_progress);
        // Below 100 the bar is shown with the page's progress; at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        WebViewClient client = shadow.getWebViewClient();
        // true means the WebView doesn't handle the link itself; a forum link is instead loaded
        // into the same view by the client.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://forum.example/topic/2"));
        assertEquals("https://forum.example/topic/2", shadow.getLastLoadedUrl());
        assertArrows(dialog.findViewById(R.id.gd_web_left), dialog.findViewById(R.id.gd_web_right), web, client);

        // A mailto link is also claimed, but it leaves as a VIEW intent recorded on the game
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@forum.example"));
        assertView(shadowOf(game).getNextStartedActivity(), "mailto:help@forum.example");

        // Back doesn't close the dialog; only the exit button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.gd_web_exit).performClick();
        // Checked only after the main looper has run one second of pending work.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(GAME_MESSAGE, ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogHandsLinkWithoutHitTestToBrowserAndCloses() {
        GDWebDialog dialog = new GDWebDialog(game);
        dialog.show();
        WebView web = dialog.findViewById(R.id.gd_web_webview);
        // With no hit test result, the link is handed to another app and the dialog closes, as
        // asserted below.
        shadowOf(web).setHitTestResult(null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertView(shadowOf(game).getNextStartedActivity(), "https://other.example/page");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityShowsForumAndFinishesTellingTheGame() {
        GDWebActivity activity = Robolectric.buildActivity(GDWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.gd_web_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("Forum", activity.titleText.getText().toString());
        assertEquals(GDWebActivity.mFroumUrl, shadow.getLastLoadedUrl());
        assertSame(activity, shadow.getJavascriptInterface("ForumCallbackHelper"));

        WebViewClient client = shadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://forum.example/topic/2"));
        assertArrows(activity.findViewById(R.id.gd_web_left), activity.findViewById(R.id.gd_web_right), web, client);
        // A market link goes to another app, like the mailto link in the dialog test.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=forum"));
        assertView(shadowOf(activity).getNextStartedActivity(), "market://details?id=forum");

        // As with the dialog, back leaves the activity running; exit finishes it and sends the
        // same game message, here without idling the looper.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.gd_web_exit).performClick();
        assertEquals(GAME_MESSAGE, ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openUrlHandsLinkToAnotherApp() {
        GDToolUtils.openUrl("https://forum.example/share");
        assertView(shadowOf(game).getNextStartedActivity(), "https://forum.example/share");
    }

    // two pages in the history: back open, forward closed; after the back arrow, the other way round
    private void assertArrows(ImageView left, ImageView right, WebView web, WebViewClient client) {
        // An available arrow is tinted white and an unavailable one with the otherArrow color,
        // both in SRC_ATOP mode.
        PorterDuffColorFilter open = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter closed = new PorterDuffColorFilter(game.getColor(R.color.otherArrow), PorterDuff.Mode.SRC_ATOP);
        shadowOf(web).pushEntryToHistory("https://forum.example/topic/1");
        shadowOf(web).pushEntryToHistory("https://forum.example/topic/2");
        // The arrows are checked after onPageFinished, so it is called by hand after each history
        // change.
        client.onPageFinished(web, "https://forum.example/topic/2");
        assertEquals(open, left.getColorFilter());
        assertEquals(closed, right.getColorFilter());
        // Left goes back to topic/1, after which back is closed and forward is open.
        left.performClick();
        client.onPageFinished(web, "https://forum.example/topic/1");
        assertEquals(closed, left.getColorFilter());
        assertEquals(open, right.getColorFilter());
        right.performClick();
        // Pressing right after going back must call goForward exactly once.
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
    }

    /**
     * Checks that the intent is a VIEW action for exactly the given link.
     */
    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}

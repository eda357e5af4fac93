/*
 * Connects the game with the forum: title holds the heading the game sets, openUrl passes a link
 * to another app, and CloseWebViewCallBack tells the game the forum closed.
 */
package com.lanralor.tool;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

/**
 * 游戏与论坛之间的工具
 */
public class GDToolUtils {
    //论坛标题，由游戏设置
    public static String title;

    /**
     * 用其他应用或浏览器打开链接
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * 通知游戏论坛已关闭
     */
    public static void CloseWebViewCallBack() {
        UnityPlayer.UnitySendMessage("GDToolUtils", "CloseWebViewCallBack", "");
    }
}

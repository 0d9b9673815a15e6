/*
 * Script text crosses in both directions here: the forwarding methods need mMainActivity set
 * before the script calls them. loginCallBack and refreshView need only the engine, which runs the
 * text they build.
 */
package ttf;

import org.json.JSONObject;

import layaair.game.browser.ConchJNI;

/**
 * The game's script calls the shell through these static methods, and the shell answers the
 * script through the engine.
 */
public class JSBridge {
    /**
     * Target of every forwarding method below; each one calls it directly, so it must be assigned
     * before the script uses login, pay, report, checkVersion, openStore or exitGame.
     */
    public static MainActivity mMainActivity;
    public static int mSdkChannelId;

    public static void setSdkChannelId(int channelId) {
        mSdkChannelId = channelId;
    }

    public static void loginCallBack(String loginJson) {
        // JSONObject.quote turns the JSON text into one quoted, escaped script string, so the
        // callback receives a string argument rather than an object literal: {"ret":0} runs as
        // loginCallBack("{\"ret\":0}").
        ConchJNI.RunJS("loginCallBack(" + JSONObject.quote(loginJson) + ")");
    }

    public static void refreshView() {
        ConchJNI.RunJS("refreshView()");
    }

    public static void login() {
        mMainActivity.login();
    }

    public static void pay(String orderInfoJson) {
        mMainActivity.pay(orderInfoJson);
    }

    public static void report(String reportInfo) {
        mMainActivity.report(reportInfo);
    }

    public static String checkVersion(double versionCode) {
        return mMainActivity.checkVersion(versionCode);
    }

    public static void openStore() {
        mMainActivity.openStore();
    }

    public static void exitGame() {
        mMainActivity.exitGame();
    }
}

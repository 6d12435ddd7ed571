package com.selvobex.autocaller.AD;

import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here: showAD shows no ad and tells its listener
 * at once that the ad was watched. HOST, where the privacy policy and service agreement pages are
 * served, is the setting autocaller.host (a system property), this machine by default.
 */
public class ADSDK {
    public static boolean mIsGDT = false;
    public static String nowCheckVersion = "";
    public static String HOST = System.getProperty("autocaller.host", "http://localhost:8080");
    public static String appFlag = "autocaller";
    private static final ADSDK instance = new ADSDK();

    public static ADSDK getInstance() {
        return instance;
    }

    public void showAD(Context context, boolean isMust, OnADFinishListener listener) {
        listener.result(true);
    }

    public interface OnADFinishListener {
        void result(boolean isFinish);
    }
}

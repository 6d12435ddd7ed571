package com.selvobex.autocaller.Handle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class HandleFunction01 {

    public static void Jump_Common(Context context, Class<?> page) {
        context.startActivity(new Intent(context, page));
    }

    /**
     * Hands a feedback mail about the app to the user's mail app.
     */
    public static void feedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "AutoCaller 意见反馈");
        context.startActivity(Intent.createChooser(intent, "意见反馈"));
    }

    /**
     * Opens the app's page in an app store, where a newer version can be had.
     */
    public static void go_new(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, "检查更新"));
    }
}

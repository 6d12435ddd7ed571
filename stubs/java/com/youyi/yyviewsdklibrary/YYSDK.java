package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;

/**
 * Stand-in for the maker's view library: a one-field input dialog and sharing the app.
 */
public class YYSDK {
    private static final YYSDK instance = new YYSDK();

    public static YYSDK getInstance() {
        return instance;
    }

    public void showEdit(Activity activity, String title, String hint, String text, OnInputConfirmListener listener) {
        EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm(edit.getText().toString()))
                .show();
    }

    /**
     * Shares the app through the system's list of share targets.
     */
    public void jumpShareList(Activity activity) {
        activity.startActivity(Intent.createChooser(share(activity), "分享给好友"));
    }

    /**
     * Shares the app straight to the default share target.
     */
    public void jumpShareSDK(Activity activity) {
        activity.startActivity(share(activity));
    }

    private Intent share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + " market://details?id=" + activity.getPackageName());
        return intent;
    }
}

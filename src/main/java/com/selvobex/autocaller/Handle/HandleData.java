/*
 * Provides static helpers: dp-to-pixel conversion at the app's display density, a credit counter
 * kept as decimal text in the app preferences, soft keyboard control, and line splitting. subtract
 * and add both read the counter through credits, so any key they use must hold an integer string
 * or nothing.
 */
package com.selvobex.autocaller.Handle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selvobex.autocaller.AutoCallerApplication;

import java.util.ArrayList;
import java.util.List;

public class HandleData {

    /**
     * dp to pixels at the screen's density.
     */
    public static int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 2.75 gives 8.25, plus 0.5 is 8.75, which truncates to 8.
        return (int) (dp * AutoCallerApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Spends one of the credits stored under key and returns what is left; -1 when there was none,
     * and then nothing is spent.
     */
    public static int subtract(String key) {
        // A stored "1" gives 0, which is saved and returned. An empty key gives -1, nothing is
        // written, and the key stays empty.
        int left = credits(key) - 1;
        if (left >= 0) {
            AutoCallerApplication.getInstance().setStringData(key, String.valueOf(left));
        }
        return left;
    }

    public static void add(String key, int nums) {
        // There is no bound check, so a sum past Integer.MAX_VALUE wraps to a negative number.
        AutoCallerApplication.getInstance().setStringData(key, String.valueOf(credits(key) + nums));
    }

    private static int credits(String key) {
        String stored = AutoCallerApplication.getInstance().getStringData(key);
        // Any stored text that is not an integer makes parseInt throw NumberFormatException.
        return stored.equals("") ? 0 : Integer.parseInt(stored);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle, so calling it while the keyboard is already showing can hide it
        // instead.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Splits text on separator and drops the blank pieces.
     */
    public static List<String> stringtolist(String text, String separator) {
        List<String> list = new ArrayList<>();
        // The separator is a regular expression, as String.split takes one. Kept pieces keep their
        // own spaces; for example, "a\n\n b" split on "\r?\n" gives "a" and " b".
        for (String s : text.split(separator)) {
            if (!s.trim().isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }
}

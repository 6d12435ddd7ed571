package com.chu.mylibrary.tools;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the maker's library: a popup menu of the first size titles under the view.
 */
public class Pop_tools {

    public static void showPopupMenu(Context context, View view, String[] titles, int size, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        for (int i = 0; i < size; i++) {
            popupMenu.getMenu().add(titles[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            onpoptener.result(true, item);
            return true;
        });
        popupMenu.show();
    }

    public interface Onpoptener {
        void result(boolean is_continue, MenuItem item);
    }
}

package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's file picker: lists the files of the given type under the device's
 * external storage and hands back the path of the one chosen.
 */
public class YYPickSDK {
    private final Activity activity;

    private YYPickSDK(Activity activity) {
        this.activity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFile(String type, int maxCount, boolean multiple, OnSelectFileListener listener) {
        List<String> paths = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), "." + type, paths);
        if (paths.isEmpty()) {
            listener.result(false, "没有找到." + type + "文件", paths);
            return;
        }
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择文件")
                .setItems(names, (dialog, which) -> listener.result(true, "", Collections.singletonList(paths.get(which))))
                .show();
    }

    private void find(File dir, String suffix, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, suffix, paths);
            } else if (file.getName().toLowerCase().endsWith(suffix)) {
                paths.add(file.getPath());
            }
        }
    }

    public interface OnSelectFileListener {
        void result(boolean is, String msg, List<String> pathList);
    }
}

package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the maker's permission library: asks the system for the storage permission, through
 * a fragment without a view that receives the answer, and reports it to the listener.
 */
public class YYPerUtils {

    public static void sd(FragmentActivity activity, String msg, OnPerListener listener) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, msg);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.msg = msg;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "yy_permission").commitNow();
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    public static class PermissionFragment extends Fragment {
        OnPerListener listener;
        String msg;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            listener.result(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, msg);
        }
    }
}

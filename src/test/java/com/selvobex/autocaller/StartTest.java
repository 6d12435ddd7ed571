/*
 * Starts the app the way a launcher does and checks its first screen shows the number 0000. It
 * draws that screen to a PNG, then switches to the text tab and the settings tab and checks each
 * one's main view is present.
 */
package com.selvobex.autocaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start as a launcher opens it: the MAIN/LAUNCHER activity of the manifest. Its first screen is
 * written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensThreeTabs() throws Exception {
        // setPackage limits the lookup to this app, so get(0) is its launcher entry; the call
        // throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Making the intent explicit matches what a launcher hands the activity.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the manifest's name rather than named in code, so the test
        // follows whatever the manifest declares.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(FragmentActivity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0000", ((TextView) activity.findViewById(R.id.autonumber_current_number)).getText().toString());
        View root = activity.getWindow().getDecorView();
        // Needs the decor view already measured, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if the
        // target folder is missing.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.main_tab_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.autotext_data));
        activity.findViewById(R.id.main_tab_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.set_items));
    }
}

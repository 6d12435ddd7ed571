/*
 * Drives the import page end to end: MainActivity is opened on its text tab, the first item of the
 * import button's popup is chosen, and ImpotyFile is built from the intent MainActivity started.
 * pick then writes the text file, grants read access, taps the choose button and takes the first
 * entry of the file list. It then waits for the background read and moves the main-looper clock
 * before the title prompt can be checked. The tests check the saved AutoData record, the
 * current-record id and the text tab after it resumes, or that nothing is saved.
 */
package com.selvobex.autocaller.Page.Handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.MainActivity;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.ReadWriteFile;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImpotyFileTest {
    /**
     * Kept for the whole test so the import test can pause and resume it and read the text tab's
     * views after ImpotyFile has closed.
     */
    private ActivityController<MainActivity> main;
    private ImpotyFile page;

    /** From the text tab: 导入, 导入新数据. */
    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_text).performClick();
        // Runs what the tab click posted to the main looper, so autotext_import exists before it
        // is looked up.
        idle();
        main.get().findViewById(R.id.autotext_import).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener with item 0, the first title, instead of clicking a
        // rendered popup row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // Building from the intent MainActivity started gives ImpotyFile the same extras it gets
        // in the app.
        page = Robolectric.buildActivity(ImpotyFile.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        // Runs only the main-looper tasks already due and does not move the clock, so delayed
        // posts need idleFor as in pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the device's one .txt file, holding text, and waits for it to be read. */
    private void pick(String text) throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "Download/queue.txt");
        // The Download folder may not exist yet in fresh test storage, and Files.write fails
        // without it.
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Granting before the click sends ImpotyFile straight to the file list;
        // refusedPermissionWarns leaves it ungranted to reach the permission request instead.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.import_choose).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The lines are read off the main thread; the title prompt follows 288 ms after the next
        // frame.
        CountDownLatch read = new CountDownLatch(1);
        // The test takes the running of this task as the point the queued read is done. await's
        // result is not checked, so after 5 s the test goes on to the looper step anyway.
        BackgroundExecutor.execute(read::countDown);
        read.await(5, TimeUnit.SECONDS);
        // Moving the clock a full second runs the delayed title prompt along with anything else
        // posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void importsPickedTextFileAsCurrentRecord() throws Exception {
        // The blank third line and the closing newline must not become entries: four text lines
        // in, three values out.
        pick("A01\nA02\n\nA03\n");
        AlertDialog title = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(title).getView()).setText("上午");
        title.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the title both saves and closes the page.
        assertTrue(page.isFinishing());
        List<AutoData> records = AutoCallerApplication.getInstance().queryAll(AutoData.class);
        assertEquals(1, records.size());
        assertEquals("上午", records.get(0).getTitle());
        assertEquals(Arrays.asList("A01", "A02", "A03"), ReadWriteFile.readTxt_(records.get(0).getPath()));
        // The new record must also have become the current one, not just have been added.
        assertEquals(records.get(0).getId(), AutoCallerApplication.getInstance().queryById().getId());
        // Pausing and resuming makes the text tab read the current record again, so it shows the
        // first line and the new title.
        main.pause().resume();
        assertEquals("A01", ((TextView) main.get().findViewById(R.id.autotext_current)).getText().toString());
        assertTrue(((TextView) main.get().findViewById(R.id.autotext_tips)).getText().toString().startsWith("当前标题：上午"));
    }

    @Test
    public void emptyFileGoesNoFurther() throws Exception {
        pick("");
        // The latest alert here is the progress dialog, which must have been dismissed even though
        // no lines were read.
        assertFalse("no progress left showing", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No title prompt appears for an empty file, so the latest dialog's view is not an
        // EditText.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        assertTrue(AutoCallerApplication.getInstance().queryAll(AutoData.class).isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void refusedPermissionWarns() {
        page.findViewById(R.id.import_choose).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Feeds a denial back through the request code and permissions ImpotyFile asked with, as
        // the system would.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法正常使用该功能", ShadowToast.getTextOfLatestToast());
        assertTrue(AutoCallerApplication.getInstance().queryAll(AutoData.class).isEmpty());
    }
}

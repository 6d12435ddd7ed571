/*
 * Tests ListLook, the list of saved records opened from the second item of the text tab's import
 * popup. Setup saves two AutoData records, each with a two-line file in the app's files folder and
 * a rule JSON, and marks the first as current through "currentid". The tests then tap a row to
 * switch records, tap a row's second image to edit its file, long-press to select and delete, and
 * press back to leave selection mode. Rows are reached through RecyclerView holders, so the list
 * must have been laid out by idle before item or row is called.
 */
package com.selvobex.autocaller.Page.Handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.MainActivity;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.ReadWriteFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListLookTest {
    private final AutoCallerApplication app = AutoCallerApplication.getInstance();
    /**
     * Kept to compare ids, paths and titles after the page has changed the stored data.
     */
    private final AutoData[] records = new AutoData[2];
    private ActivityController<MainActivity> main;
    private ListLook page;

    /** Two saved records, the first current; then from the text tab: 导入, 切换数据. */
    @Before
    public void open() {
        for (int i = 0; i < 2; i++) {
            records[i] = new AutoData();
            records[i].setTitle("名单" + i);
            records[i].setTime("2026-12-0" + (i + 1) + " 09:00:00");
            records[i].setPath(new File(app.getFilesDir(), i + ".txt").getPath());
            // Record 0 gets a repat_nums of 0 and record 1 a repat_nums of 1. The tips for record
            // 1 then read 每次叫号2次, so a count of 1 is shown as 2.
            records[i].setRuleData("{\"repat_nums\":" + i + "}");
            // Each file holds 第i行 then 末行, so each record's first line shows which record is
            // current.
            ReadWriteFile.saveToFile(Arrays.asList("第" + i + "行", "末行"), records[i].getPath());
            app.insertData(records[i]);
        }
        // getId is read only after insertData has stored the record.
        app.setLongData("currentid", records[0].getId());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_text).performClick();
        idle();
        main.get().findViewById(R.id.autotext_import).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 is the second popup title, the one that opens ListLook.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        page = Robolectric.buildActivity(ListLook.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Lets the list lay out its rows so findViewHolderForAdapterPosition finds them.
        idle();
    }

    private static void idle() {
        // Advances the main-looper clock by 300 ms, so work posted with a short delay runs too,
        // not just work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View item(int i) {
        RecyclerView list = page.findViewById(R.id.listlook_data);
        // Throws if row i has not been laid out, because findViewHolderForAdapterPosition then
        // gives null.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private View row(int i, int id) {
        return item(i).findViewById(id);
    }

    private void delete() throws InterruptedException {
        page.findViewById(R.id.listlook_delete).performClick();
        // Real sleeps give work on other threads time, and idle runs what reaches the main looper.
        // The loop stops once the selection bar hides or after 100 rounds, so a stalled delete
        // fails at the later asserts instead of hanging.
        for (int i = 0; i < 100 && page.findViewById(R.id.listlook_lin01).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void tapMakesRecordCurrent() {
        assertEquals("名单1", ((TextView) row(1, com.chu.mylibrary.R.id.chu_recyle01_t1)).getText().toString());
        assertEquals("2026-12-02 09:00:00", ((TextView) row(1, com.chu.mylibrary.R.id.chu_recyle01_t2)).getText().toString());
        // Outside selection mode a tap makes that record current and closes the page.
        item(1).performClick();
        assertTrue(page.isFinishing());
        // The current title and the rule JSON are stored under these keys for the text tab to
        // read.
        assertEquals("名单1", app.getStringData("current_title"));
        assertEquals("{\"repat_nums\":1}", app.getStringData("csData"));
        assertEquals(records[1].getId(), app.queryById().getId());
        main.pause().resume();
        assertEquals("第1行", ((TextView) main.get().findViewById(R.id.autotext_current)).getText().toString());
        assertEquals("当前标题：名单1\n每次叫号2次", ((TextView) main.get().findViewById(R.id.autotext_tips)).getText().toString());

        main.get().findViewById(R.id.autotext_import).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 2 of the same popup opens the line-input dialog. Its text goes into the file of the
        // record just made current, while record 0's file stays as it was.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("新行");
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals("the input dialog writes the new current record's file", Arrays.asList("新行"), ReadWriteFile.readTxt_(records[1].getPath()));
        assertEquals(Arrays.asList("第0行", "末行"), ReadWriteFile.readTxt_(records[0].getPath()));
    }

    @Test
    public void imageEditsRecordFile() {
        row(0, com.chu.mylibrary.R.id.chu_recyle01_img2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        // The editor shows the whole file, each line ending in a newline.
        assertEquals("第0行\n末行\n", input.getText().toString());
        // The closing newline must not add an empty line: the file reads back as one line.
        input.setText("改过\n");
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals(Arrays.asList("改过"), ReadWriteFile.readTxt_(records[0].getPath()));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectsAndDeletes() throws InterruptedException {
        item(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.listlook_lin01).getVisibility());
        page.findViewById(R.id.listlook_delete).performClick();
        // Deleting with nothing checked only warns; both records remain.
        assertEquals("请选择要删除的数据！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) row(0, com.chu.mylibrary.R.id.chu_recyle01_check)).setChecked(true);
        delete();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(records[0].getPath()).exists());
        // Deleting the current record moves "current" to the one left and stores its lines as a
        // JSON array under current_text.
        assertEquals("the remaining record becomes current", records[1].getId(), app.queryById().getId());
        assertEquals("[\"第1行\",\"末行\"]", app.getStringData("current_text"));

        item(0).performLongClick();
        idle();
        ((CheckBox) page.findViewById(R.id.listlook_isall)).setChecked(true);
        delete();
        assertTrue(app.queryAll(AutoData.class).isEmpty());
        assertFalse(new File(records[1].getPath()).exists());
        // With no records left, current_text is the empty string and the adapter has no rows.
        assertEquals("", app.getStringData("current_text"));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.listlook_data)).getAdapter().getItemCount());
    }

    @Test
    public void backClosesSelectionThenLeavesOnSecondPress() {
        item(0).performLongClick();
        idle();
        // The first back press only closes selection mode and the page stays open; the second one
        // finishes it.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.listlook_lin01).getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}

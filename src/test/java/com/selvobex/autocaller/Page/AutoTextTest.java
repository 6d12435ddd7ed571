/*
 * Runs Robolectric tests for the text tab. Before each test, one AutoData record titled "名单" is
 * saved as current, with a one-line file, and MainActivity is opened and switched to the text tab.
 * The tests cover moving through rows, speaking them, auto mode, the input dialog that rewrites
 * the rows, and TextSet saving settings. This tab's settings are stored under "csData", apart from
 * the number tab's "callset", and a changed value only shows after a pause and resume.
 */
package com.selvobex.autocaller.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.MainActivity;
import com.selvobex.autocaller.Page.RulesSet.TextSet;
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
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoTextTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The record saved in start. Its path is read back after the input dialog writes its lines.
     */
    private AutoData record;

    /** The text tab with one saved record, "名单", current. */
    @Before
    public void start() {
        AutoCallerApplication app = AutoCallerApplication.getInstance();
        record = new AutoData();
        record.setTitle("名单");
        record.setPath(new File(app.getFilesDir(), "list.txt").getPath());
        ReadWriteFile.saveToFile(Arrays.asList("张三"), record.getPath());
        // insertData returns the new id, which is stored as "currentid" so that queryById finds
        // this record.
        app.setLongData("currentid", app.insertData(record));
        app.setStringData("current_title", "名单");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The text tab is not the default. The click swaps in AutoText, and idle commits that
        // transaction.
        activity.findViewById(R.id.main_tab_text).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String current() {
        return ((TextView) activity.findViewById(R.id.autotext_current)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private TextToSpeech engineAfterCall() {
        click(R.id.autotext_call);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // As on the number tab, the shadow engine only starts speaking once onInit reports
        // SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void lastAndNextMoveTheSelectionWithinTheList() {
        // The selection starts on the first row. Pressing last on the first row, or next on the
        // third, only shows a toast and leaves the selection where it is.
        assertEquals("文字1", current());
        click(R.id.autotext_last);
        assertEquals("当前已经是第一个", ShadowToast.getTextOfLatestToast());
        click(R.id.autotext_next);
        click(R.id.autotext_next);
        assertEquals("文字3", current());
        click(R.id.autotext_next);
        assertEquals("当前已经是最后一个", ShadowToast.getTextOfLatestToast());
        click(R.id.autotext_last);
        assertEquals("文字2", current());
    }

    @Test
    public void callSpendsCreditOrRunsAdThenSpeaksRow() {
        // The first call finds no credit, so it runs the ad path, which grants 2 to 5 credits.
        TextToSpeech tts = engineAfterCall();
        int granted = Integer.parseInt(AutoCallerApplication.getInstance().getStringData("vip"));
        assertTrue(granted >= 2 && granted <= 5);
        // Runs the queued speech: the first row wrapped in the default former and after texts.
        idle();
        assertEquals("[请文字1号]", shadowOf(tts).getSpokenTextList().toString());
        engineAfterCall();
        // The second call spends one of the granted credits.
        assertEquals(String.valueOf(granted - 1), AutoCallerApplication.getInstance().getStringData("vip"));

        click(R.id.main_tab_number);
        // Leaving the tab must have shut down the first engine.
        assertTrue("leaving the tab shuts the engine down", shadowOf(tts).isShutdown());
    }

    @Test
    public void autoModeCallbacksOnTheEngineThreadAndStop() throws Exception {
        AutoCallerApplication.getInstance().setStringData("csData", "{\"autocall\":true,\"interval_time\":0}");
        controller.pause().resume();
        click(R.id.autotext_call);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Uses the number tab's helper; on this tab the idle label of the button is "开始播报".
        AutoNumberTest.stopDuringTheWait(shadowOf(tts).getUtteranceProgressListener(), activity.findViewById(R.id.autotext_call), "开始播报");
        assertSame("no new engine after stop", tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // One step was taken before the stop, so the second row is now current.
        assertEquals("文字2", current());
    }

    @Test
    public void autoModeWalksRowsAndStopsAtLast() {
        // With empty texts and interval 0, auto mode speaks all three rows in order. At the last
        // row it stops, shuts the engine down and restores the button label.
        AutoCallerApplication.getInstance().setStringData("csData", "{\"formertext\":\"\",\"aftertext\":\"\",\"autocall\":true,\"interval_time\":0}");
        controller.pause().resume();
        TextToSpeech tts = engineAfterCall();
        idle();
        assertEquals("[文字1, 文字2, 文字3]", shadowOf(tts).getSpokenTextList().toString());
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals("文字3", current());
        assertEquals("开始播报", ((TextView) activity.findViewById(R.id.autotext_call)).getText().toString());
    }

    @Test
    public void inputDialogSavesLinesToPreferenceAndRecordFile() {
        click(R.id.autotext_import);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 2 of the import menu opens the input dialog, prefilled with the current rows, each
        // followed by a newline.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        assertEquals("文字1\n文字2\n文字3\n", input.getText().toString());
        // The blank line is dropped: two rows are kept, stored as a JSON array under
        // "current_text" and written to the record's file, and the selection returns to the first
        // row.
        input.setText("一号\n\n二号\n");
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals("[\"一号\",\"二号\"]", AutoCallerApplication.getInstance().getStringData("current_text"));
        assertEquals(Arrays.asList("一号", "二号"), ReadWriteFile.readTxt_(record.getPath()));
        assertEquals("一号", current());

        click(R.id.autotext_import);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(" \n");
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals("empty text falls back", "[\"设置\",\"清除\"]", AutoCallerApplication.getInstance().getStringData("current_text"));
    }

    @Test
    public void menuOpensTextSetWhichSavesIntoRecord() {
        // The title bar's menu button starts TextSet, and the test builds it from the started
        // intent.
        activity.findViewById(R.id.autotext_titlebar).findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_menu).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TextSet page = Robolectric.buildActivity(TextSet.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.textset_forground)).setText("有请");
        ((EditText) page.findViewById(R.id.textset_under)).setText("");
        ((CheckBox) page.findViewById(R.id.textset_auto)).setChecked(true);
        page.findViewById(R.id.textset_save).performClick();
        // Untouched fields keep their defaults (interval 3, counts 0), and the cleared after text
        // is saved as an empty string.
        String json = "{\"formertext\":\"有请\",\"aftertext\":\"\",\"interval_time\":3,\"interval_nums\":0,\"repat_nums\":0,\"autocall\":true}";
        assertEquals(json, AutoCallerApplication.getInstance().getStringData("csData"));
        // The same JSON goes into the current record's ruleData. The row count of 1 shows the
        // record was replaced in place, not added again.
        assertEquals(json, AutoCallerApplication.getInstance().queryById().getRuleData());
        assertEquals(1, AutoCallerApplication.getInstance().queryAll(AutoData.class).size());
        controller.pause().resume();
        // The tip shows the current title, the interval, and the calls as repat_nums plus one.
        assertEquals("当前标题：名单\n当前每隔3秒叫号1次", ((TextView) activity.findViewById(R.id.autotext_tips)).getText().toString());
    }

    @Test
    public void backOnTitleBarRunsAdAndAddsFive() {
        activity.findViewById(R.id.autotext_titlebar).findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_back).performClick();
        // Back on this title bar also runs the ad path, adding five credits to an empty "vip".
        assertEquals("5", AutoCallerApplication.getInstance().getStringData("vip"));
    }
}

/*
 * Runs Robolectric tests that drive the number tab of MainActivity through its keypad, next
 * button, call button and title bar. They check the texts shown, the values stored in preferences
 * and what the speech engine is given. Each test starts a fresh MainActivity, and the page's
 * settings are changed by writing "callset" and then pausing and resuming the activity. The speech
 * engine is initialised by hand through its init listener. Two static helpers run listener
 * callbacks on threads of their own to test stopping while auto mode waits, and AutoTextTest
 * reuses them.
 */
package com.selvobex.autocaller.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.MainActivity;
import com.selvobex.autocaller.Page.RulesSet.CallerSet;
import com.selvobex.autocaller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AutoNumberTest {
    /**
     * Keypad labels in adapter order. key takes a label's index here as its adapter position, so
     * this string must match the keypad's item order.
     */
    private static final String KEYS = "123456789设0清";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume. idle then runs the work
        // posted to the main looper, such as the first fragment transaction.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, plus any those tasks post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(char label) {
        RecyclerView keypad = activity.findViewById(R.id.autonumber_custom);
        // Clicks the label view inside the item rather than the item view itself.
        keypad.findViewHolderForAdapterPosition(KEYS.indexOf(label)).itemView.findViewById(R.id.recyle_dialog02_t1).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String stored(String key) {
        return AutoCallerApplication.getInstance().getStringData(key);
    }

    private void settings(String json) {
        AutoCallerApplication.getInstance().setStringData("callset", json);
        // Pausing and resuming makes the page read "callset" again.
        controller.pause().resume();
    }

    private TextToSpeech engineAfterCall() {
        activity.findViewById(R.id.autonumber_call).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not initialise on its own. Firing onInit with SUCCESS lets the
        // page start speaking.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void keypadBuildsFourDigitNumber() {
        key('1');
        key('0');
        key('5');
        // Three digits have been entered, so the four-digit field reads 0105 and the next number
        // is one more.
        assertEquals("0105", text(R.id.autonumber_current_number));
        assertEquals("0105", stored("currentdata"));
        assertEquals("下一个号码是：0106", text(R.id.autonumber_next_number));
        key('7');
        key('9');
        // The fourth digit, 7, fills the field to 1057, and the fifth, 9, is refused.
        assertEquals("a fifth digit is not taken", "1057", text(R.id.autonumber_current_number));
    }

    @Test
    public void clearSpendsCreditThenRunsAd() {
        key('8');
        // One credit is set after the first key, so the clear that follows spends it down to "0".
        AutoCallerApplication.getInstance().setStringData("vip", "1");
        key('清');
        assertEquals("0000", text(R.id.autonumber_current_number));
        assertEquals("0000", stored("currentdata"));
        assertEquals("下一个号码是：0001", text(R.id.autonumber_next_number));
        assertEquals("0", stored("vip"));
        // With no credit left, the second clear runs the ad path, which grants 2 to 5 credits and
        // shows the thanks toast.
        key('清');
        int granted = Integer.parseInt(stored("vip"));
        assertTrue(granted >= 2 && granted <= 5);
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextStepsByIntervalPlusOne() {
        // interval_nums 2 skips two numbers, so next steps by 3: from 0004 to 0007, with 0010
        // shown as the next number.
        settings("{\"interval_nums\":2}");
        key('4');
        activity.findViewById(R.id.autonumber_next).performClick();
        assertEquals("0007", text(R.id.autonumber_current_number));
        assertEquals("下一个号码是：0010", text(R.id.autonumber_next_number));
    }

    @Test
    public void callSpeaksNumberWithRepeatsAndStops() {
        // repat_nums 1 adds one repeat, so the text is spoken twice. The former and after texts
        // wrap the four-digit number.
        settings("{\"formertext\":\"请\",\"aftertext\":\"号到一号窗口\",\"repat_nums\":1}");
        key('2');
        TextToSpeech tts = engineAfterCall();
        // Lets the queued speech and its completion run, after which the button returns to its
        // idle label.
        idle();
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
        assertEquals("请0002号到一号窗口", shadowOf(tts).getLastSpokenText());
        assertEquals("呼叫", text(R.id.autonumber_call));

        TextToSpeech second = engineAfterCall();
        // Runs at most ten single tasks until the button shows its speaking label.
        for (int i = 0; i < 10 && !text(R.id.autonumber_call).equals("暂停"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("暂停", text(R.id.autonumber_call));
        // Clicking while speaking stops the call: the engine is shut down and the label restored.
        activity.findViewById(R.id.autonumber_call).performClick();
        assertTrue(shadowOf(second).isShutdown());
        assertEquals("呼叫", text(R.id.autonumber_call));

        TextToSpeech third = engineAfterCall();
        // Switching to the text tab replaces this fragment, and the engine must be shut down by
        // then.
        activity.findViewById(R.id.main_tab_text).performClick();
        idle();
        assertTrue("leaving the tab shuts the engine down", shadowOf(third).isShutdown());
    }

    /** Runs a listener callback on a thread of its own, as the speech engine does. */
    static Thread onEngineThread(Runnable callback, Throwable[] failure) {
        // Stores any throwable, assertion errors included, in failure[0] so the caller can check
        // it after join instead of losing it on the thread.
        Thread thread = new Thread(() -> {
            try {
                callback.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        return thread;
    }

    /** Stops from the call button while the auto-mode callback waits out the interval. */
    static void stopDuringTheWait(UtteranceProgressListener listener, View call, String label) throws InterruptedException {
        Throwable[] failure = new Throwable[1];
        // Joins onStart first, then idle runs what it posted to the main thread. Only after that
        // may the button show the speaking label.
        onEngineThread(() -> listener.onStart("this"), failure).join();
        idle();
        assertEquals(null, failure[0]);
        assertEquals("暂停", ((TextView) call).getText().toString());
        Thread done = onEngineThread(() -> listener.onDone("this"), failure);
        // The callback posts the next item to the main thread, then waits.
        while (done.isAlive() && shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        // The click comes while onDone's thread is still alive. join then waits for that thread,
        // and any throwable it raised is checked afterwards.
        call.performClick();
        done.join();
        idle();
        assertEquals(null, failure[0]);
        assertEquals(label, ((TextView) call).getText().toString());
    }

    @Test
    public void autoModeGoesOnToNextNumbers() {
        // With empty former and after texts, only the number is spoken. With interval 0 and no
        // repeats, the tip shows 0 seconds and one call.
        settings("{\"formertext\":\"\",\"aftertext\":\"\",\"autocall\":true,\"interval_time\":0}");
        assertEquals("当前每隔0秒叫号1次", text(R.id.autonumber_tips));
        TextToSpeech tts = engineAfterCall();
        // Runs single tasks until two numbers have been spoken: 0000, then the auto-mode step to
        // 0001.
        for (int i = 0; i < 10 && shadowOf(tts).getSpokenTextList().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("[0000, 0001]", shadowOf(tts).getSpokenTextList().toString());
        assertEquals("0001", text(R.id.autonumber_current_number));
    }

    @Test
    public void autoModeCallbacksOnTheEngineThreadAndStop() throws Exception {
        settings("{\"autocall\":true,\"interval_time\":0}");
        // No onInit is fired here, because stopDuringTheWait drives the engine's progress listener
        // directly.
        activity.findViewById(R.id.autonumber_call).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        stopDuringTheWait(shadowOf(tts).getUtteranceProgressListener(), activity.findViewById(R.id.autonumber_call), "呼叫");
        assertSame("no new engine after stop", tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The number still advanced once, from 0000 to 0001, before the stop.
        assertEquals("0001", text(R.id.autonumber_current_number));
    }

    @Test
    public void settingsKeyOpensCallerSetWhichSaves() {
        key('设');
        // The settings key starts CallerSet, and the test builds that page from the started
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<CallerSet> set = Robolectric.buildActivity(CallerSet.class, intent).setup();
        CallerSet page = set.get();
        ((EditText) page.findViewById(R.id.cset_forground)).setText("请第");
        ((CheckBox) page.findViewById(R.id.cset_auto)).setChecked(true);
        ((EditText) page.findViewById(R.id.cset_time)).setText("5");
        ((Spinner) page.findViewById(R.id.cset_nextcounts)).setSelection(1);
        ((Spinner) page.findViewById(R.id.cset_repatcout)).setSelection(2);
        // Lets the spinner selection events reach their listeners before saving.
        idle();
        page.findViewById(R.id.cset_save).performClick();
        assertTrue(page.isFinishing());
        // The spinner positions are stored directly as interval_nums 1 and repat_nums 2. The
        // untouched after text keeps its default, and the fields appear in CsetEnity's declaration
        // order.
        assertEquals("{\"formertext\":\"请第\",\"aftertext\":\"号\",\"interval_time\":5,\"interval_nums\":1,\"repat_nums\":2,\"autocall\":true}", stored("callset"));
        controller.pause().resume();
        // The tip counts calls as repat_nums plus one, so 2 shows as 3.
        assertEquals("当前每隔5秒叫号3次", text(R.id.autonumber_tips));

        CallerSet again = Robolectric.buildActivity(CallerSet.class).setup().get();
        ((EditText) again.findViewById(R.id.cset_time)).setText("9");
        // Leaving a second CallerSet by its title-bar back button must not save, so the typed 9 is
        // dropped and interval_time stays 5.
        again.findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_back).performClick();
        assertTrue(again.isFinishing());
        assertTrue(stored("callset").contains("\"interval_time\":5"));
    }

    @Test
    public void backOnTitleBarRunsAdAndAddsFive() {
        activity.findViewById(R.id.autonumber_titlebar).findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_back).performClick();
        // Back on the title bar runs the ad path and adds five credits to an empty "vip" instead
        // of finishing the page.
        assertEquals("5", stored("vip"));
        assertFalse(activity.isFinishing());
    }
}

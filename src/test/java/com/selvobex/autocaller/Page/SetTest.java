/*
 * Tests MainActivity's settings tab: the six rows of set_items are checked by title, then each is
 * tapped once on the row and once on its second image. The intent each tap starts is checked by
 * its action, its wrapped intent or its extras. Other tests open the web page that a policy row
 * starts and press the exit button. The h1000dp qualifier gives a tall screen. A row laid out past
 * the screen's end would have no holder, and tap would fail on the null.
 */
package com.selvobex.autocaller.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.autocaller.AD.ADSDK;
import com.selvobex.autocaller.MainActivity;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SetTest {
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = activity.findViewById(R.id.set_items);
    }

    private Intent tap(int row, boolean image) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        (image ? holder.itemView.findViewById(com.chu.mylibrary.R.id.chu_recyle01_img2) : holder.itemView).performClick();
        // Gives null if the tap started nothing, and the caller then fails on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sixRowsHandOnTheirJobs() {
        String[] titles = {"意见反馈", "检查更新", "隐私政策", "服务协议", "分享给好友", "分享应用"};
        for (int i = 0; i < 6; i++) {
            TextView title = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(com.chu.mylibrary.R.id.chu_recyle01_t1);
            assertEquals(titles[i], title.getText().toString());
        }
        // Both rounds run the same checks, so the image and the row must lead to the same intents.
        for (boolean image : new boolean[]{false, true}) {
            // Feedback and store links are wrapped: the started intent carries the real one under
            // EXTRA_INTENT.
            Intent feedback = tap(0, image).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
            Intent store = tap(1, image).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("market://details?id=com.selvobex.autocaller", store.getDataString());
            // The policy rows open WebViewActivity in-app with a title and a URL built on
            // ADSDK.HOST.
            Intent privacy = tap(2, image);
            assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
            assertEquals("《隐私政策》", privacy.getStringExtra("title"));
            assertEquals(ADSDK.HOST + "/autocaller/private.html", privacy.getStringExtra("url"));
            assertEquals(ADSDK.HOST + "/autocaller/server.html", tap(3, image).getStringExtra("url"));
            Intent shareList = tap(4, image);
            assertEquals(Intent.ACTION_CHOOSER, shareList.getAction());
            // Row 4 wraps its SEND intent in a chooser, while row 5 starts SEND directly.
            assertEquals(Intent.ACTION_SEND, shareList.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
            assertEquals(Intent.ACTION_SEND, tap(5, image).getAction());
        }
    }

    @Test
    public void webViewShowsTitleAndLoadsUrl() {
        // Built from the intent row 3 started, so the page gets that row's title and url extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tap(3, false)).setup().get();
        TextView title = page.findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_text);
        assertEquals("《服务协议》", title.getText().toString());
        assertEquals(ADSDK.HOST + "/autocaller/server.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(com.youyi.yyviewsdklibrary.R.id.yy_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitButtonEndsTheApp() {
        activity.findViewById(R.id.set_b1).performClick();
        assertTrue(activity.isFinishing());
        // Exiting both finishes the activity and kills the app's own process, which ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

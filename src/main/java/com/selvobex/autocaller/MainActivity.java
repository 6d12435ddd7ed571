/*
 * Hosts the three tab pages in one container. Each tab change builds a new fragment and replaces
 * whatever page was there, so a page's fields do not carry over across switches.
 */
package com.selvobex.autocaller;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvobex.autocaller.Page.AutoNumber;
import com.selvobex.autocaller.Page.AutoText;
import com.selvobex.autocaller.Page.Set;

/**
 * The start: three tabs, number calling, text calling and settings, each a fragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the text or settings tab, including the number tab,
            // selects AutoNumber.
            Fragment page = checkedId == R.id.main_tab_text ? new AutoText() : checkedId == R.id.main_tab_set ? new Set() : new AutoNumber();
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
        });
        // Checking the tab fires the listener, which places the first page. That is why the
        // listener is set before this call.
        tabs.check(R.id.main_tab_number);
    }
}

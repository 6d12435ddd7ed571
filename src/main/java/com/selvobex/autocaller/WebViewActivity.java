/*
 * Shows a web page under a title bar. onCreate reads the "title" and "url" extras from the
 * launching intent, puts the title on the bar and loads the URL in the WebView. Of the bar's three
 * click callbacks, only back does anything.
 */
package com.selvobex.autocaller;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selvobex.autocaller.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity implements TitleBarView.onItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        TitleBarView titleBar = findViewById(R.id.web_titlebar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        // The activity itself receives the bar's back, title and menu clicks.
        titleBar.setOnItemClickListener(this);
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackClick(View view) {
        // Finishes only this page, returning to whatever started it.
        finish();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onMenuClick(View view) {
    }
}

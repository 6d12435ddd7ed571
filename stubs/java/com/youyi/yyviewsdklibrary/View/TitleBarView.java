package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/**
 * Stand-in for the maker's view library: back, title and menu in one bar. The title and the menu's
 * label come from the layout's title and menu attributes; a bar without a menu label shows none.
 */
public class TitleBarView extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private onItemClickListener listener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.yy_title_bar, this);
        back = findViewById(R.id.yy_title_back);
        title = findViewById(R.id.yy_title_text);
        TextView menu = findViewById(R.id.yy_title_menu);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        title.setText(a.getString(R.styleable.TitleBarView_title));
        menu.setText(a.getString(R.styleable.TitleBarView_menu));
        a.recycle();
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick(v);
            }
        });
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(v);
            }
        });
        menu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(v);
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void showBack(boolean show) {
        back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public interface onItemClickListener {
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }
}

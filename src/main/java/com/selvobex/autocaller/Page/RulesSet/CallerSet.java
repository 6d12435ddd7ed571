/*
 * Lets the user edit and keep a CsetEnity of call settings. init loads it as JSON from the
 * application's string store under "callset", or starts from a new CsetEnity when the stored
 * string is empty, and copies its fields into the views. The spinner listeners write their
 * selected indices straight into that one object. The save button copies in the text and checkbox
 * values, writes the JSON back, hides the keyboard and closes the screen. The title bar back
 * button closes without writing, so changes made since opening are dropped.
 */
package com.selvobex.autocaller.Page.RulesSet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.CsetEnity;
import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class CallerSet extends BaseActivity {
    private TitleBarView mCsetTitlebar;
    private MyEditView mCsetForground;
    private MyEditView mCsetUnder;
    private EditText mCsetTime;
    private CheckBox mCsetAuto;
    private Spinner mCsetNextcounts;
    private Spinner mCsetRepatcout;
    private Button mCsetSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caller_set);
        // init must run after setContentView, because every findViewById in it looks up views in
        // the caller_set layout.
        init();
    }

    public void init() {
        mCsetTitlebar = findViewById(R.id.cset_titlebar);
        mCsetForground = findViewById(R.id.cset_forground);
        mCsetUnder = findViewById(R.id.cset_under);
        mCsetTime = findViewById(R.id.cset_time);
        mCsetAuto = findViewById(R.id.cset_auto);
        mCsetNextcounts = findViewById(R.id.cset_nextcounts);
        mCsetRepatcout = findViewById(R.id.cset_repatcout);
        mCsetSave = findViewById(R.id.cset_save);
        // Every listener below shares this one instance, so spinner choices collect in it and
        // reach storage only when save is pressed.
        CsetEnity csetEnity;
        if (AutoCallerApplication.getInstance().getStringData("callset").equals("")) {
            csetEnity = new CsetEnity();

        } else {
            csetEnity = new Gson().fromJson(AutoCallerApplication.getInstance().getStringData("callset"), CsetEnity.class);

        }
        mCsetForground.setText(csetEnity.getFormertext());
        mCsetUnder.setText(csetEnity.getAftertext());
        mCsetTime.setText(csetEnity.getInterval_time() + "");
        mCsetAuto.setChecked(csetEnity.isAutocall());
        // Spinner choices are stored as item indices, not item values, so the stored number has to
        // match the order of the spinner's entries.
        mCsetNextcounts.setSelection(csetEnity.getInterval_nums());
        mCsetRepatcout.setSelection(csetEnity.getRepat_nums());
        // The checkbox listener is attached only later, so setChecked above does not change which
        // fields are enabled; this block applies the starting disabled state itself. The repeat
        // spinner stays enabled either way.
        if (!csetEnity.isAutocall()) {
            mCsetNextcounts.setEnabled(false);
            mCsetTime.setEnabled(false);
            Log.d("测试", "测试在此sjsjsj");
        }
        mCsetSave.setOnClickListener(view -> {
            csetEnity.setAftertext(mCsetUnder.getText().toString());
            csetEnity.setFormertext(mCsetForground.getText().toString());
            // If the time field is empty or not an int (for example "abc", or a number beyond int
            // range), parseInt throws and the exception is only printed. The interval then keeps
            // the value it had when the screen opened.
            try {
                csetEnity.setInterval_time(Integer.parseInt(mCsetTime.getText().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            csetEnity.setAutocall(mCsetAuto.isChecked());
            // The other fields are copied in first, so the JSON written here holds the whole form
            // together with the spinner indices set by the listeners.
            AutoCallerApplication.getInstance().setStringData("callset", new Gson().toJson(csetEnity));
            ToastUtil.success("设置已更新");
            mCsetUnder.clearFocus();
            mCsetForground.clearFocus();
            mCsetTime.clearFocus();
            HandleData.hideKeyboard(this, mCsetUnder);
            finish();
        });
        mCsetNextcounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position i, so picking the third entry saves 2.
                csetEnity.setInterval_nums(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mCsetRepatcout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                csetEnity.setRepat_nums(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mCsetAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The time field and the interval-count spinner are enabled together with the
                // checkbox, but their values are saved whether or not they are enabled.
                mCsetTime.setEnabled(b);
                mCsetNextcounts.setEnabled(b);
            }
        });
        mCsetTitlebar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Closes without saving, and the spinner indices already written into csetEnity
                // are discarded with it.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }


}

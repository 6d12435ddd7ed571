/*
 * Edits the text-rule call settings, a CsetEnity held in the csetEnity field. It is loaded as JSON
 * from the application's string store under "csData" when that string is not empty. With no stored
 * data the views keep their layout defaults and the field stays a new CsetEnity. The repeat
 * spinner writes its index into the field as it changes. The save button copies the text and
 * checkbox values in, stores the JSON under "csData" and, when queryById returns a record, also
 * puts the same JSON into that record's rule data before passing it to insertData. The activity is
 * its own title bar listener.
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
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.Enity.CsetEnity;
import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class TextSet extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mTextsetTitlebar;
    /**
     * Created here so that the listeners and the save button have an object to write into even
     * when nothing was stored.
     */
    private CsetEnity csetEnity = new CsetEnity();

    /**
     * 基础提示语
     */
    private MyEditView mTextsetForground;
    /**
     * 信息退出语
     */
    private MyEditView mTextsetUnder;
    /**
     * 循环间隔
     */
    private EditText mTextsetTime;
    /**
     * 是否循环
     */
    private CheckBox mTextsetAuto;
    private Spinner mTextsetRepatcout;
    private Button mTextsetSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_text_set);
        init();
    }

    public void init() {
        mTextsetTitlebar = findViewById(R.id.textset_titlebar);
        mTextsetForground = findViewById(R.id.textset_forground);
        mTextsetUnder = findViewById(R.id.textset_under);
        mTextsetTime = findViewById(R.id.textset_time);
        mTextsetAuto = findViewById(R.id.textset_auto);
        mTextsetRepatcout = findViewById(R.id.textset_repatcout);
        mTextsetSave = findViewById(R.id.textset_save);
        mTextsetTitlebar.setOnItemClickListener(this);
        if (!AutoCallerApplication.getInstance().getStringData("csData").equals("")) {
            csetEnity = new Gson().fromJson(AutoCallerApplication.getInstance().getStringData("csData"), CsetEnity.class);
            mTextsetForground.setText(csetEnity.getFormertext());
            mTextsetUnder.setText(csetEnity.getAftertext());
            mTextsetTime.setText(csetEnity.getInterval_time() + "");
            mTextsetAuto.setChecked(csetEnity.isAutocall());
            mTextsetRepatcout.setSelection(csetEnity.getRepat_nums());
            // This runs only when stored data was loaded; with no stored data the time field keeps
            // the enabled state the layout gives it. The checkbox listener is not attached yet, so
            // setChecked above does not change enablement.
            if (!csetEnity.isAutocall()) {
                mTextsetTime.setEnabled(false);
                Log.d("测试", "测试在此sjsjsj");
            }
        }
        mTextsetRepatcout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the item index i, for example 0 for the first entry.
                csetEnity.setRepat_nums(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mTextsetAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only the time field follows the checkbox, because this screen has no
                // interval-count spinner.
                mTextsetTime.setEnabled(b);
            }
        });

        mTextsetSave.setOnClickListener(view -> {
            csetEnity.setAftertext(mTextsetUnder.getText().toString());
            csetEnity.setFormertext(mTextsetForground.getText().toString());
            // An empty or non-integer time field makes parseInt throw, and the exception is only
            // printed. The interval then keeps its loaded value, or the default of a new
            // CsetEnity.
            try {
                csetEnity.setInterval_time(Integer.parseInt(mTextsetTime.getText().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            csetEnity.setAutocall(mTextsetAuto.isChecked());
            ToastUtil.success("设置已更新");
            AutoData autoData = AutoCallerApplication.getInstance().queryById();
            AutoCallerApplication.getInstance().setStringData("csData", new Gson().toJson(csetEnity));
            // When queryById returns null, only the "csData" string is updated. Otherwise the
            // record gets the same JSON and is handed to insertData.
            if (autoData!=null){
                autoData.setRuleData(new Gson().toJson(csetEnity));
                AutoCallerApplication.getInstance().insertData(autoData);
            }
            mTextsetUnder.clearFocus();
            mTextsetForground.clearFocus();
            mTextsetTime.clearFocus();
            HandleData.hideKeyboard(this, mTextsetUnder);
            finish();
        });
    }

    @Override
    public void onBackClick(View view) {
        // Closes without writing anything, so spinner and text edits made on this screen are lost.
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {

    }
}

/*
 * Lists every saved AutoData record, one row each showing its title and time, and lets the user
 * pick, edit or delete records. autoDataList and list are parallel, so an adapter position indexes
 * both. A row tap writes the record into the four "current" keys and closes the screen. A long
 * press slides up a bottom bar for multi-select, and idlist collects the checked ids. While that
 * bar is hidden, a tap on a row's image opens an editor for the record's text file. Deleting
 * removes the selected files and records, reselects the first remaining record when queryById()
 * comes back null, then reloads both lists on the UI thread.
 */
package com.selvobex.autocaller.Page.Handle;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.LayoutDialogUtil;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.chu.mylibrary.tools.FileUtils;
import com.google.gson.Gson;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.BaseActivity;
import com.selvobex.autocaller.Utils.ReadWriteFile;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ListLook extends BaseActivity implements TitleBarView.onItemClickListener {
    private RecyclerView mListlookData;
    private List<Chu_Recyle01> list;
    private TitleBarView mListlookTitlebar;
    private Chu_Recyle_Adapter01 mAdapter;
    private LinearLayout mListlookLin01;
    private CheckBox mListlookIsall;
    private Button mListlookDelete;
    /**
     * Holds the ids of checked rows. As a Set, checking the same row twice stores its id once.
     * Select-all replaces the whole object rather than filling it.
     */
    private Set<Long> idlist = new HashSet<>();
    /**
     * Rows are built from this list in the order queryAll returns, so position i in the adapter is
     * record i here.
     */
    private List<AutoData> autoDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_list_look);
        init();
    }

    public void init() {
        mListlookTitlebar = findViewById(R.id.listlook_titlebar);
        mListlookData = findViewById(R.id.listlook_data);
        mListlookLin01 = findViewById(R.id.listlook_lin01);
        mListlookIsall = findViewById(R.id.listlook_isall);
        mListlookDelete = findViewById(R.id.listlook_delete);
        mListlookTitlebar.setOnItemClickListener(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(ListLook.this, 1);
        mListlookData.setLayoutManager(mLayoutManager);
        // The margins go through HandleData.dp, so they scale with screen density.
        DefaultItemDecoration dividerItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.divider),HandleData.dp(7), HandleData.dp(7), 99);
        mListlookData.addItemDecoration(dividerItemDecoration);
        autoDataList = AutoCallerApplication.getInstance().queryAll(AutoData.class);
        // Each row shows the record's title and time, with the edit icon on the right.
        list = autoDataList.stream().map(i -> new Chu_Recyle01(0, R.drawable.edit, i.getTitle(), i.getTime())).collect(Collectors.toList());
        mAdapter = new Chu_Recyle_Adapter01(ListLook.this, list, true, R.drawable.b3);
        mListlookData.setAdapter(mAdapter);
        mAdapter.set_linsize(77);
        mAdapter.textcolor(0, Color.parseColor("#3AAED1"));
        mAdapter.setpadding02(HandleData.dp(7), HandleData.dp(7), HandleData.dp(7), HandleData.dp(7));
        mAdapter.setpadding01(HandleData.dp(7), HandleData.dp(7), HandleData.dp(7), HandleData.dp(7));
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int i) {
                // The same four keys ImpotyFile writes. current_text is rebuilt by re-reading the
                // record's file through readTxt_ and serializing the lines as a JSON array. csData
                // takes the record's rule data.
                AutoCallerApplication.getInstance().setStringData("current_title", autoDataList.get(i).getTitle());
                AutoCallerApplication.getInstance().setStringData("current_text", new Gson().toJson(ReadWriteFile.readTxt_(autoDataList.get(i).getPath())));
                AutoCallerApplication.getInstance().setStringData("csData", autoDataList.get(i).getRuleData());
                AutoCallerApplication.getInstance().setLongData("currentid", autoDataList.get(i).getId());
                finish();
            }

            @Override
            public void longclick() {
                // The Y values run from 1.0 to 0.0 of the bar's own height, so it slides up from
                // one full height below its place over 400 ms. It starts 188 ms after the long
                // press.
                TranslateAnimation mShowAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                mShowAction.setDuration(400);
                mListlookLin01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListlookLin01.setVisibility(View.VISIBLE);
                        mListlookLin01.startAnimation(mShowAction);
                        // Resets the select-all box and idlist, so each selection session starts
                        // with nothing checked.
                        mListlookIsall.setChecked(false);
                        idlist.clear();
                    }
                }, 188L);
            }

            @Override
            public void checkclick(boolean is, int i) {
                if (is) {
                    // Removal works by Long equality, so unchecking drops the id that checking
                    // added.
                    idlist.add(autoDataList.get(i).getId());
                } else {
                    idlist.remove(autoDataList.get(i).getId());
                }
            }
        });
        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner() {
            @Override
            public void click(int i) {
                // The editor opens only outside selection mode, that is, while the bar is GONE
                // rather than merely invisible.
                if (mListlookLin01.getVisibility() == View.GONE) {
                    editData(autoDataList.get(i).getPath());
                }
            }
        });

        mListlookIsall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mListlookIsall.setText("取消全选");
                    // Select-all rebuilds idlist from every loaded record. The last setData
                    // argument follows the box's state, checked or cleared.
                    idlist = autoDataList.stream().map(AutoData::getId).collect(Collectors.toSet());
                    mAdapter.setData(list, true, true);
                } else {
                    mListlookIsall.setText("全选");
                    idlist.clear();
                    mAdapter.setData(list, true, false);
                }
            }
        });

        mListlookDelete.setOnClickListener(v -> {
            // An empty selection only shows a warning; nothing is deleted.
            if (idlist.size() != 0) {
                SVProgressHUD.showWithStatus(ListLook.this, "正在删除...");
                // Paths come from the in-memory list, filtered by the checked ids.
                List<String> keys = autoDataList.stream().filter(i -> idlist.contains(i.getId())).map(AutoData::getPath).collect(Collectors.toList());
                for (String s : keys) {
                    try {
                        // Each failed file delete is printed and skipped, so the remaining files
                        // and all the records are still removed.
                        FileUtils.delete_File(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Records are deleted on the main thread before the background work, so the
                // queries below see the store without them.
                AutoCallerApplication.getInstance().deleteIds(idlist, AutoData.class);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // When queryById() returns null, the current keys are rebuilt. For
                        // example, deleting every record leaves datas empty, so the text keys
                        // become "" and currentid becomes 0. Otherwise the first remaining record
                        // becomes current, in the same way as a row tap.
                        if (AutoCallerApplication.getInstance().queryById() == null) {
                            List<AutoData> datas = AutoCallerApplication.getInstance().queryAll(AutoData.class);
                            if (datas.size() == 0) {
                                AutoCallerApplication.getInstance().setStringData("csData", "");
                                AutoCallerApplication.getInstance().setStringData("current_text", "");
                                AutoCallerApplication.getInstance().setStringData("current_title", "");
                                AutoCallerApplication.getInstance().setLongData("currentid", 0L);
                            } else {
                                AutoData data = datas.get(0);
                                AutoCallerApplication.getInstance().setStringData("csData", data.getRuleData());
                                AutoCallerApplication.getInstance().setStringData("current_text", new Gson().toJson(ReadWriteFile.readTxt_(data.getPath())));
                                AutoCallerApplication.getInstance().setStringData("current_title", data.getTitle());
                                AutoCallerApplication.getInstance().setLongData("currentid",data.getId());
                            }
                        }
                        // Both lists are read here on the background thread and take the fields'
                        // place in the UI post below, together with the adapter's data.
                        List<AutoData> datas02 = AutoCallerApplication.getInstance().queryAll(AutoData.class);
                        List<Chu_Recyle01> list02 = datas02.stream().map(i -> new Chu_Recyle01(0, R.drawable.edit, i.getTitle(), i.getTime())).collect(Collectors.toList());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a 233 ms delay on the main looper, the fields are swapped,
                                // the bar is hidden and the selection is cleared, so the adapter
                                // shows only the records that remain.
                                new Handler().postDelayed(() -> {
                                    autoDataList = datas02;
                                    list = list02;
                                    SVProgressHUD.dismiss();
                                    mListlookLin01.setVisibility(View.GONE);
                                    idlist.clear();
                                    mAdapter.setData(list, false, false);
                                    ToastUtil.success("删除成功！");
                                }, 233L);
                            }
                        });
                    }
                });
            } else {
                ToastUtil.warning("请选择要删除的数据！");
            }
        });
    }


    /**
     * Opens a bottom dialog for editing the file at path. Because the dialog is not cancelable,
     * only its two buttons close it. Each stored line is appended followed by "\n". For example,
     * lines "a" and "b" fill the box with "a\nb\n".
     */
    private void editData(String path) {
        Dialog dialog = LayoutDialogUtil.createButtomDialog(ListLook.this, R.layout.input);
        dialog.setCancelable(false);
        Button mInputCancle = dialog.findViewById(R.id.input_cancle);
        Button mInputOk = dialog.findViewById(R.id.input_ok);
        EditText mInput = dialog.findViewById(R.id.input);
        for (String s : ReadWriteFile.readTxt_(path)) {
            mInput.append(s + "\n");
        }
        // The keyboard is requested before the input takes focus, so typing can start at once.
        HandleData.showKeyboard(ListLook.this);
        mInput.requestFocus();
        mInputCancle.setOnClickListener(v -> {
            mInput.clearFocus();
            HandleData.hideKeyboard(ListLook.this, mInput);
            dialog.dismiss();
        });

        mInputOk.setOnClickListener(v -> {
            mInput.clearFocus();
            // The text is split on "\n" back into lines. If the split yields no lines, the file is
            // left untouched, yet the success toast and the dismissal still follow.
            List<String> strings = HandleData.stringtolist(mInput.getText().toString(), "\n");
            if (strings.size() != 0) {
                ReadWriteFile.saveToFile(strings, path);
            }
            ToastUtil.success("保存成功！");
            HandleData.hideKeyboard(ListLook.this, mInput);
            dialog.dismiss();
        });

    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    /**
     * The window, in milliseconds, within which a second back press leaves the screen.
     */
    private static final int EXIT_TIMEOUT = 2000;
    // 点击返回键时的时间戳
    private long backPressedTime;

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded one records the new time. It then
        // either closes the selection bar and clears the selection, or only shows a toast. A press
        // within 2000 ms falls through to the default back behaviour. Example: a press at 0 ms
        // shows the toast and a press at 1500 ms leaves, but a press at 2500 ms starts a new
        // window instead.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            if (mListlookLin01.getVisibility() == View.VISIBLE) {
                mListlookLin01.setVisibility(View.GONE);
                mListlookIsall.setChecked(false);
                idlist.clear();
                mAdapter.setData(list, false, false);
            } else {
                ToastUtil.warning("再按一次退出程序");
            }
        } else {
            super.onBackPressed();
        }
    }
}

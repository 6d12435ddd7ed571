/*
 * Imports a chosen text file as a new saved record and makes it the current selection. A tap on
 * the button first asks for storage permission, then opens a file picker for "txt" files. The
 * first chosen file is read on a background thread. If it yields any lines, a title prompt opens
 * on the UI thread. On confirm, the lines are written out through ReadWriteFile, and a record
 * holding the title, the current time and the written path is inserted. The lines, the title and
 * the new id are then stored as the current selection before the activity finishes. Each step
 * starts only from the callback of the one before, so the order is fixed.
 */
package com.selvobex.autocaller.Page.Handle;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.google.gson.Gson;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Utils.BaseActivity;
import com.selvobex.autocaller.Utils.ReadWriteFile;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Date;
import java.util.List;

public class ImpotyFile extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mImportTitlebar;
    private Button mImportChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_impoty_file);
        init();
    }

    /**
     * Runs after setContentView in onCreate, because both views are looked up in the inflated
     * layout.
     */
    public void init() {
        mImportTitlebar = findViewById(R.id.import_titlebar);
        mImportChoose = findViewById(R.id.import_choose);
        mImportTitlebar.setOnItemClickListener(this);
        mImportChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importData();
            }
        });
    }

    private void importData() {
        // The listener's boolean decides the outcome: true continues to the picker, false only
        // shows a warning toast.
        YYPerUtils.sd(ImpotyFile.this, "是否允许我们获取存储权限", new OnPerListener() {
            @Override
            public void result(boolean is, String s) {
                if (is) {
                    openFilePicker();
                } else {
                    ToastUtil.warning("无法正常使用该功能");
                }
            }
        });
    }

    private void openFilePicker() {
        // When the picker reports failure, nothing happens and the progress indicator is never
        // shown.
        YYPickSDK.getInstance(ImpotyFile.this).choseFile("txt", 1, false, (is, msg, pathList) -> {
            if (is) {
                SVProgressHUD.showWithStatus(ImpotyFile.this, "正在导入数据...");
                // Reading the file is kept off the main thread; every view change below goes back
                // through runOnUiThread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first returned path is read, whatever else the list holds.
                        List<String> lines = ReadWriteFile.readTxt(pathList.get(0));
                        // A file that yields no lines goes no further: the progress indicator
                        // closes, with no title prompt and no record.
                        if (lines.size() != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This Handler is created inside the UI-thread runnable, so it
                                    // posts to the main looper. The title prompt opens 288 ms
                                    // after the read finishes, and the indicator closes at that
                                    // moment.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SVProgressHUD.dismiss();
                                            // Whatever text is confirmed becomes the record's
                                            // title, including an empty string, because nothing
                                            // checks it.
                                            YYSDK.getInstance().showEdit(ImpotyFile.this,
                                                    "数据标题", "请输入..", "", new OnInputConfirmListener() {
                                                        @Override
                                                        public void onConfirm(String text) {
                                                            AutoData autoData = new AutoData();
                                                            autoData.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                                                            autoData.setTitle(text);
                                                            // The record is tied to the path that write reports
                                                            // for its own output, not to the picked file's path.
                                                            ReadWriteFile.write(lines, new ReadWriteFile.onResultClick() {
                                                                @Override
                                                                public void result(boolean is, String path) {
                                                                    // On a failed write, no record is inserted, no
                                                                    // current keys change, and the activity stays open.
                                                                    if (!is) {
                                                                        ToastUtil.warning("导入失败！");
                                                                        return;
                                                                    }
                                                                    autoData.setPath(path);
                                                                    // The id returned by insertData becomes "currentid".
                                                                    // "current_text" holds the lines as a JSON array,
                                                                    // the same keys and format that ListLook's row tap
                                                                    // writes. "csData" is left as it was.
                                                                    Long id = AutoCallerApplication.getInstance().insertData(autoData);
                                                                    AutoCallerApplication.getInstance().setStringData("current_text", new Gson().toJson(lines));
                                                                    AutoCallerApplication.getInstance().setStringData("current_title", text);
                                                                    AutoCallerApplication.getInstance().setLongData("currentid", id);
                                                                    Log.e("TAG", "result: " + path);
                                                                    finish();
                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                    }, 288L);
                                }
                            });
                        } else {
                            // A file that yields no lines still needs the indicator closed, and
                            // that has to happen on the UI thread.
                            runOnUiThread(SVProgressHUD::dismiss);
                        }
                    }
                });
            }
        });
    }

    /**
     * The title bar's back arrow closes the screen without importing; the menu and title taps
     * below do nothing.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }
}

/*
 * Shows a list of short texts, lets the user step through them, edit them, and have the selected
 * one spoken aloud by Android TextToSpeech, wrapped in a prefix and suffix from the stored
 * CsetEnity settings. onResume reloads the list (key "current_text") and the settings (key
 * "csData") and resets the selection to index 0. The call button speaks the selected text
 * repat_nums+1 times: one engine does this for the single item, while a second engine, in auto
 * mode, also moves to the next item and speaks it after a pause. The adapter's selected index
 * (getDefault_), the repeat counter count, the is_speak flag and the two engines are shared
 * between the button handlers and the speech callbacks, which run off the main thread. init must
 * run, from onActivityCreated, before onResume touches mAdapter, and the call button relies on
 * onResume having set csData.
 */
package com.selvobex.autocaller.Page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.LayoutDialogUtil;
import com.chu.mylibrary.tools.Pop_tools;
import com.google.gson.Gson;
import com.selvobex.autocaller.AD.ADSDK;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.AutoData;
import com.selvobex.autocaller.Enity.CsetEnity;
import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.Handle.HandleFunction01;
import com.selvobex.autocaller.Page.Handle.ImpotyFile;
import com.selvobex.autocaller.Page.Handle.ListLook;
import com.selvobex.autocaller.Page.RulesSet.TextSet;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Tools.Recyle_Adapter02;
import com.selvobex.autocaller.Utils.RandomUtil;
import com.selvobex.autocaller.Utils.ReadWriteFile;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoText extends Fragment implements TitleBarView.onItemClickListener, View.OnClickListener {
    private TitleBarView mAutotextTitlebar;
    private TextView mAutotextCurrent;
    private RecyclerView mAutotextData;
    private Button mAutotextLast;
    private Button mAutotextImport;
    private Button mAutotextNext;
    private Button mAutotextCall;
    private TextView mAutotextTips;
    /**
     * The texts on screen, replaced as a whole in onResume and editData, so each replacement is
     * handed back to the adapter through setData.
     */
    private List<String> list=new ArrayList<>();
    private Recyle_Adapter02 mAdapter;
    /**
     * The current record, read again on every resume, so that editData writes the file of the
     * record ImpotyFile or ListLook made current; null when there is none.
     */
    private AutoData autoData = AutoCallerApplication.getInstance().queryById();
    /**
     * Speech settings (prefix, suffix, repeat count, interval, auto mode); null until the first
     * onResume, and the call button reads it.
     */
    private CsetEnity csData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; init later finds the views through the activity, not through
        // this returned view.
        return inflater.inflate(R.layout.auto_text,null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engines go with the view; a callback still waiting then finds them gone and stops.
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        if (mTextToSpeech02 != null) {
            mTextToSpeech02.shutdown();
            mTextToSpeech02 = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout pans instead of resizing when the keyboard opens, and the keyboard starts
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
    }

    /**
     * Looks views up with getActivity().findViewById, so it works only once this fragment's view
     * is attached to the activity. The adapter starts on the still empty list and gets real data
     * in onResume.
     */
    private void init() {
        mAutotextTitlebar = getActivity().findViewById(R.id.autotext_titlebar);
        mAutotextCurrent = getActivity().findViewById(R.id.autotext_current);
        mAutotextData = getActivity().findViewById(R.id.autotext_data);
        mAutotextLast = getActivity().findViewById(R.id.autotext_last);
        mAutotextImport = getActivity().findViewById(R.id.autotext_import);
        mAutotextNext = getActivity().findViewById(R.id.autotext_next);
        mAutotextCall = getActivity().findViewById(R.id.autotext_call);
        mAutotextTips = getActivity().findViewById(R.id.autotext_tips);

        mAutotextTitlebar.setOnItemClickListener(this);
        mAutotextLast.setOnClickListener(this);
        mAutotextImport.setOnClickListener(this);
        mAutotextNext.setOnClickListener(this);
        mAutotextCall.setOnClickListener(this);

        // One span makes the grid a single-column list.
        GridLayoutManager layout02=new GridLayoutManager(getActivity(),1);
        mAutotextData.setLayoutManager(layout02);
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.black), HandleData.dp(5),  HandleData.dp(5), 99);
        mAutotextData.addItemDecoration(mItemDecoration);
        mAdapter = new Recyle_Adapter02(getActivity(),list,Color.WHITE,Color.parseColor("#CDD1D5"),0);
        mAutotextData.setAdapter(mAdapter);
        mAdapter.set_linsize(40);
        mAdapter.setCustomcolor(13, Gravity.CENTER);
        mAdapter.textcolor(Color.BLACK,Color.parseColor("#3AAED1"));
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // Shows an ad, then adds 5 to the "vip" value whatever is_continue says; onResume decides
        // whether this back button is visible.
        ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean is_continue) {
                ToastUtil.info("感谢支持！");
                HandleData.add("vip",5);
            }
        });
    }

    @Override
    public void onMenuClick(View v) {
        // Settings are edited in TextSet and take effect at the next onResume, which reads
        // "csData" again; this is blocked while speaking.
        if(is_speak){
            ToastUtil.warning("正在呼叫...");
        }else {
            HandleFunction01.Jump_Common(getActivity(), TextSet.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.autotext_last:
                //播放中
                if (is_speak) {
                    ToastUtil.warning("正在呼叫...");
                } else {
                    // Example: with index 3 selected, the selection becomes 2, the list scrolls
                    // there and the label shows list.get(2); at index 0 only a warning appears.
                    if (mAdapter.getDefault_() == 0) {
                        ToastUtil.warning("当前已经是第一个");
                    } else {
                        int position = mAdapter.getDefault_() - 1;
                        mAdapter.setData(list, Color.parseColor("#af4d62"), position);
                        mAutotextData.smoothScrollToPosition(mAdapter.getDefault_());
                        mAutotextCurrent.setText(list.get(mAdapter.getDefault_()));
                    }
                }
                break;
            case R.id.autotext_import:
                // The click is routed by the chosen item's title, so the strings in this array and
                // the case labels below must stay identical.
                Pop_tools.showPopupMenu(getActivity(), view, new String[]{"导入新数据","切换数据","输入数据"}, 3, new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean is_continue, MenuItem item) {
                        String nowdata = item.getTitle().toString();
                        switch (nowdata) {
                            case "导入新数据":
                                Intent mIntent = new Intent(getActivity(), ImpotyFile.class);
                                if (!(getActivity() instanceof Activity)) {
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                getActivity().startActivity(mIntent);
                                break;
                            case "切换数据":
                                // A data set chosen in ListLook shows up when onResume reloads
                                // "current_text" on return.
                                HandleFunction01.Jump_Common(getActivity(), ListLook.class);
                                break;
                            case "输入数据":
                                editData();
                                break;
                        }
                    }
                });
                break;
            case R.id.autotext_next:
                // Example: with 3 items the last index is 2, so only a warning appears there, and
                // otherwise the selection moves up by one.
                if (mAdapter.getDefault_() == (mAdapter.getItemCount() - 1)) {
                    ToastUtil.warning("当前已经是最后一个");
                } else {
                    int position = mAdapter.getDefault_() + 1;
                    mAdapter.setData(list, Color.parseColor("#af4d62"), position);
                    mAutotextData.smoothScrollToPosition(mAdapter.getDefault_());
                    mAutotextCurrent.setText(list.get(mAdapter.getDefault_()));
                }
                break;
            case R.id.autotext_call:
                // Stopping shuts down both engines, each inside its own try, so an engine that is
                // null still lets the other one be shut down. The null fields then make any onDone
                // callback still pending skip its next speak call.
                if (is_speak) {
                    try {
                        mTextToSpeech.shutdown();
                        mTextToSpeech = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        mTextToSpeech02.shutdown();
                        mTextToSpeech02 = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    is_speak = false;
                    mAutotextCall.setText("开始播报");
                    return;
                }else {
                    // When HandleData.subtract("vip") returns a negative value, speaking waits
                    // until the ad finishes and the value is raised by
                    // RandomUtil.getRandomNum(2,5). Otherwise speaking starts at once. Either way
                    // the text is formertext + label + aftertext, for example "No. " + "A12" + "
                    // please", and count is reset so the repeats start fresh.
                    if(HandleData.subtract("vip")<0){
                        ADSDK.getInstance().showAD(AutoCallerApplication.getContext(), false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean is_continue) {
                                ToastUtil.info("感谢支持！");
                                HandleData.add("vip", RandomUtil.getRandomNum(2,5));
                                // The label is read only after the ad, so it is the text selected
                                // at that moment.
                                String result = csData.getFormertext()+mAutotextCurrent.getText().toString()+csData.getAftertext();
                                if (csData.isAutocall()) {
                                    count = 0;
                                    speakText02(getActivity(), result);
                                } else {
                                    count = 0;
                                    speakText(getActivity(), result);
                                }
                            }
                        });
                        return;
                    }else {
                        String result = csData.getFormertext()+mAutotextCurrent.getText().toString()+csData.getAftertext();
                        if (csData.isAutocall()) {
                            count = 0;
                            speakText02(getActivity(), result);
                        } else {
                            count = 0;
                            speakText(getActivity(), result);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Engine for single-item mode, created lazily by speakText and then reused; it is volatile
     * because the TTS callback threads read and clear it.
     */
    private volatile TextToSpeech mTextToSpeech=null;
    /**
     * Finished utterances of the current text, checked against getRepat_nums. Example: with
     * repat_nums 2, onDone sees count 1 and 2 and speaks again, then stops at 3, so the text is
     * spoken three times.
     */
    private volatile int  count=0;
    /**
     * Set in onStart and cleared in onDone; it blocks the menu and the previous button and turns
     * the call button into stop.
     */
    private volatile boolean is_speak;
    //普通模式的播放
    public void speakText(Context mActivity, final String value) {
        // On the first call the engine is built and the text is spoken from onInit, once the
        // engine is ready. Later calls add it to the queue directly with QUEUE_ADD. Each call
        // installs a new progress listener that replaces the old one and captures this call's
        // value.
        try {
            if (mTextToSpeech == null) {
                mTextToSpeech = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        Log.d("测试","测试在此11"+status);
                        if (status == TextToSpeech.SUCCESS) {
                            // The text is spoken whatever the language result is; an unsupported
                            // language only brings up the toast.
                            int result = mTextToSpeech.setLanguage(Locale.CHINA);
                            mTextToSpeech.speak(value, TextToSpeech.QUEUE_ADD, null, "w01");
                            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                                Toast.makeText(getActivity(), "TTS暂时不支持这种语音的朗读！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("测试","测试在此11"+status);
                        }
                    }
                });
            } else {
                mTextToSpeech.speak(value, TextToSpeech.QUEUE_ADD, null, "w01");
            }
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Log.d("测试","测试在此"+utteranceId);
                    is_speak = true;
                    // Progress callbacks arrive off the main thread, so the button text is changed
                    // through post.
                    mAutotextCall.post(() -> mAutotextCall.setText("暂停"));
                }

                @Override
                public void onDone(String utteranceId) {
                    Log.d("测试","测试在此2"+utteranceId);
                   // Repeats after a 333 ms sleep on the callback thread. The null check ends the
                   // loop if stop or onDestroyView has shut down the engine in the meantime.
                   count++;
                    //循环的时候跳出标识
                    if (count> csData.getRepat_nums()) {
                    } else {
                        try {
                            Thread.sleep(333);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mTextToSpeech != null) {
                            speakText(getActivity(), value);
                        }
                    }
                    // Cleared even when a repeat is queued; the next utterance's onStart sets it
                    // again.
                    is_speak = false;
                    mAutotextCall.post(() -> mAutotextCall.setText("开始播报"));
                }

                @Override
                public void onError(String utteranceId) {
                    ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
                }
            });
        } catch (Exception d) {
            ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
            d.printStackTrace();
        }
    }

    /**
     * Separate engine for auto mode, so stopping or restarting one mode does not touch the other's
     * engine or listener.
     */
    private volatile TextToSpeech mTextToSpeech02=null;
    //自动播放下一个
    public void speakText02(Context mActivity, final String value) {
        // Builds and queues the text the same way as speakText. Its onDone, after the repeats of
        // one item, moves the selection on and speaks the next item.
        try {
            if (mTextToSpeech02 == null) {
                mTextToSpeech02 = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = mTextToSpeech02.setLanguage(Locale.CHINA);
                            mTextToSpeech02.speak(value, TextToSpeech.QUEUE_ADD, null, "this");
                            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                                ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
                            }
                        }
                    }
                });
            }else {
                mTextToSpeech02.speak(value, TextToSpeech.QUEUE_ADD, null, "this");
            }
        } catch (Exception d) {
            d.printStackTrace();
            ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
        }

        // Installed on every call, outside the try, and replacing the previous listener so that
        // the latest value is repeated.
        mTextToSpeech02.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("测试","测试在此"+utteranceId);
                is_speak = true;
                mAutotextCall.post(() -> mAutotextCall.setText("暂停"));
            }

            @Override
            public void onDone(String utteranceId) {
                count++;
                // Example: with repat_nums 1 and interval_time 3, the item is spoken twice, the
                // selection moves on, the thread sleeps (3+1)*1000 = 4000 ms, count goes back to
                // 0, and the next text is built from the label.
                if (count > csData.getRepat_nums()) {
                    // On the last item the run ends: the flag and button are reset and the engine
                    // is shut down and cleared, so the next start creates a new one.
                    if (mAdapter.getDefault_() == (mAdapter.getItemCount() - 1)) {
                        is_speak = false;
                        mAutotextCall.post(() -> mAutotextCall.setText("开始播报"));
                        ToastUtil.warning("当前已经是最后一个");
                        mTextToSpeech02.shutdown();
                        mTextToSpeech02 = null;
                        return;
                    }
                    // Selection and label changes must run on the main thread; result02 below
                    // reads the label only after the sleep that follows.
                    getActivity().runOnUiThread(()->{
                        int position=mAdapter.getDefault_()+1;
                        mAdapter.setData(list, Color.parseColor("#af4d62"), position);
                        Log.d("测试","测试在此hjh");
                        mAutotextCurrent.setText(list.get(mAdapter.getDefault_()));
                        mAutotextData.smoothScrollToPosition(mAdapter.getDefault_());
                    });
                    try {
                        Thread.sleep((csData.getInterval_time()+1)*1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count = 0;
                    String result02 = csData.getFormertext()+mAutotextCurrent.getText().toString()+csData.getAftertext();
                    if (mTextToSpeech02 != null) {
                        speakText02(getActivity(), result02);
                    }

                }else {
                    try {
                        // Short pause between repeats of the same item; value is the text captured
                        // by the call that installed this listener.
                        Thread.sleep(222);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mTextToSpeech02 != null) {
                        speakText02(getActivity(), value);
                    }
                }
                is_speak = false;
                mAutotextCall.post(() -> mAutotextCall.setText("开始播报"));
            }

            @Override
            public void onError(String utteranceId) {
                ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
            }
        });
    }

    private boolean is_speak02=false;

    /**
     * Opens a bottom dialog whose text box is filled with the current items, one per line. OK
     * splits the text on newlines into a new list, shows it with index 0 selected, saves it as
     * JSON under "current_text" for onResume, and writes it to the current record's file when
     * there is one.
     */
    private void editData() {
        Dialog mViewDialog = LayoutDialogUtil.createButtomDialog(getContext(), R.layout.input);
        // Only the two buttons close the dialog, and each hides the keyboard first.
        mViewDialog.setCancelable(false);
        Button mInput_cancle = mViewDialog.findViewById(R.id.input_cancle);
        Button mInput_ok = mViewDialog.findViewById(R.id.input_ok);
        EditText mInput = mViewDialog.findViewById(R.id.input);

        for(String p: list){
            mInput.append(p+"\n");
        }
        HandleData.showKeyboard(getActivity());
        mInput.requestFocus();
        mInput_cancle.setOnClickListener((view)->{
            mInput.clearFocus();
            HandleData.hideKeyboard(getActivity(),mInput);
            mViewDialog.dismiss();
        });
        mInput_ok.setOnClickListener((view)->{
            mInput.clearFocus();
            list = HandleData.stringtolist(mInput.getText().toString(),"\n");
            // An empty result is replaced with two default entries, so the list.get at index 0
            // below always has an item.
            if(list.size()==0){
                list=new ArrayList<>();
                list.add("设置");
                list.add("清除");
            }
            HandleData.hideKeyboard(getActivity(),mInput);
            mAdapter.setData(list, Color.BLACK, 0);
            mAutotextCurrent.setText(list.get(mAdapter.getDefault_()));
            AutoCallerApplication.getInstance().setStringData("current_text", new Gson().toJson(list));
            if (autoData != null) {
                Log.d("测试","测试在此sss");
                ReadWriteFile.saveToFile(list, autoData.getPath());
            }
            mViewDialog.dismiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示广告
        if (ADSDK.mIsGDT) {
            mAutotextTitlebar.showBack(false);
        }else {
            Log.d("测试","测试在此"+ ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mAutotextTitlebar.showBack(false);
            } else {
                mAutotextTitlebar.showBack(true);
            }
        }

        autoData = AutoCallerApplication.getInstance().queryById();
        String string = AutoCallerApplication.getInstance().getStringData("current_text");
        // An empty stored string means nothing has been saved yet, which leads to the three
        // defaults. A stored JSON array of strings parses into String elements of a raw ArrayList.
        list = string.equals("") ? null : new Gson().fromJson(string, ArrayList.class);
        if (null == list){
            list=new ArrayList<>();
            list.add("文字1");
            list.add("文字2");
            list.add("文字3");
        }
        mAdapter.setData(list, Color.BLACK, 0);
        // An empty "csData" gives a default CsetEnity; otherwise the stored JSON is parsed.
        csData = AutoCallerApplication.getInstance().getStringData("csData").equals("") ? new CsetEnity() : new Gson().fromJson(AutoCallerApplication.getInstance().getStringData("csData"), CsetEnity.class);
        String  title = AutoCallerApplication.getInstance().getStringData("current_title").equals("") ? "" : "当前标题：" + AutoCallerApplication.getInstance().getStringData("current_title") + "\n";
        // Example: with auto mode, interval_time 3 and repat_nums 1, the tip says calls come every
        // 3 seconds, 2 times each, while speakText02 in fact sleeps (3+1) seconds between items.
        mAutotextTips.setText(title+(csData.isAutocall()? "当前每隔"+csData.getInterval_time()+"秒叫号"+(csData.getRepat_nums()+1)+"次" : "每次叫号"+(csData.getRepat_nums()+1)+"次"));
        // The list here always has at least one item and setData has just selected index 0, so
        // this shows the first text.
        mAutotextCurrent.setText(list.get(mAdapter.getDefault_()));
    }
}

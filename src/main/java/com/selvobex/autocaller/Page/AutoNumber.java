/*
 * Runs a number-calling screen: a four-digit current number is edited from a 3-column keypad or
 * advanced by a step, saved under "currentdata", and spoken through Android TextToSpeech as prefix
 * + number + suffix taken from the CsetEnity settings. onResume reloads those settings from the
 * "callset" JSON before any button can be pressed, so csetEnity is set once the fragment is
 * visible. The call button either starts one announcement with its repeats (speakText) or a
 * continuous loop (speakText02) that advances the number and waits between rounds. Pressing it
 * again shuts both engines down. is_speak and count are shared between the UI thread and the
 * speech callbacks, and while is_speak is set the keypad refuses edits.
 */
package com.selvobex.autocaller.Page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.google.gson.Gson;
import com.selvobex.autocaller.AD.ADSDK;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.CsetEnity;
import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.Handle.HandleFunction01;
import com.selvobex.autocaller.Page.RulesSet.CallerSet;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.Tools.Recyle_Adapter02;
import com.selvobex.autocaller.Utils.RandomUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoNumber extends Fragment {

    // 标题栏
    private TitleBarView mAutonumberTitlebar;
    private TitleBarView mHomeTitlebar;

    // 号码键盘
    private RecyclerView mAutonumberCustom;
    private RecyclerView mHomeCustom;

    // 号码显示
    private TextView mAutonumberCurrentNumber;//当前的号码
    private TextView mAutonumberNextNumber;//下一个的号码
    private Button mAutonumberNext;//下一个号码

    private Button mAutonumberCall;//呼叫按钮
    private TextView mHomeVip;
    /**
     * Set in onStart and cleared in onDone of either engine's listener, which run off the UI
     * thread, and read by the click handlers; volatile lets each side see the other's writes.
     */
    private volatile boolean is_speak;

    /**
     * TTS语音播报类
     **/
    private volatile TextToSpeech mTextToSpeech = null;
    /**
     * Separate engine for continuous calling, so each mode has its own listener; both engines are
     * created lazily and set back to null when shut down.
     */
    private volatile TextToSpeech mTextToSpeech02 = null;

    /**
     * Speech settings; null until the first onResume, which runs before the user can press any of
     * the buttons wired up in init.
     */
    private CsetEnity csetEnity;
    private TextView mAutonumberTips;
    /**
     * Current number as a zero-padded four-character string; nextNum, nextNum_ and the clear key
     * compute from it rather than from the TextView.
     */
    private String num_str;
    private String num_tmp;
    private Integer num_int;

    /**
     * Utterances finished in the current round; compared with getRepat_nums() so a round speaks
     * getRepat_nums()+1 times.
     */
    private volatile int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.autonumber, null);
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
        // Views are looked up through the activity, so init must run once the fragment's layout is
        // attached, which holds by onActivityCreated.
        init();
    }

    private void init() {

        // 标题栏
        mAutonumberTitlebar = getActivity().findViewById(R.id.autonumber_titlebar);

        // 当前号码
        mAutonumberCurrentNumber = getActivity().findViewById(R.id.autonumber_current_number);

        // 号码键盘
        mAutonumberCustom = getActivity().findViewById(R.id.autonumber_custom);

        // 开始呼叫
        mAutonumberCall = getActivity().findViewById(R.id.autonumber_call);

        // 跳过当前号码，直接拨打下一个号码
        mAutonumberNext = getActivity().findViewById(R.id.autonumber_next);

        // 当前拨号的数量提示
        mAutonumberTips = getActivity().findViewById(R.id.autonumber_tips);

        // 下一个号码是
        mAutonumberNextNumber = getActivity().findViewById(R.id.autonumber_next_number);

        //赋值号码
        mAutonumberCurrentNumber.setText(AutoCallerApplication.getInstance().getStringData("currentdata").equals("") ? "0000" : AutoCallerApplication.getInstance().getStringData("currentdata"));

        ///////////////////******设置多个按钮**********///////////////
        num_str = mAutonumberCurrentNumber.getText().toString();

        // Three columns give the keypad four rows: 1-9, then settings, 0 and clear, in the order
        // appList is filled below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAutonumberCustom.setLayoutManager(gridLayoutManager);

        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.blue_bg), HandleData.dp(5), HandleData.dp(5), 99);

        mAutonumberCustom.addItemDecoration(defaultItemDecoration);

        List<String> appList = new ArrayList<>();

        // Runs a = 1..9, so digits 1 to 9 take positions 0-8; the click handler maps a position
        // back to its label through this list.
        for (int a = 1; a < 10; a++) {
            appList.add(a + "");
        }
        appList.add("设置");
        appList.add("0");
        appList.add("清除");

        Recyle_Adapter02 mRecyleAdapter = new Recyle_Adapter02(getActivity(), appList, Color.BLACK, com.chu.mylibrary.R.drawable.chu_bac_transform, 0);
        mAutonumberCustom.setAdapter(mRecyleAdapter);
        mRecyleAdapter.set_linsize(65);
        mRecyleAdapter.textcolor(Color.YELLOW, Color.parseColor("#3AAED1"));
        mRecyleAdapter.setCustomcolor(22, Gravity.CENTER);
        mRecyleAdapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int position) {
                // Dispatch is by label text, so a renamed entry must be matched in these cases;
                // every label not listed falls to default and is treated as a digit.
                switch (appList.get(position)) {
                    case "设置":
                        if (is_speak){
                            ToastUtil.warning("正在呼叫...");
                        }else {
                            HandleFunction01.Jump_Common(getActivity(), CallerSet.class);
                        }
                        break;

                    case "清除":
                        if (is_speak){
                            ToastUtil.warning("正在呼叫...");
                        }else if (HandleData.subtract("vip")<0){

                            // Reached when HandleData.subtract("vip") returned below zero: the ad
                            // is shown, and in its result callback, whatever isFinish reports, the
                            // vip count is raised by RandomUtil.getRandomNum(2, 5) and the number
                            // is reset.
                            ADSDK.getInstance().showAD(AutoCallerApplication.getContext(), false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isFinish) {
                                    ToastUtil.info("感谢支持！");
                                    HandleData.add("vip", RandomUtil.getRandomNum(2, 5));
                                    num_str = "0000";
                                    AutoCallerApplication.getInstance().setStringData("currentdata", num_str);
                                    mAutonumberCurrentNumber.setText("0000");
                                    // The next-number line is recomputed from the reset num_str,
                                    // e.g. with getInterval_nums() = 0 it shows 0001.
                                    mAutonumberNextNumber.setText("下一个号码是：" + nextNum_(csetEnity.getInterval_nums() + 1));
                                }
                            });
                        }else {
                            // With a non-negative vip result the number is reset at once, with no
                            // ad.
                            num_str = "0000";
                            AutoCallerApplication.getInstance().setStringData("currentdata", num_str);
                            mAutonumberCurrentNumber.setText("0000");
                            mAutonumberNextNumber.setText("下一个号码是：" + nextNum_(csetEnity.getInterval_nums() + 1));
                        }

                        break;

                    default:
                        if (is_speak){
                            ToastUtil.warning("正在呼叫...");
                        }else {
                            inputNum(appList.get(position));
                        }
                        break;

                }
            }
        });


        // 点击下一步
        mAutonumberNext.setOnClickListener(v -> {
            // Step is getInterval_nums()+1, e.g. 2 gives a jump of 3 from 0005 to 0008; unlike the
            // keypad, this button is not blocked while speaking.
            nextNum(csetEnity.getInterval_nums() + 1);
        });

        /**
         * 呼叫：点击这个按钮开始呼叫当前的
         * */
        mAutonumberCall.setOnClickListener(v -> {

            // 正在播报时点击则停止播报
            if (is_speak) {
                // Shutting down and nulling both engines is what ends a repeat or loop: a pending
                // onDone checks for null before speaking again. Each engine has its own try, so a
                // failure on one (such as an engine never created) does not stop the other being
                // shut down.
                try {
                    mTextToSpeech.shutdown();
                    mTextToSpeech = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mTextToSpeech02.shutdown();
                    mTextToSpeech02 = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared here so the next press starts a call instead of stopping one.
                is_speak = false;
                mAutonumberCall.setText("呼叫");
            } else {
                //自定义文案
                String text = csetEnity.getFormertext() + mAutonumberCurrentNumber.getText().toString() + csetEnity.getAftertext();

                // isAutocall selects the continuous engine; otherwise the current number is
                // announced once with its repeats. count must restart at 0 for each call, or the
                // repeat check in onDone would compare against the previous call's total.
                if (csetEnity.isAutocall()){
                    count=0;
                    speakText02(getActivity(),text);
                }else {

                    count=0;
                    speakText(getActivity(),text);
                }
            }

        });

        mAutonumberTitlebar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Back press shows an ad and then adds 5 to the vip count, which the clear key
                // draws on.
                ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isFinish) {
                        ToastUtil.info("感谢支持！");
                        HandleData.add("vip", 5);
                    }
                });
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });

    }

    //TTS中文
    public void speakText(Context context, String value) {
        // 创建TextToSpeech对象
        try {
            // The engine is built once; the first text is spoken inside onInit because the engine
            // can only speak after initialisation reports SUCCESS, while later calls queue
            // directly on the existing engine.
            if (mTextToSpeech == null) {
                mTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            Log.d("测试", "测试在此" + 1);
                            int result = mTextToSpeech.setLanguage(Locale.CHINA);
                            // QUEUE_ADD appends behind anything still playing; the utterance id
                            // "this" is the same for every utterance, so repeats are tracked by
                            // count rather than by id.
                            mTextToSpeech.speak(value, TextToSpeech.QUEUE_ADD, null, "this");

                            // The language result is checked after speaking has been queued, so an
                            // unavailable Chinese voice still gets the speak attempt, followed by
                            // a toast.
                            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                                Toast.makeText(getActivity(), "TTS暂时不支持这种语音的朗读！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("测试", "测试在此" + status);
                        }
                    }
                });
            } else {
                mTextToSpeech.speak(value, TextToSpeech.QUEUE_ADD, null, "this");
            }
        } catch (Exception e) {
            ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
            e.printStackTrace();
        }

        // The listener is set again on every call, replacing the previous one; its callbacks run
        // off the UI thread, hence the posts to the button.
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("测试", "测试在此" + utteranceId);
                is_speak = true;
                mAutonumberCall.post(() -> mAutonumberCall.setText("暂停"));
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("测试", "测试在此2" + utteranceId);
                count++;

                // With getRepat_nums() = 2, onDone sees count 1 and 2 and re-speaks, then count 3
                // ends the round: three announcements in all, as the tips text says.
                if (count<=csetEnity.getRepat_nums()){
                    try {
                        // Short pause between repeats; it blocks the callback thread for that
                        // time.
                        Thread.sleep(333);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Null here means the call button or onDestroyView shut the engine down, so no
                    // repeat is queued.
                    if (mTextToSpeech != null) {
                        speakText(getActivity(),value);
                    }
                }

                // Runs even when a repeat was queued; the repeat's onStart sets is_speak and the
                // pause label again.
                is_speak = false;
                mAutonumberCall.post(() -> mAutonumberCall.setText("呼叫"));
            }

            @Override
            public void onError(String utteranceId) {
                ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
            }
        });
    }


    //TTS自动连续叫号
    public void speakText02(Context context, String value) {
        // 创建TextToSpeech对象
        try {

            // Same lazy creation as speakText, on the second engine, with speech started from
            // onInit on first use.
            if (mTextToSpeech02 == null) {
                mTextToSpeech02 = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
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
            } else {
                mTextToSpeech02.speak(value, TextToSpeech.QUEUE_ADD, null, "this");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
        }

        mTextToSpeech02.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("测试", "测试在此" + utteranceId);
                is_speak = true;
                mAutonumberCall.post(() -> mAutonumberCall.setText("暂停"));
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("测试", "测试在此2" + utteranceId);

                count++;

                // Same repeat rule as speakText, with a shorter pause between repeats.
                if (count<=csetEnity.getRepat_nums()){
                    try {
                        Thread.sleep(222);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (mTextToSpeech02 != null) {
                        speakText02(getActivity(),value);
                    }
                }else {


                    // Round finished: advance by getInterval_nums()+1, wait (getInterval_time()+1)
                    // seconds, e.g. 4 gives 5000 ms, then restart count and announce the new
                    // number read back from the display.
                    nextNum(csetEnity.getInterval_nums() + 1);
                    try {
                        Thread.sleep((csetEnity.getInterval_time()+1)*1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count=0;
                    String text = csetEnity.getFormertext() + mAutonumberCurrentNumber.getText().toString() + csetEnity.getAftertext();
                    // A null engine here means calling was stopped during the wait, which ends the
                    // loop.
                    if (mTextToSpeech02 != null) {
                        speakText02(getActivity(),text);
                    }
                }

                is_speak = false;
                mAutonumberCall.post(() -> mAutonumberCall.setText("呼叫"));
            }

            @Override
            public void onError(String utteranceId) {
                ToastUtil.warning("TTS暂时不支持这种语音的朗读！");
            }
        });
    }

    /**
     * Appends a digit to the displayed number: e.g. 0012 with key 3 parses to 12, becomes "123"
     * and is padded to 0123. A number of 0 is replaced by the digit instead of appended to.
     */
    private void inputNum(String text) {
        int currentNum = Integer.valueOf(mAutonumberCurrentNumber.getText().toString());
        num_tmp = String.valueOf(currentNum);

        // Any number up to 9998 may take a digit; a five-digit result such as 1234 + 5 matches no
        // length branch, so num_str keeps its previous value, and that value is what gets stored
        // and shown.
        if (currentNum + 1 <= 9999) {

            // 判断是否清零状态
            if (num_tmp.equals("0000") || num_tmp.equals("000") || num_tmp.equals("00") || num_tmp.equals("0")) {
                num_tmp = text;
            } else {
                num_tmp += text;
            }

            if (num_tmp.length() == 1) {
                num_str = "000" + num_tmp;
            }
            if (num_tmp.length() == 2) {
                num_str = "00" + num_tmp;
            }
            if (num_tmp.length() == 3) {
                num_str = "0" + num_tmp;
            }
            if (num_tmp.length() == 4) {
                num_str = num_tmp;
            }

            // Saving and display are done together so that onResume restores the same number after
            // the screen comes back.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AutoCallerApplication.getInstance().setStringData("currentdata", num_str);
                    mAutonumberCurrentNumber.setText(num_str);
                    mAutonumberNextNumber.setText("下一个号码是：" + nextNum_(csetEnity.getInterval_nums() + 1));
                }
            });

        }
    }

    /**
     * Adds i to num_str and saves the padded result; a sum past four digits, e.g. 9999 + 1,
     * matches no branch and leaves num_str as it was. Called from the UI thread by the next button
     * and from the speech callback thread by the loop, hence runOnUiThread.
     */
    private void nextNum(int i) {
        num_int = Integer.valueOf(num_str);
        num_int = num_int + i;

        num_tmp = String.valueOf(num_int);

        if (num_tmp == "9999") {
            return;
        }

        if (num_tmp.length() == 1) {
            num_str = "000" + num_tmp;
        }
        if (num_tmp.length() == 2) {
            num_str = "00" + num_tmp;
        }
        if (num_tmp.length() == 3) {
            num_str = "0" + num_tmp;
        }
        if (num_tmp.length() == 4) {
            num_str = num_tmp;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AutoCallerApplication.getInstance().setStringData("currentdata", num_str);
                mAutonumberCurrentNumber.setText(num_str);
                mAutonumberNextNumber.setText("下一个号码是：" + nextNum_(i));
            }
        });

    }

    // 下一个号码字符串
    private String nextNum_(int i) {
        // Same padding as nextNum, but it only returns the string and leaves num_str untouched; a
        // sum past four digits, e.g. 9998 + 2 = 10000, falls back to "0000".
        int _num_int = Integer.valueOf(num_str);
        int next_num = _num_int + i;

        String _next_num = String.valueOf(next_num);

        if (_next_num == "9999") {
            return _next_num;
        }

        String _num_next_num = "0000";

        if (_next_num.length() == 1) {
            _num_next_num = "000" + _next_num;
        }
        if (_next_num.length() == 2) {
            _num_next_num = "00" + _next_num;
        }
        if (_next_num.length() == 3) {
            _num_next_num = "0" + _next_num;
        }
        if (_next_num.length() == 4) {
            _num_next_num = _next_num;
        }

        return _num_next_num;
    }

    @Override
    public void onResume() {
        // Settings are reloaded on every resume, so changes made on the CallerSet screen opened
        // from the keypad take effect on return; an empty stored string falls back to a default
        // CsetEnity.
        super.onResume();

        // 语音设置
        csetEnity = AutoCallerApplication.getInstance().getStringData("callset").equals("") ? new CsetEnity() : new Gson().fromJson(AutoCallerApplication.getInstance().getStringData("callset"), CsetEnity.class);

        //赋值号码
        mAutonumberCurrentNumber.setText(AutoCallerApplication.getInstance().getStringData("currentdata").equals("") ? "0000" : AutoCallerApplication.getInstance().getStringData("currentdata"));
        mAutonumberNextNumber.setText("下一个号码是：" + nextNum_(csetEnity.getInterval_nums() + 1));

        // Tips show calls per number as getRepat_nums()+1, e.g. 1 repeat shows 2, which matches
        // the repeat check in onDone.
        mAutonumberTips.setText(csetEnity.isAutocall() ? "当前每隔" + csetEnity.getInterval_time() + "秒叫号" + (csetEnity.getRepat_nums() + 1) + "次" : "每次叫号" + (csetEnity.getRepat_nums() + 1) + "次");

        // Back button is hidden when ADSDK.mIsGDT is set or nowCheckVersion starts with "HW", and
        // shown otherwise.
        if (ADSDK.mIsGDT) {//广点通隐藏返回
            mAutonumberTitlebar.showBack(false);
        } else {
            Log.d("测试", "测试在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mAutonumberTitlebar.showBack(false);
            } else {
                mAutonumberTitlebar.showBack(true);
            }
        }
    }


}

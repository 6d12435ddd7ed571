/*
 * Builds the settings screen as a Fragment: a one-column list with one row per
 * Custom_Enums.Set_Enity constant, plus one button. A tap on a row or on its icon goes through
 * identical position switches. These call HandleFunction01.feedback or go_new, open the privacy or
 * service page in WebViewActivity, or open one of two YYSDK share screens. The button calls the
 * application's exit. Views are found through the host activity, so setup waits for
 * onActivityCreated.
 */
package com.selvobex.autocaller.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.selvobex.autocaller.AD.ADSDK;
import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Enity.Custom_Enums;
import com.selvobex.autocaller.Handle.HandleFunction01;
import com.selvobex.autocaller.R;
import com.selvobex.autocaller.WebViewActivity;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Set extends Fragment implements View.OnClickListener {

    private GridLayoutManager mLayoutManager;
    private RecyclerView mSetItems;
    private List<Chu_Recyle01> list;
    private Button mSetB1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root element are not applied
        // when inflating.
        return inflater.inflate(R.layout.set, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks up views through getActivity(), so it needs the activity's view hierarchy to
        // exist; here that is onActivityCreated.
        init();
    }

    private void init() {
        mSetItems = getActivity().findViewById(R.id.set_items);
        mSetB1 = getActivity().findViewById(R.id.set_b1);
        mSetB1.setOnClickListener(this);
        mLayoutManager = new GridLayoutManager(getContext(), 1);
        mSetItems.setLayoutManager(mLayoutManager);
        // These sizes are passed as raw numbers, without the dp conversion that ListLook applies.
        DefaultItemDecoration dividerItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.divider), 5, 20, 99);
        mSetItems.addItemDecoration(dividerItemDecoration);
        // Rows follow the enum's declaration order, which is the order of values(). Position 0 is
        // the first constant, and so on, so the case numbers below depend on that order.
        // Reordering or adding constants shifts which action a row triggers.
        list = Arrays.asList(Custom_Enums.Set_Enity.values()).stream().map(i -> new Chu_Recyle01(i.getImgs(), com.chu.mylibrary.R.drawable.set_go, i.getT1(), "")).collect(Collectors.toList());
        Chu_Recyle_Adapter01 mAdapter = new Chu_Recyle_Adapter01(getContext(), list, true, R.drawable.bianhua01);
        mAdapter.set_linsize(45);
        mAdapter.textcolor(Color.parseColor("#F0EFEB"), Color.parseColor("#F0EFEB"));
        mSetItems.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int i) {
                // Only positions 0 to 5 are handled; any further row does nothing when tapped.
                switch (i) {
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        // The page URL is HOST, then "/", then appFlag, then the page name, so
                        // both web pages share one base path.
                        Jump_web(getActivity(), "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(), "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                }
            }

            @Override
            public void longclick() {
                // A long press resets the adapter to the same list with both flags false.
                mAdapter.setData(list, false, false);
            }

            @Override
            public void checkclick(boolean is, int i) {

            }
        });
        // An icon tap repeats the row-tap mapping case by case, so a change to one switch has to
        // be made in the other as well.
        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner() {
            @Override
            public void click(int i) {
                switch (i) {
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        Jump_web(getActivity(), "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(), "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only set_b1 is registered with this listener, and a tap on it calls the application's
        // exit.
        if (v.getId() == R.id.set_b1) {
            AutoCallerApplication.getInstance().exit();
        }
    }

    // 隐私政策 协议
    private void Jump_web(Context c, String title, String url) {
        // WebViewActivity receives the page heading under "title" and the address under "url", and
        // it is started from this fragment.
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}

/*
 * Discover page with three entries: a circle, a video player and a contact screen. onCreateView
 * inflates the layout once and reuses it; onActivityCreated then binds the click handlers and
 * reads the logged-in user's feature flags, so the flag is set before any click is handled.
 * onClick routes by view id, and the circle entry opens either the native circle activity or a web
 * page, depending on feature "19". Umeng page timing starts in onResume and ends in onPause.
 */
package com.lorberel.nigouwohui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.ContactActivity;
import com.lorberel.nigouwohui.activites.PlayVideoActivity;
import com.lorberel.nigouwohui.activites.WebViewActivityV2;
import com.lorberel.nigouwohui.applib.moment.CircleManager;
import com.lorberel.nigouwohui.applib.moment.SportCircleFragmentActivity;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.HashMap;

/**
 * 发现
 *
 */
@SuppressLint("NewApi")
public class FoundFragment extends MyFragment implements View.OnClickListener {

    private View rootView;

    private View weixiangView;
    private View companyView;
    private View videoView;

    /**
     * Defaults to true, so the native circle opens when the user's function map has no "19" entry.
     */
    private boolean sportCircleEnabled = true;

    private void initViews() {
        weixiangView = rootView.findViewById(R.id.weixiang);
        companyView = rootView.findViewById(R.id.companyprofile);
        videoView = rootView.findViewById(R.id.playvideo);

        weixiangView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    private void loadFunctionStates() {
        HashMap<String, UserModel.FunctionFule> map = LoginManager.getInstance().getUser().getFunctionFule();
        // Only key "19" is read, and its use state decides the circle route; all other keys fall
        // through to default.
        for (Object obj : map.keySet()) {
            switch (obj.toString()) {
                case "19":
                    sportCircleEnabled = map.get("19").isF_UseState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist by now because onCreateView has already returned the inflated root.
        initViews();
        loadFunctionStates();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixiang:
                Intent i = new Intent();
                if (sportCircleEnabled) {
                    // If loading the circle data throws, the stack trace is printed and the circle
                    // activity still starts.
                    try {
                        CircleManager.getInstance().loadCircle(this.getActivity(), LoginManager.getInstance().getUser().getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i.setClass(this.getActivity(), SportCircleFragmentActivity.class);
                } else {
                    i.setClass(this.getActivity(), WebViewActivityV2.class);
                    // Without the feature, the tap opens WebViewActivityV2 with "intent" set to
                    // "fragmentHome2", the same value HomeFragment uses for its circle fallback.
                    i.putExtra("intent", "fragmentHome2");
                }

                startActivity(i);
                break;
            case R.id.playvideo:
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("intent", AppConstants.playVideoKey);
                getActivity().startActivity(intent);
                break;
            case R.id.companyprofile:
                Intent intent1 = new Intent(getActivity(), ContactActivity.class);
                getActivity().startActivity(intent1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and later calls return the same instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_found, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends Umeng page timing under the class name, matching the onPageStart call in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

}

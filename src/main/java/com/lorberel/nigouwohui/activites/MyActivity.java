/*
 * Base class for these screens. Subclasses call init from onCreate, which sets the content view
 * and the status bar colour, registers the activity with ChatApplication, then calls bindView
 * followed by initData. It keeps mContext and mInflater for subclasses and offers toast helpers
 * that run on the UI thread. It reports page and session events to MobclickAgent in onResume and
 * onPause, and unregisters from ChatApplication in onDestroy.
 */
package com.lorberel.nigouwohui.activites;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.utils.StatusBarUtil;

public abstract class MyActivity extends FragmentActivity {
    public FragmentActivity mContext;
    public LayoutInflater mInflater;
    private boolean hasChildFragment;

    /**
     * bindView runs before initData, so views are found before any data code uses them.
     */
    private void startInit() {
        // 保持对上下文和布局解析的引用
        mContext = this;
        mInflater = this.getLayoutInflater();
        LogUtils.logError("现在进入", this.getTag());
        bindView();
        initData();
    }

    protected void applyStatusBarColor() {
        int color = getResources().getColor(R.color.actionbar_bg);
        StatusBarUtil.setStatusBarColor(this, color);
    }

    /**
     * Finishes with RESULT_CANCELED, so a parent that closes on RESULT_OK stays open.
     */
    public void back(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public abstract void bindView();

    public abstract void click(View v);

    /**
     * Posts to the UI thread, so this can be called from a background callback.
     */
    public void displayMessage(final int resId) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.showToast(mContext, resId);
            }

        });
    }

    public void displayMessage(final String str) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AppUtils.showToast(mContext, str);
            }

        });
    }

    public String getTag() {
        return this.getClass().getName();
    }

    public void init(int layoutResId) {
        init(null, layoutResId, false);
    }

    public void init(View contentView) {
        init(contentView, 0, false);
    }

    /**
     * A non-null contentView takes priority and layoutResID is ignored; otherwise the layout id is
     * used.
     */
    public void init(View contentView, int layoutResID, boolean isHaveChildFrament) {
        if (contentView != null) {
            setContentView(contentView);
        } else {
            setContentView(layoutResID);
        }

        applyStatusBarColor();

        hasChildFragment = isHaveChildFrament;
        // Registered here and removed again in onDestroy.
        ChatApplication.getInstance().addActivity(this);
        startInit();
    }

    public abstract void initData();

    public boolean isHaveChildFrament() {
        return hasChildFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are reported only when the child-fragment flag is off; session pause
        // and resume are reported either way.
        if (!hasChildFragment) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasChildFragment) {
            MobclickAgent.onPageStart(this.getClass().getName());
        }
        MobclickAgent.onResume(this);
    }

    /**
     * init also sets this flag, so a value set before init is overwritten.
     */
    public void setIsHaveChildFrament(boolean hasChildFragment) {
        this.hasChildFragment = hasChildFragment;
    }

}

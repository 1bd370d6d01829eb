package com.tellerex.wineseller.base;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking under mPageName: the base of BaseActivity, and of screens that lay themselves out (ChatActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected String mPageName;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}

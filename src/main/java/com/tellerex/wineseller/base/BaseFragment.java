/*
 * Base for the tabs: registers with EventBus in onCreate when isBindEventBusHere says so and
 * unregisters in onDestroy, forwards main-thread events to onEventComming, and reports page start
 * and end under mPageName on resume and pause. The loading dialog is built lazily on first show,
 * because a fragment may not yet have an activity.
 */
package com.tellerex.wineseller.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tellerex.wineseller.view.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the main screen's tabs; the subclasses build their own views.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set by the subclass before onResume; it names the page in both analytics calls.
     */
    protected String mPageName;
    private LoadingProgressDialog mProgressDialog;

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventBusCenter eventCenter);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCenter eventCenter) {
        onEventComming(eventCenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        // Dismissed before unregistering so no dialog stays up after the tab is gone.
        hideProgressDialog();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void showProgressDialog() {
        // Built on first use; with no activity attached nothing is built and nothing is shown.
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = new LoadingProgressDialog(getActivity());
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

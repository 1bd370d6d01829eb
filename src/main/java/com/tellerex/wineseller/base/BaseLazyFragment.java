/*
 * Holds back a page's first load until its view exists and the pager has marked it visible, in
 * whichever order those come. onViewCreated binds views, builds the dialog, runs
 * initViewsAndEvents and sets isPrepared; both it and setUserVisibleHint then try showFirstTime,
 * which fires onFirstUserVisible once. Views are bound per view and unbound in onDestroyView,
 * while EventBus registration spans onCreate to onDestroy. The empty-state swap reuses
 * BaseActivity.toggleTip with this page's own tip view.
 */
package com.tellerex.wineseller.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.view.LoadingProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of ViewPager pages. onFirstUserVisible runs once, when the page is first both created and
 * shown; afterwards each showing calls onUserVisible and each hiding onUserInvisible.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context mContext;
    protected LoadingProgressDialog mProgressDialog;
    private TextView mTipView;
    /**
     * True once the view exists and initViewsAndEvents has run; never reset.
     */
    private boolean isPrepared;
    /**
     * Latches after onFirstUserVisible; until then visibility changes only retry the first
     * showing.
     */
    private boolean isFirstShown;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventBusCenter eventCenter);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach(Activity).
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mProgressDialog = new LoadingProgressDialog(getActivity());
        // A recreated view starts without a tip, so the old one, tied to the former layout, is not
        // swapped back in.
        mTipView = null;
        initViewsAndEvents();
        // Set only after initViewsAndEvents, so onFirstUserVisible never runs against unbound
        // views.
        isPrepared = true;
        showFirstTime();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: the pager calls setUserVisibleHint(true) before the view exists; isPrepared is
        // false, nothing runs, and onViewCreated fires the first showing later. Hints before the
        // first showing never reach onUserVisible or onUserInvisible.
        if (!isFirstShown) {
            showFirstTime();
        } else if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    private void showFirstTime() {
        // All three must hold. getUserVisibleHint is true by default, so a page outside a pager
        // shows on view creation.
        if (isPrepared && !isFirstShown && getUserVisibleHint()) {
            isFirstShown = true;
            onFirstUserVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCenter eventCenter) {
        onEventComming(eventCenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isPrepared and isFirstShown stay true, so a recreated view does not fire
        // onFirstUserVisible again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener l) {
        mTipView = BaseActivity.toggleTip(getLoadingTargetView(), mTipView, toggle, msg, l);
    }
}

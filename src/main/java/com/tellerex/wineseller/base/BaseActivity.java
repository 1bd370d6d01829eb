/*
 * Gives each screen a fixed start-up order: super.onCreate, layout and title views, view binding,
 * the loading dialog and keyboard manager, optional EventBus registration, then initViewsAndEvents
 * and loadData, so both hooks can rely on bound views. Events posted to EventBus reach
 * onEventComming on the main thread. onDestroy dismisses the dialog, unregisters and unbinds
 * before the framework teardown. toggleTip swaps a message view into the place of the target view
 * in its parent; BaseLazyFragment calls it with its own tip view.
 */
package com.tellerex.wineseller.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.LoadingProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: sets the layout, binds views, then runs initViewsAndEvents and loadData.
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected LoadingProgressDialog mProgressDialog;
    protected InputMethodManager manager;
    /**
     * Filled by setActiviyContextView; null when the layout has no view with the matching title
     * id.
     */
    protected TextView mLeftTv, milddleTv;
    private TextView mTipView;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventBusCenter<?> eventCenter);

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, since binding looks the views up in the layout set
        // here.
        setActiviyContextView(getContentViewLayoutID());
        ButterKnife.bind(this);
        mProgressDialog = new LoadingProgressDialog(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isBindEventBusHere is asked again in onDestroy, so it must return the same value both
        // times for register and unregister to pair up.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // loadData runs second so it can use whatever initViewsAndEvents set up.
        initViewsAndEvents();
        loadData();
    }

    protected void setActiviyContextView(int layoutResID) {
        setContentView(layoutResID);
        mLeftTv = (TextView) findViewById(R.id.baseTitle_leftTv);
        milddleTv = (TextView) findViewById(R.id.baseTitle_milddleTv);
    }

    /**
     * Main thread mode lets onEventComming touch views even when the event was posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCenter eventCenter) {
        onEventComming(eventCenter);
    }

    /** Shared clicks: the title's back text closes the screen. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.baseTitle_leftTv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a showing dialog does not outlive its window.
        hideProgressDialog();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected void showProgressDialog() {
        // The isFinishing check keeps a dialog from being shown on a screen that is closing.
        if (mProgressDialog != null && !mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener l) {
        // The returned view is stored so the next call can swap it back out.
        mTipView = toggleTip(getLoadingTargetView(), mTipView, toggle, msg, l);
    }

    protected void toggleShowTip(boolean toggle, String msg, View.OnClickListener l) {
        mTipView = toggleTip(getLoadingTargetView(), mTipView, toggle, msg, l);
    }

    /**
     * Puts a message text in the place of target (toggle true) or puts target back (false).
     * Does nothing without a target. Returns the message view to keep for the next call.
     */
    static TextView toggleTip(View target, TextView tip, boolean toggle, String msg, View.OnClickListener l) {
        // With no target from getLoadingTargetView nothing changes and the old tip view is kept.
        if (target == null) {
            return tip;
        }
        // Created once, then reused by every later toggle.
        if (tip == null) {
            tip = new TextView(target.getContext());
            tip.setGravity(android.view.Gravity.CENTER);
        }
        // true puts tip where target is; false puts target back where tip is. A false call while
        // the tip is not attached finds no parent and changes nothing.
        View shown = toggle ? target : tip;
        View wanted = toggle ? tip : target;
        if (toggle) {
            // The tip takes the target's id, so a lookup by that id still finds whichever view
            // holds the slot.
            tip.setId(target.getId());
            tip.setText(msg);
            tip.setOnClickListener(l);
        }
        // Same index and the old view's layout params keep the position and size unchanged.
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(shown);
            parent.removeViewAt(index);
            parent.addView(wanted, index, shown.getLayoutParams());
        }
        return tip;
    }
}

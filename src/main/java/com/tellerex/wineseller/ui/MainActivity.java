/*
 * Hosts four bottom tabs, showing one fragment at a time in main_fLayout and marking the matching
 * icon and label as selected. Setup adds the home fragment directly. After that, clicks on the
 * four tab rows, or a new intent carrying a tab extra, go through switchToFragment. It hides the
 * current fragment and either shows the fragment found under the tab's tag or creates and adds
 * one. The static tag and the currentFrag field record which tab is showing, and changeMenu keeps
 * the selection state in step with them.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.ui.Fragment.HomeFragment;
import com.tellerex.wineseller.ui.Fragment.MessageFragment;
import com.tellerex.wineseller.ui.Fragment.MyOrderFragment;
import com.tellerex.wineseller.ui.Fragment.UserCenterFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.menu_homeTv)
    TextView mMenuHomeTv;
    @Bind(R.id.menu_orderTv)
    TextView mMenuOrderTv;
    @Bind(R.id.menu_messsaTv)
    TextView mMenuMessageTv;
    @Bind(R.id.menu_userTv)
    TextView mMenuUserTv;

    @Bind(R.id.main_homeTv)
    ImageView mHomeTv;
    @Bind(R.id.main_myOrderTv)
    ImageView mOrderTv;
    @Bind(R.id.main_meaasgetTv)
    ImageView mMeassageTv;
    @Bind(R.id.main_userCenterTv)
    ImageView mInfoTv;

    @Bind(R.id.view_menu_homeRL)
    RelativeLayout mViewMenuHomeRL;
    @Bind(R.id.view_menu_orderRL)
    RelativeLayout mViewMenuOrderRL;
    @Bind(R.id.view_menu_messageRL)
    RelativeLayout mViewMenuMessageRL;
    @Bind(R.id.view_menu_userRL)
    RelativeLayout mViewMenuUserRL;

    /**
     * These strings serve both as fragment tags in the fragment manager and as the values read
     * from the SELECTED_TAB intent extra, so changing one changes both lookups.
     */
    public static String HOME = "home";
    public static String MYORDER = "myorder";
    public static String MESSAGE = "message";
    public static String USERCENER = "usercenter";

    private boolean isFirst = true;
    private FragmentTransaction fragmentTransaction;
    /**
     * currentFrag is the fragment now shown; switchToFragment compares its tag to skip switching
     * to the tab that is already visible.
     */
    private Fragment currentFrag = null;
    /**
     * tag is static, so its value outlives this activity instance and is shared by every instance;
     * it holds the last tab chosen by setup, a click or an intent.
     */
    private static String tag = "";

    private Handler mHandler = new Handler();

    private int mClickCount = 0;

    public static String SELECTED_TAB = "tab";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initFragment();
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        AppStatic.loginIm(this);
        mViewMenuHomeRL.setOnClickListener(this);
        mViewMenuOrderRL.setOnClickListener(this);
        mViewMenuMessageRL.setOnClickListener(this);
        mViewMenuUserRL.setOnClickListener(this);
    }

    private void initFragment() {
        // The first setup adds the home fragment directly, because switchToFragment only commits a
        // transaction when currentFrag is already set.
        if (isFirst) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            currentFrag = new HomeFragment();
            fragmentTransaction.add(R.id.main_fLayout, currentFrag, HOME).commit();
            isFirst = false;
            tag = HOME;
            changeMenu(tag);
        } else {
            switchToFragment(tag, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only an intent whose tab extra is non-empty switches tabs. childTab stays -1 when the
        // intent has no childTab extra, and it reaches MyOrderFragment either through jumpToOrder
        // or through its arguments.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(SELECTED_TAB))) {
            tag = getIntent().getStringExtra(SELECTED_TAB);
            int childTab = -1;
            if (getIntent().hasExtra("childTab")) {
                childTab = getIntent().getIntExtra("childTab", -1);
            }
            switchToFragment(tag, childTab);
        }
    }

    /**
     * Every icon and label is deselected first, so at most one pair ends up selected; a tag
     * matching none of the four constants leaves all eight deselected.
     */
    private void changeMenu(String tag) {

        mHomeTv.setSelected(false);
        mOrderTv.setSelected(false);
        mMeassageTv.setSelected(false);
        mInfoTv.setSelected(false);
        mMenuHomeTv.setSelected(false);
        mMenuOrderTv.setSelected(false);
        mMenuMessageTv.setSelected(false);
        mMenuUserTv.setSelected(false);

        if (tag.equals(HOME)) {
            mHomeTv.setSelected(true);
            mMenuHomeTv.setSelected(true);
        } else if (tag.equals(MYORDER)) {
            mOrderTv.setSelected(true);
            mMenuOrderTv.setSelected(true);
        } else if (tag.equals(MESSAGE)) {
            mMeassageTv.setSelected(true);
            mMenuMessageTv.setSelected(true);
        } else if (tag.equals(USERCENER)) {
            mInfoTv.setSelected(true);
            mMenuUserTv.setSelected(true);
        }

    }

    /**
     * Three cases are possible. If the visible fragment already has the tag, nothing is committed.
     * If a fragment with the tag exists, the current one is hidden and that one is shown, with
     * MyOrderFragment first given childTab. Otherwise a fragment is created for the tag and added.
     * When currentFrag is null, no transaction is committed at all. Any exception is printed and
     * skips the assignment to currentFrag.
     */
    public void switchToFragment(String Tag, int childTab) {

        try {

            changeMenu(Tag);

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            Fragment findresult = getSupportFragmentManager().findFragmentByTag(Tag);

            // currentFrag's tag is not null here, because both places in this activity that add a
            // fragment give it a tag.
            if (currentFrag != null && currentFrag.getTag().equals(Tag)) {

            } else {

                if (currentFrag != null) {

                    if (findresult != null) {
                        if (findresult instanceof MyOrderFragment) {
                            ((MyOrderFragment) findresult).jumpToOrder(childTab);
                        } else if (findresult instanceof MessageFragment) {
                        }

                        fragmentTransaction.hide(currentFrag).show(findresult).commit();
                    } else {

                        if (Tag.equals(HOME)) {
                            findresult = new HomeFragment();
                        } else if (Tag.equals(MYORDER)) {
                            findresult = new MyOrderFragment();
                            // A new order fragment receives childTab through its arguments, while
                            // an existing one receives it through jumpToOrder above.
                            Bundle bundle = new Bundle();
                            bundle.putInt("childTab", childTab);
                            findresult.setArguments(bundle);
                        } else if (Tag.equals(MESSAGE)) {
                            findresult = new MessageFragment();
                        } else if (Tag.equals(USERCENER)) {
                            findresult = new UserCenterFragment();
                        }

                        fragmentTransaction.hide(currentFrag).add(R.id.main_fLayout, findresult, Tag).commit();

                    }
                }

            }

            // When the tab was already visible, findresult is that same fragment found by its tag,
            // so currentFrag does not change.
            currentFrag = findresult;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_menu_homeRL:
                tag = HOME;
                switchToFragment(tag, 0);
                MobclickAgent.onEvent(MainActivity.this, "home_08");
                break;
            case R.id.view_menu_orderRL:
                tag = MYORDER;
                // AppStatic.orderTabIndex is passed as the child tab for the order tab.
                switchToFragment(tag, AppStatic.orderTabIndex);
                MobclickAgent.onEvent(MainActivity.this, "home_09");
                break;
            case R.id.view_menu_messageRL:
                tag = MESSAGE;
                switchToFragment(tag, 0);
                MobclickAgent.onEvent(MainActivity.this, "home_10");
                break;
            case R.id.view_menu_userRL:
                tag = USERCENER;
                switchToFragment(tag, 0);
                MobclickAgent.onEvent(MainActivity.this, "home_11");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Post-increment makes the first press compare 0 and show the toast, leaving the count at
        // 1. A second press within 2000 ms compares 1, fails the test and exits. If 2000 ms pass
        // first, the posted runnable resets the count to 0, and the next press shows the toast
        // again.
        if (mClickCount++ < 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.back_seller),
                    Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);
        } else {
            // The pending reset is removed before exiting, so it cannot run after the exit has
            // started.
            mHandler.removeCallbacksAndMessages(null);
            SellerApplication.getInstance().exitApp();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

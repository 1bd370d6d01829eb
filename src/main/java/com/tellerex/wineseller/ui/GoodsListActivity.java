/*
 * Shows goods management as a ViewPager of GoodListFragment pages, one per goods_types entry, with
 * a tab strip across the top. Each page is built from a title and the goods_status entry at the
 * same index. Selecting a page by tab or swipe, through jumpToCurrentType, or through a new intent
 * carrying childTab passes that status to the page's fragment through refreshSelectedFragment. The
 * title-bar buttons open the add-goods detail screen and the search screen and log an analytics
 * event for each.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.model.enums.GoodsStatusEnum;
import com.tellerex.wineseller.ui.Fragment.GoodListFragment;
import com.tellerex.wineseller.ui.Fragment.OrdersContainerPagerAdapter;
import com.tellerex.wineseller.view.smartlayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.goods_svpIndicator)
    SmartTabLayout mIndicator;
    @Bind(R.id.goods_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_right_add)
    ImageView baseTitleRightAdd;
    @Bind(R.id.baseTitle_right_search)
    ImageView baseTitlRightSearch;

    /**
     * Filled once in initData, one fragment per title, so the indexes match mTitles and
     * mGoodStatus.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles;
    private String[] mGoodStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "商品管理";
        // Both arrays are read by the same index in initData and refreshSelectedFragment, so
        // goods_status needs at least as many entries as goods_types, or initData throws an index
        // exception.
        mTitles = getResources().getStringArray(R.array.goods_types);
        mGoodStatus = getResources().getStringArray(R.array.goods_status);
        baseTitleMilddleTv.setText("商品管理");
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleRightAdd.setOnClickListener(this);
        baseTitlRightSearch.setOnClickListener(this);

        initData();
    }

    @Override
    protected android.view.View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }


    private void initData() {
        LogUtil.log("initData--->>>");
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(GoodListFragment.newInstance(mTitles[i], mGoodStatus[i]));
        }
        OrdersContainerPagerAdapter mPageAdapter = new OrdersContainerPagerAdapter(mFragments,
                getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(mPageAdapter);
        // The tab strip is attached to the pager after the adapter is set, and its page-change
        // listener sends each selection to refreshSelectedFragment.
        mIndicator.setDistributeEvenly(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshSelectedFragment(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Starts the pager on the first page.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseTitle_right_add:
                Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                // The from extra set to GoodsStatusEnum.ADD sends the detail screen into adding a
                // new item rather than editing one.
                intent.putExtra("from", GoodsStatusEnum.ADD.toString());
                startActivity(intent);
                // Each title-bar action logs its own analytics event ID once the next screen has
                // been started.
                MobclickAgent.onEvent(GoodsListActivity.this, "goods_02");
                break;

            case R.id.baseTitle_right_search:
                Intent goSearch = new Intent(GoodsListActivity.this, SearchGoodsListActivity.class);
                startActivity(goSearch);
                //友盟analysis
                MobclickAgent.onEvent(GoodsListActivity.this, "goods_01");
                break;
        }
    }

    /**
     * 跳转到指定类型的商品页面
     *
     * @param position
     */
    public void jumpToCurrentType(int position) {
        if (mViewPager != null) {
            LogUtil.log("jumpToOrder--->>>>" + position);
            // Setting the pager to the page it already shows does not fire onPageSelected, so that
            // page is refreshed directly instead; any other position is refreshed through the
            // listener after setCurrentItem.
            if (mViewPager.getCurrentItem() == position) {
                refreshSelectedFragment(position);
            } else {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    private void refreshSelectedFragment(int position) {
        try {
            // Gets the fragment at position from the adapter and casts it. Any failure, such as a
            // position outside mGoodStatus or a fragment of another type, is caught and only
            // printed.
            GoodListFragment fragment = (GoodListFragment) mViewPager.getAdapter().instantiateItem(mViewPager, position);
            fragment.onPageSelected(position, mGoodStatus[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据intent中的childTab，进入指定的fragment页面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return it below rather than the one that first
        // started the activity.
        setIntent(intent);
        try {
            if (getIntent() != null) {
                // An intent without childTab yields -1, which is passed to jumpToCurrentType
                // unchanged.
                int position = getIntent().getIntExtra("childTab", -1);
                LogUtil.log("position:" + position);
                jumpToCurrentType(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

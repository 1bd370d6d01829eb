/*
 * Shows the settlement details for the date passed in the intent extra "asset_date": a balance, an
 * order amount and an order count at the top, with a paged list of asset records below. loadData
 * and pull-down request page 1, while pull-up requests curPage until the list holds total_rows
 * items. Each successful response is parsed in onSuccess and handed to refreshUI. refreshUI clears
 * the list when curPage is 1, fills the three totals, appends the page's items and advances
 * curPage. getData sends asset_date, so initData must run before the first request.
 */
package com.tellerex.wineseller.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.SettlementDetailAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.AssetRecords;
import com.tellerex.wineseller.model.BaseAsset;
import com.tellerex.wineseller.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 结算详细
 */
public class SettlementDetailActivity extends BaseActivity {


    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.settlementInquiry_allMoneyTv)
    TextView mAllMoneyTv;

    @Bind(R.id.settlementInquiry_allOrderTv)
    TextView mAllOrderTv;

    @Bind(R.id.settlementInquiry_pullListView)
    PullToRefreshListView mLv;

    @Bind(R.id.settlementInquiry_balanceTv)
    TextView mBalanceTv;

    /**
     * The adapter is built on this same list object, so every clear or addAll followed by
     * notifyDataSetChanged changes what the ListView shows.
     */
    private List<AssetRecords.AssetItems> mList = new ArrayList<>();

    private String asset_date; //日期

    private SettlementDetailAdapter mAdapter;

    private BaseAsset baseAsset;

    /**
     * This is the next page to request. getData(1) resets it to 1, and each page that brings items
     * moves it up by one. For example, after page 1 returns 10 items, curPage is 2 and pull-up
     * asks for page 2.
     */
    protected int curPage = 1;
    private String pagesize = "10";
    /**
     * Total record count from the last successful response. An empty, missing or non-numeric
     * count means nothing has loaded yet, and pull-up then does no paging.
     */
    protected String total_rows ="";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settlement_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "结算详细";
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * An initial load always starts at page 1, which clears any rows already in the list.
     */
    @Override
    protected void loadData() {
        getData(1);
    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    /**
     * Every click that reaches here closes the screen. In this class only the left title view
     * registers this listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 返回
        finish();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTitleMiddleTv.setText("结算详细");
        mTtileLeftTv.setOnClickListener(this);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page). Scrolling is
        // locked while a request is running.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setPullToRefreshOverScrollEnabled(false);
        mLv.setScrollingWhileRefreshingEnabled(false);
        mLv.setOnRefreshListener(onRefreshListener2);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        asset_date= getIntent().getStringExtra("asset_date");
    }

    /**
     * 获取网络数据
     */
    private void getData(int page) {

        showProgressDialog();

        if (page == 1) {
            // Resetting curPage here, before the response arrives, makes refreshUI treat the reply
            // as a first page and clear the old rows.
            this.curPage = 1;
        }

        HttpRequester request = new HttpRequester();
        request.params.put("asset_date", asset_date);
        request.params.put("page", page + "");
        request.params.put("pagesize", pagesize);

        NetworkWorker.getInstance().request(AppUrls.getInstance().assetItemUrl,
                new NetworkWorker.ICallback() {

                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();

                        try {

                            BaseBean<BaseAsset> bean = ParserUtils
                                    .parseBaseBean(result.toString(), BaseAsset.class);

                            baseAsset = bean.info;

                            // If info is null nothing is updated, but the refresh indicator is
                            // still completed below.
                            if (null != baseAsset) {
                                //记录需要获取的总条数
                                if (null != baseAsset.asset_records) {
                                    // total_rows is only replaced when the response has a records
                                    // block. Otherwise the previous count stays in effect for the
                                    // pull-up check.
                                    total_rows = baseAsset.asset_records.total_rows;
                                }

                                refreshUI(baseAsset);
                            }
                        } catch (Exception e) {
                            mLv.onRefreshComplete();
                            e.printStackTrace();
                        }
                        mLv.onRefreshComplete();
                    }

                    @Override
                    public void onFail(int status, String code, String errMsg, JSONObject jsonObject) {
                        hideProgressDialog();
                        mLv.onRefreshComplete();
                    }
                }, request);
    }

    /**
     * 刷新视图
     */
    private void refreshUI(BaseAsset baseAsset) {

        // Emptying the list and notifying the adapter first removes stale rows, even if the new
        // page turns out to be empty.
        if(curPage==1){
            mList.clear();
            if (null != mAdapter) mAdapter.notifyDataSetChanged();
        }

        try {
            // Amounts are shown as the text received, with a ¥ prefix and no formatting. For
            // example, "12.5" shows as "¥12.5", and an empty or null value shows as "¥0.00".
            if (TextUtils.isEmpty(baseAsset.total_capital)) {
                mBalanceTv.setText("¥0.00");
            } else {
                mBalanceTv.setText("¥" + baseAsset.total_capital);
            }

            if (TextUtils.isEmpty(baseAsset.order_amount)) {
                mAllMoneyTv.setText("¥0.00");
            } else {
                mAllMoneyTv.setText("¥" + baseAsset.order_amount);
            }

            if (TextUtils.isEmpty(baseAsset.order_rows)) {
                mAllOrderTv.setText("0笔");
            } else {
                mAllOrderTv.setText(baseAsset.order_rows+"笔");
            }

            if(curPage==1){
                mList.clear();
            }

            if (null != baseAsset.asset_records && null != baseAsset.asset_records.items) {
                // Only a page that brings items advances curPage. An empty page shows the
                // empty-state view instead, and curPage stays where it was.
                if (!baseAsset.asset_records.items.isEmpty() && baseAsset.asset_records.items.size() > 0) {
                    mList.addAll(baseAsset.asset_records.items);

                    // The adapter is created lazily on the first page that brings items.
                    if (null == mAdapter) {
                        mAdapter = new SettlementDetailAdapter(this, mList);
                        mLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // curPage now points at the next page to load
                    curPage++;
                }else {
                    toggleShowEmpty(true, "未搜索到数据!", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLv.onRefreshComplete();
    }

    /**
     * 监听刷新
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list pages while it holds fewer rows than total_rows. For example, with
            // total_rows "25", 20 rows loaded and curPage 3, page 3 is requested. With 30 rows, or
            // an empty or non-numeric count, a "no data" toast shows after 500 ms and the pull-up
            // ends.
            if (TextUtils.isEmpty(total_rows)||!TextUtils.isDigitsOnly(total_rows)||mList.size()>=Integer.parseInt(total_rows)) {
                mLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(SettlementDetailActivity.this,
                                R.string.pullToRefre_comm_no_data);
                        mLv.onRefreshComplete();
                    }
                }, 500);
            } else {
                getData(curPage);
            }
        }
    };
}

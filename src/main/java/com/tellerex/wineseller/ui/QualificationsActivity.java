/*
 * Shows a paged grid of qualification entries loaded from the license items endpoint, with
 * pull-down to reload and pull-up to load the next page. initView wires the title buttons and the
 * pull-to-refresh scroll view, and gives the adapter the same list object that later responses
 * fill. onResume reloads page 1 each time the screen comes to the front. getData posts page and
 * pagesize and passes the parsed info to refreshUI, which clears or appends, switches between the
 * grid and the relDefault empty view, and ends the refresh animation. curPage and total_rows are
 * the shared state that decides whether a pull-up asks for another page.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.QualificationsAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.QualificatiosInfo;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.ReGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资质管理主类
 *
 */
public class QualificationsActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;
    @Bind(R.id.gvQaulification)
    ReGridView gvQaulification;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @Bind(R.id.relDefault)
    RelativeLayout relDefault;
    /**
     * Built over mListData; refreshUI changes that list in place and calls notifyDataSetChanged,
     * so the list object must never be replaced.
     */
    private QualificationsAdapter mQualificationsAdapter;
    private QualificatiosInfo mQualificatiosInfo;
    private List<QualificatiosInfo.ItemsBean> mListData;
    /**
     * Last page asked for: getData(1) resets it to 1, pull-up raises it by one, and a failed later
     * page lowers it again.
     */
    private int curPage = 1;
    /**
     * Rows per page, kept as a String because it is sent as a request parameter.
     */
    private String pagesize = "10";
    /**
     * Stays empty until a response carries a non-empty total; while it is empty, a pull-up never
     * requests another page.
     */
    private String total_rows = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qualifications;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "资质管理";
        initView();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Left empty because the list is loaded from onResume instead.
     */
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

    private void initView() {
        baseTitleMilddleTv.setText(R.string.qualifications_title);
        baseTitleRightTv.setText(R.string.qualifications_add);
        baseTitleRightTv.setVisibility(View.VISIBLE);
        // The activity is the click listener, and onClick dispatches on the view id.
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleRightTv.setOnClickListener(this);
        //PullToRefreshBase的各种设置
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
        // No scrolling is allowed while a refresh runs, so a second pull cannot start before
        // onRefreshComplete ends the current one.
        mPullToRefreshScrollView.setScrollingWhileRefreshingEnabled(false);
        mPullToRefreshScrollView.setOnRefreshListener(onRefreshListener2);

        // The adapter is created once and kept; later loads only change the list it holds.
        mListData = new ArrayList<>();
        mQualificationsAdapter = new QualificationsAdapter(QualificationsActivity.this, mListData);
        gvQaulification.setAdapter(mQualificationsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and on every return, for example from
        // QualificationAddActivity, so the grid is always rebuilt from page 1.
        getData(1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv:
                startActivity(new Intent(QualificationsActivity.this, QualificationAddActivity.class));
                break;
        }
    }


    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            // Pull-down brings the grid back even if the empty view was showing, then reloads from
            // the first page.
            relDefault.setVisibility(View.GONE);
            mPullToRefreshScrollView.setVisibility(View.VISIBLE);
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // With an empty total, control falls through to the no-more-data toast. For example,
            // with total_rows "23" and 20 rows loaded, 20 < 23, so curPage goes from 2 to 3 and
            // page 3 is requested; with 23 rows loaded it falls through.
            if (total_rows.equals("")) {
            } else if (mListData.size() < Integer.parseInt(total_rows)) {
                curPage++;
                getData(curPage);
                // The return skips the no-more-data branch below.
                return;
            }

            // 没有更多数据
            mPullToRefreshScrollView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(QualificationsActivity.this, R.string.pullToRefre_comm_no_data);
                            mPullToRefreshScrollView.onRefreshComplete();
                        }
                    }, 500);
        }
    };

    /**
     * 获取资质管理列表
     *
     * @param page
     */
    private void getData(int page) {
        showProgressDialog();
        // Resetting curPage here makes refreshUI clear the list and makes the next pull-up ask for
        // page 2.
        if (page == 1) {
            curPage = 1;
        }
        HttpRequester requester = new HttpRequester();

        requester.params.put("page", String.valueOf(page));
        requester.params.put("pagesize", pagesize);
        NetworkWorker.getInstance().request(AppUrls.getInstance().licenseItemsUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                try {
                    if (result != null && !"".equals(result)) {
                        // Any exception from parsing or from reading the info drops to the catch
                        // below, which leaves the list unchanged but still ends the refresh.
                        BaseBean<QualificatiosInfo> baseBean = ParserUtils.parseBaseBean(result.toString(), QualificatiosInfo.class);
                        mQualificatiosInfo = baseBean.info;

                        // total_rows changes only when the response has a non-empty value, so a
                        // reply without it keeps the previous total.
                        if (!TextUtils.isEmpty(mQualificatiosInfo.getTotal_rows())) {
                            total_rows = mQualificatiosInfo.getTotal_rows();
                        }
                        if (mQualificatiosInfo != null)
                            refreshUI(mQualificatiosInfo);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mPullToRefreshScrollView != null) {
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                // Errors in showing the toast or ending the refresh are only printed, so the
                // failure path cannot throw out of the callback.
                try {
                    // A failed later page is asked for again by the next pull-up.
                    if (page > 1) curPage = page - 1;
                    ToastUtils.showToast(QualificationsActivity.this, erroMsg);
                    hideProgressDialog();
                    if (mPullToRefreshScrollView != null) {
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, requester);
    }

    /**
     * @param mQualificatiosInfo 刷新UI
     */
    private void refreshUI(QualificatiosInfo mQualificatiosInfo) {
        // The grid is made visible first, and is swapped back for relDefault below only if no rows
        // remain.
        relDefault.setVisibility(View.GONE);
        mPullToRefreshScrollView.setVisibility(View.VISIBLE);
        // Page 1 replaces the list and later pages append to it. For example, page 2 with 10 items
        // after a first page of 10 gives 20 rows.
        if (curPage == 1)
            mListData.clear();
        if (mQualificatiosInfo.getItems() !=null){
            mListData.addAll(mQualificatiosInfo.getItems());
        }

        // An empty list after merging shows the relDefault placeholder instead of the grid.
        if (mListData == null || mListData.size() == 0) {
            mPullToRefreshScrollView.setVisibility(View.GONE);
            relDefault.setVisibility(View.VISIBLE);
        }
        mQualificationsAdapter.notifyDataSetChanged();
        // Ends the pull-down or pull-up animation that started this load.
        if (mPullToRefreshScrollView != null) {
            mPullToRefreshScrollView.onRefreshComplete();
        }

    }

}

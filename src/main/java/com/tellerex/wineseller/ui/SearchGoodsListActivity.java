/*
 * Searches store products by keyword and shows them in a pull-to-refresh list with paging. Typing
 * restarts a one-second Handler delay, and the keyboard's search action queries at once; both set
 * pageNum to 1 and call getData(true). getData posts keyword, page and pagesize to the
 * product-items URL. On success, refreshUi either replaces or appends rows and advances pageNum.
 * Pulling down reloads page 1, while pulling up asks for the next page only while fewer rows are
 * shown than the response's total_rows. Tapping a row opens GoodsDetailActivity with that
 * product's status and id.
 */
package com.tellerex.wineseller.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.GoodsListAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.BaseGoodInfoBean;
import com.tellerex.wineseller.model.GoodInfoBean;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述 ：搜索商品<br>
 */
public class SearchGoodsListActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Message code for the delayed search. afterTextChanged removes any pending one before posting
     * a new one, so only the last edit's message is left.
     */
    public static final int MSG_SEARCH = 1;
    @Bind(R.id.view_searchTitle_backIv)
    ImageView titleBack;
    @Bind(R.id.view_searchTitle_searchEdt)
    ClearEditText searchEdt;
    @Bind(R.id.search_listView)
    PullToRefreshListView searchListView;

    private GoodsListAdapter mAdapter;
    private List<GoodInfoBean> mList;
    /**
     * Last parsed response body, whose total_rows decides whether pulling up loads more; it is
     * null until the first response is parsed.
     */
    private BaseGoodInfoBean baseInfoBean;
    /**
     * Current keyword, written by the text watcher and by the search key, and sent as the keyword
     * parameter.
     */
    private String goodsName;

    /**
     * Rows asked for per page, sent as pagesize and compared indirectly through total_rows when
     * pulling up.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the next page to request. A fresh search sets it to 1, refreshUi moves it
     * to 2 once page 1 loads, and it then rises by one for each appended page.
     */
    private int pageNum = 1;

    /**
     * Handles the MSG_SEARCH that afterTextChanged posts, so a search starts one second after the
     * last edit.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.log("檢索中....");
            // Clearing the field leaves goodsName empty, so no request is sent for it.
            if (!TextUtils.isEmpty(goodsName)) {
                pageNum = 1;
                getData(true);
                MobclickAgent.onEvent(SearchGoodsListActivity.this, "goods_04");
            }
        }
    };

    /**
     * 下拉刷新，上拉加载下一页
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNum = 1;
            getData(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: with total_rows "25" and pageSize 10, pulls load pages 2 and 3, giving 10,
            // then 20, then 25 rows. The next pull finds 25 not below 25 and takes the else
            // branch.
            if (baseInfoBean != null
                    && mList.size() < Integer.parseInt(baseInfoBean.total_rows)) {
                getData(false);
            } else {
                // With nothing more to load, no request is sent; the pull is ended after 500 ms
                // with a no-more-data toast.
                searchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(SearchGoodsListActivity.this,
                                R.string.pullToRefre_comm_no_data);
                        searchListView.onRefreshComplete();
                    }
                }, 500);
            }

        }
    };

    @Override
    protected void initViewsAndEvents() {
        mPageName = "商品搜索列表";
        titleBack.setOnClickListener(this);
        searchEdt.addTextChangedListener(this);
        searchEdt.setHint(getResources().getString(R.string.search_goods_hint));
        // Shows a prompt in place of results before the first search.
        toggleShowTip(true, "请输入商品名称或品牌名称", null);
        initView();
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdt
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Reads the keyword straight from the field, so the search runs at once
                    // without waiting for the typing delay.
                    goodsName = v.getText().toString();
                    if (!TextUtils.isEmpty(goodsName)) {
                        pageNum = 1;
                        getData(true);
                        MobclickAgent.onEvent(SearchGoodsListActivity.this, "goods_04");
                    } else {
                        ToastUtils.showToast(SearchGoodsListActivity.this, "请输入商品名称查询!");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        // BOTH turns on pull-down refresh and pull-up loading, and both reach onRefreshListener2.
        // Scrolling during a refresh is turned off.
        searchListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchListView.setPullToRefreshOverScrollEnabled(false);
        searchListView.setScrollingWhileRefreshingEnabled(false);
        searchListView.setOnRefreshListener(onRefreshListener2);
        mList = new ArrayList<GoodInfoBean>();
        // The adapter is given mList, and refreshUi passes that same list again through
        // setGoodsList after each change.
        mAdapter = new GoodsListAdapter(this, mList, "2");
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // position 0 is the list header
                if (position > 0 && mAdapter.getGoodsItem(position - 1) != null) {
                    // Because the header sits at position 0, the adapter is indexed at position -
                    // 1; for example, tapping position 3 opens the item at index 2.
                    String goodStatus = mAdapter.getGoodsItem(position - 1).store_product_status;
                    String goodId = mAdapter.getGoodsItem(position - 1).store_product_id;
                    startActivity(new Intent(SearchGoodsListActivity.this,
                            GoodsDetailActivity.class).putExtra("from",
                            goodStatus).putExtra(
                            "goodsId",
                            goodId));
                }
                // This analytics event is sent for every click, the header included.
                MobclickAgent.onEvent(SearchGoodsListActivity.this, "goods_05");
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return searchListView;
    }

    @Override
    protected void loadData() {

    }

    /**
     * When isRefresh is true, it requests pageNum, which callers reset to 1, and replaces the
     * list; when false, it appends the next page. The flag is final so the callback can read it.
     */
    private void getData(final boolean isRefresh) {
        if (NetWorkUtil.isNetworkAvailable(SearchGoodsListActivity.this)) {
            // The progress dialog is hidden again in both onSuccess and onFail.
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            requester.params.put("keyword", goodsName);
            requester.params.put("page", pageNum + "");
            requester.params.put("pagesize", pageSize + "");
            NetworkWorker.getInstance().request(AppUrls.getInstance().storeProductItemsUrl,
                    new NetworkWorker.ICallback() {

                        @Override
                        public void onSuccess(String code, JSONObject result) {
                            hideProgressDialog();

                            try {
                                BaseBean<BaseGoodInfoBean> baseBean = ParserUtils
                                        .parseBaseBean(result.toString(),
                                                BaseGoodInfoBean.class);
                                // Replaced on every parsed response, even an empty one, so the
                                // pull-up check uses the latest total_rows.
                                baseInfoBean = baseBean.info;
                                if (baseInfoBean != null && baseInfoBean.items != null) {
                                    // A missing or empty items list shows the empty view and skips
                                    // refreshUi, so mList and pageNum stay as they were.
                                    if (baseInfoBean.items.size() > 0) {
                                        toggleShowEmpty(false, "", null);
                                        refreshUi(baseInfoBean.items, isRefresh);
                                    } else {
                                        toggleShowEmpty(true, "未搜索到数据!", null);
                                    }
                                } else {
                                    toggleShowEmpty(true, "未搜索到数据!", null);
                                }

                            } catch (Exception e) {
                                // A parse failure is shown as a network-error toast, and the list
                                // keeps its current rows.
                                e.printStackTrace();
                                ToastUtils.showToast(SearchGoodsListActivity.this,
                                        R.string.Network_error);
                            }
                            // The binder's unbind sets searchListView to null, so a response that
                            // arrives afterwards is checked before the pull is ended.
                            if (searchListView != null) {
                                searchListView.onRefreshComplete();
                            }

                        }

                        @Override
                        public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                            if (searchListView != null) {
                                searchListView.onRefreshComplete();
                            }
                            hideProgressDialog();
                            ToastUtils.showToast(SearchGoodsListActivity.this, erroMsg);

                        }
                    }, requester);
        } else {
            // Without a network, no request is made and pageNum is left unchanged.
            ToastUtils.showToast(SearchGoodsListActivity.this,
                    R.string.network_not_connected);
        }


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_goods;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the pending search and posts a new one 1000 ms out; typing "wine"
        // quickly sends a single search for "wine".
        if (mHandler.hasMessages(MSG_SEARCH)) {
            mHandler.removeMessages(MSG_SEARCH);
        }
        goodsName = s.toString();
        mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 1000);
    }

    /**
     * Merges a non-empty page into mList, redraws the list and advances the paging.
     */
    private void refreshUi(List<GoodInfoBean> list, boolean isRefresh) {
        // A refresh clears the old rows first so that page 1 replaces them.
        if (isRefresh) {// 下拉刷新
            if (mList != null) {
                if (!mList.isEmpty()) {
                    mList.clear();
                }
            }
        }
        mList.addAll(list);
        mAdapter.setGoodsList(mList);
        mAdapter.notifyDataSetChanged();
        if (isRefresh) {
            // Page 1 has just loaded, so the next pull-up asks for page 2.
            pageNum = 2;// 下拉刷新完毕后，改变页数,上拉自动增加
        } else {
            // After page 2 is appended, pageNum becomes 3.
            pageNum++;
        }
        // Once any rows are shown, the search prompt is hidden.
        if (mList.size() > 0) {
            toggleShowTip(false, "", null);
        } else {
            toggleShowTip(true, "请输入商品名称", null);
        }
        // Ends the pull indicator; onSuccess calls onRefreshComplete again after this returns.
        searchListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow in the title bar closes the screen.
            case R.id.view_searchTitle_backIv:
                finish();
                break;
        }
    }

}

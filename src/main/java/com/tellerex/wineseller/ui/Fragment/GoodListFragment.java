/*
 * Shows a paged list of store products filtered by a status string, loaded from the store product
 * items endpoint. The status comes from the fragment arguments on first visibility or from
 * onPageSelected. First visibility, page selection and pull-down each reset pageNum to 1 and call
 * getData. getData sends the status, page and page size, and a non-empty reply goes to refreshUi,
 * which replaces or appends the rows and advances pageNum. Pull-up fetches the next page only
 * while fewer rows are held than the server's total_rows.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.tellerex.wineseller.base.BaseLazyFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.BaseGoodInfoBean;
import com.tellerex.wineseller.model.GoodInfoBean;
import com.tellerex.wineseller.ui.GoodsDetailActivity;
import com.tellerex.wineseller.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询结果
 */
public class GoodListFragment extends BaseLazyFragment {
    private String good_status;
    @Bind(R.id.lvRefresh)
    PullToRefreshListView lvRefresh;
    private List<GoodInfoBean> mList;
    private GoodsListAdapter mAdapter;
    /**
     * Rows asked for per request, sent as pagesize.
     */
    private int pageSize = 10;
    /**
     * Next page to request; 1 means the next reply replaces the list, and refreshUi increments it
     * after each non-empty page.
     */
    private int pageNum = 1;
    /**
     * Cleared in onUserInvisible and by the first reply. Until then onPageSelected does not fetch,
     * so the first load comes from onFirstUserVisible.
     */
    private boolean isFristLoad = true;
    /**
     * Info from the last parsed reply; its total_rows limits pull-up paging, and it stays null
     * until a reply has been parsed.
     */
    private BaseGoodInfoBean baseInfoBean;
    public static final String TITLE = "title";
    public static final String GOODTATUS = "good_status";

    /**
     * The status is stored in the arguments under GOODTATUS and read back in onFirstUserVisible.
     */
    public static GoodListFragment newInstance(String title, String status) {
        GoodListFragment tabFragment = new GoodListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(GOODTATUS, status);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    @Override
    protected void onFirstUserVisible() {
        // The status from the arguments replaces any value set earlier by onPageSelected.
        good_status  = (String) getArguments().get(GOODTATUS);
        LogUtil.debug("onFirstUserVisible--->>>" + good_status);
        if (isFristLoad) {
            pageNum = 1;
            getData();
        } else {
            isFristLoad = false;
        }
    }

    @Override
    protected void onUserVisible() {
        LogUtil.debug("onUserVisible--->>>");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.debug("onUserInvisible--->>>");
        isFristLoad = false;
    }

    @Override
    protected View getLoadingTargetView() {
        return lvRefresh;
    }

    public void onPageSelected(int postion, String good_status) {
        LogUtil.debug("onPageSelected:good_status------------>>>>" + good_status);
        // Stored before the fetch so that getData sends the new status.
        this.good_status = good_status;
        // While isFristLoad is still true, a page selection only changes the status and does not
        // fetch.
        if (!isFristLoad) {
            pageNum = 1;
            getData();
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // With total_rows "25" and 20 rows held, the next page is fetched; at 30 of 30, or
            // before any reply, the toast is shown instead; a non-numeric total_rows makes
            // parseInt throw.
            if (baseInfoBean != null && mList.size() < Integer.parseInt(baseInfoBean.total_rows)) {
                getData();
            } else {
                // The toast and the end of the pull run 500 ms later, posted on the list view.
                lvRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), R.string.pullToRefre_comm_no_data);
                        lvRefresh.onRefreshComplete();
                    }
                }, 500);
            }
        }
    };

    private void initView() {
        // BOTH lets the list be pulled from the top to reload and from the bottom to load the next
        // page.
        lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lvRefresh.setPullToRefreshOverScrollEnabled(false);
        lvRefresh.setScrollingWhileRefreshingEnabled(false);
        lvRefresh.setOnRefreshListener(onRefreshListener2);
        mList = new ArrayList<>();
        // The adapter is built on mList, which refreshUi fills in place before passing it again
        // through setGoodsList.
        mAdapter = new GoodsListAdapter(getActivity(), mList, "1");
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one more than the adapter index, so position 0 opens
                // nothing and position 3 opens adapter item 2.
                if (position > 0 && mAdapter.getGoodsItem(position - 1) != null) {
                    String goodId = mAdapter.getGoodsItem(position - 1).store_product_id;
                    // The detail screen gets the current status as "from" and the product id as
                    // "goodsId".
                    startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("from", good_status)
                            .putExtra("goodsId", goodId));
                }
                // The analytics event is sent on every click, including clicks that open nothing.
                MobclickAgent.onEvent(mContext, "goods_03");
            }
        });
    }

    private void getData() {
        // When offline, only a toast is shown and a pull is ended, with no request and no progress
        // dialog.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_not_connected);
            lvRefresh.onRefreshComplete();
        } else {
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            // Only the four known statuses add a status parameter; any other value, including
            // null, sends only page and pagesize.
            if ("on_sale".equals(good_status)) {
                requester.params.put("status", "on_sale");
            } else if ("pending".equals(good_status)) {
                requester.params.put("status", "pending");
            } else if ("denied".equals(good_status)) {
                requester.params.put("status", "denied");
            } else if ("off_sale".equals(good_status)) {
                requester.params.put("status", "off_sale");
            }
            // Sent as strings, so a first load sends page "1" and pagesize "10".
            requester.params.put("page",  "" + pageNum);
            requester.params.put("pagesize",  "" + pageSize);

            NetworkWorker.getInstance().request(AppUrls.getInstance().storeProductItemsUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject result) {
                    hideProgressDialog();
                    // Any successful reply, even one that fails to parse, ends the first-load
                    // phase, so page selection fetches from then on.
                    isFristLoad = false;
                    try {
                        BaseBean<BaseGoodInfoBean> baseBean = ParserUtils.parseBaseBean(result.toString(), BaseGoodInfoBean.class);
                        baseInfoBean = baseBean.info;
                        // Null info or null items leave the list and the empty view untouched; the
                        // pull is still ended below.
                        if (baseInfoBean != null && baseInfoBean.items != null) {
                            if (!baseInfoBean.items.isEmpty()) {
                                toggleShowEmpty(false, "", null);
                                refreshUi(baseInfoBean.items);
                            } else {
                                toggleShowEmpty(true, "还没有相关数据", null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is printed and reported with a generic network error
                        // toast.
                        e.printStackTrace();
                        ToastUtils.showToast(getActivity(), R.string.Network_error);
                    }
                    if (lvRefresh != null) {
                        lvRefresh.onRefreshComplete();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                    if (lvRefresh != null) {
                        lvRefresh.onRefreshComplete();
                    }
                    hideProgressDialog();
                    ToastUtils.showToast(getActivity(), erroMsg);
                }
            }, requester);

        }

    }

    private void refreshUi(List<GoodInfoBean> list) {
        // On page 1 the old rows are dropped before adding; on later pages rows are appended, so a
        // second page of 10 rows grows the list from 10 to 20.
        if (!mList.isEmpty() && pageNum == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.setGoodsList(mList);
        mAdapter.notifyDataSetChanged();
        // Advanced only here, after a non-empty page, so an empty or failed reply leaves the same
        // page to be requested again.
        pageNum++;
        lvRefresh.onRefreshComplete();
    }


}

/*
 * Product search page that fetches a paged product list by product name or by barcode, then hands
 * the chosen product back. Every edit restarts a one-second Handler delay before a page-1 search.
 * The keyboard search action and pull-down also search from page 1, while pull-up fetches the next
 * page as long as fewer rows are loaded than total_rows. getData sends the request, and on success
 * the parsed response goes to baseInfoBean while refreshUi replaces or extends mList and moves
 * pageNum on. An item click either posts the product on EventBus, when barCode is set, or returns
 * its id, name and sku as the activity result.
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
import com.tellerex.wineseller.adapter.ProductListAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.BaseProductInfoBean;
import com.tellerex.wineseller.model.ProductInfoBean;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 商品搜索列表页
 */
public class SearchProductListActivity extends BaseActivity
    implements TextWatcher, View.OnClickListener{
    /**
     * Used both as the Handler message for the delayed search and as the event code posted on
     * EventBus with a chosen product.
     */
    public static final int MSG_SEARCH = 1;

    @Bind(R.id.view_searchTitle_backIv)
    ImageView titleBack;

    @Bind(R.id.view_searchTitle_searchEdt)
    ClearEditText searchEdtProduct;//搜索商品编辑框

    @Bind(R.id.search_listView)
    PullToRefreshListView searchListView;//产品列表

    private ProductListAdapter mAdapter;
    private List<ProductInfoBean> mList;

    /**
     * The last parsed response; pull-up compares mList's size with its total_rows to decide
     * whether another page exists.
     */
    private BaseProductInfoBean baseInfoBean;//后台数据基础信息

    /**
     * Only one of productName and barCode is written, depending on searchType, but either being
     * non-empty is enough to start a search.
     */
    private String productName;
    private String barCode;

    private int pageSize = 10;//每页条数
    /**
     * The next page to request: refreshUi sets it to 2 after a refresh and adds one after a
     * load-more.
     */
    private int pageNum = 1;//page页

    //搜索类型（1:搜索产品、2:搜索sku）
    String searchType = "2";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_product;
    }

    @Override
    protected void initViewsAndEvents() {

        mPageName = "产品搜索列表";

        // If extras exist but carry no searchType, getString yields null, and every check below
        // then treats the page as barcode mode.
        if(getIntent().getExtras() != null) {
            barCode = getIntent().getExtras().getString("sku");
            searchType = getIntent().getExtras().getString("searchType");
            if(!TextUtils.isEmpty(barCode)) {
                // The barcode is set before the text watcher is added at the next step, so
                // pre-filling does not schedule the delayed search.
                searchEdtProduct.setText(barCode);
            }
        }

        titleBack.setOnClickListener(this);

        searchEdtProduct.addTextChangedListener(this);
        // Name mode only shows a prompt. Barcode mode searches at once when a barcode arrived with
        // the intent.
        if ("1".equals(searchType)) {//搜索商品名称
            searchEdtProduct.setHint("搜索产品");
            toggleShowTip(true, "请输入产品名称", null);
        } else {
            searchEdtProduct.setHint("请输入条码");
            if(!TextUtils.isEmpty(barCode)) {
                pageNum = 1;
                getData(true);
            } else {
                toggleShowTip(true, "请输入条码", null);
            }
        }

        initView();

        searchEdtProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 当按了搜索之后关闭软键盘
                    ((InputMethodManager) searchEdtProduct.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if ("1".equals(searchType)) {//搜索商品名称
                        productName = v.getText().toString();
                    } else {//搜索sku
                        barCode = v.getText().toString();
                    }

                    // The same condition the Handler uses, so an empty box never sends a request.
                    if(!TextUtils.isEmpty(productName) || !TextUtils.isEmpty(barCode)) {
                        pageNum = 1;
                        getData(true);
                        MobclickAgent.onEvent(SearchProductListActivity.this, "goods_08");
                    }

                    // Returning true consumes the search action; any other action returns false
                    // and keeps its default handling.
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // The list is the view BaseActivity's loading, tip and empty states are tied to.
        return searchListView;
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels a pending search and schedules a new one 1000 ms later, so a query
        // runs only after a one-second pause. Typing at 0 ms and again at 400 ms queries once, at
        // about 1400 ms.
        if (mHandler.hasMessages(MSG_SEARCH)) {
            mHandler.removeMessages(MSG_SEARCH);
        }

        if (("1").equals(searchType)) {//搜索商品名称
            productName =  s.toString();
        } else {//搜索sku
            barCode = s.toString();
        }

        mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 1000);
    }

    private void initView(){
        // BOTH enables pull-down refresh and pull-up load-more, and both go to onRefreshListener2.
        searchListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchListView.setPullToRefreshOverScrollEnabled(false);
        searchListView.setScrollingWhileRefreshingEnabled(false);
        searchListView.setOnRefreshListener(onRefreshListener2);
        mList = new ArrayList<>();
        // The adapter is built over mList, the same list refreshUi later fills.
        mAdapter = new ProductListAdapter(this, mList, "2");
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Click positions run one ahead of adapter indices: position 1 maps to product 0,
                // and position 0 is ignored.
                if (position > 0) {
                    if (mAdapter.getProduct(position - 1) == null) {
                        return;
                    }
                    String product_id = mAdapter.getProduct(position -1).product_id;//商品ID
                    String goodsName = mAdapter.getProduct(position -1).product_name;//商品名字
                    String sku = mAdapter.getProduct(position -1).sku;

                    String isAdded = mAdapter.getProduct(position -1).is_added;
                    // A product whose is_added is "1" only raises a toast and the page stays open.
                    if("1".equals(isAdded)) {
                        ToastUtils.showToast(SearchProductListActivity.this, "此商品已添加");
                    } else {
                        // A non-empty barCode sends the product by EventBus with code MSG_SEARCH.
                        // Otherwise id, name and sku go back through setResult.
                        if(!TextUtils.isEmpty(barCode)) {
                            ProductInfoBean productInfoBean = mAdapter.getProduct(position - 1);
                            EventBus.getDefault().post(new EventBusCenter<ProductInfoBean>(MSG_SEARCH, productInfoBean));
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("goodsId", product_id);
                            intent.putExtra("goodsName", goodsName);
                            intent.putExtra("code", sku);

                            setResult(RESULT_OK, intent);
                            finish();

                            MobclickAgent.onEvent(SearchProductListActivity.this, "goods_09");
                        }
                    }
                }
            }
        });
    }

    /**
     * @param isRefresh  是否刷新数据
     */
    private void getData(final boolean isRefresh) {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_not_connected);
        } else{
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            // is_scan is always "0". In name mode product_name is sent if non-empty. Otherwise sku
            // is sent if barCode is non-empty, and with both empty only the paging values go.
            requester.params.put("is_scan", "0");
            if("1".equals(searchType) && !TextUtils.isEmpty(productName)) {
                requester.params.put("product_name", productName);
            } else if(!TextUtils.isEmpty(barCode)) {
                requester.params.put("sku", barCode);
            }

            // Sends the page number and the fixed size of 10 as strings.
            requester.params.put("page", pageNum + "");
            requester.params.put("pagesize", pageSize + "");

            NetworkWorker.getInstance().request(AppUrls.getInstance().productItemsUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject result) {
                    hideProgressDialog();
                    try{
                        BaseBean<BaseProductInfoBean> baseBean = ParserUtils.parseBaseBean(result.toString(), BaseProductInfoBean.class);
                        baseInfoBean = baseBean.info;
                        // A null info or items changes nothing shown. An empty items list shows
                        // the empty message and leaves mList as it was.
                        if(baseInfoBean != null && baseInfoBean.items != null) {
                            if(baseInfoBean.items.size()>0){
                                toggleShowEmpty(false, "", null);
                                refreshUi(baseInfoBean.items, isRefresh);
                            }else{
                                toggleShowEmpty(true, "还没有相关数据", null);
                            }

                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtils.showToast(SearchProductListActivity.this, R.string.Network_error);
                    }
                    // Guards against the field having been cleared by the binder's unbind before
                    // the response arrives.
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
                    ToastUtils.showToast(SearchProductListActivity.this, erroMsg);
                }
            }, requester);
        }
    }

    /**
     * 本地刷新UI
     */
    private void refreshUi(List<ProductInfoBean> list, boolean isRefresh) {

        // A refresh replaces the list and a load-more appends. For example, a refresh loads page 1
        // and sets pageNum to 2; the next pull-up requests page 2 and leaves pageNum at 3.
        if(isRefresh && mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);

        // Passes the same list back to the adapter before redrawing.
        mAdapter.setProducts(mList);
        mAdapter.notifyDataSetChanged();

        if(isRefresh) {
            pageNum = 2;
        } else {
            ++pageNum;
        }

        // Hides the input prompt once results are in the list.
        if(mList.size()>0) {
			toggleShowTip(false, "", null);
		} else {
			toggleShowTip(true, "请输入商品名称", null);
		}

        searchListView.onRefreshComplete();

    }

    /**
     * Runs the delayed search scheduled by afterTextChanged, always from page 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogUtil.log("檢索中....");
            if (!TextUtils.isEmpty(productName) || !TextUtils.isEmpty(barCode)) {
                pageNum = 1;
                getData(true);
                MobclickAgent.onEvent(SearchProductListActivity.this, "goods_08");
            }
        }
    };

    /**
     * Pull-down restarts at page 1. Pull-up loads more only while mList holds fewer rows than
     * total_rows, which is parsed as an int on each pull. With total_rows 23 and 20 loaded, page 3
     * is fetched; with 23 loaded, the no-data toast shows.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            pageNum=1;
            getData(true);

        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            if (baseInfoBean != null
                    && mList.size() < Integer.parseInt(baseInfoBean.total_rows)) {
                getData(false);
            } else {
                // With nothing left to load, the pull is ended after 500 ms along with a
                // no-more-data toast.
                searchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(SearchProductListActivity.this, R.string.pullToRefre_comm_no_data);
                        searchListView.onRefreshComplete();
                    }
                }, 500);

            }
        }

    };

    @Override
    public void onClick(View view) {
        // BaseActivity's handling runs first; then the back icon closes the page.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_searchTitle_backIv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A search still waiting out its second does not run after the page is gone.
        mHandler.removeMessages(MSG_SEARCH);
        super.onDestroy();
    }
}

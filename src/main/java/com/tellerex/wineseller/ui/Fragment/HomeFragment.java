/*
 * Builds the seller home screen from one request to the seller home endpoint: the store name and
 * logo, plus three grids of orders, function columns and data analysis entries. The root view is
 * inflated once and reused. initView wires the pull-to-refresh scroll view and binds each grid to
 * an adapter over its own list field. getData fetches the home info on activity creation, on each
 * pull-down and whenever the fragment is shown again. A parsed reply goes to refreshUI, which
 * refills the three lists and notifies the adapters.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.HomeBiAdapter;
import com.tellerex.wineseller.adapter.HomeFunctionsAreaAdapter;
import com.tellerex.wineseller.adapter.HomeOrdersAdapter;
import com.tellerex.wineseller.base.BaseFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.HomeInfo;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.ReGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页Fragment
 */
 
public class HomeFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls, so the same inflated layout is returned each time.
     */
    View mView;
    PullToRefreshScrollView mPullToRefreshScrollView;
    private CircleImageView mCircleImageView;
    private TextView mSellerName;

    private ReGridView mOrdersGv;
    private ReGridView mFunctionAreaGv;
    private ReGridView mBiGv;

    private HomeOrdersAdapter mHomeOrdersAdapter;
    private HomeFunctionsAreaAdapter mHomeFunctionsAreaAdapter;
    private HomeBiAdapter mHomeBiAdapter;

    /**
     * These three lists are handed to the adapters in initView and are refilled in place by
     * refreshUI.
     */
    List<HomeInfo.OrderBean> mListOrderData = new ArrayList<>();
    List<HomeInfo.ColumnListBean> mListColumnListBeanData = new ArrayList<>();
    List<HomeInfo.DataAnalysisBean> mListDataAnalysisBeanData = new ArrayList<>();
    /**
     * Info from the last parsed reply.
     */
    HomeInfo mHomeInfo;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // The page name is set and the layout inflated only on the first call.
            mPageName = "首页";
            mView = inflater.inflate(R.layout.fragment_home, null);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewParent viewParent = mView.getParent();
            if (viewParent != null) {
                container.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before getData, because a reply reaches refreshUI, which uses the
        // views and adapters set up there.
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again triggers a fresh fetch; being hidden does nothing.
        if (!hidden) {
            getData();
        }
    }

    private void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.scroll_view);
        // Only pulling down from the top is enabled, so onPullUpToRefresh is left empty.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
        mPullToRefreshScrollView.setScrollingWhileRefreshingEnabled(false);
        mPullToRefreshScrollView.setOnRefreshListener(onRefreshListener2);

        mCircleImageView = (CircleImageView) mView.findViewById(R.id.headImg);
        mSellerName = (TextView) mView.findViewById(R.id.sellerName);

        mOrdersGv = (ReGridView) mView.findViewById(R.id.home_gv_orders);
        mFunctionAreaGv = (ReGridView) mView.findViewById(R.id.home_functionArea);
        mBiGv = (ReGridView) mView.findViewById(R.id.home_BIData);


        mHomeOrdersAdapter = new HomeOrdersAdapter(getActivity(), mListOrderData);
        mHomeFunctionsAreaAdapter = new HomeFunctionsAreaAdapter(getActivity(), mListColumnListBeanData);
        mHomeBiAdapter  = new HomeBiAdapter(getActivity(), mListDataAnalysisBeanData);

        mOrdersGv.setAdapter(mHomeOrdersAdapter);
        mFunctionAreaGv.setAdapter(mHomeFunctionsAreaAdapter);
        mBiGv.setAdapter(mHomeBiAdapter);
    }

    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    private void getData() {
        showProgressDialog();
        // The requester gets no parameters here.
        HttpRequester requester = new HttpRequester();
        NetworkWorker.getInstance().request(AppUrls.getInstance().sellerHomeUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                // A null result skips parsing but still ends the pull below.
                if (result != null) {
                    try {
                        BaseBean<HomeInfo> baseBean = ParserUtils.parseBaseBean(result.toString(), HomeInfo.class);
                        mHomeInfo = baseBean.info;
                        if (mHomeInfo != null) {
                            refreshUI(mHomeInfo);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from refreshUI is printed and otherwise
                        // ignored, leaving the screen unchanged or partly updated.
                        e.printStackTrace();
                    }
                }

                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                // The toast shows the server's error message as given.
                ToastUtils.showToast(getActivity(), erroMsg);
                hideProgressDialog();
                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        }, requester);
    }

    private void refreshUI(HomeInfo homeInfo) {
        // All three lists are cleared first, so a section that is empty in the reply shows no
        // items rather than the old ones.
        mListOrderData.clear();
        mListColumnListBeanData.clear();
        mListDataAnalysisBeanData.clear();
        mSellerName.setText(homeInfo.getStore_name());
        ImageLoaderUtils.displayImage(homeInfo.getlogo(), mCircleImageView);
        if(!homeInfo.getOrder().isEmpty()) {
            mListOrderData.addAll(homeInfo.getOrder());
        }
        if(!homeInfo.getColumn_list().isEmpty()) {
            mListColumnListBeanData.addAll(homeInfo.getColumn_list());
        }
        if(!homeInfo.getData_analysis().isEmpty()) {
            mListDataAnalysisBeanData.addAll(homeInfo.getData_analysis());
        }
        // All three adapters are notified even when their list did not change.
        mHomeOrdersAdapter.notifyDataSetChanged();
        mHomeFunctionsAreaAdapter.notifyDataSetChanged();
        mHomeBiAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows system notices in a pull-to-refresh list, ten per page, and collects the ids of unread
 * ones. Pulling down, or loadData, fetches page 1 and replaces the list. Pulling up fetches the
 * next page only while fewer items are held than the server's total_rows, and refreshUI appends
 * what comes back. A separate request fills mUnreadList, which the adapter receives through
 * setReadNoticeIds. mList is filled and cleared in place, since the adapter was built with it.
 */
package com.tellerex.wineseller.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.NotifyMessageAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.SystemNoticeInfo;
import com.tellerex.wineseller.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息列表页
 */

public class NotifyMessageActivity extends BaseActivity {
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.lvRefresh)
    PullToRefreshListView lvRefresh;

    /**
     * curPage is the last page requested. total_rows stays empty until a response carries a
     * non-empty count, and while it is empty, pull-up never asks for more.
     */
    protected int curPage = 1;
    private String pagesize = "10";
    protected String total_rows = "";

    private List<SystemNoticeInfo> mList; //系统公告
    private List<String> mUnreadList; //未读公告id
    private NotifyMessageAdapter mAdapter;

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            getNotifyNews(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Worked example: with total_rows "25" and 20 items held after pages 1 and 2, pull-up
            // sets curPage to 3 and fetches it. Once 25 items are held, the test fails and only
            // the no-data toast shows.
            if (!"".equals(total_rows) && mList.size() < Integer.parseInt(total_rows)) {
                curPage++;
                getNotifyNews(curPage);
            } else {
                // The toast and the end of the refresh animation are posted 500 ms later rather
                // than run at once.
                lvRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast(NotifyMessageActivity.this, R.string.pullToRefre_comm_no_data);
                        lvRefresh.onRefreshComplete();
                    }
                }, 500);
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_message;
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
    protected void loadData() {
        getNotifyNews(1);
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "系统消息";
        initView();
        initData();
    }


    private void initView() {
        mTtileLeftTv.setOnClickListener(this);
        mTitleMiddleTv.setText("消息");
        // Mode BOTH enables both paths of onRefreshListener2: pull-down for refresh and pull-up
        // for the next page.
        lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lvRefresh.setPullToRefreshOverScrollEnabled(false);
        lvRefresh.setScrollingWhileRefreshingEnabled(false);
        lvRefresh.setOnRefreshListener(onRefreshListener2);
    }

    private void initData() {
        mUnreadList = new ArrayList<>();
        // Both lists exist before the adapter is built and before getUnreadIds is sent, since that
        // request's callback adds to mUnreadList.
        mList = new ArrayList<SystemNoticeInfo>();
        mAdapter = new NotifyMessageAdapter(this, mList);
        mAdapter.setReadNoticeIds(mUnreadList);
        lvRefresh.setAdapter(mAdapter);
        getUnreadIds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (curPage == 1) {
            mAdapter.setReadNoticeIds(mUnreadList);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void getNotifyNews(int page) {
        showProgressDialog();
        // Resetting curPage to 1 here is what makes refreshUI clear the old items before adding
        // page 1.
        if (page == 1) {
            curPage = 1;
        }
        HttpRequester requester = new HttpRequester();
        Map<String, String> map = requester.params;
        // page and pagesize go out as string parameters through the requester's params map.
        map.put("page", String.valueOf(page));
        map.put("pagesize", pagesize);

        NetworkWorker.getInstance().request(AppUrls.getInstance().noticeItemsUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                try {
                    refreshUI(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lvRefresh != null) {
                    lvRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                ToastUtils.showToast(NotifyMessageActivity.this, erroMsg);
                hideProgressDialog();
                // A failed next page is asked for again by the next pull-up.
                if (page > 1) {
                    curPage--;
                }
                if (lvRefresh != null) {
                    lvRefresh.onRefreshComplete();
                }
            }
        }, requester);
    }

    private void getUnreadIds() {
        NetworkWorker.getInstance().request(AppUrls.getInstance().unreadNoticeIdsUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    // A missing or null info, or an empty array, leaves mUnreadList untouched.
                    // Empty ids are skipped, and ids are appended to what is already held without
                    // filtering duplicates.
                    if (result.has("info") && !result.isNull("info")) {
                        JSONArray jsonArray = result.getJSONArray("info");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String unReadId = jsonArray.getJSONObject(i).getString("notice_id");
                                if (mUnreadList != null && unReadId != null && !TextUtils.isEmpty(unReadId)) {
                                    mUnreadList.add(unReadId);
                                }
                            }
                            mAdapter.setReadNoticeIds(mUnreadList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves mUnreadList as it was and shows no message.
            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

            }
        }, new HttpRequester());
    }

    private void refreshUI(JSONObject content) {
        try {
            // total_rows keeps its previous value when a response gives it empty, so such a
            // response does not clear the pull-up limit.
            if (content.getJSONObject("info").getString("total_rows") != null && !"".equals(content.getJSONObject("info").getString("total_rows"))) {
                total_rows = content.getJSONObject("info").getString("total_rows");
            }

            if (curPage == 1) {
                mList.clear(); // 下拉刷新时，清空
            }

            // Gson maps each element of info.items to a SystemNoticeInfo. A parse failure or a
            // missing key jumps to the catch and skips the add, but the refresh is still completed
            // below.
            ArrayList<SystemNoticeInfo> items = new Gson().fromJson(content.getJSONObject("info").getJSONArray("items").toString(), new TypeToken<List<SystemNoticeInfo>>() {}.getType());
            mList.addAll(items);
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        lvRefresh.onRefreshComplete();
    }
}

package com.tellerex.wineseller.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.adapter.IMConversationAdapater;
import com.hyphenate.easeui.model.ConversationInfo;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.MessageInfo;
import com.tellerex.wineseller.ui.ChatActivity;
import com.tellerex.wineseller.ui.NotifyMessageActivity;
import com.tellerex.wineseller.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
	private View mView;

	TextView titleLeft;
	TextView titleMilddle;
	PullToRefreshListView lvRefresh;

	MessageInfo info;
	private IMConversationAdapater mAdapter;
	private List<ConversationInfo> mList;

	private int pageNum = 1; // 第一页
	private int pageSize = 20; // 一页多少条
	private boolean isClick;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_message, null);
			mPageName = "消息列表";
		} else {
			ViewParent p = mView.getParent();
			if (p != null) {
				container.removeView(mView);
			}
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

		pageNum = 1;
		getMessageList();
		getUnreadCount();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {//不隐藏
			pageNum = 1;
			getMessageList();
			getUnreadCount();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isClick) {
			pageNum = 1;
			getMessageList();
			getUnreadCount();
			isClick = false;
		}
	}

	private void initView() {
		titleLeft = (TextView) mView.findViewById(R.id.baseTitle_leftTv);
		titleMilddle = (TextView) mView.findViewById(R.id.baseTitle_milddleTv);
		lvRefresh = (PullToRefreshListView) mView.findViewById(R.id.lvRefresh);
		//以下#设置 刷新和加载更多的 模式,默认设置两种都允许
		lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		//禁止滑动的时候刷新
		lvRefresh.setPullToRefreshOverScrollEnabled(false);
		//禁止正在刷新的时候仍然可以滚动
		lvRefresh.setScrollingWhileRefreshingEnabled(false);

		lvRefresh.setOnRefreshListener(onRefreshListener2);

		titleLeft.setVisibility(View.GONE);
		titleMilddle.setText("消息");

		mList = new ArrayList<>();
		mAdapter = new IMConversationAdapater(getActivity(), 0, mList);
		lvRefresh.setAdapter(mAdapter);

		lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (position == 1) {//通知通告
						startActivity(new Intent(getActivity(), NotifyMessageActivity.class));
						isClick = true;
					} else if (position > 1) {//其它消息
						ConversationInfo mInfo = mList.get(position - 1);//固定加了一个通知通告 位置有改变
						if (mInfo != null) {
							if ("0".equals(mList.get(position - 1).getIs_read())) {//未读
								isClick = true;
							}
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("from_code", mInfo.getTo());
							intent.putExtra("from_avatar", mInfo.getAvatar());
							intent.putExtra("from_nickname", mInfo.getRealname());
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//加入固定名称（通知通告）的item
	private void addFristItem() {
		ConversationInfo mInfo = new ConversationInfo();
		mInfo.setRealname("通知通告");
		mInfo.setMsg_content("");
		mInfo.setSend_time("");
		mList.add(mInfo);
	}

	private void getMessageList() {
		showProgressDialog();
		HttpRequester request = new HttpRequester();
		request.params.put("page", String.valueOf(pageNum));
		request.params.put("pagesize", String.valueOf(pageSize));
		request.params.put("user_type", "seller");
		NetworkWorker.getInstance().request(AppUrls.getInstance().chatListUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject obj) {
				hideProgressDialog();
				try {
					if (obj.has("info") && !obj.isNull("info")) {
						BaseBean<MessageInfo> baseBean = ParserUtils.parseBaseBean(obj.toString(), MessageInfo.class);
						info = baseBean.info;
						if (info != null && info.items != null) {
							if (pageNum == 1) {
								mList.clear();
								addFristItem();
							}
							mList.addAll(info.items);
							mAdapter.notifyDataSetChanged();
							pageNum++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (lvRefresh != null) {
					lvRefresh.onRefreshComplete();
				}
			}

			@Override
			public void onFail(int status, String code, String errorMsg, JSONObject customerObj) {
				if (lvRefresh != null) {
					lvRefresh.onRefreshComplete();
				}
				hideProgressDialog();
				ToastUtils.show(getActivity(), errorMsg, Toast.LENGTH_LONG);
			}
		}, request);
	}

	//获取未读通知通知id
	private void getUnreadCount() {
		HttpRequester request = new HttpRequester();
		NetworkWorker.getInstance().request(AppUrls.getInstance().unreadNoticeIdsUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject obj) {
				try {
					if (obj.has("info") && !obj.isNull("info")) {

						JSONArray obj_arr = obj.getJSONArray("info");
						int unread_count = obj_arr.length();
						if (mAdapter != null) {
							mAdapter.setUnreadCount(unread_count);
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int status, String code, String errorMsg, JSONObject customerObj) {
			}
		}, request);
	}

	//下拉刷新，上拉加载更多
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNum = 1;
			getMessageList();
			getUnreadCount();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (info != null && mList.size() - 1 < Integer.parseInt(info.total_rows)) {//不计固定的通知通告
				getMessageList();
			} else {
				lvRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), R.string.pullToRefre_comm_no_data, Toast.LENGTH_SHORT).show();
						lvRefresh.onRefreshComplete();
					}
				}, 500);
			}
		}
	};

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onEventComming(EventBusCenter eventCenter) {
		try {
			//2：新消息
			if (eventCenter != null && eventCenter.getEventCode() == 2) {
				LogUtil.log("新消息的：刷新列表");
				pageNum = 1;
				getMessageList();
				getUnreadCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

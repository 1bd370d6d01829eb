/*
 * Shows withdrawal records in two tabs, pending and processed, optionally filtered by start and
 * end dates chosen in a wheel date dialog, and loads them page by page into a pull-to-refresh
 * list. initView wires clicks and builds the dialog, whose wheels the scroll listener and OK
 * handler then read. initData sets today's date and the tabs, and creates the list adapter.
 * getData posts the page, filters and status; its success callback hands the JSON to refreshUI,
 * which replaces or appends rows depending on curPage. Tab, date and paging state live in shared
 * fields that these callbacks read and reset.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.RecordQueryAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.RecordInfo;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.SimpleViewPagerIndicator;
import com.tellerex.wineseller.view.wheel.NumericWheelAdapter;
import com.tellerex.wineseller.view.wheel.OnWheelScrollListener;
import com.tellerex.wineseller.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordQueryActivity extends BaseActivity {
	@Bind(R.id.baseTitle_leftTv)
	TextView mTtileLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView mTitleMiddleTv;
	@Bind(R.id.recordQuery_svpIndicator)
	SimpleViewPagerIndicator mIndicator;
	@Bind(R.id.recordQuery_startTimeTv)
	TextView mStartTimeTv;
	@Bind(R.id.recordQuery_endTimeTv)
	TextView mEndTimeTv;
	@Bind(R.id.recordQuery_searchIv)
	ImageView mSearchIv;
	@Bind(R.id.recordQuery_pullListView)
	PullToRefreshListView mLv;

	private Dialog mDialog;
	private View view;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private String timeString;
	private String[] mTitles = new String[] { "待处理申请", "已处理申请" };
	private boolean isEndTime = true;// 判断当前时间选着器选着的是开始时间还是结束时间
	/**
	 * Picked dates as yyyyMMdd integers, where 0 means not picked yet; they only serve the
	 * ordering checks in the dialog's OK handler.
	 */
	private int startTime = 0;
	private int endTime = 0;
	private int recordType = 0;// 记录类型 ,默认为0
	/**
	 * Request filters, which change only when search is tapped or a tab resets them, so picking a
	 * date alone does not refilter.
	 */
	private String start_date = "";
	private String end_date = "";
	private List<RecordInfo> mList;
	private RecordQueryAdapter mRecordQueryAdapter;
	/**
	 * Last page requested, taken back when a next page fails. Page 1 makes refreshUI replace the
	 * list instead of appending to it.
	 */
	protected int curPage = 1;
	private String pagesize = "10";
	/**
	 * Stays empty until a response with info.total_rows arrives; the pull-up handler treats empty
	 * as nothing more to load.
	 */
	protected String total_rows = "";// 数据总条数
	/**
	 * Recomputed on every request from recordType, so the initial value is never sent as is.
	 */
	private String status="pending";

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_recordquery;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName = "提现记录查询";
		initView();
		initData();

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
		// Always restarts from page 1 with whatever filters are currently stored.
		getData(1);
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The start and end date fields share one dialog; isEndTime is set first so the OK handler
		// knows which field to fill.
		switch (v.getId()) {
		case R.id.baseTitle_leftTv:
			finish();
			break;
		case R.id.recordQuery_startTimeTv:
			isEndTime = false;
			if(mDialog!=null&&!mDialog.isShowing()){
				mDialog.show();
			}
			break;
		case R.id.recordQuery_endTimeTv:
			isEndTime = true;
			if(mDialog!=null&&!mDialog.isShowing()){
				mDialog.show();
			}
			break;
		case R.id.recordQuery_searchIv:
			// The displayed dates become the request filters here, and the list reloads from page
			// 1.
			start_date = mStartTimeTv.getText().toString();
			end_date = mEndTimeTv.getText().toString();
			getData(1);
			break;

		default:
			break;
		}
	}

	private void initView() {

		mTitleMiddleTv.setText("提现记录查询");
		findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
		mTtileLeftTv.setOnClickListener(this);
		mSearchIv.setOnClickListener(this);
		mStartTimeTv.setOnClickListener(this);
		mEndTimeTv.setOnClickListener(this);
		// getDataPick runs once here and also assigns the year, month and day wheels, which the
		// scroll listener and OK handler rely on later. The dialog height is half of the second
		// value from ScreenUtil.getScreenSize.
		mDialog = DialogUtil.createDialog(this, getDataPick(), ScreenUtil.getScreenSize(this)[1] / 2);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setPullToRefreshOverScrollEnabled(false);
		mLv.setScrollingWhileRefreshingEnabled(false);
		mLv.setOnRefreshListener(onRefreshListener2);
		
		
	}

	/**
	 * Seeds timeString with today as yyyy-MM-dd, zero-padded (month 3 becomes "03"), so pressing
	 * OK without scrolling picks today.
	 */
	private void initData() {
		Calendar c = Calendar.getInstance();// 获取当前日期
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			month = "0" + month;// 月份为一位则在前面补0
		}
		String day = String.valueOf(c.get(Calendar.DATE));
		if (day.length() == 1) {
			day = "0" + day; // 日期为一位则在前面补0
		}
		timeString = c.get(Calendar.YEAR) + "-" + month + "-" + day;

		mIndicator.setTextSize(16);
		mIndicator.setFirstPosition(0);
		mIndicator.setLineForTextView(true);
		mIndicator.setTitles(mTitles, new SimpleViewPagerIndicator.TitleListener() {

			@Override
			public void onTitleSelected(int position) {
				// Switching tabs clears both date filters and their picked values, then reloads
				// page 1 under the new status.
				recordType = position;
				start_date = "";
				end_date = "";
				mStartTimeTv.setText("");
				mEndTimeTv.setText("");
				startTime = 0;
				endTime = 0;
				mIndicator.setIndicatorPosition(position);
				mRecordQueryAdapter.setDisplayMode(position);
				mLv.onRefreshComplete();
				getData(1);
			}

			@Override
			public View getTitleView(int position) {
				return null;
			}
		});

		// The adapter holds this same list; refreshUI changes it in place and then notifies the
		// adapter.
		mList = new ArrayList<RecordInfo>();
		mRecordQueryAdapter = new RecordQueryAdapter(this, mList);
		mLv.setAdapter(mRecordQueryAdapter);

	}

	private void getData(int page) {
		showProgressDialog();
		// Only page 1 resets curPage; for later pages the pull-up handler has already advanced it.
		if (page == 1) {
			curPage = 1;
		}
		status = "pending";
		// Tab 0 asks for "pending" and tab 1 for "approve".
		if (recordType == 1) {
			status = "approve";
		}
		HttpRequester requester = new HttpRequester();
		requester.params.put("page", String.valueOf(page));
		requester.params.put("pagesize", pagesize);
		requester.params.put("end_date", end_date);
		requester.params.put("start_date", start_date);
		requester.params.put("status", status);
		NetworkWorker.getInstance().request(AppUrls.getInstance().withdrawDepositItemsUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject result) {
				hideProgressDialog();
				if (result != null && !"".equals(result)) {
					try {
						// total_rows is read before refreshUI, so a response lacking info or
						// total_rows throws here and leaves the list untouched.
						total_rows = result.getJSONObject("info").getString("total_rows");
						refreshUI(result);
					} catch (Exception e) {
						mLv.onRefreshComplete();
						e.printStackTrace();
					}
				}
				// Runs on every success path, including after a caught exception, so the pull
				// indicator always stops.
				mLv.onRefreshComplete();
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				// Any failure shows the server message and still ends the refresh.
				hideProgressDialog();
				ToastUtils.showToast(RecordQueryActivity.this, erroMsg);
				// A failed next page is asked for again by the next pull-up.
				if (page > 1) {
					curPage--;
				}
				mLv.onRefreshComplete();
			}

		}, requester);
	}

	private void refreshUI(JSONObject content) {
		try {
			// 加载完整刷新数据重置数据
			if (curPage == 1) {
				mList.clear();
			}
			// A missing or null _items leaves the list as it is with no message; an empty array
			// shows the no-records toast instead.
			if (content.getJSONObject("info").has("_items")
					&& !content.getJSONObject("info").isNull("_items")) {
				Gson gson = new Gson();
				List<RecordInfo> list = gson.fromJson(content.getJSONObject("info").getJSONArray("_items").toString(),
						new TypeToken<List<RecordInfo>>() {}.getType());
				if (list != null && list.size() > 0) {
					mList.addAll(list);
				} else {
					ToastUtils.showToast(this, "当前时间段没有提现记录!");
				}
			}
			mRecordQueryAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			mLv.onRefreshComplete();
			e.printStackTrace();
		}
		mLv.onRefreshComplete();
	}

	/*** 上拉下拉刷新函数事件 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// No more data when total_rows is unknown or already reached. For example, with
			// total_rows "25" and pagesize 10, three pages give 25 rows, so the fourth pull only
			// shows the no-data toast. A non-numeric total_rows makes parseInt throw.
			if (total_rows.equals("") || mList.size() >= Integer.parseInt(total_rows)) {
				// The toast and the end of the refresh run 500 ms later through the list's
				// handler, not inside this callback.
				mLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(RecordQueryActivity.this, R.string.pullToRefre_comm_no_data);
						mLv.onRefreshComplete();
					}
				}, 500);
			} else {
				// Advanced before the request; onFail steps it back so the next pull asks for the
				// same page again.
				curPage += 1;
				getData(curPage);
			}
		}
	};

	/**
	 * Rebuilds the day wheel for the given year and month
	 */
	private void initDay(int year, int month) {
		// Day values run from 1 to the month's length and are shown two digits wide.
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1,
				getDay(year, month), "%02d");
		adapter.setLabel("日");
		day.setViewAdapter(adapter);
	}

	/**
	 * A year counts as leap whenever it divides by 4 (2024 gives February 29 days). April, June,
	 * September and November get 30 days, and every other month gets 31.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean isLeapYear = false;
		switch (year % 4) {
		case 0:
			isLeapYear = true;
			break;
		default:
			isLeapYear = false;
			break;
		}
		switch (month) {
		case 2:
			day = isLeapYear ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		default:
			day = 31;
			break;
		}
		return day;
	}
	/** 滚轮滚动事件 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 2000;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
			timeString = new StringBuilder()
					.append((year.getCurrentItem() + 2000)).append("-")
					.append((month.getCurrentItem() + 1) < 10 ? "0"
							+ (month.getCurrentItem() + 1) : (month
							.getCurrentItem() + 1))
					.append("-")
					.append(((day.getCurrentItem() + 1) < 10) ? "0"
							+ (day.getCurrentItem() + 1) : (day
							.getCurrentItem() + 1)).toString();
		}
	};

	@SuppressLint("InflateParams")
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = norYear;
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.dialog_wheel, null);
		view.findViewById(R.id.wheel_okTv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing the dashes turns "2005-03-09" into 20050309, so comparing the
						// integers compares the dates.
						int currentTime = Integer.valueOf(timeString.replace("-", ""));
						// A start after the chosen end is refused only once an end exists; an end
						// before the start is refused, but with no start picked (0) any end
						// passes.
						if (!isEndTime && endTime != 0 && currentTime > endTime) {
							ToastUtils.showToast(RecordQueryActivity.this, R.string.erro_time);
							return;
						}
						if (isEndTime && currentTime < startTime) {
							ToastUtils.showToast(RecordQueryActivity.this, R.string.erro_time);
							return;
						}
						// Only the displayed text and the int changes here; the request filters
						// wait for the search tap.
						if (isEndTime) {
							endTime = currentTime;
							mEndTimeTv.setText(timeString);
						} else {
							startTime = currentTime;
							mStartTimeTv.setText(timeString);
						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		year = (WheelView) view.findViewById(R.id.wheel_yearWv);
		// Year index 0 is 2000, which matches the +2000 offset used in the scroll listener and
		// when selecting the current year.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				this, 2000, norYear + 20);
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		month = (WheelView) view.findViewById(R.id.wheel_monthWv);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		day = (WheelView) view.findViewById(R.id.wheel_dayWv);
		// The day wheel gets its adapter here, before setCurrentItem below selects today's date.
		initDay(curYear, curMonth);
		day.addScrollingListener(scrollListener);
		day.setCyclic(true);
		year.setVisibleItems(9);
		month.setVisibleItems(9);
		day.setVisibleItems(9);
		// The wheels open on today, in line with the timeString that initData prepared.
		year.setCurrentItem(curYear - 2000);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

}

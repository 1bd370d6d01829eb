/*
 * Settlement inquiry screen that shows the account balance, settlement amount and order count,
 * plus a paged list of settlement records for an optional date range. loadData, pull-down and the
 * search button all request page 1. Pull-up requests curPage while fewer rows are loaded than
 * total_rows. A successful response is parsed into BaseAsset, and refreshUI then fills the totals,
 * appends the records and advances curPage. Dates come from one wheel dialog built in initView:
 * the wheels keep timeString current, and the OK button checks it against startTime and endTime
 * before writing it into the start or end field.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.SettlementInuquiryAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.AssetInfo;
import com.tellerex.wineseller.model.AssetRecords;
import com.tellerex.wineseller.model.BaseAsset;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.wheel.NumericWheelAdapter;
import com.tellerex.wineseller.view.wheel.OnWheelScrollListener;
import com.tellerex.wineseller.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 结算查询
 */
public class SettlementInquiryActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.settlementInquiry_pullListView)
	PullToRefreshListView mLv;
	@Bind(R.id.baseTitle_leftTv)
	TextView mTtileLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView mTitleMiddleTv;
	@Bind(R.id.baseTitle_rightIv)
	ImageView mTitleRightImg;
	@Bind(R.id.settlementInquiry_balanceTv)
	TextView mBalanceTv;
	@Bind(R.id.settlementInquiry_allMoneyTv)
	TextView mAllMoneyTv;
	@Bind(R.id.settlementInquiry_allOrderTv)
	TextView mAllOrderTv;
	@Bind(R.id.settlementInquiry_endTimeTv)
	TextView mEndTimeTv;
	@Bind(R.id.settlementInquiry_startTimeTv)
	TextView mStartTimeTv;
	/**
	 * Selects which field the dialog's OK button writes into; the start and end date clicks set it
	 * before showing the dialog.
	 */
	private boolean isEndTime = true;
	/**
	 * Picked start date as a yyyyMMdd integer. Zero means none has been picked, so any end date
	 * passes the check.
	 */
	private int startTime = 0;
	/**
	 * Picked end date as a yyyyMMdd integer. Zero means none has been picked, and the start date
	 * check is skipped in that case.
	 */
	private int endTime = 0;
	private List<AssetRecords.AssetItems> mList = new ArrayList<AssetRecords.AssetItems>();
	private SettlementInuquiryAdapter mAdapter;
	private AssetInfo assetInfo;
	private BaseAsset baseAsset;
	private AssetRecords assetRecords;
	/**
	 * Next page to request. getData(1) resets it to 1, and refreshUI increments it once per
	 * non-empty page.
	 */
	protected int curPage = 1;
	private String pagesize = "10";
	/**
	 * Server row total kept as text. It stays empty until a response carries a record block, and
	 * while it is empty pull-up loads nothing.
	 */
	protected String total_rows = "";
	/**
	 * Set only by the search button from the two date fields, so requests made before the first
	 * search send these as null.
	 */
	private String start_date, end_date;
	private Dialog mDialog;


	private WheelView year;
	private WheelView month;
	private WheelView day;
	private View view;

	/**
	 * Currently selected wheel date as yyyy-MM-dd. initCalendar starts it at today, and each
	 * finished wheel scroll rebuilds it.
	 */
	private String timeString;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_settlementinquiry;
	}

	@Override
	protected void initViewsAndEvents() {
		this.mPageName = "结算查询";
		initView();
		initCalendar();
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected View getLoadingTargetView() {
		return mLv;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	@Override
	protected void loadData() {
		getData(1);
	}

	private void initView() {
		this.mTitleMiddleTv.setText("结算查询");

		this.mTtileLeftTv.setOnClickListener(this);
		this.mTitleRightImg.setVisibility(View.GONE);
		this.mLv.setMode(PullToRefreshBase.Mode.BOTH);
		this.mLv.setPullToRefreshOverScrollEnabled(false);
		this.mLv.setScrollingWhileRefreshingEnabled(false);
		this.mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.settlementInquiry_searchIv).setOnClickListener(this);
		this.mStartTimeTv.setOnClickListener(this);
		this.mEndTimeTv.setOnClickListener(this);
		this.baseAsset = new BaseAsset();
		this.assetInfo = new AssetInfo();
		this.assetRecords = new AssetRecords();

		// The picker dialog is created once and shared by the start and end fields; isEndTime
		// tells it which field to fill.
		mDialog = DialogUtil.createDialog(this, getDataPick(), ScreenUtil.getScreenSize(this)[1] / 2);

		this.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of mList indexes, so position 0 is ignored and
				// position - 1 selects the record.
				if (position <= 0) {
					return;
				}
				AssetRecords.AssetItems assetItems = mAdapter.getAssetItem(position - 1);
				if (assetItems == null) {
					return;
				}
				Intent intent = new Intent(SettlementInquiryActivity.this, SettlementDetailActivity.class);
				intent.putExtra("asset_date", mList.get(position - 1).completed_date);
				// Forwards the all_asset_amount extra this activity was started with.
				intent.putExtra("all_asset_amount", SettlementInquiryActivity.this.getIntent().getStringExtra("all_asset_amount"));
				startActivity(intent);
			}
		});

	}

	/**
	 * Requesting page 1 also resets curPage, which makes refreshUI clear the old rows before
	 * appending the new ones.
	 */
	private void getData(int page) {
		showProgressDialog();
		if (page == 1) {
			curPage = 1;
		}
		HttpRequester requester = new HttpRequester();
		requester.params.put("page", String.valueOf(page));
		requester.params.put("pagesize", pagesize);
		requester.params.put("start_date", start_date);
		requester.params.put("end_date", end_date);
		NetworkWorker.getInstance().request(AppUrls.getInstance().assetItemsUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject result) {
						hideProgressDialog();
						try {
							BaseBean<BaseAsset> baseBean = ParserUtils.parseBaseBean(result.toString(), BaseAsset.class);
							baseAsset = baseBean.info;
							if (baseAsset != null) {
								// A missing record block keeps the last total; refreshUI still
								// shows the totals.
								if (baseAsset.asset_records != null) {
									total_rows = baseAsset.asset_records.total_rows;
								}
								refreshUI(baseAsset);
							}
						} catch (Exception e) {
							mLv.onRefreshComplete();
							e.printStackTrace();
						}
						// The refresh indicator is ended on every success path, including when
						// parsing throws or info is null.
						mLv.onRefreshComplete();
					}

					@Override
					public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
						ToastUtils.showToast(SettlementInquiryActivity.this, erroMsg);
						hideProgressDialog();
						mLv.onRefreshComplete();
					}
				},
		requester);
	}

	/**
	 * Fills the totals and appends one page of records. Empty total fields fall back to ¥0.00 or 0
	 * instead of a blank.
	 */
	private void refreshUI(BaseAsset baseAsset) {
		try {
			toggleShowEmpty(false, "", null);
			if (curPage == 1) {
				mList.clear();
				if (mAdapter != null) mAdapter.notifyDataSetChanged();
			}
			if (TextUtils.isEmpty(baseAsset.total_capital)) {
				mBalanceTv.setText("¥0.00");
			} else {
				mBalanceTv.setText("¥" + baseAsset.total_capital);
			}
			if (TextUtils.isEmpty(baseAsset.settlement_amount)) {
				mAllMoneyTv.setText("¥0.00");
			} else {
				mAllMoneyTv.setText("¥" + baseAsset.settlement_amount);
			}

			if (TextUtils.isEmpty(baseAsset.order_rows)) {
				mAllOrderTv.setText("0");
			} else {
				mAllOrderTv.setText(baseAsset.order_rows);
			}
			if (baseAsset.asset_records != null && baseAsset.asset_records.items != null) {
				// Only a non-empty page is appended and advances curPage. An empty page shows the
				// empty-state message, and any rows already in the list are kept.
				if (!baseAsset.asset_records.items.isEmpty() && baseAsset.asset_records.items.size() > 0) {
					mList.addAll(baseAsset.asset_records.items);
					if (mAdapter == null) {
						// The adapter is built once over mList itself, so later addAll calls only
						// need notifyDataSetChanged. It receives order_rows from the first
						// non-empty page only.
						mAdapter = new SettlementInuquiryAdapter(this, mList,baseAsset.order_rows);
						mLv.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					curPage++;
				} else {
					toggleShowEmpty(true, "未搜索到数据!", null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLv.onRefreshComplete();
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 =
			new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					getData(1);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// More is fetched only while fewer rows are loaded than the server total.
					// A missing or non-numeric total fetches nothing more.
					if (!TextUtils.isEmpty(total_rows) && TextUtils.isDigitsOnly(total_rows) && mList.size() < Integer.parseInt(total_rows)) {
						getData(curPage);
					} else {
						// When nothing more can be loaded, the no-data toast and the end of the
						// refresh come after 500 ms, so the pull indicator is released rather than
						// left spinning.
						mLv.postDelayed(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast(SettlementInquiryActivity.this, R.string.pullToRefre_comm_no_data);
								mLv.onRefreshComplete();
							}
						}, 500);
					}
				}
			};

	/**
	 * Sets timeString to today with a zero-padded month and day; for example, month 3 becomes
	 * "03". This gives OK a valid date even before any wheel has scrolled.
	 */
	private void initCalendar() {
		Calendar c = Calendar.getInstance();
		String month = String.valueOf(c.get(Calendar.MONTH) + 1); //月
		String day = String.valueOf(c.get(Calendar.DATE)); //日
		if (month.length() == 1) month = "0" + month;
		if (day.length() == 1) day = "0" + day;
		timeString = c.get(Calendar.YEAR) + "-" + month + "-" + day;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.baseTitle_leftTv:
				finish();
				break;
			case R.id.settlementInquiry_startTimeTv:
				isEndTime = false;
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				break;
			case R.id.settlementInquiry_endTimeTv:
				isEndTime = true;
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
				break;
			// The search reads whatever the two date fields display and then reloads from page 1
			// with that range.
			case R.id.settlementInquiry_searchIv:
				start_date = mStartTimeTv.getText().toString();
				end_date = mEndTimeTv.getText().toString();
				getData(1);
				break;
		}
	}

	/**
	 * 根据年 月 获取对应的日
	 */
	private void initDay(int year, int month) {

		// Rebuilds the day wheel to run from 1 to the month's length, shown as two digits with a
		// day label.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * A year divisible by 4 counts as a leap year, giving February 29 days. Months 4, 6, 9 and 11
	 * get 30 days, and every other month gets 31.
	 */
	private int getDay(int year, int month) {
		int day;
		boolean isLeapYear;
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

	@SuppressLint("InflateParams")
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = norYear;
		int curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);

		view = LayoutInflater.from(this).inflate(R.layout.dialog_wheel, null);

		view.findViewById(R.id.wheel_okTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer, so comparing the
				// numbers orders dates by year, then month, then day.
				int curTime = Integer.valueOf(timeString.replace("-", ""));
				// An end date earlier than the start date, or a start date later than an already
				// picked end date, shows an error and leaves the dialog open.
				if (isEndTime && curTime < startTime) {
					ToastUtils.showToast(SettlementInquiryActivity.this, R.string.erro_time);
				} else if (!isEndTime && endTime != 0 && curTime > endTime) {
					ToastUtils.showToast(SettlementInquiryActivity.this, R.string.erro_time);
				} else {
					if (isEndTime) {
						endTime = curTime;
						mEndTimeTv.setText(timeString);
					} else {
						startTime = curTime;
						mStartTimeTv.setText(timeString);
					}
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}
		});

		year = (WheelView) view.findViewById(R.id.wheel_yearWv);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, 2000, norYear + 20);
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.wheel_monthWv);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.wheel_dayWv);
		initDay(curYear, curMonth);
		day.addScrollingListener(scrollListener);
		day.setCyclic(true);

		year.setVisibleItems(9);
		month.setVisibleItems(9);
		day.setVisibleItems(9);

		year.setCurrentItem(curYear - 2000);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}

	/**
	 * This one listener is shared by all three wheels, so a finished scroll on any of them
	 * recomputes the day range and timeString.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

			int n_year = year.getCurrentItem() + 2000;//年
			int n_month = month.getCurrentItem() + 1;//月

			// The day wheel is rebuilt from the selected year and month so it shows the right
			// number of days, for example 30 for month 4.
			initDay(n_year, n_month);

			// Indexes are turned back into values and zero-padded. For example, a month index of 2
			// gives 3, which becomes "03", so timeString stays in yyyy-MM-dd form for the OK
			// check.
			timeString = new StringBuilder().append((year.getCurrentItem() + 2000)).append("-")
					.append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
					.append("-").append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
		}
	};
}

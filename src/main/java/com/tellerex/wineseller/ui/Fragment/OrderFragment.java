/*
 * Shows a seller's orders for one status tab in a pull-to-refresh list, and sends each row's
 * buttons to a detail screen, chat, cancel or refund action. getOrderListData asks for page
 * pageNum, ten rows at a time, from the order endpoint or, for the refund tab, the refund
 * endpoint; refreshUi then appends the rows and moves pageNum on. Pull down, an approved or denied
 * refund, result code 202 and a newly selected tab all reset pageNum to 1 and reload. Pull up
 * fetches the next page while fewer rows are held than total_rows. Cancelling and the 200 and 201
 * detail results edit orderList in place instead of reloading; initView must run before any load
 * because it creates orderList and the adapter that shares it.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.OrderAdapter;
import com.tellerex.wineseller.base.BaseLazyFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.listener.OrderDealListener;
import com.tellerex.wineseller.model.OrderInfo;
import com.tellerex.wineseller.model.OrderListBean;
import com.tellerex.wineseller.ui.OrderDetailActivity;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.LoadingProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Order list for one status tab. pageNum always names the next page to request, and orderList
 * holds every page loaded so far.
 */
public class OrderFragment extends BaseLazyFragment implements OrderDealListener {

	/**
	 * The generated binder fills this from fOrder_pullListview and sets it to null on unbind,
	 * which is why the network callbacks in getOrderListData check it for null before use.
	 */
	@Bind(R.id.fOrder_pullListview)
	PullToRefreshListView lvRefresh;

	public static final String TITLE = "title";

	/**
	 * Tab status strings; whatever status holds is sent as the list request's status parameter
	 * unless it equals STATUS_RETURN, and several of these are also matched against an order's own
	 * status.
	 */
	public static final String STATUS_ALL = "all";
	public static final String STATUS_UNPAID = "pending_payment";
	public static final String STATUS_UNSEND = "pending_shipment";
	public static final String STATUS_INBOUND = "pending_receiving";
	public static final String STATUS_COMPLETED = "complete";

	/**
	 * Further states: STATUS_CANCELED and STATUS_CLOSEED choose detail titles, STATUS_CANCELED is
	 * written to a row after a cancel, STATUS_RETURN switches to the refund endpoint and
	 * STATUS_DENIED is compared with a refund's own status.
	 */
	public static final String STATUS_APPROVE = "approve";
	public static final String STATUS_CANCELED = "canceled";
	public static final String STATUS_CLOSEED = "closed";
	public static final String STATUS_PENDING = "pending";
	public static final String STATUS_RETURN = "refunded";
	public static final String STATUS_DENIED = "denied";

	private OrderAdapter mAdapter;

	/**
	 * Created once in initView and handed to the adapter; every later change mutates this same
	 * list and is followed by notifyDataSetChanged.
	 */
	private List<OrderInfo> orderList;

	/**
	 * Stays 0 until a first load sets it to 1; pull up sends it unchanged, because refreshUi has
	 * already moved it past the last loaded page.
	 */
	private int pageNum;

	/**
	 * Sent as pagesize; after two full pages, for example, orderList holds 20 rows and pageNum is
	 * 3.
	 */
	private int pageSize = 10;

	/**
	 * The last parsed response info, null until a response parses; pull up reads its total_rows
	 * string as an int to decide whether more pages remain.
	 */
	private OrderListBean orderListBean;

	private LoadingProgressDialog progressDialog;

	/**
	 * Current tab status, replaced by onPageSelected; pull refreshes and the reloads after refund
	 * actions reuse it.
	 */
	private String status;

	/**
	 * Replaced each time showRefundNote runs; its cancel button and refuseRefund's success handler
	 * dismiss whichever dialog this field holds at that moment.
	 */
	private Dialog mRefuseReturnDialog;

	private Dialog mAgreeReturnDialog;

	protected boolean isLoading = true;

	/**
	 * Formats a changed total to two decimals, so 12.5 becomes 12.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * Stays true until onUserInvisible first runs: while true only onFirstUserVisible loads and
	 * onPageSelected does not, and after that onPageSelected does the loading.
	 */
	private boolean isFristLoad = true;
	
	/**
	 * viewpager 左右滑动的 fragment
	 */
	public static OrderFragment newInstance(String title,String status) {
		// status goes into the field and into the arguments, from which a fragment the system
		// recreates reads it back in initViewsAndEvents.
		OrderFragment tabFragment = new OrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		// The "status" key must match the one initViewsAndEvents reads back.
		bundle.putString("status", status);
		tabFragment.setArguments(bundle);
		tabFragment.status = status;
		LogUtil.debug("订单状态--->>>"+status);
		return tabFragment;
	}


	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_order;
	}

	@Override
	protected void initViewsAndEvents() {
		// Reads back the value newInstance stored, so a fragment the system recreates regains its
		// tab status before initView builds the adapter with it.
		status = getArguments().getString("status");
		initView();
	}
	
	@Override
	protected void onFirstUserVisible() {
		// The first display of the tab starts at page 1 and loads only while isFristLoad is still
		// true.
		if(isFristLoad){
			pageNum = 1;
			getOrderListData(status);
		}else{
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

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter eventCenter) {

	}

	public void onPageSelected(int postion, String status) {
		LogUtil.debug("onPageSelected:status------------>>>>" + status);
		this.status = status;
		// Until the tab has first been hidden, onFirstUserVisible makes the first load, so
		// skipping here keeps the first display to one request.
		if(!isFristLoad){
			pageNum = 1;
			getOrderListData(status);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNum = 1;
			getOrderListData(status);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Loads more only while fewer rows are held than the server's total_rows: with 20 of
			// 25 held it fetches page 3, while 25 of 25, or a null orderListBean, shows the
			// no-data toast.
			if (orderListBean != null
					&& orderList.size() < Integer
							.parseInt(orderListBean.total_rows)) {
				getOrderListData(status);
			} else {
				// No request is made on this branch, so the refreshing state is ended here, 500 ms
				// later, together with the toast.
				lvRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(getActivity(),
								R.string.pullToRefre_comm_no_data);
						lvRefresh.onRefreshComplete();
					}
				}, 500);
			}
		}
	};

	/**
	 * Chooses the action by comparing the button's shown text with string resources, so adapter
	 * labels must match these resources exactly; text that matches no branch does nothing.
	 */
	private void clickButton(String text, int position, boolean isChangePrice) {
		OrderInfo orderInfo = orderList.get(position);
		if (text.equals(getResources().getString(R.string.order_btn_detail))) { // 查看详情
			String title = "订单详情";
			// Only the title changes with the status; each of these opens the detail screen out of
			// refund mode.
			if (orderInfo.getStatus().equals(STATUS_INBOUND)) {
				title = "已发货详情";
			} else if (orderInfo.getStatus().equals(STATUS_CLOSEED)) {
				title = "已关闭订单详情";
			} else if (orderInfo.getStatus().equals(STATUS_CANCELED)) {
				title = "已取消订单详情";
			}
			toOrderDetail(orderInfo, false, title, isChangePrice);
			MobclickAgent.onEvent(getActivity(), "order_02");
		} else if (text.equals(getResources()
				.getString(R.string.order_btn_contact))) { // 联系顾客
			AppStatic.openChatWith(getActivity(), orderInfo.getCustomer_id(),
					progressDialog);
			MobclickAgent.onEvent(getActivity(), "order_03");
		} else if (text.equals(getResources().getString(
				R.string.order_btn_cancel))) { // 取消订单
			showIsCancel(position);
		} else if (text.equals(getResources().getString(
				R.string.order_btn_change_price))) { // 修改价格
			// Change price reuses the detail branch with isChangePrice true, so both the detail
			// event and this event are logged.
			clickButton(getResources().getString(R.string.order_btn_detail),
					position, true);
			MobclickAgent.onEvent(getActivity(), "order_04");
		} else if (text.equals(getResources().getString(
				R.string.order_btn_refund_detail))) { // 退货单详情
			toOrderDetail(orderInfo, true, "退货单详情", false);
		} else if (text.equals(getResources().getString(
				R.string.order_btn_refund_agree))) { // 同意退货
			// Agreeing first opens a dialog that shows the amount; the request is sent only from
			// that dialog's confirm button.
			editSellerNote(position);
		} else if (text.equals(getResources().getString(
				R.string.order_btn_refund_refuse))) { // 拒绝退货
			showRefundNote(position);
		}
	}

	/**
	 * 跳转到订单详情
	 */
	private void toOrderDetail(OrderInfo orderInfo, boolean isRefund,
			String title, boolean isChangePrice) {
		// Request code 2 is not checked in onActivityResult, which tells results apart by
		// resultCode alone.
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_detail_Id", orderInfo.getEntity_id());
		bundle.putString("detail_title", title);
		bundle.putBoolean("isChangePrice", isChangePrice);
		bundle.putBoolean("isRefund", isRefund);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}

	/** 显示是否取消订单的弹出框 */
	private void showIsCancel(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否取消订单?");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on confirm; the negative button has no listener and just closes the
				// dialog.
				cancelOrder(position);
			}
		});
		builder.create().show();
	}

	/** 取消订单 */
	private void cancelOrder(final int position) {
		final OrderInfo orderInfo = orderList.get(position);
		HttpRequester requester = new HttpRequester();
		requester.params.put("id", orderInfo.getEntity_id());
		NetworkWorker.getInstance().request(AppUrls.getInstance().setSellerOrderCancelUrl,
				new NetworkWorker.ICallback() {

					@Override
					public void onSuccess(String code, JSONObject result) {
						try {
							ToastUtils.show(getActivity(), "取消订单成功");
							// Only the local row is updated, with no reload. The row is the order
							// taken when the request was sent.
							orderInfo.setStatus(STATUS_CANCELED);
							orderInfo.setStatus_label("已取消");
							mAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int status, String code, String erroMsg,
							JSONObject customerObj) {

						try {
							// getActivity() is null once the fragment is detached, and the failure
							// toast is skipped then.
							if (getActivity() != null) {
								ToastUtils.show(getActivity(), erroMsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, requester);
	}

	/** 显示拒绝退款原因的对话框 */
	private void showRefundNote(final int position) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_refuse_refund, null);
		view.findViewById(R.id.dialog_refund_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mRefuseReturnDialog.dismiss();
					}
				});

		view.findViewById(R.id.dialog_refund_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The order at position and the note text are read when the button is
						// tapped; the dialog stays open until refuseRefund succeeds.
						refuseRefund(
								orderList.get(position).getEntity_id(),
								((EditText) view
										.findViewById(R.id.dialog_refund_note_edt))
										.getText().toString());
					}
				});

		// 每次按当前订单重建对话框
		mRefuseReturnDialog = DialogUtil.createDialog(getActivity(),
				view);
		mRefuseReturnDialog.show();
	}

	/** 卖家确定退款 */
	private void editSellerNote(final int position) {
		// Both price labels show the same grand total, taken from orderList at the given position.
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_agree_refund, null);
		((TextView) view.findViewById(R.id.dialog_refund_priceTv))
				.setText("¥" + orderList.get(position).getGrand_total());
		((TextView) view.findViewById(R.id.dialog_refund_fact_priceTv))
				.setText("¥" + orderList.get(position).getGrand_total());
		view.findViewById(R.id.dialog_refund_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAgreeReturnDialog.dismiss();
					}
				});

		view.findViewById(R.id.dialog_refund_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						agreeRefund(
								orderList.get(position).getEntity_id(),
								((EditText) view
										.findViewById(R.id.dialog_refund_note_edt))
										.getText().toString());
					}
				});

		// 每次按当前订单重建对话框
		mAgreeReturnDialog = DialogUtil.createDialog(getActivity(),
				view);
		mAgreeReturnDialog.show();
	}

	/** 拒绝退款 */
	private void refuseRefund(String id, String note) {
		HttpRequester requester = new HttpRequester();
		requester.params.put("id", id);
		requester.params.put("note", note);
		NetworkWorker.getInstance().request(AppUrls.getInstance().denyRefundUrl,
				new NetworkWorker.ICallback() {

					@Override
					public void onSuccess(String code, JSONObject result) {
						ToastUtils.show(getActivity(), "拒绝退货成功");
						// Reloads from page 1 instead of editing the row, and dismisses the dialog
						// only on success, so after a failure it stays open for another try.
						pageNum = 1;
						getOrderListData(status);
						mRefuseReturnDialog.dismiss();
					}

					@Override
					public void onFail(int status, String code, String erroMsg,
							JSONObject customerObj) {
						ToastUtils.show(getActivity(), erroMsg);
					}
				}, requester);
	}

	/** 同意退款 */
	private void agreeRefund(String id, String note) {
		HttpRequester requester = new HttpRequester();
		requester.params.put("id", id);
		requester.params.put("note", note);
		requester.params.put("cut_payment", "0");
		NetworkWorker.getInstance().request(AppUrls.getInstance().approveRefundUrl,
				new NetworkWorker.ICallback() {

					@Override
					public void onSuccess(String code, JSONObject result) {
						ToastUtils.show(getActivity(), "同意退货成功");
						pageNum = 1;
						getOrderListData(status);
						mAgreeReturnDialog.dismiss();
					}

					@Override
					public void onFail(int status, String code, String erroMsg,
							JSONObject customerObj) {
						ToastUtils.show(getActivity(), erroMsg);
					}
				}, requester);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 200 and 201 need data carrying an orderId; 202 is checked outside this null
		// test, so it reloads even when no data comes back.
		if (data != null) {
			String orderId = data.getStringExtra("orderId");
			switch (resultCode) {
			case 200: // 从列表中移除该订单
				if (!TextUtils.isEmpty(orderId)) {
					if (orderList.size() > 0) {
						for (int i = 0; i < orderList.size(); i++) {
							if (orderList.get(i).getEntity_id()
									.equals(orderId)) {
								orderList.remove(i);
							}
						}
					}

					mAdapter.notifyDataSetChanged();
				}
				break;

			case 201: // 修改订单价格的onResult
				// A total_price that is missing or 0 counts as no change; otherwise each row with
				// a matching id gets the df-formatted price, so 99.5 becomes 99.50.
				if (!TextUtils.isEmpty(orderId)
						&& data.getDoubleExtra("total_price", 0) != 0) {
					for (int i = 0; i < orderList.size(); i++) {
						if (orderList.get(i).getEntity_id().equals(orderId)) {
							orderList.get(i).setGrand_total(
									df.format(data.getDoubleExtra(
											"total_price", 0)));
						}
					}
					mAdapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}
		if (resultCode == 202) {
			pageNum = 1;
			getOrderListData(status);
		}

	}

	@Override
	public void clickOrderButton(int position, String text) {
		clickButton(text, position, false);
	}

	private void refreshUi(List<OrderInfo> list) {
		// Page 1 means a fresh load, so old rows go before the new ones are added, and later pages
		// just append; loading page 1 with 10 rows leaves pageNum at 2.
		if (!orderList.isEmpty() && pageNum == 1) {
			orderList.clear();
		}
		orderList.addAll(list);
		mAdapter.notifyDataSetChanged();
		pageNum += 1;
		lvRefresh.onRefreshComplete();
	}

	private void initView() {
		orderList = new ArrayList<>();
		mAdapter = new OrderAdapter(getActivity(), orderList, status, this);
		// BOTH allows pull down and pull up, both handled by onRefreshListener2, and scrolling is
		// blocked while a refresh runs.
		lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		lvRefresh.setPullToRefreshOverScrollEnabled(false);
		lvRefresh.setScrollingWhileRefreshingEnabled(false);
		lvRefresh.setOnRefreshListener(onRefreshListener2);
		lvRefresh.setAdapter(mAdapter);
		lvRefresh
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						try {
							// List positions are one ahead of orderList; position 0 maps to no
							// order.
							if (position > 0 && mAdapter.getItem(position - 1) != null) {
								OrderInfo orderInfo = orderList
										.get(position - 1);
								boolean isChangePrice = false;
								boolean isReturnGoods = false;
								// Unpaid orders open with price change enabled, and any order that
								// has refund info opens in refund mode.
								if (orderInfo.getStatus().equals(
										STATUS_UNPAID)) {
									isChangePrice = true;
								}
								if (orderInfo.getRefund_info() != null) {
									isReturnGoods = true;
								}
								// 待发货
								if (STATUS_UNSEND.equals(orderInfo.getStatus())) {
									// A pending-shipment order whose refund was denied opens as a
									// plain detail, with both flags cleared.
									if (orderInfo.getRefund_info() != null) {
										if (STATUS_DENIED.equals(orderInfo
												.getRefund_info()
												.getRefund_status())) {
											isReturnGoods = false;
											isChangePrice = false;
										}
									}
								}
								toOrderDetail(orderInfo, isReturnGoods, "订单详情",
										isChangePrice);
								MobclickAgent.onEvent(getActivity(), "order_01");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		// progressDialog is only handed to openChatWith in clickButton; list loads use
		// showProgressDialog instead.
		progressDialog = new LoadingProgressDialog(getActivity());
	}

	private void getOrderListData(String status) {
		showProgressDialog();

		HttpRequester requester = new HttpRequester();
		requester.params.put("page", String.valueOf(pageNum));
		requester.params.put("pagesize", String.valueOf(pageSize));
		String orderListUrl = null;
		// The refund tab sends no status parameter and uses the refund endpoint; every other
		// status is sent as is.
		if (!STATUS_RETURN.equals(status)) { // 不为退货单
			requester.params.put("status", status);
			orderListUrl = AppUrls.getInstance().sellerOrderItemsUrl;
		} else {
			orderListUrl = AppUrls.getInstance()
					.sellerRefundOrderItemsUrl;
		}
		NetworkWorker.getInstance().request(orderListUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				try {
					hideProgressDialog();
					BaseBean<OrderListBean> baseBean = ParserUtils.parseBaseBean(
							result.toString(), OrderListBean.class);
					orderListBean = baseBean.info;
					// A response with no info or items changes nothing, and an empty items list
					// only shows the empty state, keeping the old rows and pageNum as they were.
					if (orderListBean != null && orderListBean.items != null) {
						if (!orderListBean.items.isEmpty()) {
							toggleShowEmpty(false, null, null);
							refreshUi(orderListBean.items);
						} else {
							toggleShowEmpty(true, null, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on every success, including after refreshUi has already ended the refresh;
				// the null check covers a view that is already gone.
				if (lvRefresh != null) {
					lvRefresh.onRefreshComplete();
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg,
					JSONObject customerObj) {
				try {
					hideProgressDialog();
					ToastUtils.show(getActivity(), erroMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (lvRefresh != null) {
					lvRefresh.onRefreshComplete();
				}
			}
		}, requester);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.debug("onDestroyView-->>");
		hideProgressDialog();
		// After hiding, drops the base class's dialog reference.
		if(mProgressDialog != null){
			mProgressDialog = null;
		}
	}
}

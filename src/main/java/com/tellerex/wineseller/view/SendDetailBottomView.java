/*
 * Shows the delivery staff fetched from the server as a selectable list, lets the user add staff
 * through a form dialog or delete a row after confirmation, and ships the order to the chosen
 * staff member. Every change goes through NetworkWorker, and each success callback either reloads
 * the list or edits it in place. The outer selectedPosition and the adapter's own copy must be
 * kept in step: clicks, deletions and reloads all update both, and shipOrder reads the outer one.
 * The adapter shows at most three rows until the load-more button expands it.
 */
package com.tellerex.wineseller.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.DeliveryerModel;
import com.tellerex.wineseller.ui.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendDetailBottomView extends RelativeLayout implements
		View.OnClickListener {

	private ListView deliveryerListView;
	private TextView addDeliveryerButton;
	private TextView loadMoreButton;
	/**
	 * Shared with every adapter built in loadDeliveryers, so clearing or removing entries here
	 * changes what the current adapter shows.
	 */
	private List<DeliveryerModel> deliveryerList;
	/**
	 * Null until the first list request succeeds, and replaced by a new instance on every
	 * successful reload.
	 */
	private MyDeliveryerAdapter deliveryerAdapter;
	/**
	 * Created anew each time the add button is tapped; the add success callback dismisses the most
	 * recent one.
	 */
	private CustomDialog customDialog;
	private String orderId;
	private Context context;
	private OrderDetailActivity.ButtonClickCallBack buttonClickCallBack;
	/**
	 * Index into deliveryerList of the chosen staff member; it starts at the first row and is the
	 * entry shipOrder sends.
	 */
	private int selectedPosition = 0;

	public SendDetailBottomView(Context context, String orderId,
			OrderDetailActivity.ButtonClickCallBack mCallBack) {
		super(context);
		this.context = context;
		this.orderId = orderId;
		buttonClickCallBack = mCallBack;
		// Inflating the layout also starts the first staff list request, so the view fetches data
		// as soon as it is constructed.
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.fragment_delivery_list, null);
		this.addDeliveryerButton = (TextView) v
				.findViewById(R.id.tv_add_deliveryer);
		this.deliveryerListView = (ListView) v
				.findViewById(R.id.lv_deliveryer_list);
		this.loadMoreButton = (TextView) v
				.findViewById(R.id.tv_loadmore_deliveryer);
		// The layout was inflated with a null parent, so the sizes given here are what make the
		// content fill this view.
		this.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addDeliveryerButton.setOnClickListener(this);
		this.loadMoreButton.setOnClickListener(this);
		// The listener field is set by its initializer, which runs before the constructor body, so
		// it is already non-null here.
		this.deliveryerListView.setOnItemClickListener(onItemClickListener);
		initList();
	}

	private void initList() {
		deliveryerListView.setDivider(null);
		deliveryerList = new ArrayList<DeliveryerModel>();
		// Passing false leaves selectedPosition at 0 for the first load.
		loadDeliveryers(false);
	}

	private void addDeliveryer(DeliveryerModel model) {

		HttpRequester requester = new HttpRequester();
		requester.params.put("express_company", model.getExpress_company());
		requester.params.put("mobile_phone", model.getMobilephone());
		requester.params.put("staff_name", model.getStaff_name());

		NetworkWorker.getInstance().request(AppUrls.getInstance().addDeliveryStaffUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject jsonObject) {
						Toast.makeText(context, "添加成功！", Toast.LENGTH_SHORT)
								.show();
						// The reload with isAdd true moves selectedPosition down by one row when
						// the list held entries before.
						loadDeliveryers(true);
						// Dismissed only on success; on failure the dialog stays open with the
						// entered values so the user can submit again.
						customDialog.dismiss();
					}

					@Override
					public void onFail(int httpStatusCode, String code,
							String error, JSONObject jsonObject) {
						Toast.makeText(context, "添加失败！" + error,
								Toast.LENGTH_SHORT).show();
					}
				}, requester);

	}

	/**
	 * Asks for confirmation, then deletes the staff record on the server and removes the row
	 * locally without reloading. position is the adapter row index, which matches the list index
	 * because the adapter shows list entries in order.
	 */
	private void confirmDeleteDeliveryer(final String deliveryerId,
			final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否删除？");
		// The cancel button only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				HttpRequester requester = new HttpRequester();
				requester.params.put("id", deliveryerId);

				NetworkWorker.getInstance().request(AppUrls.getInstance().delDeliveryStaffUrl,
						new NetworkWorker.ICallback() {
							@Override
							public void onSuccess(String code,
									JSONObject jsonObject) {
								Toast.makeText(context, "删除成功！",
										Toast.LENGTH_SHORT).show();
								deliveryerList.remove(position);
								// Keeps the selection on the same entry: with selection 2,
								// deleting row 0 leaves it at 1. Deleting the selected row itself
								// leaves the index unchanged, so it then points at the following
								// entry, or one past the end if the last row was removed, in which
								// case shipOrder asks the user to pick again.
								if (position < selectedPosition)
									selectedPosition--;
								deliveryerAdapter
										.setSelectedPosition(selectedPosition);
								deliveryerAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFail(int httpStatusCode,
									String code, String error,
									JSONObject jsonObject) {
								Toast.makeText(context, "删除失败！",
										Toast.LENGTH_SHORT).show();
							}
						}, requester);
			}
		});
		builder.create().show();
	}

	/**
	 * Replaces the list with the first page of up to 20 staff from the server and rebuilds the
	 * adapter. With isAdd true and more than one entry returned, the selection index moves down
	 * one row after parsing; for example, selection 1 with four entries returned becomes 2.
	 */
	private void loadDeliveryers(final boolean isAdd) {
		// Emptied before the request so the current adapter, which shares this list, shows no rows
		// while waiting; if the request fails the list stays empty.
		deliveryerList.clear();
		if (deliveryerAdapter != null)
			deliveryerAdapter.notifyDataSetChanged();
		HttpRequester requester = new HttpRequester();
		requester.params.put("page", 1);
		requester.params.put("pagesize", 20);
		NetworkWorker.getInstance().request(AppUrls.getInstance().deliveryStaffItemsUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject jsonObject) {
						try {
							// Items are read from info._items; a missing key or field throws
							// JSONException, which is only printed, leaving the rows parsed so far
							// in the list without a new adapter.
							JSONObject infoObject = jsonObject
									.getJSONObject("info");
							JSONArray jsonArray = infoObject
									.getJSONArray("_items");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = (JSONObject) jsonArray
										.get(i);
								DeliveryerModel deliveryerModel = new DeliveryerModel();
								deliveryerModel.setStaff_id(object
										.getString("staff_id"));
								deliveryerModel.setStaff_name(object
										.getString("staff_name"));
								deliveryerModel.setMobilephone(object
										.getString("mobilephone"));
								deliveryerModel
										.setExpress_company(object
												.getString("express_company"));
								deliveryerList.add(deliveryerModel);
							}
							// Applied once per successful reload, after the list has been
							// refilled, unless the new entry is the only one.
							if (isAdd && deliveryerList.size() > 1)
								selectedPosition++;
							// A fresh adapter starts with loadMore false, so every reload
							// collapses the list back to three rows.
							deliveryerAdapter = new MyDeliveryerAdapter(
									context, deliveryerList);
							deliveryerAdapter
									.setSelectedPosition(selectedPosition);
							deliveryerListView.setAdapter(deliveryerAdapter);
							// The button is offered only when rows are hidden: with 4 or more
							// entries, just three are shown at first.
							if (deliveryerList.size() > 3) {
								loadMoreButton.setVisibility(View.VISIBLE);
							} else {
								loadMoreButton.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int httpStatusCode, String code,
							String error, JSONObject jsonObject) {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}, requester);
	}

	/**
	 * The click updates both the adapter's highlight and the outer index that shipOrder reads.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			deliveryerAdapter.setSelectedPosition(position);
			// Invalidating makes the list rebind its rows, so the old row loses and the new row
			// gains the selected state.
			deliveryerAdapter.notifyDataSetInvalidated();
			selectedPosition = position;
		}
	};

	/**
	 * Renders staff rows from the shared list, highlighting the row at its own selectedPosition
	 * and capping the count at three until loadMore is set.
	 */
	class MyDeliveryerAdapter extends BaseAdapter {

		private boolean loadMore = false;

		public void setLoadMore(boolean isLoadMore) {
			this.loadMore = isLoadMore;
		}

		private List<DeliveryerModel> deliveryers;
		private Context context;
		/**
		 * Separate from the outer field; callers must set it after every change to the outer one.
		 */
		private int selectedPosition;

		public void setSelectedPosition(int selectItem) {
			this.selectedPosition = selectItem;
		}

		public MyDeliveryerAdapter(Context context,
				List<DeliveryerModel> mList) {
			this.context = context;
			this.deliveryers = mList;
		}

		@Override
		public int getCount() {
			// For example, with 5 entries this returns 3 until loadMore is true, then 5; with 2
			// entries it returns 2 either way.
			return !loadMore ? (deliveryers.size() < 3 ? deliveryers.size() : 3)
					: deliveryers.size();
		}

		@Override
		public Object getItem(int position) {
			return this.deliveryers != null ? deliveryers.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View views, ViewGroup arg2) {
			ViewHoder hoder;
			// Rows are recycled: a new row is inflated and its child views cached in a holder only
			// when no old row is passed in.
			if (views == null) {
				hoder = new ViewHoder();
				views = LayoutInflater.from(context).inflate(
						R.layout.item_deliveryer, null);
				hoder.nameView = (TextView) views
						.findViewById(R.id.item_deliveryer_name);
				hoder.phoneView = (TextView) views
						.findViewById(R.id.item_deliveryer_phone);
				hoder.companyView = (TextView) views
						.findViewById(R.id.item_deliveryer_company);
				hoder.deleteButton = (ImageView) views
						.findViewById(R.id.delete_deliveryer_btn);
				views.setTag(hoder);
			} else {
				hoder = (ViewHoder) views.getTag();
			}
			hoder.nameView.setText(deliveryers.get(position).getStaff_name());
			hoder.phoneView.setText(deliveryers.get(position).getMobilephone());
			hoder.companyView.setText(deliveryers.get(position)
					.getExpress_company());
			// The listener is replaced on every bind because a recycled row would otherwise keep
			// the position of the entry it showed before.
			hoder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmDeleteDeliveryer(
							deliveryers.get(position).getStaff_id(), position);
				}
			});
			// Both branches are needed since a recycled row may still carry the selected state
			// from its previous position.
			if (position == selectedPosition) {
				hoder.nameView.setSelected(true);
				hoder.phoneView.setSelected(true);
				hoder.companyView.setSelected(true);
			} else {
				hoder.nameView.setSelected(false);
				hoder.phoneView.setSelected(false);
				hoder.companyView.setSelected(false);
			}

			return views;
		}

	}

	/**
	 * Caches a row's child views in the row's tag so getView skips repeated lookups.
	 */
	class ViewHoder {
		TextView nameView;
		TextView phoneView;
		TextView companyView;
		ImageView deleteButton;
	}

	/**
	 * Lets the dialog hand a filled model back to this view without knowing how it is saved.
	 */
	public interface DialogCallBack {
		void onDeliveryerSubmit(DeliveryerModel deliveryerModel);
	}

	/**
	 * Form dialog for a new staff member; its input views are looked up in onCreate, when the
	 * dialog is first shown.
	 */
	class CustomDialog extends AlertDialog {

		private DialogCallBack callBack;
		private EditText nameEditText;
		private EditText phoneEditText;
		private EditText companyEditText;
		private DeliveryerModel deliveryerModel;
		private Context context;

		public CustomDialog(Context context, DialogCallBack callBack) {
			super(context);
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_add_deliveryer);
			// One model per dialog instance; each accepted submission fills and passes the same
			// object.
			deliveryerModel = new DeliveryerModel();
			nameEditText = (EditText) this.findViewById(R.id.et_deliveryer_name);
			phoneEditText = (EditText) this
					.findViewById(R.id.et_deliveryer_phone);
			companyEditText = (EditText) this
					.findViewById(R.id.et_deliveryer_company);
			this.findViewById(R.id.tv_sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Checks run in the order name, phone, company; the first empty field
							// shows a message and stops, so the callback fires only when all three
							// hold text.
							if (TextUtils.isEmpty(nameEditText.getText()
									.toString())) {
								Toast.makeText(context, "请输入配送员姓名！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (TextUtils.isEmpty(phoneEditText.getText()
									.toString())) {
								Toast.makeText(context, "请输入配送员电话！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (TextUtils.isEmpty(companyEditText.getText()
									.toString())) {
								Toast.makeText(context, "请输入配送商！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							deliveryerModel.setStaff_name(nameEditText
									.getText().toString());
							deliveryerModel.setMobilephone(phoneEditText
									.getText().toString());
							deliveryerModel.setExpress_company(companyEditText
									.getText().toString());
							callBack.onDeliveryerSubmit(deliveryerModel);
						}
					});
		}
	}

	/**
	 * Handles the add and load-more buttons registered in initView.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_add_deliveryer:
			customDialog = new CustomDialog(context, new DialogCallBack() {
				@Override
				public void onDeliveryerSubmit(DeliveryerModel deliveryerModel) {
					addDeliveryer(deliveryerModel);
				}
			});
			// Gives the AlertDialog an editable view before it is created, which AlertDialog
			// checks when deciding whether its window may take keyboard input; onCreate then
			// replaces the content with the form layout.
			EditText editText = new EditText(context);
			customDialog.setView(editText);
			customDialog.show();
			break;
		case R.id.tv_loadmore_deliveryer:
			// The adapter is null until the first list loads, so a tap before then does nothing.
			if (deliveryerAdapter != null) {
				deliveryerAdapter.setLoadMore(true);
				deliveryerAdapter.notifyDataSetChanged();
				// Hidden after expanding; the next successful reload decides its visibility again.
				loadMoreButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the order id with the staff id at selectedPosition to mark the order shipped, showing
	 * mProgressDialog, which may be null, during the request and closing it on every outcome.
	 */
	public void shipOrder(final LoadingProgressDialog mProgressDialog) {
		
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		
		HttpRequester requester = new HttpRequester();
		String mStaffId = "";
		// An empty list fails this check (0 < 0), as does an index left past the end by a
		// deletion, so the user is asked to pick a staff member instead.
		if (selectedPosition < deliveryerList.size()) {
			if (deliveryerList.get(selectedPosition) != null)
				mStaffId = deliveryerList.get(selectedPosition).getStaff_id();
			
			requester.params.put("id", orderId);
			requester.params.put("staff_id", mStaffId);
			NetworkWorker.getInstance().request(AppUrls.getInstance().setOrderShipmentUrl, new NetworkWorker.ICallback() {

				@Override
				public void onFail(int httpStatusCode, String code, String error,JSONObject jsonObject) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(context,  "发货失败 " + error, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String code, JSONObject jsonObject) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(context, "发货成功", Toast.LENGTH_SHORT).show();
					// Tells the owning activity the ship action finished, passing the ship
					// button's label and an empty second value.
					buttonClickCallBack.onStatusAction(getResources().getString(R.string.order_btn_sure_ship),"");
				}

			}, requester);
		} else {
			Toast.makeText(context, "请选择快递员!", Toast.LENGTH_SHORT).show();
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

}

/*
 * Shows a dialog with one cyclic wheel listing the goods type names given to the constructor.
 * Confirm dismisses the dialog and passes the wheel's current position to the listener. The dialog
 * is built on the first show and reused afterwards, so the wheel keeps its last position between
 * shows.
 */
package com.tellerex.wineseller.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.framework.util.DialogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.view.wheel.GoodsTypeWheelAdapter;
import com.tellerex.wineseller.view.wheel.WheelView;

public class ChooseGoodsTypeUtil {

	private Context context;
	private View dialogView;
	private Dialog dialog;
	private WheelView goodsTypeWheel;
	private ChooseGoodsTypeLisenter listener;
	/**
	 * Labels shown by the wheel; the index passed to the listener points into this array.
	 */
	private String[] goodsTypes;

	public ChooseGoodsTypeUtil(Context context, ChooseGoodsTypeLisenter listener,String[] goodsTypes) {
		this.context = context;
		this.listener = listener;
		this.goodsTypes = goodsTypes;
		initViews();
	}

	private void initViews() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_goodstype, null);
		TextView dialogCancle = (TextView) dialogView.findViewById(R.id.dialog_region_cancle);
		TextView dialogSure = (TextView) dialogView.findViewById(R.id.dialog_region_sure);
		dialogCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// The listener gets a position rather than a label, so the caller maps it back
					// through its own goodsTypes array.
					listener.getGoodsTypeData(goodsTypeWheel.getCurrentItem());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		goodsTypeWheel = (WheelView) dialogView.findViewById(R.id.wheel_goodsTypeWv);
		GoodsTypeWheelAdapter goodsTypeWheelAdapter = new GoodsTypeWheelAdapter(context);
		goodsTypeWheelAdapter.setData(goodsTypes);
		goodsTypeWheel.setViewAdapter(goodsTypeWheelAdapter);
		goodsTypeWheel.setCyclic(true);
		// Starts at the first type; later shows keep whatever position the user left.
		goodsTypeWheel.setCurrentItem(0);
	}


	public void show() {
		if (dialog == null) {
			// One third of the screen height; the context must be an Activity for this cast.
			dialog = DialogUtil.createDialog((Activity) context, dialogView, AppStatic.screenSize[1] / 3);
			dialog.show();
		} else {
			dialog.show();
		}
	}

	public interface ChooseGoodsTypeLisenter {
		void getGoodsTypeData(int index);
	}
}

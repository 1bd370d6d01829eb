/*
 * Builds a dialog with three wheels for province, city and district, filled from RegionDB by
 * parent id. Provinces are the rows under parent "0". Finishing a scroll on a wheel reloads the
 * levels below it. Show preselects the wheels from the RegionBean passed to setSelectedRegion.
 * Confirm writes the chosen labels and ids into that bean and hands it to the listener. The
 * constructor loads region data before building the views, because initViews queries regionDB.
 */
package com.tellerex.wineseller.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.db.RegionDB;
import com.tellerex.wineseller.model.RegionBean;
import com.tellerex.wineseller.model.RegionInfo;
import com.tellerex.wineseller.view.wheel.OnWheelScrollListener;
import com.tellerex.wineseller.view.wheel.RegionWheelAdapter;
import com.tellerex.wineseller.view.wheel.WheelView;

import java.util.List;

public class ChooseAreaUtil {

	private Context context;

	private View dialogView;
	private Dialog dialog;
	/**
	 * Receives the filled RegionBean when the confirm button is pressed.
	 */
	private AerChooseLisenter listener;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	/**
	 * Rows shown by each wheel. The city and district lists follow the current province and city,
	 * and stay null until a province is loaded.
	 */
	private List<RegionInfo> provinceList;
	private List<RegionInfo> cityList;
	private List<RegionInfo> districtList;


	private RegionWheelAdapter cityAdapter;
	private RegionWheelAdapter districtAdapter;
	/**
	 * Region to preselect on show, and the object filled in place on confirm; confirm creates one
	 * if none was set.
	 */
	private RegionBean selectedRegion;
	private RegionDB regionDB;


	/**
	 * Only the end of a scroll acts, so the child wheels reload once per gesture rather than on
	 * every step.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			try {
				int provinceP = provinceWheel.getCurrentItem(); // 省当前位置

				// A province change reloads cities and resets the districts to those of the first
				// city; a city change reloads only districts; the district wheel has no dependent
				// level.
				if (wheel == provinceWheel) {
					loadChildRegions(provinceP, true);

				} else if (wheel == cityWheel) {
					loadChildRegions(cityWheel.getCurrentItem(), false);

				} else if (wheel == districtWheel) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public ChooseAreaUtil(Context context, AerChooseLisenter listener) {
		super();
		this.context = context;
		this.listener = listener;
		// initRegionData must come first, since initViews calls regionDB.queryByParentId and would
		// fail with regionDB still null.
		initRegionData();
		initViews();
	}


	public void setSelectedRegion(RegionBean selectedRegion) {
		this.selectedRegion = selectedRegion;
	}

	private void initRegionData() {
		if (regionDB == null) {
			regionDB = RegionDB.getInstance();
		}
		// 获取所在的省份
		if (regionDB != null) {
			provinceList = regionDB.queryByParentId("0");
			LogUtil.log("mProvinceList.size()-->>" + provinceList.size());
			// A result of at most one province triggers the application-wide region load;
			// initViews queries the province list again after this.
			if (provinceList.size() <= 1) {
				SellerApplication.getInstance().loadRegionData();
			}
		}
	}

	public void show() {
		if (dialog == null) {
			// The dialog is created on the first show with half the screen height and reused
			// afterwards; the context must be an Activity for this cast. Both branches preselect
			// before showing, so each show follows the latest setSelectedRegion.
			dialog = DialogUtil.createDialog((Activity) context, dialogView, AppStatic.screenSize[1] / 2);
			dialog.setCanceledOnTouchOutside(false);
			selectCurrentRegion();
			dialog.show();
		} else {
			selectCurrentRegion();
			dialog.show();
		}
	}


	private void initViews() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_region, null);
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
					// The object given to setSelectedRegion is changed in place. City and district
					// are cleared first, so a level whose list is null or empty is left empty.
					if (selectedRegion == null) {
						selectedRegion = new RegionBean();
					}
					selectedRegion.city = selectedRegion.cityId = null;
					selectedRegion.district = selectedRegion.districtId = null;
					if (listener != null && provinceList != null) {
						// Each level takes the row at its wheel's current item.
						selectedRegion.provice = provinceList.get(provinceWheel.getCurrentItem()).getRegion_label();
						selectedRegion.proviceId = provinceList.get(provinceWheel.getCurrentItem()).getRegion_id();

					}
					if (listener != null && cityList != null && !cityList.isEmpty()) {
						selectedRegion.city = cityList.get(cityWheel.getCurrentItem()).getRegion_label();
						selectedRegion.cityId = cityList.get(cityWheel.getCurrentItem()).getRegion_id();

					}
					if (listener != null && districtList != null && !districtList.isEmpty()) {
						selectedRegion.district = districtList.get(districtWheel.getCurrentItem()).getRegion_label();
						selectedRegion.districtId = districtList.get(districtWheel.getCurrentItem()).getRegion_id();

					}
					listener.getRegionData(selectedRegion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		provinceWheel = (WheelView) dialogView.findViewById(R.id.wheel_yearWv);
		cityWheel = (WheelView) dialogView.findViewById(R.id.wheel_monthWv);
		districtWheel = (WheelView) dialogView.findViewById(R.id.wheel_dayWv);

		// Parent id "0" selects the top-level provinces.
		provinceList = regionDB.queryByParentId("0");
		RegionWheelAdapter provinceAdapter = new RegionWheelAdapter(context);
		provinceAdapter.setData(provinceList);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCyclic(true);
		provinceWheel.addScrollingListener(scrollListener);

		cityAdapter = new RegionWheelAdapter(context);
		// cityList and districtList are still null here, so these wheels start empty and are
		// hidden below until a province is loaded.
		cityAdapter.setData(cityList);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCyclic(true);
		cityWheel.addScrollingListener(scrollListener);

		districtAdapter = new RegionWheelAdapter(context);
		districtAdapter.setData(districtList);
		districtWheel.setViewAdapter(districtAdapter);
		districtWheel.setCyclic(true);
		districtWheel.addScrollingListener(scrollListener);

		provinceWheel.setVisibleItems(9);
		cityWheel.setVisibleItems(9);
		districtWheel.setVisibleItems(9);

		cityWheel.setVisibility(View.INVISIBLE);
		districtWheel.setVisibility(View.INVISIBLE);

	}

	public void selectCurrentRegion() {
		try {
			// With no province id the wheels go back to the first province and the child wheels
			// are hidden.
			if (selectedRegion == null || TextUtils.isEmpty(selectedRegion.getProviceId())) {
				LogUtil.log("此处是添加------>>默认选中第一项");
				provinceWheel.setCurrentItem(0);
				// Clearing the lists means that a confirm without scrolling fills in only the
				// first province.
				cityList = null;
				districtList = null;
				cityWheel.setVisibility(View.INVISIBLE);
				districtWheel.setVisibility(View.INVISIBLE);
				cityWheel.setCurrentItem(0);
				districtWheel.setCurrentItem(0);
			} else {
				LogUtil.log("选中当前的省市区------>>" + selectedRegion.getProvice() + selectedRegion.getCity() + selectedRegion.getDistrict());

				// Loading the matched province resets the city wheel to its first city and loads
				// that city's districts, so the city search below runs against this province's
				// cities.
				for (int i = 0; i < provinceList.size(); i++) {
					if (selectedRegion.getProviceId().equals(provinceList.get(i).getRegion_id())) {
						provinceWheel.setCurrentItem(i);
						LogUtil.log("省下标:i" + i);
						loadChildRegions(i, true);
					}
				}
				if (!TextUtils.isEmpty(selectedRegion.getCityId()) && cityList != null) {
					for (int i = 0; i < cityList.size(); i++) {
						if (selectedRegion.getCityId().equals(cityList.get(i).getRegion_id())) {
							cityWheel.setCurrentItem(i);
							loadChildRegions(i, false);
							LogUtil.log("市下标" + i);
						}
					}
				}

				// Runs last, against the districts loaded for the matched city, or for the first
				// city if no city matched.
				if (!TextUtils.isEmpty(selectedRegion.getDistrictId()) && districtList != null) {
					for (int i = 0; i < districtList.size(); i++) {
						if (selectedRegion.getDistrictId().equals(districtList.get(i).getRegion_id())) {
							districtWheel.setCurrentItem(i);
							LogUtil.log("区下标：" + i);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With isChangeCity true, position is a province index and both child levels are reloaded;
	 * otherwise position is a city index and only districts are reloaded, which needs cityList to
	 * be loaded already.
	 */
	private void loadChildRegions(int position, boolean isChangeCity) {
		if (isChangeCity) {

			cityList = regionDB.queryByParentId(provinceList.get(position).getRegion_id());
			if (cityList != null && cityList.size() > 0) {
				cityAdapter.setData(cityList);
				cityWheel.setViewAdapter(cityAdapter);
				cityWheel.setCurrentItem(0);
				// Districts come from the first city, matching the city wheel reset to item 0.
				districtList = regionDB.queryByParentId(cityList.get(0).getRegion_id());
				cityWheel.setVisibility(View.VISIBLE);
			} else {
				// A province without cities hides the city wheel and drops the district list.
				districtList = null;
				cityWheel.setVisibility(View.INVISIBLE);
			}
		} else {
			districtList = regionDB.queryByParentId(cityList.get(position).getRegion_id());
		}

		districtAdapter.setData(districtList);
		districtWheel.setViewAdapter(districtAdapter);
		districtWheel.setCurrentItem(0);
		// The district wheel is hidden when its list is null or has exactly one entry. For
		// example, a single district stays hidden but is still picked on confirm, because its list
		// is non-empty.
		if (districtList != null && districtList.size() != 1) {
			districtWheel.setVisibility(View.VISIBLE);
		} else {
			districtWheel.setVisibility(View.INVISIBLE);
		}


	}

	public interface AerChooseLisenter {
		void getRegionData(RegionBean rb);
	}

}

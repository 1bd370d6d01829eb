package com.tellerex.wineseller.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.core.framework.util.LogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.view.smartlayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment {
	private View mView;
	private TextView baseTitleLeftTv, baseTitleMilddleTv;// 返回 标题
	private SmartTabLayout mIndicator;
	private ViewPager mViewPager;
	private String[] mTitles, mStatus;
	private List<Fragment> mFragments = new ArrayList<>();
	private int orderPosition = 0;//选中tab下标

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
			mView = inflater.inflate(R.layout.activity_myorder, null);
			mPageName = "订单列表";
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

		orderPosition = getArguments().getInt("childTab", 0);
		mTitles = getActivity().getResources().getStringArray(R.array.order_types);
		mStatus = getActivity().getResources().getStringArray(R.array.order_status);
		LogUtil.log("orderPosition-->>" + orderPosition);
		LogUtil.log("mTitles-->>" + mTitles.length);
		LogUtil.log("mStatus-->>" + mStatus.length);

		initView();
		initData();
	}

	/**
	 * 查找控件
	 */
	private void initView() {
		baseTitleMilddleTv = (TextView) getView().findViewById(R.id.baseTitle_milddleTv);
		baseTitleLeftTv = (TextView) getView().findViewById(R.id.baseTitle_leftTv);
		baseTitleLeftTv.setVisibility(View.GONE);
		mIndicator = (SmartTabLayout) getView().findViewById(R.id.myOrder_svpIndicator);
		mViewPager = (ViewPager) getView().findViewById(R.id.myOrder_viewPager);
		baseTitleMilddleTv.setText("我的订单");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		LogUtil.log("initData--->>>");
		mFragments.clear();
		for (int i = 0; i < mTitles.length; i++) {
			mFragments.add(OrderFragment.newInstance(mTitles[i], mStatus[i]));
		}
		mIndicator.setDistributeEvenly(true);
		mViewPager.setAdapter(new OrdersContainerPagerAdapter(mFragments, getActivity().getSupportFragmentManager(), mTitles));
		mIndicator.setViewPager(mViewPager);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				AppStatic.orderTabIndex = position;
				refreshSelectedFragment(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		jumpToOrder(orderPosition);
	}

	/**
	 * 选中分类
	 */
	public void jumpToOrder(int position) {
		try {
			if (mViewPager != null) {
				AppStatic.orderTabIndex = position;
				LogUtil.log("jumpToOrder--->>>>" + position);
				if (mViewPager.getCurrentItem() == position) {//选中当前的
					refreshSelectedFragment(position);
				} else {
					mViewPager.setCurrentItem(position);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshSelectedFragment(int position) {
		try {
			OrderFragment fragment = (OrderFragment) mViewPager.getAdapter().instantiateItem(mViewPager, position);
			fragment.onPageSelected(position, mStatus[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

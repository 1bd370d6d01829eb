package com.tellerex.wineseller.ui.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/** Pages of list fragments, one per status tab, titled for the tab strip. */
public class OrdersContainerPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public OrdersContainerPagerAdapter(List<Fragment> fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** r7's adapter runs the pages' transaction at once, which fails while the manager is adding MyOrderFragment
     *  itself (setAdapter in its onActivityCreated); the transaction is committed by then and runs right after. */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

/*
 * Callbacks for taps on list items, passing the tapped region or the tapped ladder-price entry.
 */
package com.tellerex.wineseller.listener;

import com.tellerex.wineseller.model.LadderPriceBean;
import com.tellerex.wineseller.model.RegionBean;

public interface OnImageClickListener {
    void onItemClick(RegionBean region);
    void onLadderItemClick(LadderPriceBean ladderPrice);
}

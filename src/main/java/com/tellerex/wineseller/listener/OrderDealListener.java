package com.tellerex.wineseller.listener;

public interface OrderDealListener {
    /**
     * Receives a position and the selected value as a plain string, left unparsed.
     */
    void clickOrderButton(int pos,String selected);
}

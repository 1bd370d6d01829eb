package com.tellerex.wineseller.listener;

public interface OrderDealListener {
    /**
     * Receives the row position and the label text of the tapped button.
     */
    void clickOrderButton(int pos,String buttonText);
}

/*
 * One price tier: a quantity threshold and its price, both as text.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class LadderPriceBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String ladder_num;
    public String ladder_price;

}

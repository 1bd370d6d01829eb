/*
 * Page of goods: the total row count as text plus the goods on this page.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class BaseGoodInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String total_rows;
    public List<GoodInfoBean> items;

}

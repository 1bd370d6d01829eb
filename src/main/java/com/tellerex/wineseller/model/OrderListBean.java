/*
 * Page of orders: the total row count as text and the orders on this page.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String total_rows;
    public List<OrderInfo> items;

}

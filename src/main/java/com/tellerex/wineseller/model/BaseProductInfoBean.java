/*
 * Page of catalog products, with the total row count kept as a String.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class BaseProductInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String total_rows;
    public List<ProductInfoBean> items;

}

/*
 * One store product in a goods list, with prices, stock, sales count and flags all held as
 * Strings.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class GoodInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String store_product_id;
    public String sku;
    public String product_name;
    public String brand_code;
    public String default_media_gallery_thumb;
    public String store_product_stock_qty;
    public String store_product_market_price;
    public String store_product_final_price;
    public String store_product_sub_title;
    public String store_product_sell_num;
    public String category_name;
    public String brand_name;
    /**
     * The status and the is_new, is_best_sold and is_discount flags are text, so callers compare
     * strings rather than booleans.
     */
    public String store_product_status;
    public String store_product_is_new;
    public String store_product_is_best_sold;
    public String store_product_is_discount;

}

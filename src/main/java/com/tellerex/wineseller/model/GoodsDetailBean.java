/*
 * Full detail of one store product, adding descriptions, an audit note, sale regions and ladder
 * price tiers to the list-level fields.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String product_name;
    public String store_product_id;
    public String sku;
    public String brand_code;
    public String category_name;
    public String sub_title;
    public String sub_description;
    public String market_price;
    public String final_price;
    public String is_discount;
    public String is_best_sold;
    public String is_new;
    /**
     * Both final_price and store_product_final_price are carried as separate fields, and nothing
     * here keeps them equal.
     */
    public String stock_qty;
    public String store_product_final_price;
    public String store_product_sell_num;
    public String store_product_status;
    public String sort_order;
    public String default_media_gallery_thumb;
    public String audit_note;
    public List<Regions> regions;
    public List<LadderPriceBean> ladder;

    /**
     * A static nested class, so it can be created and serialized without a GoodsDetailBean
     * instance.
     */
    public static class Regions implements Serializable{
        public String province;
        public String city;
        public String district;
    }

}

/*
 * Catalog product record that pairs a product's own id, name, SKU and media with store-side
 * values: final price, stock, store entity id, subtitle and description. All fields are private
 * Strings behind getters and setters that pass values through unchanged.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The full media reference and its thumbnail are separate fields; setting one leaves the other
     * as it was.
     */
    private String default_media_gallery ;
    private String default_media_gallery_thumb ;
    /**
     * entity_id and store_product_entity_id are distinct ids, and the getters never fall back from
     * one to the other.
     */
    private String entity_id ;
    /**
     * is_active and is_delete are text flags, so checks must compare strings and treat null as its
     * own case.
     */
    private String is_active ;
    private String is_delete ;
    private String product_name ;
    private String sku ;
    /**
     * Price and stock are held as text; parse them before arithmetic, since a null or non-numeric
     * value is not rejected here.
     */
    private String store_product_final_price ;
    private String store_product_stock_qty ;
    private String store_product_entity_id ;
    private String store_product_sub_title ;
    private String store_product_sub_description ;

    public String getDefault_media_gallery() {
        return default_media_gallery;
    }

    public void setDefault_media_gallery(String default_media_gallery) {
        this.default_media_gallery = default_media_gallery;
    }

    public String getDefault_media_gallery_thumb() {
        return default_media_gallery_thumb;
    }

    public void setDefault_media_gallery_thumb(String default_media_gallery_thumb) {
        this.default_media_gallery_thumb = default_media_gallery_thumb;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * The SKU is kept verbatim.
     */
    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Returns exactly what was set, with no formatting or rounding applied.
     */
    public String getStore_product_final_price() {
        return store_product_final_price;
    }

    public void setStore_product_final_price(String store_product_final_price) {
        this.store_product_final_price = store_product_final_price;
    }

    /**
     * Stock may be null when it was never set; callers must not assume zero.
     */
    public String getStore_product_stock_qty() {
        return store_product_stock_qty;
    }

    public void setStore_product_stock_qty(String store_product_stock_qty) {
        this.store_product_stock_qty = store_product_stock_qty;
    }

    public String getStore_product_entity_id() {
        return store_product_entity_id;
    }

    public void setStore_product_entity_id(String store_product_entity_id) {
        this.store_product_entity_id = store_product_entity_id;
    }

    public String getStore_product_sub_title() {
        return store_product_sub_title;
    }

    public void setStore_product_sub_title(String store_product_sub_title) {
        this.store_product_sub_title = store_product_sub_title;
    }

    public String getStore_product_sub_description() {
        return store_product_sub_description;
    }

    public void setStore_product_sub_description(String store_product_sub_description) {
        this.store_product_sub_description = store_product_sub_description;
    }
}

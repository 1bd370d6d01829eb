/*
 * Catalog product summary: an id, SKU, name, thumbnail, brand and an is_added flag, all as
 * Strings.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class ProductInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String product_id;
    public String sku;
    public String product_name;
    public String thumb_default_media_gallery;
    public String brand_name;
    public String is_added;

}

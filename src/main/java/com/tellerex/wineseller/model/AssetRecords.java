/*
 * Page of asset records: a row count kept as text and a list of orders, each with its own goods
 * lines.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class AssetRecords implements Serializable {
    public String total_rows ;
    public List<AssetItems> items ;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AssetRecords, which is
     * also written out when an item is serialized.
     */
    public class AssetItems implements Serializable {
        public static final long serialVersionUID = 1L;
        public String account_price ;
        public String application_tax ;
        public String completed_at ;
        public String completed_date ;
        public String increment_id ;
        public String mobile_phone ;
        public String order_id ;
        public String order_rows ;
        public List<AssetItemsGoods> ordered_goods ;
        public String pay_tax ;
        public String total_paid ;

        /**
         * Likewise inner to AssetItems, so it cannot exist without an AssetItems instance.
         */
        public class AssetItemsGoods implements Serializable{
            public static final long serialVersionUID = 1L;
            public String ordered_qty ;
            public String product_name ;
            public String store_product_id ;
        }
    }
}

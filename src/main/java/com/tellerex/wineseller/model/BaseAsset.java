/*
 * Groups summary totals with the asset account and its record page; it is not serializable itself.
 */
package com.tellerex.wineseller.model;

public class BaseAsset {
    public String total_capital ;
    public String order_amount ;
    public String order_rows ;
    public String settlement_amount ;
    public AssetInfo asset ;
    public AssetRecords asset_records ;

}

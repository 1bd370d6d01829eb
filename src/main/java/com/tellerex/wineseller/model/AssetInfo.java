/*
 * Holds one store's account figures (total, available, frozen and withdrawn amounts), a blocked
 * flag and the store id, as a serializable bean. Every value, amounts included, is kept as a
 * String, so callers must parse before doing arithmetic and must handle null or non-numeric text
 * themselves.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class AssetInfo implements Serializable {
    /**
     * Fixed version number, so serialized copies stay readable after fields are added; changing it
     * makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The leading underscore carries into the accessor names get_asset and set_asset.
     */
    private String _asset ;
    private String available_capital ;
    private String freeze_amount ;
    private String is_blocked ;
    private String store_id ;
    private String total_capital ;
    private String withdraw_amount ;

    public String get_asset() {
        return _asset;
    }

    public void set_asset(String _asset) {
        this._asset = _asset;
    }

    public String getAvailable_capital() {
        return available_capital;
    }

    public void setAvailable_capital(String available_capital) {
        this.available_capital = available_capital;
    }

    public String getFreeze_amount() {
        return freeze_amount;
    }

    public void setFreeze_amount(String freeze_amount) {
        this.freeze_amount = freeze_amount;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTotal_capital() {
        return total_capital;
    }

    public void setTotal_capital(String total_capital) {
        this.total_capital = total_capital;
    }

    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }
}

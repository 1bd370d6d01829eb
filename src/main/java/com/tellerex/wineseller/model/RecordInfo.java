/*
 * One withdrawal record: a bank account, the requested amount, created and updated times, an
 * increment id, and a status code with its label. All are Strings passed through plain accessors.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class RecordInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bank_account ;
    /**
     * The amount is text; parse it before summing, because null or non-numeric values are not
     * rejected.
     */
    private String apply_amount ;
    /**
     * Timestamps stay as text in whatever form they were set; no parsing or time zone handling
     * happens here.
     */
    private String created_at ;
    private String increment_id ;
    private String updated_at ;
    /**
     * A raw status and a display label are both carried and are set separately, so nothing keeps
     * them in step.
     */
    private String withdraw_status ;
    private String withdraw_status_label ;

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getApply_amount() {
        return apply_amount;
    }

    public void setApply_amount(String apply_amount) {
        this.apply_amount = apply_amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getWithdraw_status_label() {
        return withdraw_status_label;
    }

    public void setWithdraw_status_label(String withdraw_status_label) {
        this.withdraw_status_label = withdraw_status_label;
    }
}

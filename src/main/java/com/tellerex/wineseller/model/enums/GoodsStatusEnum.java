/*
 * Goods lifecycle states, each pairing a status string with a numeric code; toString returns the
 * string, so PUTAWAY prints as on_sale.
 */
package com.tellerex.wineseller.model.enums;

public enum GoodsStatusEnum {
    ADD("add", 1),
    PUTAWAY("on_sale", 2),
    SOLDOUT("off_sale", 3),
    // 待审核
    CHECK("pending", 4),
    // 审核未通过
    NOPAST("denied", 5);

    private final String status;
    private final int code;

    GoodsStatusEnum(String status, int code) {
        this.status = status;
        this.code = code;
    }


    @Override
    public String toString() {
        return String.valueOf(status);
    }
}

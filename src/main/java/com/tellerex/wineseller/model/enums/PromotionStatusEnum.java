/*
 * Promotion kinds whose toString returns the stored digit string: fill prints "1", gift prints
 * "2".
 */
package com.tellerex.wineseller.model.enums;

public enum PromotionStatusEnum {
    fill("1"),
    gift("2");

    private final String status;

    PromotionStatusEnum(String status) {
        this.status = status;
    }


    @Override
    public String toString() {
        return String.valueOf(status);
    }
}

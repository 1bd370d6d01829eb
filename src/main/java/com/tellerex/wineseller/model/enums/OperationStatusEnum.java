/*
 * Operation outcome flags whose toString returns the stored digit string: fail prints "0", success
 * prints "1".
 */
package com.tellerex.wineseller.model.enums;

public enum OperationStatusEnum {
    fail("0"),
    success("1");

    private final String status;

    OperationStatusEnum(String status) {
        this.status = status;
    }


    @Override
    public String toString() {
        return String.valueOf(status);
    }
}

/*
 * Id and status pair, both text, with no declared serialVersionUID.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class GoodsDetailStatus implements Serializable {
    public String id;
    public String status;
}

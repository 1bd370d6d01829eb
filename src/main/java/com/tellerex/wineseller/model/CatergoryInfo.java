/*
 * Category entry with a code, a display label and an entity id, all held as Strings behind plain
 * accessors.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class CatergoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String category_code ;
    private String category_label ;
    private String entity_id ;

    /**
     * Accessors store and return the same reference with no checks, so null passes through
     * unchanged.
     */
    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_label() {
        return category_label;
    }

    public void setCategory_label(String category_label) {
        this.category_label = category_label;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }
}

/*
 * Promotion descriptor with an activity name, a type, a sell tag, tip text and a flag for showing
 * details, each a String behind plain accessors.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class PromotionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String act_name ;
    /**
     * This flag is text, not boolean, so callers compare it against a string value and must handle
     * null.
     */
    private String is_show_detail ;
    private String sell_tag ;
    private String tips ;
    /**
     * The type is also free text, and nothing here restricts it to a fixed set.
     */
    private String type ;

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getIs_show_detail() {
        return is_show_detail;
    }

    public void setIs_show_detail(String is_show_detail) {
        this.is_show_detail = is_show_detail;
    }

    public String getSell_tag() {
        return sell_tag;
    }

    public void setSell_tag(String sell_tag) {
        this.sell_tag = sell_tag;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

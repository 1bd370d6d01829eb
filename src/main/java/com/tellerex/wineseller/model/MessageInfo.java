/*
 * Page of conversations from the EaseUI library, with the total row count kept as text.
 */
package com.tellerex.wineseller.model;

import com.hyphenate.easeui.model.ConversationInfo;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String total_rows;
    public List<ConversationInfo> items;

}

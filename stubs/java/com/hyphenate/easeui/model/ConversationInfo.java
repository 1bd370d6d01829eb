// Stand-in for the chat library's ConversationInfo: one row of the chat list (get_chatlist items).
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class ConversationInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String realname;
    private String msg_content;
    private String send_time;
    private String is_read;
    private String to;
    private String avatar;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getTo() {
        return to;
    }

    public String getAvatar() {
        return avatar;
    }
}

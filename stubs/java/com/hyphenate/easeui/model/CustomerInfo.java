// Stand-in for the chat library's CustomerInfo: a buyer's IM identity (Gson target of get_buyer_client).
package com.hyphenate.easeui.model;

public class CustomerInfo {
    private String im_username;
    private String avatar;
    private String realname;

    public String getIm_username() {
        return im_username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealname() {
        return realname;
    }
}

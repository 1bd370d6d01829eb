// Stand-in for the chat library's AppUrls: only Url, the preference key under which the app stores
// the chat library's API root (LoginActivity's server switch).
package com.hyphenate.easeui.common;

public class AppUrls {
    private static final AppUrls instance = new AppUrls();
    public String Url = "EASEUI_API_URL";

    public static AppUrls getInstance() {
        return instance;
    }
}

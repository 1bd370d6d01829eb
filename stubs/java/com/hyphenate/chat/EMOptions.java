// Stand-in for the Hyphenate IM SDK's EMOptions.
package com.hyphenate.chat;

public class EMOptions {
    public void setAppKey(String appKey) {
    }
}

// Stand-in for the Hyphenate IM SDK's EMConnectionListener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** 206: the account logged in on another device. */
    void onDisconnected(int error);
}

// Stand-in for the Hyphenate IM SDK's EMCallBack (the real SDK is not used: native code, outside servers).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

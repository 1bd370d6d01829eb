package com.tellerex.wineseller.listener;

/**
 * Told whether a requested SMS code was sent or the request failed.
 */
public interface VarifyCodeListener {

    void onVerifyCodeSent();
    void onVerifyCodeFailed();
}

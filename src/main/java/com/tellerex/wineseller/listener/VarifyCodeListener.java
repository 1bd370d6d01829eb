package com.tellerex.wineseller.listener;

/**
 * Keeps requesting a verification code separate from submitting the entered one.
 */
public interface VarifyCodeListener {

    void onGetVerifyCodeClick();
    void onSubmitVerifyCodeClick();
}

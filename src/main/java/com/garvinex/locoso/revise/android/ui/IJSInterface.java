/*
 * Declares two setters: a sign code string and a boolean login-source flag.
 */
package com.garvinex.locoso.revise.android.ui;

public interface IJSInterface {
    public void setSignCode(String code);
    public void setLoginSrc(boolean isSina);
}

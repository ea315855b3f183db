/*
 * Package-private CommonCallBack that adds a showLoginDailog hook.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

interface AttentionCallBack extends CommonCallBack {
    void showLoginDailog();

}

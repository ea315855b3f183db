/*
 * Extends the shared callback with a hook that shows a login dialog.
 */
package com.garvinex.locoso.revise.android.ui.search;

interface AttentionCallBack extends CommonCallBack{
 public void showLoginDailog();
}

/*
 * A single-method callback that hands one untyped result to its implementer.
 */
package com.garvinex.locoso.revise.android.ui.search;

public interface CommonCallBack {

    public void callback(Object obj);
}

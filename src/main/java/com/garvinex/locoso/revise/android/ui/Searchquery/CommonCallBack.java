/*
 * Single-method callback receiving a result as an untyped Object.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

public interface CommonCallBack {
    void callback(Object obj);
}

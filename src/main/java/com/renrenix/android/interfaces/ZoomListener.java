/*
 * Single-method listener notified of a zoom change; it passes no scale value.
 */
package com.renrenix.android.interfaces;

//放大缩小事件
public interface ZoomListener{
    public void onZoom();
    }

/*
 * A TextView that always reports itself focused, so behaviour that needs focus, such as marquee
 * scrolling, keeps running.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedtrueTV extends TextView {
    public FocusedtrueTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean isFocused() {
        return true;
    }
}

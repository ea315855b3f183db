/*
 * Inherits the whole chart screen unchanged, adding no members.
 */
package com.garvinex.locoso.revise.android.ui.shop.flow;

public class FlowActivity extends ChartViewActivity {
}

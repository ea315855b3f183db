package com.garvinex.locoso.revise.android.ui.search.navigation;

import com.garvinex.locoso.revise.android.ui.search.map_line.BusLineActivity1;

/**
 * 路线
 */
public class BusLineActivity2 extends BusLineActivity1{

}

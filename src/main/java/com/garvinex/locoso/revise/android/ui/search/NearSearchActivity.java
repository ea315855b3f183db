/*
 * Reuses NearSearchViewActivity4 unchanged under this package's name and adds no members.
 */
package com.garvinex.locoso.revise.android.ui.search;

import com.garvinex.locoso.revise.android.ui.search.location.NearSearchViewActivity4;

public class NearSearchActivity extends NearSearchViewActivity4 {
}

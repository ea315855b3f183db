/*
 * Makes CorrectionActivity available under this name, with no behavior added.
 */
package com.garvinex.locoso.revise.android.ui.search;

import com.garvinex.locoso.revise.android.ui.search.correction.CorrectionActivity;

public class SearchErrorRreport extends CorrectionActivity {

}

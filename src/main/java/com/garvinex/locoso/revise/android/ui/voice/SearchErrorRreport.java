/*
 * Adds nothing to CorrectionActivity; CustomErrorDialog starts it by this name.
 */
package com.garvinex.locoso.revise.android.ui.voice;

import com.garvinex.locoso.revise.android.ui.search.correction.CorrectionActivity;

public class SearchErrorRreport extends CorrectionActivity{
}

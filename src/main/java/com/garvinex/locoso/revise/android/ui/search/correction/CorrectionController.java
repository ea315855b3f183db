/*
 * Declares an empty class with no fields or methods.
 */
package com.garvinex.locoso.revise.android.ui.search.correction;

public class CorrectionController {
   
}

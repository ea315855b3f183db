/*
 * Subclass of NearSearchViewActivity4 that adds no members of its own.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

public class FernerSearchActivity  extends NearSearchViewActivity4{

}

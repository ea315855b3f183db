package com.garvinex.locoso.revise.android.ui.apprecommend;

/**
 * One app category of the classify page's category list (ClassifyModel.getCatelist()).
 */
public class CategoryBean {
}

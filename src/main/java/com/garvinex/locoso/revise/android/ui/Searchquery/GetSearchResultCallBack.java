package com.garvinex.locoso.revise.android.ui.Searchquery;

interface GetSearchResultCallBack extends CommonCallBack{
   void loacalDataSize(int size);

}

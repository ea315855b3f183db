/*
 * Maps a fixed set of Chinese category labels to drawable resource IDs, falling back to a generic
 * icon for any label it does not recognise; the single static method is a chain of exact string
 * comparisons with no shared state.
 */
package com.garvinex.locoso.revise.android.ui.querys.util;

import com.garvinex.locoso.revise.android.R;

public class ImageUtil {
    public static int getLocalImg(String category) {
        // This default is returned when no branch matches. The comparisons are exact and
        // case-sensitive, so a label with extra whitespace also falls back here. A null category
        // throws NullPointerException at the first equals call.
        int img = R.drawable.querys_categroy_normal;
        if (category.equals("文化体育")) {
            img = R.drawable.querys_categroy_sports;
        } else if(category.equals("商场超市")){
            img = R.drawable.querys_categroy_store;
        } else if(category.equals("商务服务")){
            img = R.drawable.querys_categroy_business;
        } else if(category.equals("日常服务")){
            img = R.drawable.querys_categroy_live;
        } else if(category.equals("自助餐")){
            img = R.drawable.querys_categroy_buffet;
        } else if(category.equals("茶餐厅")){
            img = R.drawable.querys_categroy_tea;
        } else if(category.equals("医院")){
            img = R.drawable.querys_categroy_hospital;
        } else if(category.equals("快餐")){
            img = R.drawable.querys_categroy_fastfood;
        } else if(category.equals("鞋包")){
            img = R.drawable.querys_categroy_bags;
        } else if(category.equals("教育")){
            img = R.drawable.querys_categroy_edu;
        } else if(category.equals("旅游")){
            img = R.drawable.querys_categroy_travel;
        } else if(category.equals("服饰")){
            img = R.drawable.querys_categroy_dress;
        } else if(category.equals("交通")){
            img = R.drawable.querys_categroy_traffic;
        } else if(category.equals("门票")){
            img = R.drawable.querys_categroy_piao;
        } else if(category.equals("银行")){
            img = R.drawable.querys_categroy_bank;
        } else if(category.equals("其他")){
            img = R.drawable.querys_categroy_other;
        }
        return img;
    }
}

/*
 * Shows one image from the list of image paths passed in the "data" bundle extra by building a
 * ViewArea at a start position and filling the layout with it.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renrenix.android.view.ViewArea;
import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;

/**
 * 查看单张图片的Activity
 *
 */
public class SinglePhotoActivity extends Activity {
    private LinearLayout ll_viewArea;   // 存放ViewArea的布局
    private LinearLayout.LayoutParams parm;
    private ViewArea viewArea;  // 图片面板
    private ArrayList<String> images;   // 图片地址（一堆）
    private int position;   // 当前图片位置
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephoto);
        
        // 获得bundle传递过来的数据
        Bundle bundle = this.getIntent().getBundleExtra("data");
        images = bundle.getStringArrayList("images");
        // 在传入的位置上加上图片数量的10倍
        position = bundle.getInt("position") + images.size() * 10;
        // 将数据添加入ViewArea(面板对象)中
        ll_viewArea = (LinearLayout) this.findViewById(R.id.ll_viewArea);
        parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // With 4 images and a passed position of 2, ViewArea receives 2 + 4 × 10 = 42.
        viewArea = new ViewArea(this, position, images);
        // FILL_PARENT in both directions makes the ViewArea take up the whole container.
        ll_viewArea.addView(viewArea, parm);
    }

}

/*
 * Adapts a list of ShopImage entries to a Gallery, turning each entry into an ImageView whose
 * picture ImageloadMgr loads from the entry's image address. A new view is built for each position
 * rather than recycled. The constructor stores the caller's list reference, so changes to that
 * list appear after notifyDataSetChanged.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.ShopImage;
import com.garvinex.locoso.revise.android.util.GalleryUtil;

import java.util.List;

/**
 * 商户图片适配器
 */
@SuppressWarnings("unused")
public class ShopImageViewAdapter extends BaseAdapter {

	private Context context;// 上下文参数  
    private List<ShopImage> list;// 显示数据
    private Gallery gallery;   
      
    public ShopImageViewAdapter(Context context, List<ShopImage> list,Gallery gallery) {  
        this.context = context;  
        this.list = list;  
        this.gallery = gallery;  
    }  
      
    public final int getCount() {  
        return list.size();  
    }  
  
    public final Object getItem(int position) {  
        return list.get(position);  
    }  
  
    public final long getItemId(int position) {  
        return position;  
    }  
    @SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {  
        // Each cell is 116 by 90 dp with 2 dp padding on every side, converted to pixels with
        // GalleryUtil.dip2px. FIT_XY stretches the picture to fill the cell regardless of aspect
        // ratio.
        final ImageView imageView = new ImageView(context);  
        // 设定图片小部件的布局参数  
        imageView.setLayoutParams(new Gallery.LayoutParams(GalleryUtil.dip2px(context, 116),  
                GalleryUtil.dip2px(context, 90)));  
        // 设定图片内容的四周内边距  
        imageView.setPadding(GalleryUtil.dip2px(context, 2),  
        		GalleryUtil.dip2px(context, 2), GalleryUtil.dip2px(context, 2),  
        		GalleryUtil.dip2px(context, 2));  
        // 定义图片视图的比例样式  
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
        
        String curImg=list.get(position).getImage();
        
        // The default drawable is shown while the image loads. Both listener callbacks are empty,
        // so success and failure add nothing beyond what the loader itself does.
        ImageloadMgr.from(context).displayImage(imageView, curImg,
				R.drawable.att_company_item_iv_default, Integer.valueOf(0), new ImageloadMgr.OnImageLoadListener() {
					@Override
					public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
					}
					@Override
					public void onError(ImageView imageView, Integer position) {
					}
				});
        return imageView;  
    }
}

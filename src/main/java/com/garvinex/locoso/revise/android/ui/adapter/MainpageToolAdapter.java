/*
 * Splits a list of tool models into pages of eight for a GridViewPager. Each page inflates a grid
 * layout and drops one icon-and-label cell into each of its slots, found by the string tags "0" to
 * "7". getCount derives the page count from the current list size on every call, and
 * instantiateItem slices the list for the requested page. Tapping a cell's icon passes its model
 * to the MainpageTollListener.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.ui.customview.GridViewPager;
import com.garvinex.locoso.revise.android.ui.customview.SquareImageView;
import com.garvinex.locoso.revise.android.ui.main.MainPageTollController;

import java.util.List;

public class MainpageToolAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<Model> homeDatas;
    private MainPageTollController.MainpageTollListener mainpageTollListener;
    private int cellWidth;
    private final int PAGESIZE = 8;//每页的工具个数
    private int numAttss;
    public MainpageToolAdapter(Context context,LayoutInflater inflater, List<Model> homeDatas, int numAttss,MainPageTollController.MainpageTollListener mainpageTollListener,int cellWidth) {
        this.context = context;
        this.homeDatas = homeDatas;
        this.numAttss=numAttss;
        this.inflater = inflater;
        this.mainpageTollListener=mainpageTollListener;
        this.cellWidth=cellWidth;
    }
    /**
     * Recomputed on every getCount call, so it follows the list's current size; instantiateItem
     * does not read it.
     */
    private int pageCount;
    @Override
    public int getCount() {
       if(homeDatas!=null) {

               // Pages are the size divided by 8 rounded up: 19 tools give 2 full pages plus 1 for
               // the 3 left over, so 3. A null list gives 0 pages, so instantiateItem is never
               // reached with it.
               int number = homeDatas.size()%PAGESIZE;
               int page =homeDatas.size()/PAGESIZE;
                if(number>0){
                    pageCount=page+1;
                }else{
                    pageCount=page;
                }
       }else {
           pageCount=0;
       }
        return pageCount;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((GridViewPager) container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.main_page_tool_item, null);
        // The slice is [position*8, position*8+8) clamped to the list end; with 19 tools, page 2
        // covers indices 16 to 18.
        int startIndex=position*PAGESIZE;
        int endIndex=startIndex+PAGESIZE;
        if(endIndex>homeDatas.size()){
            endIndex=homeDatas.size();
        }
        List<Model> subDatas=homeDatas.subList(startIndex,endIndex);
        for (int i=0;i<subDatas.size();i++){
            // The page layout must hold LinearLayouts tagged with the slot index as a string. The
            // slot index restarts at 0 on each page, so a short last page leaves its higher slots
            // empty.
            LinearLayout ll=(LinearLayout)view.findViewWithTag(""+i);
            View itemView =inflater.inflate(R.layout.main_page_tool_item_item, null);
             SquareImageView item_iv=(SquareImageView)itemView.findViewById(R.id.item_iv);
            // Makes the icon a cellWidth square. The cast needs the image's parent in the item
            // layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)item_iv.getLayoutParams();
            layoutParams.width= cellWidth;
            layoutParams.height = cellWidth;
            item_iv.setLayoutParams(layoutParams);
             final Model model=subDatas.get(i);
            String txt = model.getmName();
            item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainpageTollListener.onTollClick(model);
                }
            });

            TextView item_tv=(TextView)itemView.findViewById(R.id.item_tv);
            ImageloadMgr.from(context).displayImage(item_iv,model.getIcon(),model.getLocalImage());
            item_tv.setText(txt);
            ll.addView(itemView);
        }

        ((GridViewPager) container).addView(view);
       return view;
    }
}

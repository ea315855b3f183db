/*
 * Feeds a swipeable strip of top-level categories, three per page. Each page is one inflated
 * layout holding a TabHost: its tabs are that page's categories, and each tab's content block
 * shows three child categories with an image and a name. The constructor counts the pages once
 * from the category list. getCount turns that count into an effectively endless pager when there
 * is more than one page, and instantiateItem folds any pager position back onto a real page with a
 * modulo. A tap on a child block goes to the MainpageSortListener with the child plus its parent's
 * name and id.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.json.MainpageCategorie;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.ui.customview.WrapcontentViewPager;
import com.garvinex.locoso.revise.android.ui.main.MainpageSortController;

import java.util.ArrayList;

public class MainpageSortAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private MainpageSortController.MainpageSortListener mainpageSortListener;
    /**
     * Number of pages, the category count divided by PAGESIZE rounded up. It stays 0 when either
     * the wrapper or its list is null, and getCount then reports no pages.
     */
    private int pageCount=0;
    private MainpageCategorie mainpageCategorie;
    private ArrayList<Categorie> categories;
    /**
     * Three categories per page, one for each of the view1, view2 and view3 blocks the page layout
     * provides.
     */
    private final int PAGESIZE = 3;//每页的分类个数
    public MainpageSortAdapter(Context context, MainpageCategorie mainpageCategorie, LayoutInflater inflater, MainpageSortController.MainpageSortListener mainpageSortListener) {
        this.context = context;
        this.inflater = inflater;
        this.mainpageSortListener = mainpageSortListener;
        this.mainpageCategorie = mainpageCategorie;
        if(mainpageCategorie!=null){
            // The page count is worked out only here, so it does not follow later changes in the
            // size of this list.
            categories=mainpageCategorie.getAll();
            if(categories!=null){
                // Ceiling division. For 7 categories, 7 % 3 = 1 and 7 / 3 = 2, so one extra page
                // is added for the leftover and pageCount becomes 3. For 6 categories the
                // remainder is 0 and pageCount is 2.
                int number = categories.size()%PAGESIZE;
                int page =categories.size()/PAGESIZE;
                if(number>0){
                    pageCount=page+1;
                }else{
                    pageCount=page;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Zero and one page are reported as they are. With two or more pages the pager gets
        // Integer.MAX_VALUE positions so swiping wraps round, and instantiateItem maps each
        // position back with position % pageCount. A count of 0 means instantiateItem is never
        // called, so that modulo never divides by zero.
        int count=0;
        if(pageCount==0){
            count=0;
        }else if(pageCount==1){
            count=1;
        }else{
            count=Integer.MAX_VALUE;
        }

        return count;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its inflated page view, so a view belongs to a page only when
        // it is that very object.
        return arg0 == arg1;
    }

    /**
     * Removes the page view that instantiateItem added. The container must be a
     * WrapcontentViewPager and the page root a LinearLayout, or the casts fail.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((WrapcontentViewPager) container).removeView((LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        //一个滑动就是一个整页的
        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.main_page_sort_item, null);
        TabHost tabHost = (TabHost) view.findViewById(R.id.tabhost); // 找到实例
        // setup() must run before addTab when the TabHost comes from an inflated layout rather
        // than a TabActivity; without it, adding tabs fails.
        tabHost.setup(); // 初始化TabHost
        // Start index of the page's categories. The position is first folded into 0..pageCount-1,
        // then scaled by PAGESIZE: with 7 categories and position 5, 5 % 3 = 2 and pp = 6.
        int pp =position%pageCount;
        pp = pp*PAGESIZE;
        // Despite its name, pagesize ends up as the exclusive end index: pp + PAGESIZE for a full
        // page, otherwise the list size. Continuing the example, 7 - 6 = 1 is less than 3, so the
        // end is 7 and the page holds one category.
        int pagesize=PAGESIZE;
        if(categories.size()-pp>=PAGESIZE){
            pagesize=pp+PAGESIZE;
        }else{
            pagesize=categories.size();
        }
        for (int i=pp;i<pagesize;i++) {
            final  String fName=categories.get(i).getName();
            final long fId=categories.get(i).getId();
            //分三种状态displayNum=3，displayNum=2，displayNum=1
            int displayNum=pagesize-i;
            if(displayNum==1){
                final View tab =inflater.inflate(R.layout.tabhost_tab, null);
                TextView tab_tv=(TextView) tab.findViewById(R.id.tab_tv);
                tab_tv.setText(fName);
                // The tab tag is the category's absolute index as text, and setContent names the
                // view the TabHost shows while this tab is selected.
                tabHost.addTab(tabHost.newTabSpec(i + "").setIndicator(tab).setContent(R.id.view3));
                // Each top-level category needs at least three child entries, each cast to
                // Categorie. Only the first three are shown, and fewer makes get fail.
                final  Categorie categorie31= (Categorie) categories.get(i).getRyCategories().get(0);
                final  Categorie categorie32= (Categorie) categories.get(i).getRyCategories().get(1);
                final  Categorie categorie33= (Categorie) categories.get(i).getRyCategories().get(2);
                LinearLayout ll31=(LinearLayout)view.findViewById(R.id.ll31);
                LinearLayout ll32=(LinearLayout)view.findViewById(R.id.ll32);
                LinearLayout ll33=(LinearLayout)view.findViewById(R.id.ll33);
                // fName and fId are captured so that each click reports the tapped child together
                // with the top-level category it sits under.
                ll31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie31,fName,fId);
                    }
                });
                ll32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie32,fName,fId);
                    }
                });
                ll33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie33,fName,fId);
                    }
                });
                ImageView iv31=(ImageView)view.findViewById(R.id.iv31);
                TextView tv31=(TextView)view.findViewById(R.id.tv31);
                ImageView iv32=(ImageView)view.findViewById(R.id.iv32);
                TextView tv32=(TextView)view.findViewById(R.id.tv32);
                ImageView iv33=(ImageView)view.findViewById(R.id.iv33);
                TextView tv33=(TextView)view.findViewById(R.id.tv33);
                ImageloadMgr.from(context).displayImage(iv31, categorie31.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv32, categorie32.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv33, categorie33.getImg(), 0);
                // tv31 reads its name straight from the list, but that is the same first child as
                // categorie31.
                tv31.setText(((Categorie) categories.get(i).getRyCategories().get(0)).getName());
                tv32.setText(categorie32.getName());
                tv33.setText(categorie33.getName());
            }else if(displayNum==2){
                final View tab =inflater.inflate(R.layout.tabhost_tab, null);
                TextView tab_tv=(TextView) tab.findViewById(R.id.tab_tv);
                tab_tv.setText(categories.get(i).getName());
                // Same filling as the one-left case, but into the view2 block's ll2x, iv2x and
                // tv2x ids.
                tabHost.addTab(tabHost.newTabSpec(i + "").setIndicator(tab).setContent(R.id.view2));
                final  Categorie categorie21= (Categorie) categories.get(i).getRyCategories().get(0);
                final  Categorie categorie22= (Categorie) categories.get(i).getRyCategories().get(1);
                final  Categorie categorie23= (Categorie) categories.get(i).getRyCategories().get(2);
                LinearLayout ll21=(LinearLayout)view.findViewById(R.id.ll21);
                LinearLayout ll22=(LinearLayout)view.findViewById(R.id.ll22);
                LinearLayout ll23=(LinearLayout)view.findViewById(R.id.ll23);
                ll21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie21,fName,fId);
                    }
                });
                ll22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie22,fName,fId);
                    }
                });
                ll23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie23,fName,fId);
                    }
                });
                ImageView iv21=(ImageView)view.findViewById(R.id.iv21);
                TextView tv21=(TextView)view.findViewById(R.id.tv21);
                ImageView iv22=(ImageView)view.findViewById(R.id.iv22);
                TextView tv22=(TextView)view.findViewById(R.id.tv22);
                ImageView iv23=(ImageView)view.findViewById(R.id.iv23);
                TextView tv23=(TextView)view.findViewById(R.id.tv23);
                ImageloadMgr.from(context).displayImage(iv21, categorie21.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv22, categorie22.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv23, categorie23.getImg(), 0);
                tv21.setText(categorie21.getName());
                tv22.setText(categorie22.getName());
                tv23.setText(categorie23.getName());

            }else if(displayNum==3){
                final View tab =inflater.inflate(R.layout.tabhost_tab, null);
                TextView tab_tv=(TextView)tab.findViewById(R.id.tab_tv);
                tab_tv.setText(categories.get(i).getName());
                // The view1 block is used only by the first category of a full page and is filled
                // with the ll1x, iv1x and tv1x ids.
                tabHost.addTab(tabHost.newTabSpec(i + "").setIndicator(tab).setContent(R.id.view1));
                final  Categorie categorie11= (Categorie) categories.get(i).getRyCategories().get(0);
                final  Categorie categorie12= (Categorie) categories.get(i).getRyCategories().get(1);
                final  Categorie categorie13= (Categorie) categories.get(i).getRyCategories().get(2);
                LinearLayout ll11=(LinearLayout)view.findViewById(R.id.ll11);
                LinearLayout ll12=(LinearLayout)view.findViewById(R.id.ll12);
                LinearLayout ll13=(LinearLayout)view.findViewById(R.id.ll13);
                ll11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie11,fName,fId);
                    }
                });
                ll12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie12,fName,fId);
                    }
                });
                ll13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainpageSortListener.onSortClick( categorie13,fName,fId);
                    }
                });
                ImageView iv11=(ImageView)view.findViewById(R.id.iv11);
                TextView tv11=(TextView)view.findViewById(R.id.tv11);
                ImageView iv12=(ImageView)view.findViewById(R.id.iv12);
                TextView tv12=(TextView)view.findViewById(R.id.tv12);
                ImageView iv13=(ImageView)view.findViewById(R.id.iv13);
                TextView tv13=(TextView)view.findViewById(R.id.tv13);
                ImageloadMgr.from(context).displayImage(iv11, categorie11.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv12, categorie12.getImg(), 0);
                ImageloadMgr.from(context).displayImage(iv13, categorie13.getImg(), 0);
                tv11.setText(categorie11.getName());
                tv12.setText(categorie12.getName());
                tv13.setText(categorie13.getName());
            }
        }
        ((WrapcontentViewPager) container).addView(view);
        // The adapter attaches the page view itself and returns it as the page key, which
        // isViewFromObject and destroyItem rely on.
        return view;
    }
}

/*
 * Runs a three-page introductory guide in a ViewPager, with a row of dot indicators below it.
 * onCreate sets the layout, and startPageView swaps the cover for the image panel and then calls
 * initGuide. initGuide inflates one page view per entry in images into pageViews, builds one dot
 * per page, and attaches the adapter and the page listener. The adapter and the listener both read
 * pageViews and images by page position, so the two must keep the same length. Tapping the button
 * on the last page finishes the activity.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;

public class WelcActivity extends BaseActivity  {
    private GuidePageAdapter mAdapter;
    private ViewPager viewPager;
    private ImageView imageView;
    private ViewGroup viewPoints;
    private ArrayList<View> pageViews;
    private MicrolifeApplication microlifeApplication;
    /**
     * Each page i shows images[i], so the length of this array sets the number of pages and the
     * number of dots.
     */
    private final static int[] images  =new int[]{
            R.drawable.guite1,
            R.drawable.guite2,
            R.drawable.guite3,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.weclome_layout);
        startPageView();

    }


    private void startPageView(){
            // The image panel is shown and the cover is hidden before the pager is looked up, so
            // the guide is what appears first.
            findViewById(R.id.image_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.cover_page).setVisibility(View.GONE);
            viewPager = (ViewPager)findViewById(R.id.guidePages);
            viewPoints = (ViewGroup)findViewById(R.id.viewGroup);
        initGuide();
    }

    private void initGuide(){
        LayoutInflater inflater =  getLayoutInflater();
        pageViews =  new ArrayList<View>();
        int i;
        // Every index except the last gets a plain image page. The last gets guide_layout, which
        // holds the exit button; with three images, pages 0 and 1 are plain and page 2 has the
        // button.
        for (i = 0 ;  i < images.length  ;i++) {
            if(i == images.length-1){
                // The page is inflated without a parent because the adapter adds it to the pager
                // later, in instantiateItem.
                View  current_TimpView = inflater.inflate(R.layout.guide_layout, null);
                pageViews.add(current_TimpView);
                current_TimpView.findViewById(R.id.guit_2).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
                DB_Set DB_SET = new DB_Set(this);
                // The promotion text is filled from DB_Set and then set to GONE, so it stays
                // hidden unless something makes it visible. Concatenating with an empty string
                // shows a null result as the text "null".
                TextView  tesxt_cover =  (TextView)   (TextView)current_TimpView.findViewById(R.id.tesxt_cover);
                tesxt_cover.setText("" +  DB_SET.getPromotionsStr());
                tesxt_cover.setVisibility(View.GONE);
            }else{
                View   current_TimpView = inflater.inflate(R.layout.tiyan_image, null);
                pageViews.add(current_TimpView);
            }


        }
        // Old dots are cleared first, so building the guide again does not leave extra dots
        // behind.
        viewPoints.removeAllViews();
        ImageView[] imageViews = new ImageView[images.length];
        for(i = 0; i < images.length; i++){
            ImageView imageView = new ImageView(this);
            // Each dot is a 12 by 12 pixel view with a 5 pixel margin on every side.
            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(12,12);
            tempLayoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(tempLayoutParams);
            imageViews[i] = imageView;
            // Only the first dot starts as guite_a, because the pager opens on page 0.
            if(i==0){
                imageViews[i].setBackgroundResource(R.drawable.guite_a);
            }else{
                imageViews[i].setBackgroundResource(R.drawable.guite_b);
            }
            viewPoints.addView(imageViews[i]);
        }
        mAdapter = new GuidePageAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(imageViews));
    }

    protected void onDestroy() {
        if(pageViews!=null)pageViews.clear();
        super.onDestroy();
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private ImageView[] imageViews;
        private GuidePageChangeListener(ImageView[] imageViews) {
            this.imageViews = imageViews;
        }
        public void onPageScrollStateChanged(int arg0) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * The page's image is set again, every dot is reset to guite_b, and then only the selected
         * dot gets guite_a. Selecting page 2 of 3 leaves dots 0 and 1 as guite_b and dot 2 as
         * guite_a.
         */
        public void onPageSelected(int currentPage) {
            ImageView imageView = (ImageView)pageViews.get(currentPage).findViewById(R.id.adv_image);
            imageView.setImageResource(images[currentPage]);
           for(int i = 0; i < imageViews.length; i++) {
               imageViews[i].setBackgroundResource(R.drawable.guite_b);
           }
            imageViews[currentPage].setBackgroundResource(R.drawable.guite_a);
        }
    }

    private class GuidePageAdapter extends PagerAdapter {
        public int getCount() {
            // The count comes from pageViews, not from images, so the list must be built before
            // the adapter is set.
            return pageViews.size();
        }
        public boolean isViewFromObject(View v, Object o) {
            // The page views themselves serve as the item keys, so a plain identity comparison is
            // enough.
            return (v == o);
        }
        /**
         * The view is removed from the pager but kept in pageViews, so the same instance is added
         * back when the page is instantiated again.
         */
        public void destroyItem(View v, int position, Object o) {
            ((ViewPager)v).removeView(pageViews.get(position));
        }
        public Object instantiateItem(View v, int position) {
            View currentView = pageViews.get(position);
            ImageView imageView = (ImageView)currentView.findViewById(R.id.adv_image);
            // The image resource is applied each time a page is instantiated, so a page that was
            // removed and then re-added still shows its picture.
            imageView.setImageResource(images[position]);
            ((ViewPager)v).addView(currentView);
            return currentView;
        }
        public void finishUpdate(View v) {
        }
        public int getItemPosition(Object o) {
            return super.getItemPosition(o);
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }
        @Override
        public void startUpdate(View arg0) {
        }
    }







}

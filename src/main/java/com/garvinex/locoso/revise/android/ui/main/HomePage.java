/*
 * Builds the main home page: header taps open other activities, a fixed eight-cell grid shows home
 * modules, and sizes for the grid, ad strip and bottom bar are derived from the screen. homeMode
 * copies the module list and the unread count into the inner adapter, and a tap on a filled cell
 * hands its Model to the listener given to the constructor. The three height getters compute once
 * and cache in float fields, and getBottonHeight calls the other two. The bottom bar is created
 * lazily by scrollBottomBar or initHomeBottomView, so each lifecycle method skips it while it is
 * still null.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AdsArray;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.ui.search.navigation.BusLineActivity2;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class HomePage extends BasePage {
    private MainViewPagerBottom bottomBar;
    private HomeAdvPage homeAdvPage = null;
    private GrideAdapter grideAdapter;
    /**
     * Unread follow count, passed to the adapter so the follow cell can show it as a badge.
     */
    private int numAtts = 0;
    private GridView gridView;
    private Context mContext;
    public View rootView;
    private AutoCompleteTextView voice_search_edit;

    /**
     * The context and rootView used by later methods come from the BasePage constructor, so super
     * must run before any listener or initView uses them.
     */
    public HomePage(final Activity context, final OnMainAdsItemClickListener listener, View rootView) {
        super(context, rootView);
        this.mContext = context;
        this.rootView = rootView;
        rootView.findViewById(R.id.ivtlogo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:118114"));
                context.startActivity(intent);
            }

        });

        rootView.findViewById(R.id.btn_city_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HomeCityActivity.class);
                intent.putExtra("from", 0);
                context.startActivityForResult(intent, 100);
            }

        });

        rootView.findViewById(R.id.pagetitlebar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        rootView.findViewById(R.id.voice_search_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transtToQuerys("edit");
            }

        });
        rootView.findViewById(R.id.voice_search_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transtToQuerys("voice");
            }

        });
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens route navigation with zero coordinates and an empty address, so no
                // destination is preset.
                Intent intent = new Intent(context, BusLineActivity2.class);
                intent.putExtra("GLAT", 0);
                intent.putExtra("GLNG", 0);
                intent.putExtra("NAME", "线路导航");
                intent.putExtra("ADDRESS", "");
                context.startActivity(intent);
            }
        });

        // The grid height comes from the space left after the header, search bar, ad strip and
        // bottom bar; see getBottonHeight.
        gridView = (GridView) rootView.findViewById(R.id.toosButtons).findViewById(R.id.toos_gridview);
        grideAdapter = new GrideAdapter((int) getBottonHeight());
        gridView.setAdapter(grideAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GrideAdapter tempGrideAdapter = (GrideAdapter) parent.getAdapter();
                Model tempModel = tempGrideAdapter.getItem(position);
                // Cells past the end of the data return a null Model and show the add image, so
                // they are not passed to the listener.
                if (tempModel != null) {
                    listener.onItemClick(tempModel);
                }
            }

        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so no long-click action
                // happens.
                return false;
            }
        });

        // Runs last because initView reads rootView and the cached ad height.
        initView();
    }

    private void transtToQuerys(String show) {

        // Prefixing an empty string turns each value into a String; a null value becomes the text
        // null rather than a null extra.
        String city = "" + MicrolifeApplication.getInstance().getCurrentCityName();
        String cityId = "" + MicrolifeApplication.getInstance().getCurrentCityId();
        String areaCode = "" + MicrolifeApplication.getInstance().getAreaCode();

        Bundle bundle = new Bundle();
        // The show value, edit or voice, tells the query page which input the user tapped.
        bundle.putString("show", show);
        bundle.putString("city", city);
        bundle.putString("cityId", cityId);
        bundle.putString("areaCode", areaCode);

        final Intent intent = new Intent(context, QuerysPage.class);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 判断固定项目是否在下方选择项中
     * 
     * @param homeDatas 已选择模块信息
     * @param key 进行判断模块key
     * @return 判断结果
     */
    public boolean isCheckMode(List<Model> homeDatas, String key) {
        // A null list gives false, and so does a list with no match. The first Model whose key
        // equals key returns true; a null key throws NullPointerException once the list has an
        // element.
        if (homeDatas != null) {
            int count = homeDatas.size();
            for (int i = 0; i < homeDatas.size(); i++) {
                Model tempModel = homeDatas.get(i);
                if (key.equals(tempModel.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnMainAdsItemClickListener {
        public void onItemClick(Model tempModel);
    }

    public void homeMode(List<Model> homeDatas, int numAttss) {
        // Copying means later changes to the caller's list do not reach the adapter; a null list
        // becomes empty, so all eight cells show the add image.
        List<Model> datas = new ArrayList<Model>();
        if (homeDatas != null) {
            datas.addAll(homeDatas);
        }
        this.numAtts = numAttss;
        // The count is set before setData so the redraw that setData triggers already sees the new
        // badge value.
        grideAdapter.setNum(numAtts);
        grideAdapter.setData(datas);

    }

    /**
     * Always reports eight cells, whatever the list length; positions past the list show an add
     * placeholder instead of a module.
     */
    private static class GrideAdapter extends BaseAdapter {
        private List<Model> homeDatas;

        /**
         * Number of cells; both branches of isBigScreen keep it at 8.
         */
        private int size = 8;
        private int gridHeight = 0;
        private int itemHeight = 0;
        private int itemWidth = 0;
        int numAtt;

        /**
         * The height passed in is the grid area from getBottonHeight; 200 is the cutoff between
         * the two isBigScreen branches.
         */
        public GrideAdapter(int height) {
            this.gridHeight = height;
            if (height > 200) {
                isBigScreen(true);
            } else {
                isBigScreen(false);
            }
        }

        private void isBigScreen(boolean isBig) {
            if (isBig) {
                size = 8;
            } else {
                size = 8;
            }
        }

        public void setItemHeight(int height) {
            this.gridHeight = height;
        }

        public void setData(List<Model> homeDatas) {
            this.homeDatas = homeDatas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Item sizes are computed here and read by getView when it inflates a new cell, which
            // follows a getCount call from the grid. Example: a width of 1080 gives (1080 - 20) /
            // 6 = 176.67, cast to 176.
            itemWidth = (int) ((Screen.getScreenWidth() - 20) / 6f);

            if (size == 8) {
                // With eight cells the height is split across two rows; a grid height of 600 gives
                // 600 / 2 - 3 = 297 per cell.
                itemHeight = gridHeight / 2 - 3;
            } else {
                itemHeight = gridHeight - 4;
            }
            return size;
        }

        @Override
        public Model getItem(int position) {
            // Positions at or past the list size have no Model, which marks them as placeholder
            // cells.
            if (homeDatas == null || position >= homeDatas.size()) {
                return null;
            } else {
                return homeDatas.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setNum(int num) {
            this.numAtt = num;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagView tagView;
            // A new cell is sized only when first inflated; recycled cells keep the sizes from
            // that first pass.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.home_item, null);
                tagView = new TagView();
                View conten_panel = convertView.findViewById(R.id.content_panel);

                ViewGroup.LayoutParams params = conten_panel.getLayoutParams();
                params.height = itemHeight;
                conten_panel.setLayoutParams(params);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                ViewGroup.LayoutParams imagePama = imageView.getLayoutParams();
                imagePama.height = itemWidth;
                imagePama.width = itemWidth;
                imageView.setLayoutParams(imagePama);

                tagView.imageView = imageView;
                tagView.message_panel = convertView.findViewById(R.id.message_panel);
                tagView.add_ImageView = (ImageView) convertView.findViewById(R.id.add_image);
                tagView.titleView = (TextView) convertView.findViewById(R.id.group_name);
                tagView.tvTipAtt = (TextView) convertView.findViewById(R.id.main_tv_unread_att_bg);
                tagView.dir_view = convertView.findViewById(R.id.dir);

                convertView.setTag(tagView);
            } else {
                tagView = (TagView) convertView.getTag();
            }

            // Recycled views may still show a badge from an earlier position, so it is hidden
            // before each bind.
            tagView.tvTipAtt.setVisibility(View.GONE);
            // For eight cells positions 0 to 2 get the top divider and 4 to 6 the bottom one,
            // while 3 and 7, the last of each group of four, get none.
            if (size == 8) {
                if (position < 3) {
                    tagView.dir_view.setBackgroundResource(R.drawable.dir_top);
                } else if (position == 3) {
                    tagView.dir_view.setBackgroundResource(R.drawable.transparent);
                } else if (position < 7) {
                    tagView.dir_view.setBackgroundResource(R.drawable.dir_bottom);
                } else {
                    tagView.dir_view.setBackgroundResource(R.drawable.transparent);
                }
            } else {
                // For any other size, every cell but the last gets the home divider.
                if (position == size - 1) {
                    tagView.dir_view.setBackgroundResource(R.drawable.transparent);
                } else {
                    tagView.dir_view.setBackgroundResource(R.drawable.home_dir);
                }
            }

            Model tempposition = getItem(position);

            if (tempposition != null) {
                tagView.add_ImageView.setVisibility(View.GONE);
                tagView.message_panel.setVisibility(View.VISIBLE);

                String title = tempposition.getmName();
                SpannableString ss = new SpannableString(title);
                tagView.titleView.setText(ss);
                String net_url = tempposition.getIcon();

                // A blank URL, or one without http, uses the bundled image; otherwise the loader
                // fetches the URL with the local image as its default.
                if (net_url == null || "".equals(net_url.trim()) || !net_url.contains("http")) {
                    tagView.imageView.setImageResource(tempposition.getLocalImage());
                } else {
                    ImageloadMgr.from(parent.getContext())
                    .displayImage(tagView.imageView, net_url, tempposition.getLocalImage());
                }

                // When the Model has a local image id other than -1, that resource is set on the
                // view after the remote load is started.
                if (tempposition.getLocalImage() != -1) {
                    tagView.imageView.setImageResource(tempposition.getLocalImage());
                    // 添加关注未读条数提示（小红点）
                    if (numAtt != 0) {
                        // The unread badge appears only on the cell whose local image is the
                        // follow icon, and only when the count is non-zero.
                        if (tempposition.getLocalImage() == R.drawable.home_icon_follow) {
                            // 当前位置是关注时，显示关注未读数量
                            tagView.tvTipAtt.setVisibility(View.VISIBLE);
                            tagView.tvTipAtt.setText(numAtt + "");
                        }
                    }
                }
            } else {
                // Empty cells show the add image and hide the title and icon panel.
                tagView.add_ImageView.setVisibility(View.VISIBLE);
                tagView.message_panel.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holder stored as the cell's tag, so recycled cells skip repeated findViewById lookups.
         */
        private class TagView {
            public ImageView add_ImageView;
            public View dir_view;
            public TextView titleView;
            public ImageView imageView;
            public View message_panel;
            public TextView tvTipAtt;
        }
    }

    public void refreshWeather(String weatherID) {

    }

    final float getBottonHeight() {
        // Available grid height: screen height minus status bar, ad strip, bottom bar, header and
        // search bar, plus 10. It is computed once; a result of exactly 0 is never cached and is
        // recomputed on each call.
        if (button_height == 0) {
            button_height = Screen.getScreenHeight() - Screen.getStateBarHeight()
            - getAdvHeight((int) Screen.getScreenWidth()) - getBottomHeight((int) Screen.getScreenWidth())
            - context.getResources().getDimension(R.dimen.head_height)
            -context.getResources().getDimension(R.dimen.home_search_height) + 10;

        }
        return button_height;
    }

    final float getAdvHeight(int width) {
        if (adv_height == 0) {
            // Integer math before the float store; a width of 1080 gives 1080 * 23 / 60 = 414.
            // Once set, later calls return the cached value whatever width they pass.
            adv_height = width * 23 / 60;
        }
        return adv_height;
    }

    final float getBottomHeight(int width) {
        if (bottom_height == 0) {
            // Integer division truncates; a width of 1080 gives 25920 / 82 = 316.
            bottom_height = width * 24 / 82;
        }
        return bottom_height;
    }

    private float adv_height;
    private float button_height;

    private float bottom_height;

    private void initView() {
        // The ad page shares rootView and gets its height from the cached ad height.
        homeAdvPage = new HomeAdvPage(context, rootView);
        homeAdvPage.setHeight((int) getAdvHeight((int) Screen.getScreenWidth()));
    }

    /**
     * Must not be called before the constructor has run initView, which creates homeAdvPage.
     */
    public void setAdvsData(final AdsArray tempAdsArray) {
        homeAdvPage.initAdv(tempAdsArray);
    }

    public void onDestroy() {
        if (homeAdvPage != null) {
            homeAdvPage.onDestroy();
        }
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        // Besides the child pages, the shared image loader for this context is also torn down.
        ImageloadMgr.from(context).destoryLoader();
    }

    public void onPause() {
        if (homeAdvPage != null) {
            homeAdvPage.onPause();
        }
        if (bottomBar != null) {
            bottomBar.onPause();
        }
        // The image loader is also torn down on pause, not only on destroy.
        ImageloadMgr.from(context).destoryLoader();
    }

    protected void onResume() {
        if (homeAdvPage != null) {
            homeAdvPage.onResume();
        }
        if (bottomBar != null) {
            bottomBar.onResume();
        }
    }

    protected void scrollBottomBar(Activity context) {
        // Either this method or initHomeBottomView may run first, and whichever runs first creates
        // the bottom bar.
        if (bottomBar == null) {
            bottomBar = new MainViewPagerBottom(context, rootView);
        }
        if (bottomBar != null) {
            bottomBar.scrollBottomBar();
        }
    }

    protected void onRestart() {
        if (homeAdvPage != null) {
            homeAdvPage.onRestart();
        }
        if (bottomBar != null) {
            bottomBar.onRestart();
        }
    }

    protected void onStop() {
        if (homeAdvPage != null) {
            homeAdvPage.onStop();
        }
        if (bottomBar != null) {
            bottomBar.onStop();
        }
        Log.e("是否执行", "是否执行");
    }

    public void initHomeBottomView(Activity activity, ImageView iv) {
        if (bottomBar == null) {
            bottomBar = new MainViewPagerBottom(activity, rootView);
        }

        // The same cached bottom height sizes both the bar and the optional image view.
        int height = (int) getBottomHeight((int)Screen.getScreenWidth());
        if (iv != null) {
            setIVHeight(iv, height);
        }
        bottomBar.setHeight(height);

        // A failure while loading locally stored bottom data is swallowed, so the HTTP load below
        // still runs.
        try {
            bottomBar.getHomeBottomDatasByLocal(activity, iv);
        } catch (Exception e) {
        }
        bottomBar.getHomeBottomDatasByHttp(iv);
    }

    private void setIVHeight(ImageView iv, int height) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // The image view is made 6 pixels taller than the bottom bar height it is given.
        layoutParams.height = height + 6;
        iv.setLayoutParams(layoutParams);
    }
}

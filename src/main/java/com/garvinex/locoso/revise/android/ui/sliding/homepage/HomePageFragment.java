/*
 * Builds the home screen fragment: it inflates one layout, then wires a six-cell grid of Model
 * shortcuts, an ad carousel, a search box, a title, a city selector, a four-tab bottom bar and a
 * lower "box" area onto that single view tree. Data is pushed in from outside through homeMode,
 * setAdvsData and setMainpageSort, and user actions leave through the two listener interfaces or
 * by starting activities. Grid, ad and bottom heights are derived from the screen size and cached
 * in fields on first use. The host must call onCreate before onCreateView, because the height math
 * reads the cast activity, and must call the setters only after onCreateView has created the
 * adapter and controllers. Pause, resume, stop and destroy are forwarded to the ad page and the
 * bottom bar whenever they exist.
 */
package com.garvinex.locoso.revise.android.ui.sliding.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AdsArray;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.json.MainpageCategorie;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.HomeAdvPage;
import com.garvinex.locoso.revise.android.ui.main.MainBottomListView;
import com.garvinex.locoso.revise.android.ui.main.MainPageTollController;
import com.garvinex.locoso.revise.android.ui.main.MainViewPagerBottom;
import com.garvinex.locoso.revise.android.ui.main.MainpageSortController;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class HomePageFragment extends Fragment implements OnClickListener {
    /**
     * Stays null until onCreateView runs, so every lifecycle forwarder checks it before use.
     */
    private HomeAdvPage homeAdvPage = null;
    public View homeView;
    private GridView gridView;
    private GrideAdapter grideAdapter;
    private ImageView mainBottomImg;
    private Context mContext;
    /**
     * The three cached heights use 0 to mean "not computed yet". Once a height is set it is
     * returned unchanged, even if a later call passes a different width.
     */
    private float button_height;
    private float adv_height;
    private float bottom_height;
    private DB_City DB_City;
    private OnMainAdsItemClickListener listener;
    private HomePageFragmentListener homePageFragmentListener;
    /**
     * Holds the last count given to homeMode. The same value is also pushed into the grid adapter.
     */
    private int numAtts = 0;
    private AutoCompleteTextView voice_search_edit;
    private TextView main_page_search_et;
    private TextView main_page_title;
    private TextView tx_select_area;
    private MainSlidingActivity activity;
    /**
     * Created lazily by scrollBottomBar or initHomeBottomView, so it is null until the first
     * resume.
     */
    private MainViewPagerBottom bottomBar;
    private MainBottomListView bottomListview;
    private MainpageSortController mainpageSortController;
    private MainPageTollController mainPageTollController;
    private LinearLayout btn1,btn2,btn3,btn4;
    private LinearLayout ly_bottom_buttons;
    private ImageView img1,img2,img3,img4;
    private TextView tv1,tv2,tv3,tv4;

    /**
     * Receives the Model of a tapped grid cell. The same listener is also handed to
     * MainPageTollController, so its taps arrive by the same path.
     */
    public interface OnMainAdsItemClickListener {
        public void onItemClick(Model m);
    }

    /**
     * Both listeners are stored as given and later dereferenced in click handlers without null
     * checks, so both must be non-null.
     */
    public HomePageFragment(OnMainAdsItemClickListener listener, HomePageFragmentListener homePageFragmentListener) {
        this.listener = listener;
        this.homePageFragmentListener = homePageFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a MainSlidingActivity.
        // getBottonHeight reads this field during onCreateView, so it must be set first.
        activity = (MainSlidingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means no parent layout params are applied to the root. The
        // result is kept in homeView, and every later findViewById goes through it.
        homeView = inflater.inflate(R.layout.main_page_new, null);
        // Must run after the inflate, because it looks its views up in homeView.
        initBottomButtons();

        gridView = (GridView) homeView.findViewById(R.id.toos_gridview);


        // The space left below the other sections becomes the adapter's total height. For example,
        // 881.0 is truncated to 881, which the adapter then splits into two rows of 437.
        grideAdapter = new GrideAdapter((int) getBottonHeight());
        gridView.setAdapter(grideAdapter);
        // A transparent selector hides the default press highlight on cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for cells beyond the data, so taps on placeholder cells are
                // ignored.
                GrideAdapter tempGrideAdapter = (GrideAdapter) parent.getAdapter();
                Model tempModel = tempGrideAdapter.getItem(position);
                if (tempModel != null) {
                    listener.onItemClick(tempModel);
                }
            }
        });

        gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

        });


        // 选择区域
        tx_select_area = (TextView) homeView.findViewById(R.id.tx_select_area);
        tx_select_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // City switching is delegated to the host.
                homePageFragmentListener.selectCity(); // 打开切换城市页面
            }
        });
        // 底部图片，点击拨打电话
        mainBottomImg = (ImageView) homeView.findViewById(R.id.main_bottom_img);
        mainBottomImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                // ACTION_DIAL only opens the dialer with this fixed number filled in. The user
                // still has to place the call.
                intent.setData(Uri.parse("tel:" + "118114"));
                startActivity(intent);
            }
        });
        homeAdvPage = new HomeAdvPage(getActivity(), homeView, inflater);
        // The ad height is a third of the screen width, for example 1080 gives 360.
        homeAdvPage.setHeight((int) getAdvHeight((int) Screen.getScreenWidth()));

        // 搜索框
        main_page_search_et = (TextView) homeView.findViewById(R.id.main_page_search_et);
        // Routed to this fragment's own onClick, which switches on the view id.
        main_page_search_et.setOnClickListener(this);
        // 标题
        main_page_title = (TextView) homeView.findViewById(R.id.main_page_title);
        // 添加打开菜单事件
        main_page_title.setOnClickListener(this);


        // Both controllers build themselves on the same inflated view. homeMode later feeds
        // mainPageTollController, so it must exist before homeMode is called.
        mainpageSortController = new MainpageSortController(getActivity(), homeView, inflater);

        mainPageTollController = new MainPageTollController(activity, listener, homeView, inflater);

        return homeView;
    }

    /**
     * Static, so it holds no reference to the fragment. It always reports size cells, whatever the
     * list length, and positions without a model are drawn as "add" placeholders.
     */
    private static class GrideAdapter extends BaseAdapter {
        private List<Model> homeDatas;
        /**
         * isBigScreen sets this back to 6 on both branches, so the grid reports six cells.
         */
        private int size = 6;
        private int gridHeight = 0;
        private int itemHeight = 0;
        private int itemWidth = 0;

        /**
         * The 200 threshold only chooses the argument passed to isBigScreen; both paths leave size
         * at 6.
         */
        public GrideAdapter(int height) {
            gridHeight = height;
            if (gridHeight > 200) {
                isBigScreen(true);
            } else {
                isBigScreen(false);
            }
        }

        private void isBigScreen(boolean iBigScreen) {
            size = 6;
        }

        /**
         * Replaces the height that getCount reads next time, but does not notify the view.
         */
        public void setItemHeight(int iHeight) {
            gridHeight = iHeight;
        }

        /**
         * Keeps the caller's list by reference; homeMode passes a fresh copy. notifyDataSetChanged
         * then triggers a rebind.
         */
        public void setData(List<Model> m) {
            homeDatas = m;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // getCount also recomputes the cell sizes as a side effect, and getView relies on
            // those values. For a 1080 width, (1080-20)/6 = 176.67, which truncates to 176. With
            // gridHeight 881 and six cells, itemHeight is 881/2-3 = 437.
            itemWidth = (int) ((Screen.getScreenWidth() - 20) / 6);
            if (size == 6) {
                itemHeight = gridHeight / 2 - 3;
            } else {
                itemHeight = gridHeight - 3;
            }
            return size;
        }

        @Override
        public Model getItem(int position) {
            // Returns null when no data is set or the position is past the list end. getView and
            // the click handler both treat null as an empty cell.
            if (homeDatas != null && position < homeDatas.size())
                return homeDatas.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        /**
         * Badge count for the follow cell; 0 hides the badge.
         */
        int numAtt;

        public void setNum(int num) {
            numAtt = num;
        }

        /**
         * View holder stored as the row's tag, so recycled rows skip the findViewById calls.
         */
        private class TagView {
            public ImageView imageView;
            public View message_panel;
            public ImageView add_ImageView;
            public TextView titleView;
            public TextView tvTipAtt;
            public View dir_view;
        }

        /**
         * Only the panel of the most recently inflated cell is held here.
         */
        View conten_panel;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagView tagView;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.home_item, null);
                tagView = new TagView();
                // 重新定义View高度
                conten_panel = convertView.findViewById(R.id.content_panel);
                // Sizes are applied only when a cell is first inflated. Recycled cells keep the
                // sizes they were built with, so later changes to itemHeight or itemWidth reach
                // new cells only.
                ViewGroup.LayoutParams params = conten_panel.getLayoutParams();
                params.height = itemHeight;
                conten_panel.setLayoutParams(params);

                ImageView tempimageView = (ImageView) convertView.findViewById(R.id.image);
                ViewGroup.LayoutParams imagePama = tempimageView.getLayoutParams();
                // The icon is made square, using the cell width for both sides.
                imagePama.height = itemWidth;
                imagePama.width = itemWidth;
                tempimageView.setLayoutParams(imagePama);
                tagView.imageView = tempimageView;
                tagView.message_panel = convertView.findViewById(R.id.message_panel);
                tagView.add_ImageView = (ImageView) convertView.findViewById(R.id.add_image);
                tagView.titleView = (TextView) convertView.findViewById(R.id.group_name);
                tagView.tvTipAtt = (TextView) convertView.findViewById(R.id.main_tv_unread_att_bg);
                tagView.dir_view = convertView.findViewById(R.id.dir);
                convertView.setTag(tagView);
            } else {
                tagView = (TagView) convertView.getTag();
            }
            // The badge is hidden first on every bind, because a recycled cell may have shown it
            // before.
            tagView.tvTipAtt.setVisibility(View.GONE);
            // With eight cells, positions 0–2 get a top divider, 4–6 a bottom divider, and 3 and 7
            // none. Otherwise every cell except the last (position 5 when size is 6) gets the home
            // divider.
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
                if (position == size - 1)
                    tagView.dir_view.setBackgroundResource(R.drawable.transparent);
                else
                    tagView.dir_view.setBackgroundResource(R.drawable.home_dir);
            }
            Model tempposition = getItem(position);

            if (tempposition != null) {
                tagView.add_ImageView.setVisibility(View.GONE);
                tagView.message_panel.setVisibility(View.VISIBLE);
                tagView.titleView.setVisibility(View.VISIBLE);

                String title = tempposition.getmName();
                SpannableString ss = new SpannableString(title);

                tagView.titleView.setText(ss);
                String net_url = tempposition.getIcon();
                // The icon URL is used only when it is non-blank and contains "http". Otherwise
                // the model's local resource is shown, and that resource also serves as the
                // loader's fallback.
                if (net_url == null || "".equals(net_url.trim()) || !net_url.contains("http")) {
                    tagView.imageView.setImageResource(tempposition.getLocalImage());
                } else {
                    ImageloadMgr.from(parent.getContext()).displayImage(tagView.imageView, net_url,
                            tempposition.getLocalImage());
                }
                
                // Whichever branch ran above, a local image other than -1 is set again here.
                if(tempposition.getLocalImage()!=-1){
                    tagView.imageView.setImageResource(tempposition.getLocalImage());
                    // The badge appears only on the follow icon and only when the count is
                    // nonzero, for example numAtt 3 shows "3".
                    if (numAtt != 0 && tempposition.getLocalImage() == R.drawable.home_icon_follow) {
                        tagView.tvTipAtt.setVisibility(View.VISIBLE);
                        tagView.tvTipAtt.setText("" + numAtt);
                    }
                }
                

            } else {
                // Placeholder cell: the add icon is shown and the title and message areas are
                // hidden.
                tagView.add_ImageView.setVisibility(View.VISIBLE);
                tagView.message_panel.setVisibility(View.GONE);
                tagView.titleView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private int getBackgroundColor(int position) {
            int[] color = new int[] { Color.rgb(0xff, 0x5a, 0x4a), Color.rgb(0xff, 0x7e, 0x4a),
                    Color.rgb(0xff, 0xa3, 0x44), Color.rgb(0x53, 0xd6, 0xe8), Color.rgb(0x6f, 0xd6, 0x8d),
                    Color.rgb(0xf8, 0xc9, 0x3d) };
            // Positions wrap around six colours, for example position 7 maps to index 1.
            return color[position % 6];
        }

    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the grid, and null
     * becomes an empty list, which renders six placeholders. Call only after onCreateView, because
     * the adapter and tool controller are created there. The same copy and count go to both.
     */
    public void homeMode(List<Model> homeModes, int numAtt) {
        List<Model> datas = new ArrayList<Model>();
        if (homeModes != null)
            datas.addAll(homeModes);
        this.numAtts = numAtt;
        grideAdapter.setNum(numAtt);
        grideAdapter.setData(datas);
        mainPageTollController.setToolData(datas, numAtt);
    }

    public void refreshWeather(String weather_type) {
    }

    final float getBottonHeight() {
        // Worked example: screen 1920 high and 1080 wide, status bar 72, ads 360, bottom 421,
        // header 96, search 100. That gives 1920-72-360-421-96-100+10 = 881. The activity must
        // already be set here.
        if (button_height == 0)// 屏幕高度-状态栏高度-轮换区高度-栏目区高度-头部高度-搜索区高度
            button_height = Screen.getScreenHeight() - Screen.getStateBarHeight()
            - getAdvHeight((int) Screen.getScreenWidth()) - getBottomHeight((int) Screen.getScreenWidth())
                   - activity.getResources().getDimension(R.dimen.head_height)
             - activity.getResources().getDimension(R.dimen.home_search_height) + 10.0f;
        return button_height;
    }

    final float getAdvHeight(int width) {
        // Integer division, so 1080 gives 360 and 1000 gives 333.
        if (adv_height == 0)
            adv_height = width * 1 / 3; // 9:3
        return adv_height;
    }

    final float getBottomHeight(int width) {
        // Integer arithmetic: 1080*32 = 34560, and 34560/82 truncates to 421.
        if (bottom_height == 0)
            bottom_height = width * 32 / 82;
        return bottom_height;
    }

    public void setAdvsData(AdsArray tempAdsArray) {
        // Valid only after onCreateView, once homeAdvPage exists.
        homeAdvPage.initAdv(tempAdsArray);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both children are forwarded only if created; bottomBar may still be null if the fragment
        // never resumed.
        if (homeAdvPage != null) {
            homeAdvPage.onDestroy();
        }
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeAdvPage != null) {
            homeAdvPage.onPause();
        }
        if (bottomBar != null) {
            bottomBar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeAdvPage != null) {
            homeAdvPage.onResume();
        }
        if (bottomBar != null) {
            bottomBar.onResume();
        }
        // 初始化底部盒子
        scrollBottomBar(activity);
        // A refresh happens only when the global flag is set and the city did not change, and both
        // flags are then cleared. If isCityChange is true, neither flag is reset here.
        if (Config.isNeedRefresh && !Config.isCityChange) {
            initHomeBottomView(activity);
            Config.isNeedRefresh = false;
            Config.isCityChange = false;
        }
    }

    /**
     * 功能介绍： 滚动底部本地盒子
     */
    public void scrollBottomBar(Activity activity) {
        // Both objects are built once and then reused on later calls.
        if (bottomBar == null) {
            bottomBar = new MainViewPagerBottom(activity, homeView);
        }
        if (bottomListview == null) {
            bottomListview = new MainBottomListView(activity, homeView);
        }

        if (bottomBar != null) {
            bottomBar.scrollBottomBar();
        }
    }

    /**
     * Not a Fragment lifecycle override; it only forwards to the two children when they exist.
     */
    protected void onRestart() {
        if (homeAdvPage != null) {
            homeAdvPage.onRestart();
        }
        if (bottomBar != null) {
            bottomBar.onRestart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeAdvPage != null) {
            homeAdvPage.onStop();
        }
        if (bottomBar != null) {
            bottomBar.onStop();
        }
        Log.e("是否执行", "是否执行");
    }

    /**
     * 初始化 底部盒子View
     * 
     * 因为mainBottomImg 是在树里面，大小被树的高度固定了，所以改变树里面的大小的同时，树里面的也要改变 bottomBar.setHeight
     * 这样才能够保证开始加载的的图片最全面
     */
    public void initHomeBottomView(Activity activity) {
        if (bottomBar == null) {
            bottomBar = new MainViewPagerBottom(activity, homeView);
        }

        if (bottomListview == null) {
            bottomListview = new MainBottomListView(activity, homeView);
        }
        // The same width-based height is given to the bottom image, with 6 added by setIVHeight,
        // and to the bar. For example, 421 gives an image of 427 and a bar of 421.
        int tempheight = (int) getBottomHeight((int) Screen.getScreenWidth());
        if (mainBottomImg != null) {
            setIVHeight(mainBottomImg, tempheight);
        }
        bottomBar.setHeight(tempheight);

        // Exceptions from the local load are swallowed so the HTTP fetch below still runs.
        try {
            bottomBar.getHomeBottomDatasByLocal(activity, mainBottomImg);
        } catch (Exception e) {
        }
        // The network load follows the local one and targets the same image view.
        bottomListview.getHomeBottomDatasByHttp(mainBottomImg);
    }

    /**
     * 改变树里面的大小
     * 
     * @param iv
     * @param tempheight
     */
    private void setIVHeight(ImageView iv, int tempheight) {
        android.view.ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Adds 6 pixels to the requested height.
        layoutParams.height = tempheight+6;
        iv.setLayoutParams(layoutParams);
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomButtons() {
        btn1 = (LinearLayout) homeView.findViewById(R.id.btn1);
        btn2 = (LinearLayout) homeView.findViewById(R.id.btn2);
        btn3 = (LinearLayout) homeView.findViewById(R.id.btn3);
        btn4 = (LinearLayout) homeView.findViewById(R.id.btn4);
        img1 = (ImageView) homeView.findViewById(R.id.img1);
        img2 = (ImageView) homeView.findViewById(R.id.img2);
        img3 = (ImageView) homeView.findViewById(R.id.img3);
        img4 = (ImageView) homeView.findViewById(R.id.img4);
        tv1 = (TextView) homeView.findViewById(R.id.tv1);
        tv2 = (TextView) homeView.findViewById(R.id.tv2);
        tv3 = (TextView) homeView.findViewById(R.id.tv3);
        tv4 = (TextView) homeView.findViewById(R.id.tv4);
        // When no tab is selected yet, the first tab's layout, icon and label are all marked
        // selected.
        if (!btn1.isSelected() && !btn2.isSelected() && !btn3.isSelected() && !btn4.isSelected()) {
            btn1.setSelected(true);
            btn2.setSelected(false);
            btn3.setSelected(false);
            btn4.setSelected(false);

            img1.setSelected(true);
            img2.setSelected(false);
            img3.setSelected(false);
            img4.setSelected(false);

            tv1.setSelected(true);
            tv2.setSelected(false);
            tv3.setSelected(false);
            tv4.setSelected(false);
        }
        ly_bottom_buttons = (LinearLayout) homeView.findViewById(R.id.ly_bottom_buttons);
        // One listener serves all four tabs and dispatches on view id. Each case first updates the
        // selection visuals and then runs that tab's action.
        OnClickListener bottomButtonsClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn1:
                    changeTabState(btn1,img1,tv1);
                    onBtn1Click();
                    break;
                case R.id.btn2:
                    changeTabState(btn2,img2,tv2);
                    onBtn2Click();
                    break;
                case R.id.btn3:
                    changeTabState(btn3,img3,tv3);
                    onBtn3Click();
                    break;
                case R.id.btn4:
                    changeTabState(btn4,img4,tv4);
                    onBtn4Click();
                    break;

                default:
                    break;
                }
            }

            // The first tab only changes the selection; it has no action of its own.
            private void onBtn1Click() {
            }

            private void onBtn2Click() {
                // Toggles the side menu, the same as tapping the title.
                homePageFragmentListener.toggle();
            }

            private void onBtn3Click() {
                // Mode_Manger receives a "key"/"title" map; here it names the message centre page.
                Map<String, String> mode = new HashMap<String, String>();
                mode.put("key", "messagecenter");
                mode.put("title", "消息中心");
                Mode_Manger.startModesActivity(activity, mode);
            }

            private void onBtn4Click() {
                // Same route as the third tab, with the "person" key for the personal centre.
                Map<String, String> mode = new HashMap<String, String>();
                mode.put("key", "person");
                mode.put("title", "个人中心");
                Mode_Manger.startModesActivity(activity, mode);
            }
        };

        btn1.setOnClickListener(bottomButtonsClickListener);
        btn2.setOnClickListener(bottomButtonsClickListener);
        btn3.setOnClickListener(bottomButtonsClickListener);
        btn4.setOnClickListener(bottomButtonsClickListener);
    }

    /**
     * 改变 颜色状态
     * @param btn __LinearLayout
     * @param img __ImageView
     * @param tv __TextView
     */
    protected void changeTabState(LinearLayout btn,ImageView img,TextView tv){
        
        // All twelve views are cleared before the chosen trio is set, so exactly one tab ends up
        // selected.
        btn1.setSelected(false);
        btn2.setSelected(false);
        btn3.setSelected(false);
        btn4.setSelected(false);

        img1.setSelected(false);
        img2.setSelected(false);
        img3.setSelected(false);
        img4.setSelected(false);
        
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
        
        btn.setSelected(true);
        img.setSelected(true);
        tv.setSelected(true);

    }
    
    // 搜索框和标题
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_page_search_et:
            // Opens the query screen in edit mode with the current city name and id. Concatenating
            // with "" turns a null value into the text "null".
            Intent intent = new Intent(getActivity(), QuerysPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("show", "edit");
            bundle.putString("city", "" + MicrolifeApplication.getInstance().getCurrentCityName());
            bundle.putString("cityId", "" + MicrolifeApplication.getInstance().getCurrentCityId());
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.main_page_title:
            homePageFragmentListener.toggle();// 打开侧滑菜单
            break;

        default:
            break;
        }
    }
    
    public void setSelectArea(String city_name) {
        // Labels longer than four characters are cut to their first four. city_name must not be
        // null.
        if (city_name.length() > 4) {
            tx_select_area.setText("" + city_name.substring(0, 4));
        } else {
            tx_select_area.setText("" + city_name);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current city name is read from the local city store once the view exists, and it
        // fills the area label.
        DB_City = new DB_City(activity);
        setSelectArea(DB_City.getCurrentCityName());
    }

    /**
     * 填充数据
     * @param mainpageCategorie
     */
    public void setMainpageSort(MainpageCategorie mainpageCategorie){
        // Valid only after onCreateView, because the controller is created there.
        mainpageSortController.updateSortpager(mainpageCategorie);
    }
    
         
    
    /**
     * Host callbacks for city switching and the side menu, invoked from the area label, the title
     * and the second tab.
     */
    public interface HomePageFragmentListener{
        public void selectCity(); // 打开切换城市页面

        public void toggle(); // 打开菜单页面
    }
}

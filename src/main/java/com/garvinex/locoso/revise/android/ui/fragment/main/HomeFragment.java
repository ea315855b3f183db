/*
 * Builds the home screen: a top bar with scan, city and search entries, an auto-rotating ad
 * carousel, a paged grid of tool shortcuts, three recommendation images and a list of recommended
 * merchants. onCreateView wires the views, reads the current city from MicrolifeApplication and
 * calls getData. Its two Volley requests fill the page asynchronously, through showCMSData and the
 * merchant list callback. A city change comes back from CityListActivity, is stored in the
 * application and is broadcast as a SwitchCityEvent; this fragment is registered with EventBus
 * from onAttach to onDetach, so it receives that event and reloads for the new city. Clicks on CMS
 * items are forwarded to the host activity through HomeFragmentListener.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.framework.zxing.CaptureActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.eventbus.SwitchCityEvent;
import com.garvinex.locoso.revise.android.model.CMSData;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.model.RecommendCompany;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.CompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.HomeADLunBoAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.HomeToolsAdapter;
import com.garvinex.locoso.revise.android.ui.customview.GridViewPager;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.customview.ViewPagerFocusView;
import com.garvinex.locoso.revise.android.ui.main.aboutus.CodeResutActivity;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.util.Util;
import com.garvinex.locoso.revise.android.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * [首页]
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeToolsAdapter.HomeToolsListener {
    /**
     * Shared API singleton; both home requests in getData go through it.
     */
    private YNLocosoAPI ynLocosoAPI = YNLocosoAPI.getInstance();

    // --------------顶部布局--------------
    private TextView scanTV, areaSelectTV;
    private RelativeLayout searchLY;

    // --------------首页布局--------------
    private LinearLayout parentLY;

    // 广告布局部分
    private RelativeLayout adLY;
    private LunBoViewPager adViewPager; // 广告部分
    private ViewPagerFocusView adFocusView; // 广告部分的焦点

    // 工具部分的布局
    private RelativeLayout toolLY;
    private GridViewPager toolViewPager; // 工具部分
    private ViewPagerFocusView toolsFocusView; // 业务模块的焦点

    // 推荐部分的布局
    private LinearLayout recommendLY;
    private ImageView hotelIV, yuleIV, canyinIV; // 三个推荐图片

    private MyListView recoMerchantLV;
    private LinearLayout recoMerchantLY; // 推荐商家


    /**
     * Built in showCMSData when recommendation items arrive, and reused for all three
     * recommendation images.
     */
    private DisplayImageOptions options;

    private Activity activity;
    /**
     * Host activity cast in onAttach and cleared in onDetach; item clicks from the recommendation
     * images and the tool grid are forwarded to it.
     */
    private HomeFragmentListener homeFragmentListener;
    /**
     * Current city name and id, set from MicrolifeApplication in onCreateView and replaced on each
     * SwitchCityEvent; the search click passes both to the search page.
     */
    private String cityName;
    private String cityId;

    /**
     * Keeps startTimer to at most one call per created view. onCreateView resets it, and
     * showCMSData sets it after the first ad load, so reloads after a city switch do not call
     * startTimer again.
     */
    private boolean hasStartLunbo = false;


    /**
     * The host activity must implement this, because onAttach casts to it without a check.
     */
    public interface HomeFragmentListener {
        /**
         * Called when one of the three recommendation images is tapped.
         */
        public void onHomeCMSItemSearchClick(CMSItem csmItem);

        /**
         * Called when a tool grid cell is tapped, by way of onHomeToolsClick.
         */
        public void onHomeCMSItemClick(CMSItem csmItem);
    }

    public static HomeFragment newInstance() {
        HomeFragment menuFragment = new HomeFragment();
        return menuFragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Throws ClassCastException if the host activity does not implement HomeFragmentListener.
        homeFragmentListener = (HomeFragmentListener) activity;
        // Pairs with the unregister in onDetach. While registered, onEventMainThread receives
        // every posted SwitchCityEvent, including the one this fragment posts itself from
        // onActivityResult.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Only warns; getData below still sends both requests.
        if (!Util.isNetworkAvailable(getActivity())) {
            showMyToastShort("当前无网络");
        }
        // 顶部布局
        scanTV = (TextView) view.findViewById(R.id.scanTV);
        scanTV.setVisibility(View.VISIBLE);
        scanTV.setOnClickListener(this);
        areaSelectTV = (TextView) view.findViewById(R.id.areaSelectTV);
        areaSelectTV.setVisibility(View.VISIBLE);
        areaSelectTV.setOnClickListener(this);
        searchLY = (RelativeLayout) view.findViewById(R.id.searchLY);
        searchLY.setVisibility(View.VISIBLE);
        searchLY.setOnClickListener(this);

        // 中间布局
        parentLY = (LinearLayout) view.findViewById(R.id.parentLY);
        parentLY.setFocusable(true);
        parentLY.setFocusableInTouchMode(true);
        // Puts initial focus on the container rather than on one of its child views.
        parentLY.requestFocus();

        // 广告布局
        adLY = (RelativeLayout) view.findViewById(R.id.adLY);
        adViewPager = (LunBoViewPager) view.findViewById(R.id.adViewPager);
        adFocusView = (ViewPagerFocusView) view.findViewById(R.id.adFocusView);

        // 工具布局
        toolLY = (RelativeLayout) view.findViewById(R.id.toolLY);
        toolViewPager = (GridViewPager) view.findViewById(R.id.toolViewPager);
        toolsFocusView = (ViewPagerFocusView) view.findViewById(R.id.toolsFocusView);

        // 推荐布局
        recommendLY = (LinearLayout) view.findViewById(R.id.recommendLY);
        hotelIV = (ImageView) view.findViewById(R.id.hotelIV);
        yuleIV = (ImageView) view.findViewById(R.id.yuleIV);
        canyinIV = (ImageView) view.findViewById(R.id.canyinIV);

        // 推荐商家
        recoMerchantLY = (LinearLayout) view.findViewById(R.id.recoMerchantLY);
        recoMerchantLV = (MyListView) view.findViewById(R.id.recoMerchantLV);

        cityName = MicrolifeApplication.getInstance().getCurrentCityName();
        // The label keeps at most four characters: a six-character city name shows only its first
        // four, while a four-character name is shown whole.
        if (cityName.length() > 4) {
            areaSelectTV.setText(cityName.substring(0, 4));
        } else {
            areaSelectTV.setText(cityName);
        }

        cityId = MicrolifeApplication.getInstance().getCurrentCityId();

        // Reset for each new view, so the carousel timer is started once more for this view when
        // the ads arrive.
        hasStartLunbo = false;
        getData(cityName, cityId);

        return view;
    }

    /**
     * Sends two independent requests whose callbacks may arrive in either order: CMS data keyed by
     * city name, and recommended merchants keyed by city id. Called from onCreateView and after
     * each city switch. Each response sets a new adapter, so the new data replaces what an earlier
     * call showed.
     */
    public void getData(String cityName, String cityId) {
        // 获取首页广告
        showProgressDialog();
        // The three codes are sent with the request, and showCMSData reads the response through
        // getData1100, getData1200 and getData1300.
        ynLocosoAPI.getHomeCMSData(cityName, new Response.Listener<CMSData>() {
            @Override
            public void onResponse(CMSData cmsData) {
                hideProgressDialog();
                showCMSData(cmsData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
            }
        }, "1100", "1200", "1300");

        // 推荐商家
        ynLocosoAPI.getHomeRecommendMerchant(cityId, 0, 10, new Response.Listener<RecommendCompany>() {
            @Override
            public void onResponse(RecommendCompany recommendCompany) {
                if (recommendCompany != null) {
                    final List<CompanyItem> companyItems = recommendCompany.getRecommend();
                    if (companyItems != null && companyItems.size() > 0) {
                        recoMerchantLY.setVisibility(View.VISIBLE);
                        final CompanyListAdapter companyListAdapter = new CompanyListAdapter(activity,
                                companyItems);
                        recoMerchantLV.setAdapter(companyListAdapter);
                        recoMerchantLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Builds the detail screen's extras: the company id as the
                                // CompanyDetail string extra, plus Name, Tel and Address in a
                                // bundle.
                                CompanyItem obj = (CompanyItem) companyListAdapter.getItem(position);
                                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("Name", obj.getName());

                                // Tel joins the phone list with commas, so two numbers become
                                // first,second with no trailing comma. If the list is empty or
                                // absent, the single tel value is used instead; with neither, Tel
                                // is an empty string.
                                StringBuffer phones = new StringBuffer();
                                if (obj != null && obj.getPhone() != null && obj.getPhone().size() > 0) {
                                    for (int j = 0; j < obj.getPhone().size(); j++) {
                                        if (j == obj.getPhone().size() - 1) {
                                            phones.append(obj.getPhone().get(j));
                                        } else {
                                            phones.append(obj.getPhone().get(j) + ",");
                                        }
                                    }
                                } else if (obj != null && !TextUtils.isEmpty(obj.getTel())) {
                                    phones.append(obj.getTel());
                                }
                                if (phones != null) {
                                    bundle.putString("Tel", phones.toString());
                                }
                                String companyID = obj.getId() + "";
                                intent.putExtra("CompanyDetail", companyID);
                                bundle.putString("Address", obj.getAddress());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each SwitchCityEvent. It applies the same
     * four-character cut as onCreateView and reloads both sections for the new city.
     */
    public void onEventMainThread(SwitchCityEvent event) {
        cityName = event.getCityName();
        cityId = event.getCityId();
        if (cityName.length() > 4) {
            areaSelectTV.setText(cityName.substring(0, 4));
        } else {
            areaSelectTV.setText(cityName);
        }
        getData(cityName, cityId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        homeFragmentListener = null;
        // Matches the register in onAttach, so city events stop reaching this fragment once it is
        // detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.scanTV:
                Intent intent = new Intent(activity, CaptureActivity.class);
                // Request code 210 is matched in onActivityResult, which forwards the scanned
                // qr_code string to CodeResutActivity as url.
                startActivityForResult(intent, 210);
                break;
            case R.id.areaSelectTV:
                Intent toAreaList = new Intent(activity, CityListActivity.class);
                toAreaList.putExtra("from", 0);
                // Request code 50 is matched in onActivityResult, which reads cityName and cityId
                // from the result.
                startActivityForResult(toAreaList, 50);
                break;
            case R.id.searchLY:
                Intent toSearch = new Intent(activity, QuerysPage.class);
                // The search page receives show=edit together with the current city name and id.
                bundle.putString("show", "edit");
                bundle.putString("city", cityName);
                bundle.putString("cityId", cityId);
                toSearch.putExtras(bundle);
                startActivity(toSearch);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled scan or city pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bundle result = data.getExtras();
            switch (requestCode) {
                case 50:
                    String cityName = result.getString("cityName");
                    String cityId = result.getString("cityId");
                    // The city is saved in the application before the broadcast, so that a later
                    // onCreateView reads it. This fragment's own onEventMainThread then refreshes
                    // the label and data.
                    MicrolifeApplication.getInstance().setCurrentCityName(cityName);
                    MicrolifeApplication.getInstance().setCurrentCityId(cityId);
                    EventBus.getDefault().post(new SwitchCityEvent(cityName, cityId));
                    break;
                case 210:
                    String strQrcodeResult = data.getStringExtra("qr_code");
                    Intent toQrcodeResult = new Intent(getActivity(), CodeResutActivity.class);
                    toQrcodeResult.putExtra("url", strQrcodeResult);
                    startActivity(toQrcodeResult);
                    break;
                default:
                    break;
            }
        }
    }

    // 显示首页广告信息
    private void showCMSData(CMSData cmsData) {
        // Fills the three sections independently. A null or empty list leaves that section's
        // visibility unchanged, and a non-empty one replaces any adapter set by an earlier load.
        if (cmsData != null) {
            // 广告
            final List<CMSItem> data1100 = cmsData.getData1100();
            if (data1100 != null && data1100.size() > 0) {
                adLY.setVisibility(View.VISIBLE);
                int screenWidth = Util.getScreenWidth();
                // The ad height keeps a 56:180 ratio to the screen width; for a 1080-pixel width
                // it is 1080 * 56 / 180 = 336.
                int screenHeight = screenWidth * 56 / 180;
                if (adLY != null) {
                    LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) adLY.getLayoutParams();
                    viewPagerParams.width = screenWidth;
                    viewPagerParams.height = screenHeight;
                    adLY.setLayoutParams(viewPagerParams);
                }

                HomeADLunBoAdapter lunboAdapter = new HomeADLunBoAdapter(activity, data1100);
                adViewPager.setAdapter(lunboAdapter);
                adViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int index) {
                        // Page indices run far past the ad count to allow looping, so the modulo
                        // picks the dot to highlight; with 3 ads, page 1000 maps to dot 1.
                        int currentIndex = (index) % data1100.size();
                        adFocusView.setCurrentIndex(currentIndex);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                adFocusView.setCount(data1100.size());
                adFocusView.setVisibility(View.GONE);
                // With 3 ads, gbs is 333, so the start page is 999; 999 % 3 = 0 puts the first ad
                // on screen and leaves many pages to swipe back through.
                int gbs = 1000 / data1100.size();// 求出一个最接近1000的数，同时能被size整除(循环播放用)
                int i1 = gbs * data1100.size();// 首次调入数
                adViewPager.setCurrentItem(i1);

                int currentIndex = (adViewPager.getCurrentItem()) % data1100.size();
                adFocusView.setCurrentIndex(currentIndex);
                adFocusView.setVisibility(View.VISIBLE);
                // Only the first load for this view starts the timer; later loads swap the adapter
                // under the timer already running.
                if (!hasStartLunbo) {
                    adViewPager.startTimer();
                }
                hasStartLunbo = true;
            }

            // 工具模块
            final List<CMSItem> data1200 = cmsData.getData1200();
            if (data1200 != null && data1200.size() > 0) {
                toolLY.setVisibility(View.VISIBLE);
                // Eight tools per page; the same value goes to the adapter and to the page count
                // below.
                int viewPagerViewNum = 8;
                HomeToolsAdapter homeToolsAdapter = new HomeToolsAdapter(activity, data1200, viewPagerViewNum, this);
                toolViewPager.setAdapter(homeToolsAdapter);

                // Dots are shown only when the tools need more than one page; with eight or fewer,
                // the focus view is hidden and no page listener is set.
                if (data1200.size() > viewPagerViewNum) {
                    // The page count rounds up: 19 tools give 19 / 8 = 2 full pages plus a
                    // remainder of 3, so 3 pages.
                    int number = data1200.size() % viewPagerViewNum;
                    int size = data1200.size() / viewPagerViewNum;
                    if (number > 0) {
                        size += 1;
                    }
                    toolsFocusView.setCount(size,true);

                    int gbs = 1000 / data1200.size();
                    int i1 = gbs * data1200.size();
                    // The grid always starts on its first page, so the first dot is highlighted.
                    toolViewPager.setCurrentItem(0);
                    int currentIndex = (toolViewPager.getCurrentItem()) % data1200.size();
                    toolsFocusView.setCurrentIndex(currentIndex);
                    toolsFocusView.setVisibility(View.VISIBLE);
                    toolViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int index) {
                            int currentIndex = index % data1200.size();
                            toolsFocusView.setCurrentIndex(currentIndex);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                } else {
                    toolsFocusView.setVisibility(View.GONE);
                }
            }

            // 推荐栏目
            final List<CMSItem> data1300 = cmsData.getData1300();
            if (data1300 != null && data1300.size() > 0) {
                recommendLY.setVisibility(View.VISIBLE);
                // Memory and disc caching, with EXIF orientation applied, for the recommendation
                // images.
                options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .considerExifParams(true).build();
                for (int i = 0; i < data1300.size(); i++) {
                    final CMSItem cmsItem = data1300.get(i);
                    // Each item is placed by its key, and items with any other key are skipped. If
                    // two items share a key, the later one sets the image and the click target.
                    if ("local_jiudian".equals(cmsItem.getmKey())) {
                        LinearLayout.LayoutParams jiudianParams = (LinearLayout.LayoutParams) hotelIV.getLayoutParams();
                        // The width is half of the screen width minus 50, and only the height is
                        // applied. On a 1080-pixel screen that is 515, giving 515 * 228 / 345 =
                        // 340 after integer division.
                        int jiudianWidth = (Util.getScreenWidth() - 50) / 2;
                        int jiudianHeight = jiudianWidth * 228 / 345; // 345和228要根据图片的分辨率来确认
                        jiudianParams.height = jiudianHeight;
                        hotelIV.setLayoutParams(jiudianParams);
                        ImageLoader.getInstance().displayImage(data1300.get(i).getImg(), hotelIV, options);
                        hotelIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the item captured for this key, not the loop index, so
                                // each image reports its own item.
                                homeFragmentListener.onHomeCMSItemSearchClick(cmsItem);
                            }
                        });
                    } else if ("local_yule".equals(cmsItem.getmKey())) {
                        LinearLayout.LayoutParams yuleParams = (LinearLayout.LayoutParams) yuleIV.getLayoutParams();
                        int yuleWidth = (Util.getScreenWidth() - 50) / 2;
                        // Same width as hotelIV but a 109/345 ratio: 515 * 109 / 345 = 162 on a
                        // 1080-pixel screen.
                        int yuleHeight = yuleWidth * 109 / 345; // 345和109要根据图片的分辨率来确认
                        yuleParams.height = yuleHeight;
                        yuleIV.setLayoutParams(yuleParams);
                        ImageLoader.getInstance().displayImage(data1300.get(i).getImg(), yuleIV, options);
                        yuleIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                homeFragmentListener.onHomeCMSItemSearchClick(cmsItem);
                            }
                        });
                    } else if ("local_canyin".equals(cmsItem.getmKey())) {
                        LinearLayout.LayoutParams canyinParams = (LinearLayout.LayoutParams) canyinIV.getLayoutParams();
                        int canyinWidth = (Util.getScreenWidth() - 50) / 2;
                        // Uses the same 109/345 ratio as yuleIV, so both images get the same
                        // height.
                        int canyinHeight = canyinWidth * 109 / 345; // 345和109要根据图片的分辨率来确认
                        canyinParams.height = canyinHeight;
                        canyinIV.setLayoutParams(canyinParams);
                        ImageLoader.getInstance().displayImage(data1300.get(i).getImg(), canyinIV, options);
                        canyinIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                homeFragmentListener.onHomeCMSItemSearchClick(cmsItem);
                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public void onHomeToolsClick(CMSItem csmItem) {
        this.homeFragmentListener.onHomeCMSItemClick(csmItem);
    }
}

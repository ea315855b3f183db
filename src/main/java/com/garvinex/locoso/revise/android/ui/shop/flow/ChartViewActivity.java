/*
 * Shows three pages of store statistics in a ViewPager, each page holding a day chart and a month
 * chart, with a radio group kept in step with the pager. When a page first becomes primary, the
 * adapter calls getData, which records the page in index, sets loading and asks ShopController for
 * that page's count type. mCallback, the callback given to ShopController, handles the reply and
 * fills the page named by index through setChartView and setData. The positionValue flags and
 * loading together let each page be requested at most once and only one request run at a time.
 */
package com.garvinex.locoso.revise.android.ui.shop.flow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrenix.android.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.CountModel;

import java.util.ArrayList;
import java.util.List;

public class ChartViewActivity extends BaseActivity {

    private View storeClickView;       //网店点击量
    private View sendsmsView;          //网店关注量
    private View storeSharedView;      //网店分享量
    private List<View> viewList;
    private List<String> titleList;
    private ViewPager viewPager;
    private TextView titleTV, backTV;
    private RadioGroup group;
    ShopController mController;
    String session = "";
    /**
     * Request type per page, read with the pager position; its order must match viewList and
     * titleList, since all three arrays are indexed by the same position.
     */
    String[] types = {"getClickCount", "getAttCount", "getShareCount"};
    /**
     * Page whose data is being fetched; setChartView draws into viewList.get(index), so it must
     * keep its value until the reply is handled.
     */
    int index = 0;
    /**
     * Per page, true once a request for it has been started; never cleared, so each page is
     * fetched at most once while the activity lives.
     */
    boolean[] positionValue = {false, false, false};
    /**
     * True while a count request is outstanding, so no second request replaces index before the
     * reply arrives.
     */
    boolean loading = false;

    /**
     * Handles the controller's reply on the handler thread: always hides the progress dialog and
     * then acts on msg.what.
     */
    Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                // 500, 501 and 502 all end in the same failure toast and draw nothing.
                case 500:
                case 502:
                    showMyToast("获取数据失败");
                    break;
                case 501:
                    showMyToast("获取数据失败");
                    break;
                case 503:
                    // On 503 msg.obj carries a CountModel whose week and month lists feed the two
                    // charts of the page held in index.
                    CountModel lm = (CountModel) msg.obj;
                    LogUtil.v("monthstr", lm.getMonthStr());
                    setChartView(lm.getWeek(), lm.getMonth(), lm.getMonthStr());
                    break;
                default:
                    break;
            }
            // Clears loading, then requests the page now on screen if setPrimaryItem skipped it
            // while loading was true. For example, if the user swipes from page 0 to page 1 before
            // page 0's reply arrives, page 1 is requested here.
            loading = false;
            int current = viewPager.getCurrentItem();
            if (!positionValue[current]) {
                getData(current);
                positionValue[current] = true;
            }
            return false;
        }
    };


    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    group.check(R.id.point1);
                    break;
                case 1:
                    group.check(R.id.point2);
                    break;
                case 2:
                    group.check(R.id.point3);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chartview);
        // The controller is built with mCallback, so its replies come back through handleMessage
        // above.
        mController = new ShopController(mCallback);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("统计分析");
        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(this);
        // All three pages come from the same item layout, so each holds its own copy of the same
        // view ids; setData therefore looks them up inside the page view, not the activity.
        storeClickView = lf.inflate(R.layout.chartview_item, null);
        sendsmsView = lf.inflate(R.layout.chartview_item, null);
        storeSharedView = lf.inflate(R.layout.chartview_item, null);
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(storeClickView);
        viewList.add(sendsmsView);
        viewList.add(storeSharedView);

        titleList = new ArrayList<String>();
        titleList.add("网店点击量");
        titleList.add("网店关注量");
        titleList.add("网店分享量");
        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A dot tap moves the pager; together with onPageSelected this keeps dots and
                // pages in step in both directions.
                switch (checkedId) {
                    case R.id.point1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.point2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.point3:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        // The three views are built once in onCreate and reused by the adapter for the whole
        // activity.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(changeListener);
    }

    /**
     * Starts the count request for one page: records the page, marks loading, shows a cancelable
     * progress dialog and reads the session from DB_User on each call.
     */
    private void getData(int index) {
        this.index = index;
        loading = true;
        showProgressDialog();
        setProgressDialogCancelable(true);
        session = new DB_User(this).getAccounterSessionId();
        // index must be 0 to 2, matching the three entries of types.
        String type = types[index];
        mController.getCountList(session, type);
    }

    /**
     * @param week  天
     * @param month 月
     */
    public void setChartView(List<CountModel> week, List<CountModel> month, String monthstr) {
        // Week entries become x labels and integer counts for the first chart; with an empty list
        // both arrays stay zero-length, so setData adds no line.
        String[] xForLine1 = new String[0];
        int[] data1 = new int[0];
        if (week.size() > 0) {
            xForLine1 = new String[week.size()];
            data1 = new int[week.size()];
            for (int i = 0; i < week.size(); i++) {
                CountModel ll = week.get(i);
                xForLine1[i] = ll.getDate();
                data1[i] = (int) ll.getCount();
            }
        }

        // Month entries map the same way into the second chart; an empty list also gives
        // zero-length arrays here.
        String[] xForLine2 = new String[month.size()];
        int[] data2 = new int[month.size()];
        for (int i = 0; i < month.size(); i++) {
            CountModel ll = month.get(i);
            xForLine2[i] = ll.getDate();
            data2[i] = (int) ll.getCount();
        }

        // Draws into the page recorded by getData, not the one currently shown.
        setData(viewList.get(index), monthstr, titleList.get(index), xForLine1, data1, xForLine2, data2);
    }


    /**
     * Both headers on the page show the same title and monthstr wrapped in parentheses. Each chart
     * gets a line only when its arrays are non-empty, and every call appends another line, because
     * addLine adds to the chart's list.
     */
    private void setData(View view, String monthstr, String title, String[] xForLine1, int[] data1, String[] xForLine2, int[] data2) {
        TextView tvtitle, month, tvtitle1, month1;

        tvtitle = (TextView) view.findViewById(R.id.title);
        month = (TextView) view.findViewById(R.id.tv_month);

        tvtitle1 = (TextView) view.findViewById(R.id.title1);
        month1 = (TextView) view.findViewById(R.id.tv_month1);

        month.setText("(" + monthstr + ")");
        month1.setText("(" + monthstr + ")");
        tvtitle.setText(title);
        tvtitle1.setText(title);

        LineChartView lv = (LineChartView) view.findViewById(R.id.linechartview);
        if (xForLine1.length > 0 && data1.length > 0) {
            lv.addLine("", xForLine1, data1);
        }

        LineChartView lv1 = (LineChartView) view.findViewById(R.id.linechartview1);
        if (xForLine2.length > 0 && data2.length > 0) {
            lv1.addLine("", xForLine2, data2);
        }
    }


    /**
     * Pages the prebuilt views: instantiateItem returns the view itself, so the identity check in
     * isViewFromObject matches it.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        List<View> viewLists;

        public ViewPagerAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this for the shown page, often more than once. The flag limits each
            // page to one request. While loading is true the call is skipped, and mCallback
            // requests the current page once the reply is in.
            if (positionValue[position] == false && !loading) {
                getData(position);
                positionValue[position] = true;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(viewLists.get(position));
            return viewLists.get(position);
        }
    }
}

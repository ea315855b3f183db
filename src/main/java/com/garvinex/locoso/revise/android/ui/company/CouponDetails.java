/*
 * Shows one company's deals as pages the user can swipe through. onCreate reads the company id
 * from the launching Intent; if the id is usable, it builds the screen and calls getData, which
 * shows a progress dialog and requests the deals. When the result parses to a non-null list, the
 * network callback sends message 7000 to the handler. The handler inflates one page per deal into
 * mView and attaches MyPagerAdapter. The page counter, the arrows and the booking button all work
 * from the shared index CurrentItem, which the page-change listener and the arrow clicks keep in
 * step with the pager.
 */
package com.garvinex.locoso.revise.android.ui.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.attention.SoftHashMap;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠详情页面
 */
public class CouponDetails extends BaseActivity implements View.OnClickListener {
    // 放页面的list
    private List<View> mView;
    /**
     * Starts empty and is replaced by the parser's result in getData. The parser may return null,
     * so the booking button checks for null before indexing.
     */
    private List<DealsInfo> DealsList = new ArrayList<DealsInfo>();
    private Handler handler;
    private ViewPager Pager;
    private TextView page;
    private LinearLayout left;
    private LinearLayout right;
    private TextView dealsName;
    private WebView web_view;
    private ProgressDialog dialog;
    private String entid = "";// 公司Id
    private MyPagerAdapter MyPager;
    private TextView tvtitle;
    /**
     * Zero-based index of the page on screen. The swipe listener and the arrow buttons set it, and
     * it picks the deal used for online booking.
     */
    private int CurrentItem = 0;
    /**
     * Holds bitmaps that finished loading, keyed by image URL, so that a tap on a page image can
     * hand the loaded bitmap to the full-screen viewer.
     */
    SoftHashMap<String, Bitmap> softHashMap = new SoftHashMap<String, Bitmap>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entid = getIntent().getStringExtra("CompanyId");
        // The id must be non-empty and, after trimming, must not be the text null in upper or
        // lower case. Otherwise a failure toast shows and the activity closes before any layout is
        // set, so initView never runs.
        if (TextUtils.isEmpty(entid) || "NULL".equals(entid.trim()) || "null".equals(entid.trim())) {
            Toast.makeText(CouponDetails.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.deals_details);
            initView();
        }
    }

    /**
     * 加载视图
     */
    private void initView() {
        // 初始化控件
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 7000 is sent only after DealsList has been filled, so the pages are
                // built from the freshly parsed list.
                switch (msg.what) {
                    case 7000:
                        // 成功
                        mView = new ArrayList<View>();
                        // Builds one page per deal in list order, so page index i matches
                        // DealsList index i, which the booking branch of onClick relies on.
                        for (int i = 0; i < DealsList.size(); i++) {
                            final DealsInfo deals = DealsList.get(i);
                            View view = LayoutInflater.from(CouponDetails.this).inflate(R.layout.coupon_details, null);
                            TextView cost = (TextView) view.findViewById(R.id.coupon_details_businesses_name);
                            cost.setText(deals.getTitle());
                            TextView discount = (TextView) view.findViewById(R.id.coupon_details_discount);
                            discount.setText("");
                            mView.add(view);
                            ((ImageView) view.findViewById(R.id.coupon_details_image))
                                    .setImageResource(R.drawable.wo118114_logo);
                            final ImageView iv = (ImageView) view.findViewById(R.id.coupon_details_image);
                            // Shows the logo as a placeholder while loading. On success the bitmap
                            // is stored under imageRef.url, and the click handler below reads it
                            // back with deals.getImageUrl().
                            ImageloadMgr.from(CouponDetails.this).displayImage(iv, deals.getImageUrl(),
                                    R.drawable.wo118114_logo, 0, new ImageloadMgr.OnImageLoadListener() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
                                            softHashMap.put(imageRef.url, bitmap);
                                        }

                                        @Override
                                        public void onError(ImageView imageView, Integer errorResId) {

                                        }

                                    });
                            iv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 弹出对话窗口查看大图
                                    FullScreenImageView fullScreenImageView = new FullScreenImageView();
                                    // deals is the final copy captured for this page, so each
                                    // image opens its own deal's picture over the deals_details
                                    // view.
                                    fullScreenImageView.show(CouponDetails.this, softHashMap.get(deals.getImageUrl()),
                                            findViewById(R.id.deals_details));

                                }
                            });
                            // 时间
                            TextView date = (TextView) view.findViewById(R.id.coupon_details_validity);
                            date.setText("有效期   " + deals.getPublishDate() + " 至   " + deals.getPurchaseDeadline());
                            // 说明
                            TextView details = (TextView) view.findViewById(R.id.coupon_details_explain);
                            // Details and description are joined with no separator between them.
                            details.setText(deals.getDetails() + deals.getDescription());
                        }
                        // A new adapter is made each time data arrives, so the pager always
                        // reflects the current mView list.
                        MyPager = new MyPagerAdapter();
                        Pager.setAdapter(MyPager);
                        // The counter starts on the first page; for example, three deals show 1/3.
                        page.setText("1/" + mView.size());
                        // The right arrow is revealed only when a second page exists to move to.
                        if (mView.size() > 1) {
                            right.setVisibility(View.VISIBLE);
                        }
                        MyPager.notifyDataSetChanged();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    case 7001:
                        // 失败
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };
        tvtitle = (TextView) this.findViewById(R.id.tvtitle);
        tvtitle.setText("优惠信息");
        page = (TextView) findViewById(R.id.deals_details_page);
        right = (LinearLayout) findViewById(R.id.deals_details_right);
        left = (LinearLayout) findViewById(R.id.deals_details_left);
        Pager = (ViewPager) findViewById(R.id.deals_details_mpager);
        findViewById(R.id.switch_right).setOnClickListener(this);
        findViewById(R.id.switch_left).setOnClickListener(this);
        Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Records the selected index so the arrow buttons continue from where a swipe left
                // off. The counter is 1-based, so index 2 of 5 pages shows 3/5.
                CurrentItem = arg0;
                page.setText((arg0 + 1) + "/" + mView.size());
                // The left arrow hides on the first page and the right arrow hides on the last;
                // with a single page, both hide.
                if (arg0 == 0) {
                    left.setVisibility(View.GONE);
                } else {
                    left.setVisibility(View.VISIBLE);
                }
                if (arg0 == mView.size() - 1) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.deals_return).setOnClickListener(this);
        // Loading starts only after every view and listener is bound, because the handler writes
        // to page, right and Pager.
        getData();

    }

    /**
     * 获取数据
     */
    public void getData() {
        // The dialog is kept in a field so that every completion path can dismiss it.
        dialog = ProgressDialog.show(CouponDetails.this, "提示", "数据加载中,请稍候...");
        MicrolifeAPIV1 api = new MicrolifeAPIV1();
        // Both callbacks dismiss the dialog and report problems with a toast; only a successful
        // parse reaches the handler.
        api.getDeal(entid, "2", new HttpRequestCompletedListener() {
            @Override
            public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(CouponDetails.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isDoneHttpRequest) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String content = httpResponseResultModel.getResult();
                ParsingDealsInfo pdi = new ParsingDealsInfo();
                try {
                    // A null list shows a "no deals" toast instead of building pages, and a parse
                    // exception shows the generic failure toast. An empty list still posts 7000
                    // and gives a pager with no pages.
                    DealsList = pdi.parsingDeals(content);
                    if (DealsList == null) {
                        Toast.makeText(CouponDetails.this, "未获取到团购信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // Page building is sent as a separate message to the handler instead of
                        // running inline in this callback.
                        handler.sendEmptyMessage(7000);
                    }
                } catch (Exception e) {
                    Toast.makeText(CouponDetails.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image loader tied to this activity when the activity is destroyed.
        ImageloadMgr.from(this).destoryLoader();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnleft) {
            finish();
        } else if (id == R.id.switch_left) {
            // Steps back one page, but undoes the step at index 0 so the index never goes below
            // zero.
            CurrentItem--;
            if (CurrentItem < 0) {
                CurrentItem++;
            }
            // Moving the pager to a new page also fires onPageSelected, which updates the counter
            // and the arrows.
            Pager.setCurrentItem(CurrentItem);
        } else if (id == R.id.switch_right) {
            CurrentItem++;
            // Caps the index at the last page; for example, with 3 pages, index 2 steps to 3 and
            // is pulled back to 2.
            if (CurrentItem >= mView.size()) {
                CurrentItem--;
            }
            Pager.setCurrentItem(CurrentItem);
        } else if (id == R.id.btn_search) {
            // Guards against a null list, an index past its end and a null entry before reading
            // the deal's H5 URL.
            if (DealsList != null && CurrentItem < DealsList.size() && DealsList.get(CurrentItem) != null) {
                String uriUrl = DealsList.get(CurrentItem).getH5Url();
                // Only http or https URLs open the in-app web page, passing the URL and the deal
                // title as extras. Anything else shows the "online booking not supported" toast.
                if (!TextUtils.isEmpty(uriUrl) && URLUtil.isNetworkUrl(uriUrl)) {
                    Intent it = new Intent();
                    it.putExtra("param_wap_url", uriUrl);
                    it.putExtra("title", DealsList.get(CurrentItem).getTitle());
                    it.setClass(this, SitesWapPageActivity.class);
                    startActivity(it);
                } else {
                    Toast.makeText(this, "暂不支持在线预订", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "暂不支持在线预订", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.deals_return) {
            // Hides the order_web container.
            findViewById(R.id.order_web).setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager适配器类
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are the prebuilt views in mView, so removal only detaches the view and keeps it
         * for later reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mView.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mView.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mView.get(position));
            // The view itself serves as the page key, which isViewFromObject matches by identity.
            return mView.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    public class MyWebViewClient extends WebViewClient {
        public boolean shouldOverviewUrlLoading(WebView view, String url) {
            // Loads the given URL into the same WebView and returns true.
            view.loadUrl(url);
            return true;
        }
    }

}

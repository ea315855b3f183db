/*
 * Shows one company's group-buy or discount offers as swipeable pages. onCreate reads the company
 * id and type from the intent, initView wires the widgets and the handler, and getData fetches the
 * offers. The parsed list is stored in DealsList, and handler message 7000 turns each entry into a
 * page in mView, which MyPagerAdapter serves to the ViewPager. The page listener, the arrow
 * buttons and the booking button share CurrentItem and id, and the booking button opens the
 * selected offer's H5 link. Loaded images are kept in softHashMap so a tap can show them
 * full-screen.
 */
package com.garvinex.locoso.revise.android.ui.company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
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
 * 商家优惠/团购详细信息 
 */
public class DealsDetails extends BaseActivity implements View.OnClickListener
{
	private TextView tvtitle,dealsName;
	private TextView page;
	private LinearLayout right,left;
	private ViewPager Pager;
	private MyPagerAdapter MyPager;
	/**
	 * Offers parsed from the server response; getData replaces the whole list, and the booking
	 * button indexes it by id.
	 */
	private List<DealsInfo> DealsList=new ArrayList<DealsInfo>();
	private Handler handler;
	/**
	 * One inflated page per entry of DealsList, in the same order, so page index i shows
	 * DealsList.get(i); MyPagerAdapter reads this list directly.
	 */
	private List<View> mView;
	private String entid="";
	/**
	 * Index of the currently selected page, set in onPageSelected and used by the booking button;
	 * starts at 0 for the first page.
	 */
	private int id=0;
	/**
	 * Page index moved by the arrow buttons; onPageSelected keeps it in step with id.
	 */
	private int CurrentItem=0;
	/**
	 * "1" selects group-buy mode (price, discount and the "团" label); any other value shows the
	 * page as a discount offer.
	 */
	private String Type="1";
	private ProgressDialog dialog; // 进度条

	/**
	 * Bitmaps delivered by the image loader, keyed by image URL, so a tap on an image can show it
	 * full-screen without loading it again.
	 */
	SoftHashMap<String,Bitmap> softHashMap=new SoftHashMap<String,Bitmap>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		entid=getIntent().getStringExtra("CompanyId");
		Type=getIntent().getStringExtra("type");
		// A missing type extra falls back to group-buy mode.
		if(Type==null)
		{
			Type="1";
		}
		// An empty company id, or the literal text "NULL" or "null" after trimming, ends the
		// activity before any layout is set, so initView never runs.
		if(TextUtils.isEmpty(entid)||"NULL".equals(entid.trim())||"null".equals(entid.trim()))
		{
			Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			setContentView(R.layout.deals_details);
			initView();
		}
	}
	/**
	 * 初始化控件方法
	 */
	private void initView()
	{
		// Created on the thread running onCreate, so the page-building work for message 7000 runs
		// there after getData's callback posts it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Builds one page for each offer, then attaches the adapter and resets the
				// counter; getData sends this only when the parsed list has at least one entry.
				case 7000:
					mView= new ArrayList<View>();
					for(int i=0;i<DealsList.size();i++)
					{
						final DealsInfo deals=DealsList.get(i);
						View view=LayoutInflater.from(DealsDetails.this).inflate(R.layout.deals_details_list, null);
						TextView src_state=(TextView)view.findViewById(R.id.src_state);
						TextView deals_details_source=(TextView)view.findViewById(R.id.deals_details_source);
						if(deals!=null)
						{
							// dataFrom codes 0 to 4 each map to a named source; any other code,
							// including the default empty string, is labelled as other.
							if("0".equals(deals.getDataFrom()))
							{
								deals_details_source.setText("来自:114本地搜");
							}
							else if("1".equals(deals.getDataFrom()))
							{
								deals_details_source.setText("来自:百度");
							}
							else if("2".equals(deals.getDataFrom()))
							{
								deals_details_source.setText("来自:大众点评");
							}
							else if("3".equals(deals.getDataFrom()))
							{
								deals_details_source.setText("来自:丁丁");
							}
							else if("4".equals(deals.getDataFrom()))
							{
								deals_details_source.setText("来自:东软");
							}
							else
							{
								deals_details_source.setText("来自:其他");
							}
						}
						else
						{
							deals_details_source.setText("来自:114本地搜");
						}
						if("1".equals(Type))
						{
							src_state.setText("团");
							if(deals!=null&&deals.getCurrentPrice()!=null)
							{
								TextView price=(TextView)view.findViewById(R.id.deals_details_price);
								String formPrice;
								try {
									// Formatting with an explicit sign and two decimals turns
									// "128.5" into "+128.50", and the plus is stripped below. If
									// the text is not a number, the raw text is kept, and a
									// missing decimal point gets ".00" appended, so "abc" becomes
									// "abc.00".
									formPrice=String.format("%1$+.2f", Float.valueOf(deals.getCurrentPrice()));
								} catch (Exception e) {
									e.printStackTrace();
									formPrice=deals.getCurrentPrice();
								}
								if(formPrice.contains("+"))
								{
									formPrice=formPrice.replace("+","");
								}
								if(formPrice.indexOf(".")<0)
								{
									formPrice+=".00"; 
								}
								// The decimal point splits the styling: for "128.50" index is 3,
								// so "128" is drawn bold at 20dp and ".50" at 14dp, all in orange.
								int index=formPrice.indexOf(".");
								SpannableString ss = new SpannableString(formPrice);    
								ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F2761A")), 0, formPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色  
								ss.setSpan(new AbsoluteSizeSpan(20, true), 0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
								ss.setSpan(new AbsoluteSizeSpan(14, true), index,formPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
								ss.setSpan(new StyleSpan(Typeface.BOLD), 0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
								price.setVisibility(View.VISIBLE);
								price.setText(ss);
								view.findViewById(R.id.deals_details_discount).setVisibility(View.VISIBLE);
								if(deals.getPrice()!=null)
								{
									TextView cost=(TextView)view.findViewById(R.id.deals_details_cost);
									cost.setText("￥"+deals.getPrice());
									cost.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
									cost.getPaint().setAntiAlias(true);
									// setFlags replaces all paint flags, so the final call decides
									// the result: the original price is drawn struck through and
									// anti-aliased.
									cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
									cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
									cost.setVisibility(View.VISIBLE);
								}
								else
								{
									view.findViewById(R.id.deals_details_cost).setVisibility(View.GONE);
								}
							}
						}
						else
						{
							src_state.setText("惠");
							view.findViewById(R.id.deals_details_discount).setVisibility(View.GONE);
							view.findViewById(R.id.deals_details_price).setVisibility(View.GONE);
							view.findViewById(R.id.deals_details_cost).setVisibility(View.GONE);
						}
						if(deals.getDescription()!=null&&!"".equals(deals.getDescription().trim()))
						{
							TextView Description=(TextView)view.findViewById(R.id.deals_description);
							Description.setText(""+deals.getDescription());
							view.findViewById(R.id.deals_description).setVisibility(View.VISIBLE);
						}
						else
						{
							view.findViewById(R.id.deals_description).setVisibility(View.GONE);
						}
						if(deals.getDetails()!=null&&!"".equals(deals.getDetails().trim()))
						{
							TextView details=(TextView)view.findViewById(R.id.deals_details);
							details.setText(deals.getDetails());
							details.setVisibility(View.VISIBLE);
						}
						else
						{
							view.findViewById(R.id.deals_details).setVisibility(View.GONE);
						}
						if(deals.getNotice()!=null&&!"".equals(deals.getNotice().trim()))
						{
							TextView Notice=(TextView)view.findViewById(R.id.deals_notice);
							Notice.setText(deals.getNotice());
							Notice.setVisibility(View.VISIBLE);
						}
						else
						{
							view.findViewById(R.id.deals_notice).setVisibility(View.GONE);
						}
						if(deals.getTitle()!=null)
						{
							TextView title=(TextView)view.findViewById(R.id.title);
							title.setText(deals.getTitle());
							title.setVisibility(View.VISIBLE);
						}
						else
						{
							view.findViewById(R.id.title).setVisibility(View.GONE);
						}
						TextView date=(TextView)view.findViewById(R.id.deals_details_validity);
						// Start and end dates are joined exactly as the server gave them, with no
						// parsing or formatting.
						date.setText("有效期   "+deals.getPublishDate()+" 至   "+deals.getPurchaseDeadline());
						mView.add(view);
						Log.e("url_image","获取 = "+deals.getImageUrl());

						final ImageView iv = (ImageView) view.findViewById(R.id.deals_details_image);
						// The logo drawable shows until the image loads; onSuccess stores the
						// bitmap so the click handler below can find it.
						ImageloadMgr.from(DealsDetails.this).displayImage(iv, deals.getImageUrl(), R.drawable.wo118114_logo,0, new ImageloadMgr.OnImageLoadListener(){

							@Override
							public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
								softHashMap.put(imageRef.url,bitmap);
							}

							@Override
							public void onError(ImageView imageView, Integer i) {
							}
						});
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 全屏显示已缓存的图片
								FullScreenImageView fullScreenImageView=new FullScreenImageView();
								// Looks up the bitmap that onSuccess stored under this deal's
								// ImageUrl; the full-screen overlay is anchored to the
								// deals_details view.
								fullScreenImageView.show(DealsDetails.this,softHashMap.get(deals.ImageUrl),findViewById(R.id.deals_details));
							}
						});
					}
					// The bottom navigation bar and the right arrow appear only when there is more
					// than one page.
					if(mView.size()>1)
					{
						findViewById(R.id.deals_details_bottom).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.deals_details_bottom).setVisibility(View.GONE);
					}
					MyPager=new MyPagerAdapter();
					Pager.setAdapter(MyPager);
					// The counter starts on the first page; onPageSelected then keeps it as
					// "current/total".
					page.setText("1/"+mView.size());
					if(mView.size()>1)
					{
						right.setVisibility(View.VISIBLE);
					}
					MyPager.notifyDataSetChanged();
					dialog.dismiss();
					break;
				case 7001:
					dialog.dismiss();
					break;
				}
			}
		};
		tvtitle=(TextView)findViewById(R.id.tvtitle);
		if("1".equals(Type))
		{
			tvtitle.setText("团购");
		}
		else
		{
			tvtitle.setText("优惠");
		}
		page=(TextView)findViewById(R.id.deals_details_page);
		right=(LinearLayout)findViewById(R.id.deals_details_right);
		left=(LinearLayout)findViewById(R.id.deals_details_left);
		Pager=(ViewPager)findViewById(R.id.deals_details_mpager);
		findViewById(R.id.switch_right).setOnClickListener(this);
		findViewById(R.id.switch_left).setOnClickListener(this);
		Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0)
			{
				// Keeps both indices on the page the user landed on, whether they swiped or used
				// the arrow buttons.
				id=CurrentItem=arg0;
				page.setText(arg0+1+"/"+mView.size());
				// Arrow visibility follows the position: with three pages, selecting index 2 shows
				// "3/3", shows the left arrow and hides the right one. With a single page, index 0
				// is also the last, so both arrows end up hidden.
				if(arg0==0)
				{
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
				}
				else
				{
					left.setVisibility(View.VISIBLE);
				}
				if(arg0==mView.size()-1)
				{
					right.setVisibility(View.GONE);
				}
				else
				{
					right.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		  });
		findViewById(R.id.btnleft).setOnClickListener(this);
		findViewById(R.id.deals_return).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		// Runs last because the response handling posts to the handler, and message 7000 uses
		// Pager, page and right, which must already be set.
		getData();
	}
	/**
	 * 获取团购,优惠方法
	 */
	public void getData()
	{
		MicrolifeAPIV1 api=new MicrolifeAPIV1();
		// The progress dialog stays up until the request fails or completes, or until message 7000
		// or 7001 is handled.
		dialog =ProgressDialog.show(DealsDetails.this, "提示", "数据加载中,请稍候...");
		api.getDeal(entid,Type,new HttpRequestCompletedListener()
        {
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel)
			{
				if(dialog!=null)
	            {
	            	dialog.dismiss();
	            }
				Toast.makeText(DealsDetails.this, "联网失败，请设置网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isStream)
			{
				if(dialog!=null)
				{
					dialog.dismiss();
				}
				String result=httpResponseResultModel.getResult();
				ParsingDealsInfo parsing=new ParsingDealsInfo();
				try
				{
					// The parser may throw on a malformed response; in that case a failure toast
					// is shown and no pages are built.
					DealsList=parsing.parsingDeals(result);
					if(DealsList!=null&&DealsList.size()>=1)
					{
						// Page building is handed to the handler instead of being done inside this
						// callback.
						handler.sendEmptyMessage(7000);
					}
					else
					{
						Toast.makeText(DealsDetails.this, "未获取到团购信息", Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(DealsDetails.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				}
			}

        });
	}
	/*
	 * viewpager适配器
	 * */
	public class MyPagerAdapter extends PagerAdapter
	{
		/**
		 * Pages are prebuilt in mView, so the adapter only adds and removes them; instantiateItem
		 * returns the view itself, which is why isViewFromObject can compare by identity.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView(mView.get(arg1));
		}
		@Override
		public void finishUpdate(View arg0) {}
		@Override
		public int getCount()
		{
			return  mView.size();
		}
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager) arg0).addView(mView.get(arg1));
			return  mView.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		/**
		 * No pager state is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}
		@Override
		public void startUpdate(View arg0) {}
	}
	//WebView url跳转
	public class MyWebViewClient extends WebViewClient{
         public  boolean shouldOverviewUrlLoading(WebView view, String url)
         {
        	 view.loadUrl(url);
             return true;
         }
     }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image loader obtained for this activity once the activity is destroyed.
		ImageloadMgr.from(this).destoryLoader();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnleft:
			finish();
			break;
		case R.id.switch_left:
			// Moves one page back, clamped so index 0 is the lowest; the page listener then
			// updates the counter and arrows.
			CurrentItem--;
			if (CurrentItem < 0) 
			{
				CurrentItem++;
			}
			Pager.setCurrentItem(CurrentItem);
			break;
		case R.id.switch_right:
			// Moves one page forward, clamped to the last index of mView.
			CurrentItem++;
			if (CurrentItem >= mView.size()) 
			{
				CurrentItem--;
			}
				Pager.setCurrentItem(CurrentItem);
				break;
		case R.id.btn_search:
			// id is the selected page, and the bound check keeps the lookup inside DealsList. Only
			// an H5 link with a network scheme opens SitesWapPageActivity with that link and the
			// offer title; otherwise a toast says online booking is not supported.
			if(id<DealsList.size())
			{
				if(DealsList==null||DealsList.get(id)==null)
				{
					Toast.makeText(this, "暂不支持在线预订", Toast.LENGTH_SHORT).show();
					return;
				}
				String url= DealsList.get(id).getH5Url();
				if (!TextUtils.isEmpty(url)&& URLUtil.isNetworkUrl(url))
				{
					Intent it=new Intent();
					it.putExtra("param_wap_url",url);
					it.putExtra("title", DealsList.get(id).getTitle());
					it.setClass(this,SitesWapPageActivity.class);
					startActivity(it);
				}
				else
				{
					Toast.makeText(this, "暂不支持在线预订", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.deals_return:
			// Hides the order web view container.
			findViewById(R.id.order_web).setVisibility(View.GONE);
			break;
		}
	}
	
}

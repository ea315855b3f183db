/*
 * Shows the lottery home screen: a vertical list of lottery entries, each with its own
 * announcement list, and a disclaimer inside a SlidingDrawer. onCreate wires the views and opens
 * the drawer until the user confirms the disclaimer, which is stored as "disclaimer_confirm" in
 * DB_Data. It then draws the locally saved list at once and requests fresh data.
 * lotteryResultListener receives that data, redraws the entries and splits the disclaimer into a
 * first line for the closed drawer and the rest for the drawer body. Each entry fetches its
 * announcements through the controller when it has none yet.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollListView;

import java.util.List;

/**
 * 彩票首页
 */
public class LotteryMainActivity extends BaseActivity {

    LinearLayout contentLayout,handleLayout;
    TextView tvTips,declaration_content,declaration_handle,declaration,tvTitle,content1;
    ImageView handleImage;
    SlidingDrawer slidingDrawer;
    DB_Data db_Data;
    LotteryDataController controller;
    ScrollView scrollView;
    /**
     * disclaimer is the full text. disclaimer_part1 is the text before the first newline, and
     * disclaimer_part2 is everything from that newline on. All three stay null until a server
     * reply with a disclaimer arrives.
     */
    String disclaimer,disclaimer_part1,disclaimer_part2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_main_list);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        slidingDrawer=(SlidingDrawer)findViewById(R.id.slidingdrawer);
        handleLayout=(LinearLayout)findViewById(R.id.handle);
        scrollView=(ScrollView)findViewById(R.id.sl_content);
        declaration_content=(TextView)findViewById(R.id.declaration_content);

        declaration_handle=(TextView)findViewById(R.id.declaration_handle);
        declaration=(TextView)findViewById(R.id.declaration);
        handleImage=(ImageView)findViewById(R.id.handle_img);

        content1=(TextView)findViewById(R.id.content1);

        tvTips = (TextView) findViewById(R.id.tips);
        tvTitle = (TextView) findViewById(R.id.title_view);
        tvTitle.setText("彩票");
        db_Data=new DB_Data(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
       slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

           @Override
           public void onDrawerClosed() {
               // Closed state: the handle arrow is shown, the body gets only the text after the
               // first line, and the first-line handle text becomes visible again.
               handleImage.setImageResource(R.drawable.lottery_open);
               handleImage.setVisibility(View.VISIBLE);
               declaration_content.setText(disclaimer_part2);
               findViewById(R.id.declaration_handle).setVisibility(View.VISIBLE);
           }
       });
       slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

           @Override
           public void onDrawerOpened() {
               handleImage.setImageResource(R.drawable.lottery_close);
               // Only the exact saved string "true" counts as confirmed. An unconfirmed user gets
               // no arrow on the open handle, so the drawer is closed by the confirm button or the
               // lay_mianze area.
               if(TextUtils.isEmpty(db_Data.getSaveString("disclaimer_confirm", ""))||!db_Data.getSaveString("disclaimer_confirm", "").equals("true")){
                   handleImage.setVisibility(View.GONE);

               }else {
                   handleImage.setVisibility(View.VISIBLE);
               }
               findViewById(R.id.declaration_handle).setVisibility(View.GONE);
               // Open state shows the whole disclaimer in the body and hides the separate
               // first-line handle text.
               declaration_content.setText(disclaimer);
           }
       });

       // First use, with nothing confirmed: open the drawer and show progress. Progress is hidden
       // again in both onSuccess and onError.
       if(TextUtils.isEmpty(db_Data.getSaveString("disclaimer_confirm", ""))||!db_Data.getSaveString("disclaimer_confirm", "").equals("true")){
           slidingDrawer.animateOpen();
           findViewById(R.id.progress).setVisibility(View.VISIBLE);
           findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Marks the button as clicked and saves "true" before closing. Closing then
                   // fires onDrawerClosed, which restores the arrow and the split text.
                   v.setBackgroundDrawable(getResources().getDrawable(R.drawable.lottery_selector_clicked));
                   handleImage.setVisibility(View.VISIBLE);
                   db_Data.setSaveString("disclaimer_confirm", "true");
                   slidingDrawer.animateClose();
               }
           });
       }else{
           // Already confirmed: the button is only shown in its clicked state and gets no click
           // listener.
           findViewById(R.id.confirm).setBackgroundDrawable(getResources().getDrawable(R.drawable.lottery_selector_clicked));
           handleImage.setVisibility(View.VISIBLE);
       }
        controller=new LotteryDataController(db_Data);
        // The listener has to be registered before getData runs, because the controller calls it
        // without a null check.
        controller.setLotteryResultListener(lotteryResultListener);
        findViewById(R.id.lay_mianze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                slidingDrawer.animateClose();
            }
        });
        // Draws the saved list, or the built-in one, right away so the screen is not empty while
        // getData waits for the network.
        setData(controller.getLocalData().getLotteryList());
        getData();
    }
  
    
    /**
     * Removes all existing rows first, so each call replaces the entries instead of adding to
     * them. The list must not be null, because the loop reads it directly.
     */
    private void setData(List<LotteryItemInfo> list){
    	contentLayout.removeAllViews();
    	for(final LotteryItemInfo lotteryItemInfo:list){
	    	View view = LayoutInflater.from(this).inflate(R.layout.lottery_main_listitem, null);
	        ImageView icon=(ImageView)view.findViewById(R.id.icon);
	        TextView tvTitle=(TextView)view.findViewById(R.id.title);
	        final TextView noAcc=(TextView)view.findViewById(R.id.no_acc);
	        final CannotRollListView cannotRollListView=(CannotRollListView)view.findViewById(R.id.lv);
	        tvTitle.setText(lotteryItemInfo.getName());
	        ImageloadMgr.from(this).displayImage(icon, lotteryItemInfo.icon,0);
	        // Each entry gets its own adapter. The callbacks below capture it and the row's views,
	        // so replies update only their own entry.
	        final LotteryItemAdapter itemAdapter=new LotteryItemAdapter();
	        cannotRollListView.setAdapter(itemAdapter);
	        //判断是否有缓存的公告列表
	        if(lotteryItemInfo.getLotteryNoticeList()==null){
	        	// This is reached only for items with no notice list yet. An item that already has
	        	// one skips the whole block, so its row keeps an empty adapter and gets no click
	        	// handlers. With an empty announce URL, no fetch is made but the click handlers
	        	// are still set.
	        	if(!TextUtils.isEmpty(lotteryItemInfo.getAnnounceUrl())){
	        		noAcc.setText("正在获取公告,请稍后");
	        		noAcc.setVisibility(View.VISIBLE);
	        		cannotRollListView.setVisibility(View.GONE);
	        		controller.getLotteryNotice(lotteryItemInfo.getAnnounceUrl(), new LotteryDataController.LotteryNoticeResultListener() {
	    				
	    				@Override
	    				public void onSuccess(List<LotteryNoticeInfo> noticeInfo) {
	    					// The reply is stored on the item even when it is null or empty, so a
	    					// later setData with the same item does not fetch again.
	    					lotteryItemInfo.setLotteryNoticeList(noticeInfo);
	    					// A null or empty reply shows the no-announcements text ("暂无公告") in
	    					// place of the list.
	    					if(noticeInfo==null||noticeInfo.size()<=0){
        						noAcc.setText("暂无公告");
        						noAcc.setVisibility(View.VISIBLE);
        						cannotRollListView.setVisibility(View.GONE);
        					}else{
        						noAcc.setVisibility(View.GONE);
        						cannotRollListView.setVisibility(View.VISIBLE);
        						itemAdapter.setData(noticeInfo);
        					}
	    				}
	    				
	    				@Override
	    				public void onError() {
	    					noAcc.setVisibility(View.VISIBLE);
	    					noAcc.setText("获取公告失败");
	    					cannotRollListView.setVisibility(View.GONE);
	    					// Resets the list to null so that drawing the same item again retries
	    					// the fetch.
	    					lotteryItemInfo.setLotteryNoticeList(null);
	    				}
	    			});
	    		}
	    		// Opens the tapped announcement's URL in SitesWapPageActivity. An announcement
	    		// with an empty URL is ignored.
	    		cannotRollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						LotteryNoticeInfo info=itemAdapter.getItem(position);
						String url=info.getUrl();
						if(!TextUtils.isEmpty(url)){
							Intent it=new Intent(LotteryMainActivity.this,SitesWapPageActivity.class);
							it.putExtra("param_wap_url", url);
							it.putExtra("title", "彩票");
							it.putExtra("showStatusbar", true);
							it.putExtra("setWebTitle", true);
							startActivity(it);
						}
					}
				});
	    		// Tapping the row outside the announcement list opens the lottery's own wap page.
	    		// An item with an empty wapUrl does nothing.
	    		view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it=new Intent();
						if(!TextUtils.isEmpty(lotteryItemInfo.getWapUrl())){
							it.putExtra("param_wap_url", lotteryItemInfo.getWapUrl());
							it.putExtra("title", "彩票");
							it.putExtra("showStatusbar", true);
							it.putExtra("setWebTitle", true);
							it.setClass(LotteryMainActivity.this, SitesWapPageActivity.class);
							startActivity(it);
						}
					}
				});
	        }
	        contentLayout.addView(view);
    	 }
    }
    
    /**
     * When flag is false the tip is hidden. Type 1 shows the no-data text. Any other type shows
     * the failure text and makes the tip retry getData when tapped.
     */
    private void showNoData(Boolean flag,int type) {
        if (flag) {
            tvTips.setVisibility(View.VISIBLE);
            if(type==1){
            	tvTips.setText("没有相关数据");
            }else{
	            tvTips.setText("获取数据失败，请点击刷新");
	            tvTips.setOnClickListener(new View.OnClickListener() {
	
	                        @Override
	                        public void onClick(View v) {
	                            getData();
	                        }
	                    });
            }

        } else {
            tvTips.setVisibility(View.GONE);
        }
    }
    
    /**
     * 获取数据
     */
    public void getData(){   	
       // Only starts the request. The progress view is not shown again here; the reply arrives in
       // lotteryResultListener.
       controller.getLotteryData();
    }


    /**
     * This field is initialised before onCreate runs, so it already exists when onCreate registers
     * it with the controller.
     */
    LotteryDataController.LotteryResultListener lotteryResultListener=new LotteryDataController.LotteryResultListener() {

        @Override
        public void onSuccess(final LotteryInfo result) {
            // Progress is hidden for every outcome of the request.
            findViewById(R.id.progress).setVisibility(View.GONE);
            if (result != null) {
                if(result.getLotteryList() != null){
                    // With an empty list, setData is skipped, so the rows drawn from local data
                    // stay on screen under the no-data tip.
                    if(result.getLotteryList().size() > 0){
                        setData(result.getLotteryList());
                        showNoData(false, 2);
                    }else{
                        showNoData(true, 1);
                    }

                    // The disclaimer is updated only when the list is non-null. A null result or a
                    // null list leaves the old disclaimer text in place.
                    if(!TextUtils.isEmpty(result.getDisclaimer())){
                        disclaimer=result.getDisclaimer();
                        if(disclaimer.contains("\n")){
                            // Split at the first newline. For example, "A\nB\nC" gives part1 "A"
                            // and part2 "\nB\nC", because part2 starts at the newline itself.
                            disclaimer_part1=disclaimer.substring(0,disclaimer.indexOf("\n"));
                            disclaimer_part2 = disclaimer.substring(disclaimer.indexOf("\n"), disclaimer.length());
                            // An open drawer shows the whole text. Otherwise the first line goes
                            // to the handle and to content1, and the rest goes to the body,
                            // matching what onDrawerClosed shows.
                            if(slidingDrawer.isOpened()){
                                declaration_content.setText(disclaimer);
                            }else{
                                declaration_handle.setText(disclaimer_part1);
                                declaration_content.setText(disclaimer_part2);
                                content1.setText(disclaimer_part1);
                            }

                        }else{
                            // Single-line disclaimer: the first-line views are hidden and the
                            // whole text goes into the body.
                            declaration_handle.setVisibility(View.GONE);
                            content1.setVisibility(View.GONE);
                            declaration_content.setText(disclaimer);
                        }
                    }else{
                        // Empty disclaimer: the first-line views are hidden and the body keeps
                        // whatever text it already had.
                        declaration_handle.setVisibility(View.GONE);
                        content1.setVisibility(View.GONE);
                    }
                }else{
                    showNoData(true, 2);
                }

            }else{
                showNoData(true, 2);
            }
        }

        @Override
        public void onError() {
            // Errors show the failure tip with tap-to-retry and hide progress. The rows already
            // drawn from local data stay on screen.
            showNoData(true, 2);
            findViewById(R.id.progress).setVisibility(View.GONE);
        }
    };




}

/*
 * Hosts the comment list with a back button and a title, and turns user actions into
 * MyCommentViewListener calls. Both constructors inflate layout_mycomment_list into this layout
 * before init looks up its views. When scrolling stops with the last row visible, the view bumps
 * its own page counter and asks the listener for that page, unless setIsEnd(true) has been called.
 * Tapping a row opens a detail screen chosen by the row bean's key.
 */
package com.garvinex.locoso.revise.android.ui.person.mycomment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.addetail.ADDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

public class MyCommentView extends LinearLayout {
    protected static final String TAG = null;
    private ListView commentlist;
    private TextView backTV, titleTV;
    private int firstVisibleItem = 0;
    /**
     * The last page requested. It starts at 1 because the activity loads page 1 itself, and grows
     * by one per bottom scroll.
     */
    private int pageindex = 1;
    private boolean isEnd = false;
    /**
     * This constructor inflates the layout itself before init looks up the views.
     */
    public MyCommentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_mycomment_list, this,
                true);
        init();
    }

    /**
     * Used when the view comes from an XML layout, as with the activity's findViewById lookup.
     */
    public MyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mycomment_list, this,
                true);
        init();
    }

    private MyCommentViewListener listener;

    public void init() {
        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setVisibility(VISIBLE);
        backTV.setOnClickListener(clickListener);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(VISIBLE);
        titleTV.setText("我的评论");
        commentlist = (ListView) findViewById(R.id.history_list);
        commentlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        Log.e(TAG, "已经停止：SCROLL_STATE_IDLE"+view.getLastVisiblePosition());
                        // For example, with ten rows loaded at positions 0 to 9, stopping with row
                        // 9 visible makes pageindex 2 and requests that page; stopping anywhere
                        // else does nothing.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            Log.e(TAG, "滚动到底部");
                            try {
                                // The counter only moves when a request is actually made, so pages
                                // are not skipped while the listener is unset or the list has
                                // ended.
                                if (!isEnd && listener != null) {
                                    pageindex++;
                                    listener.onRefresh(pageindex);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "", e);
                            }
                        }
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        commentlist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Rows whose key is "net" open ShopDetailActivity and keys starting with
                        // "ads" open ADDetailActivity. Either way the bean's param is passed as a
                        // string extra, and other keys start nothing.
                        if (parent.getAdapter().getItem(position) != null) {
                        	if(((CommentInfoBean) parent.getAdapter().getItem(position)).getKey().equals("net")){
                                Intent intent = new Intent(getContext(),ShopDetailActivity.class);
                                if (parent.getAdapter() != null) {
                                    if (parent.getAdapter().getItem(position) != null) {
                                        // Concatenating with an empty string turns a null param
                                        // into the text "null" rather than a null extra.
                                        intent.putExtra("CompanyDetail",("" + ((CommentInfoBean) parent.getAdapter().getItem(position)).getParam()));
                                    }
                                    getContext().startActivity(intent);
                                }
                        	}else if(((CommentInfoBean) parent.getAdapter().getItem(position)).getKey().equals("game")){
                        		
                        	}else if(((CommentInfoBean) parent.getAdapter().getItem(position)).getKey().startsWith("ads")){
                        		Intent intent = new Intent(getContext(),
                                        ADDetailActivity.class);
                                if (parent.getAdapter() != null) {
                                    if (parent.getAdapter().getItem(position) != null) {
                                        intent.putExtra(Config.ADDETAIL_ID, ("" + ((CommentInfoBean) parent.getAdapter().getItem(position)).getParam()));
                                    }
                                    getContext().startActivity(intent);
                                }
                        	} 
                        }
                    }
                });
    }

    /**
     * Set by the activity after an empty page; only the scroll listener reads it.
     */
    public void setIsEnd(boolean flag) {
        isEnd = flag;
    }

    /**
     * Only the adapter is attached here; the activity owns the data and calls setData on its
     * adapter.
     */
    public void setListAdapter(BaseAdapter adapter) {
        commentlist.setAdapter(adapter);
    }

    public void setMyCommentViewListener(MyCommentViewListener listener) {
        this.listener = listener;
    }

    // ------------------事件----------------------------
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                switch (v.getId()) {
                    case R.id.backTV:
                        listener.onBack();
                        break;
                }
            }
        }
    };

    // -----------------接口-----------------------------
    public interface MyCommentViewListener {
        public void onBack();

        /**
         * pageindex is the page to load next, already incremented by the scroll listener.
         */
        public void onRefresh(int pageindex);
    }

}

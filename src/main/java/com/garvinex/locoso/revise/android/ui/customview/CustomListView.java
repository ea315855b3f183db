/*
 * A ListView with a footer paging bar (previous button, page label, next button) that tracks a
 * current page index. Clicking next or previous changes the index and asks the registered listener
 * to load that page. The caller then reports back with LoadingComplete(size) or LoadingMoreError,
 * which adjust the index and the bar. eachSize, 20 by default, is the page size used to decide
 * whether a next page can exist.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * 自定义listview
 */
public class CustomListView extends ListView  {

	private LayoutInflater inflater;
	private LinearLayout footView;
	private LinearLayout contentLayout1;
	LinearLayout btnPre;
	LinearLayout btnNext;
	TextView tvPageNum;
	/**
	 * The current page, starting at 1; it drops to 0 when the first page comes back empty.
	 */
	int index = 1;
	int eachSize = 20;

	NextListener nextListener;
	PreviousListener previousListener;

	/**
	 * Resets to page 1 without updating the label or the buttons.
	 */
	public void  clearData(){
		index = 1;
	}

	public void addFootViewTopView(View view){
		// Caller views go into the footer's content area, which sits in the same footer as the
		// paging bar.
		contentLayout1.addView(view);
	}

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		inflater = LayoutInflater.from(context);
		footView = (LinearLayout) inflater.inflate(R.layout.customlistview_footview, null);
		//翻页栏先隐藏
		footView.findViewById(R.id.page_layout).setVisibility(View.INVISIBLE);

		contentLayout1 = (LinearLayout) footView.findViewById(R.id.content1);

		//上一页
		btnPre = (LinearLayout) footView.findViewById(R.id.previous);
		// index is always 1 at construction, so the previous button starts hidden.
		if(index == 1){
			btnPre.setVisibility(View.INVISIBLE);

		}
		btnPre.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {

				onPre();

			}

		});

		//下一页
		btnNext = (LinearLayout) footView.findViewById(R.id.next);
		btnNext.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onNext();

			}
		});

		// Added as a non-selectable footer with no data object.
		this.addFooterView(footView, null, false);
		tvPageNum = (TextView) footView.findViewById(R.id.pagenum);
		setPageNum();
	}

	public void setPageNum(){
		tvPageNum.setText("第"+index+"页");
	}

	public int getPageNum(){
		return index;
	}
	public void setEachSize(int eachSize){
		this.eachSize = eachSize;
	}
	
	public int getEachSize(){
		return eachSize;
	}

	public void setonLoadingNextListener(NextListener nextListener){
		this.nextListener = nextListener;
	}

	public void setonLoadingPreviousListener(PreviousListener previousListener){
		this.previousListener = previousListener;
	}

	public void setIndex(int index){
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}

	//加载完成后显示翻页栏,根据传进来的size来确定是否显示btnNext，若size < eachSize,则隐藏btnNext
	public void LoadingComplete(int size){

		footView.findViewById(R.id.page_layout).setVisibility(View.VISIBLE);

		if(size != 0){
			this.setSelection(0);
		}

		if(size < eachSize){
			btnNext.setVisibility(View.INVISIBLE);
			// Example with eachSize 20: an empty result on page 3 hides next and steps back to
			// page 2, so the bar shows previous and the label for page 2. An empty first page
			// takes the index to 0 and makes the bar INVISIBLE, while a short first page (say 5
			// rows) hides the whole bar with GONE.
			if(size == 0 && index > 0){
				index --;
			}
		}else{
			btnNext.setVisibility(View.VISIBLE);
		}
		//第一页
		if(index == 1){
			//只有一页
			if(btnNext.getVisibility() == INVISIBLE){
				footView.findViewById(R.id.page_layout).setVisibility(View.GONE);
			}else{
				btnPre.setVisibility(View.INVISIBLE);
			}

			//空
		}else if(index == 0){
			footView.findViewById(R.id.page_layout).setVisibility(View.INVISIBLE);
		}else{
			footView.findViewById(R.id.page_layout).setVisibility(View.VISIBLE);
			btnPre.setVisibility(View.VISIBLE);
		}


		setPageNum();
	}

	//加载更多失败
	public void LoadingMoreError(){
		// Undoes the increment made by onNext, never going below page 1.
		if(index > 1){
			index = index - 1;
		}
		//第一页
		if(index == 1){
			btnPre.setVisibility(View.INVISIBLE);
		}else{
			btnPre.setVisibility(View.VISIBLE);
		}
		setPageNum();
	}

	//上一页
	private void onPre(){
		if(previousListener != null){
			// On page 1 the index stays at 1, but the listener is still asked to load page 1.
			// Without a listener, nothing changes.
			if(index > 1){
				index = index - 1;
			}
			previousListener.onLoading(index);
		}
	}

	//下一页
	private void onNext(){
		if(nextListener != null){
			// The index advances before loading, and the label is refreshed only by
			// LoadingComplete or LoadingMoreError; the latter steps the index back.
			index = index + 1;
			nextListener.onLoading(index);
		}
	}

	public interface PreviousListener{
		public void onLoading(int index);
	}
	public interface NextListener{
		public void onLoading(int index);
	}

}

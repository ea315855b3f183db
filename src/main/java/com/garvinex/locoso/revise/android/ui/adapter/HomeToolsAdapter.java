/*
 * Splits a list of CMSItem entries into pages of a fixed number of tool cells for a GridViewPager.
 * getCount works out the page count by ceiling division. instantiateItem inflates a page layout
 * and fills its tagged slots with one icon-and-label cell per entry on that page. Each icon is
 * sized to a square whose width is scaled to the screen. Taps on an icon go to the
 * HomeToolsListener given to the constructor.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.ui.customview.GridViewPager;
import com.garvinex.locoso.revise.android.ui.customview.SquareImageView;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.List;

public class HomeToolsAdapter extends PagerAdapter
{
	/**
	 * This is a default only: the constructor always overwrites it. It must be above zero for the
	 * division in getCount.
	 */
	private int pagesize = 8 ;

	private LayoutInflater inflater;

	/**
	 * Base width of 90 pixels for a 720-pixel-wide screen, which the constructor rescales: a
	 * 1080-wide screen gives 90 * 1080 / 720 = 135.
	 */
	private int cellWidth = 90 ;

	private int pageCount ;

	private Context context ;

	private List<CMSItem> cmsItems ;

	private DisplayImageOptions options ;
	
	private HomeToolsListener homeToolsListener ;
	
	public HomeToolsAdapter(Context context, List<CMSItem> cmsItems, int pagesize, HomeToolsListener homeToolsListener)
	{
		super() ;
		this.context = context ;
		this.cmsItems = cmsItems ;
		
		inflater = LayoutInflater.from(context) ;
		
		this.pagesize = pagesize ;
		
		this.homeToolsListener = homeToolsListener ;
		
		// 调整 格子宽度
		cellWidth = cellWidth * Util.getScreenWidth() / 720 ;
		
		options =  new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_sort_default)
		.showImageForEmptyUri(R.drawable.ic_sort_default)
		.showImageOnFail(R.drawable.ic_sort_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true).build();
	}
	
	@Override
	public int getCount()
	{
		if (cmsItems != null // 集合不为空
				)
		{
			// Ceiling division: 19 items with pagesize 8 give 2 full pages plus 3 left over, so 3
			// pages.
			int residue = cmsItems.size() % pagesize ; // 余数
			int result = cmsItems.size() / pagesize ;

			if (residue > 0) // 由于 元素的个数 不能被 每页个数整除，所以需要在结果的基础上 +1 页
			{
				pageCount = result + 1 ;
			}
			else
			{
				// 结果就是页数
				pageCount = result ;
			}
		}
		else
		{
			// 集合初始化为空 ，直接 页数为 0
			pageCount = 0 ;
		}
		return pageCount ;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1 ;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		GridViewPager pager = (GridViewPager) container ;
		View view = (View) object ;
		pager.removeView(view) ;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(R.layout.home_tool_item, null) ;

		// 当前页开始显示的位置
		int fromPosition = position * pagesize ;
		int toPosition ;
		// On the last of those 3 pages, from is 16 and 16 + 8 exceeds 19, so the page shows items
		// 16 to 18.
		if (fromPosition + pagesize > cmsItems.size())
		{
			// 剩余元素不够一页，就直接 展示到集合末尾
			toPosition = cmsItems.size() ;
		}
		else
		{
			// 该页 元素展示到
			toPosition = fromPosition + pagesize ;
		}
		// 当前页显示的元素集合
		List<CMSItem> subDatas = cmsItems.subList(fromPosition, toPosition) ;

		// The page layout must hold LinearLayouts tagged "0", "1" and so on up to pagesize - 1, or
		// findViewWithTag returns null.
		for (int i = 0 ; i < subDatas.size() ; i++)
		{
			// 第i个位置 的 容器取出 用于承载 第i 个菜单
			LinearLayout ll = (LinearLayout) view.findViewWithTag(i + "") ;

			// 第i 个 菜单的 布局
			View itemView = inflater.inflate(R.layout.home_tool_item_item, null) ;

			// Its layout params are cast to LinearLayout.LayoutParams below, so the icon's parent
			// in the cell layout must be a LinearLayout.
			SquareImageView item_iv = (SquareImageView) itemView.findViewById(R.id.item_iv) ;

			// xml布局中，利用 weight属性等分,无法实现 宽 高度无论如何 都是一样的 ，所以直接设置 squreImageView 宽高
			// 得到此 容器的布局的参数
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_iv.getLayoutParams() ;
			// 调整 该 布局的宽高
			layoutParams.width = cellWidth ;
			layoutParams.height = cellWidth ;
			item_iv.setLayoutParams(layoutParams) ;

			CMSItem cmsItem = subDatas.get(i) ;
			final String name = cmsItem.getName() ;
			final CMSItem cmsItem2 = subDatas.get(i) ;
			item_iv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only the icon is clickable; the label has no listener.
					homeToolsListener.onHomeToolsClick(cmsItem2) ;
				}
			}) ;

			TextView item_tv = (TextView) itemView.findViewById(R.id.item_tv) ;

			ImageLoader.getInstance().displayImage(cmsItem.getImg(), item_iv, options) ;
			item_tv.setText(name) ;

			ll.addView(itemView) ;
		}
		GridViewPager pager = (GridViewPager) container ;
		pager.addView(view) ;
		return view ;
	}
	
	public interface HomeToolsListener
	{
		public void onHomeToolsClick(CMSItem cmsItem) ;
	}
}

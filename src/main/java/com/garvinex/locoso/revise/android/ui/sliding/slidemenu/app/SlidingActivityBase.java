package com.garvinex.locoso.revise.android.ui.sliding.slidemenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.garvinex.locoso.revise.android.ui.sliding.slidemenu.SlidingMenu;

/**
 * Contract for an activity that hosts a SlidingMenu; implementers forward these calls to the menu
 * returned by getSlidingMenu.
 */
public interface SlidingActivityBase {

	/**
	 * 设置行为内容视图。
	 * 
	 * @param id
	 *            内容视图的资源ID
	 */
	public void setBehindContentView(int id);

	/**
	 * 设置行为内容视图。
	 * 
	 * @param v
	 *            要添加的视图
	 */
	public void setBehindContentView(View v);

	/**
	 * 设置行为的内容视图。
	 * 
	 * @param v
	 *            要添加的视图
	 * @param params
	 *            视图的布局参数
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	/**
	 * 获得SlidingMenu视图。如果你需要修改SlidingMenu的属性，可以使用此方法。
	 * 
	 * @return slidingmenu对象
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * 切换滑动菜单
	 */
	public void toggle();

	/**
	 * 显示行为视图
	 */
	public void showContent();

	/**
	 * 展现滑动菜单
	 */
	public void showMenu();

	/**
	 * 展现右边的滑动菜单
	 */
	public void showSecondaryMenu();

	/**
	 * 启用/关闭添加滑动菜单ActionBar。
	 * 
	 * @param b
	 *            true = 启用，false = 禁用
	 */
	public void setSlidingActionBarEnabled(boolean b);

}

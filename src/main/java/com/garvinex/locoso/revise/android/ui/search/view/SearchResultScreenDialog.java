/*
 * Builds and at once shows a single-choice filter dialog from a ScreenInfo; each of the four
 * constructors does this. A tap writes the choice back into that same ScreenInfo object, according
 * to the type it holds. Distance rows set a radius around the app's stored location, category rows
 * set parent id, parent name and category from the passed list, and sort or area rows record only
 * the index. The updated info then goes to the DialogResultListener or SearchCommonCallBack given
 * at construction, and the dialog closes.
 */
package com.garvinex.locoso.revise.android.ui.search.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.controller.CategoryController;
import com.garvinex.locoso.revise.android.ui.search.controller.SearchCommonCallBack;
import com.garvinex.locoso.revise.android.ui.search.model.ScreenInfo;

import java.util.List;

public class SearchResultScreenDialog {
	

	Context context;
	ScreenInfo info;
	ScreenDialogAdapter adapter;
	private AlertDialog.Builder builder = null;
	DialogResultListener listener;
	String title = "";
	//分类列表
	List<BeanSearchMainAll>list;
	CategoryController categoryController;
	SearchCommonCallBack callBack;
	//与分类无关的对话框的构造方法
	public SearchResultScreenDialog(Context context, ScreenInfo info,SearchCommonCallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		this.info = info;
		showChooseDialog();
	}
	//和分类有关的对话框的构造方法
	public SearchResultScreenDialog(Context context, ScreenInfo info,
			SearchCommonCallBack callBack, CategoryController categoryController,List<BeanSearchMainAll> list) {
		super();
		this.context = context;
		this.callBack = callBack;
		this.info = info;
		this.categoryController=categoryController;
		this.list = list;
		// showChooseDialog runs last because it reads list and info, and on a tap the listener
		// fields, so these must be set first.
		showChooseDialog();
	}
	//与分类无关的对话框的构造方法
  public SearchResultScreenDialog(Context context, ScreenInfo info, DialogResultListener listener) {
		this.context = context;
		this.listener = listener;
		this.info=info;
		showChooseDialog();

	}
    //和分类有关的对话框的构造方法
	public SearchResultScreenDialog(Context context,ScreenInfo info, DialogResultListener listener,CategoryController categoryController,List<BeanSearchMainAll> list) {
		this.context = context;
		this.listener = listener;
		this.info=info;
		this.categoryController=categoryController;
		this.list = list;
		showChooseDialog();
	}

	protected void showChooseDialog() {

		builder = new AlertDialog.Builder(context);
		// The category dialogs list their categories (the adapter's type 101), the others the
		// strings of info.
		adapter = list != null ? new ScreenDialogAdapter(context, list, 101, info.getIndex())
				: new ScreenDialogAdapter(context, info.getStrings(), info.getType(), info.getIndex());
		// info.getIndex() marks the adapter's checked row and also tells the dialog which item
		// starts selected.
		builder.setSingleChoiceItems(adapter, info.getIndex(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The branch follows info.getType(), not the adapter type, so a category
						// dialog needs an info whose type is 1; with another type the tap is
						// handled as that other kind.
						switch (info.getType()) {
						// 按距离筛选
						case 0:
							title ="按距离筛选";
							info.setIndex(which);
							info.setType(0);
							// Rows map to radii of 500, 1000, 2000, 5000 and 20000. For example,
							// the third row (which 2) sets 2000 around MicrolifeApplication's
							// current lat and lon. A row past the fifth changes only the index.
							switch (which) {
							case 0:
								info.setLat(MicrolifeApplication.getInstance().lat);
								info.setLng(MicrolifeApplication.getInstance().lon);
								info.setRadius(500);
								break;
							case 1:
								info.setLat(MicrolifeApplication.getInstance().lat);
								info.setLng(MicrolifeApplication.getInstance().lon);
								info.setRadius(1000);
								break;
							case 2:
								info.setLat(MicrolifeApplication.getInstance().lat);
								info.setLng(MicrolifeApplication.getInstance().lon);
								info.setRadius(2000);
								break;
							case 3:
								info.setLat(MicrolifeApplication.getInstance().lat);
								info.setLng(MicrolifeApplication.getInstance().lon);
								info.setRadius(5000);
								break;
							case 4:
								info.setLat(MicrolifeApplication.getInstance().lat);
								info.setLng(MicrolifeApplication.getInstance().lon);
								info.setRadius(20000);
								break;
							default:
								break;
							}
							break;
						// 按分类筛选
						case 1:
							info.setIndex(which);
							// This needs a list, so only the constructors that pass one can handle
							// a type 1 tap.
							BeanSearchMainAll beanSearchMainAll = list.get(which);
							// A child entry keeps its parent's id and name as the filter group and
							// its own name as the category. An entry whose getPId is "-1" is a
							// group itself, so its own id and name are used and the category is
							// cleared.
							if (!"-1".equals(beanSearchMainAll.getPId())) {
								info.setfId(beanSearchMainAll.getPId());
								info.setfName(beanSearchMainAll.getfName());
								info.setCategory(beanSearchMainAll.getName());
							}else {
								info.setfId(beanSearchMainAll.getId());
								info.setfName(beanSearchMainAll.getName());
								info.setCategory("");
							}
							title = "按类型筛选";
							break;
						// 选择排序
						case 2:
							info.setIndex(which);
							title ="选择排序规则";
							break;
						// 按区域筛选
						case 3:
							info.setIndex(which);
							title="按区域筛选";
							break;
						default:
							break;
						}

						// Whichever receiver the constructor set gets the same info instance that
						// was just changed.
						if (listener != null) {
							listener.dialogResult(info);
						}
						if (callBack != null) {
							callBack.searchCommonCall(info);
						}
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.setTitle(title);
		builder.create().show();
	}

	/**
	 * Receives the ScreenInfo after the tap handler has written the choice into it.
	 */
	public interface DialogResultListener {
		/**
		 * 单选对话框选中返回值
		 * @param info  Type = 0距离， 1类型， 2排序， 3区域
		 */
		void dialogResult(ScreenInfo info);
	}
	
}

/*
 * Builds the bottom strip of the main screen: a list of company rows followed by module rows,
 * loaded either from saved strings with a bundled asset fallback, or from two HTTP requests. Both
 * loaders parse JSON into shared list fields, split companies into recommended and followed,
 * filter modules by the '#'-joined keys saved under ATTENTION_USER_DATA, and finish with
 * initBottomView. initBottomView rebuilds the row views and a new adapter. The inner adapter maps
 * list positions to those views, companies first and modules after, and loads each row's image.
 * The lifecycle methods reset the touch flag, cancel the timer, and swap the strip's background
 * and bottom image.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.HomeBottomAttentionAllDatasBean;
import com.garvinex.locoso.revise.android.bin.MainVPMovieBean;
import com.garvinex.locoso.revise.android.bin.MainVPStoreBean;
import com.garvinex.locoso.revise.android.bin.MainVPSurpriseBean;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.json.AttentionCompanyDataJsonArray;
import com.garvinex.locoso.revise.android.json.HomeBottomAllJson;
import com.garvinex.locoso.revise.android.json.MainVPMovieJson;
import com.garvinex.locoso.revise.android.json.MainVPStoreJson;
import com.garvinex.locoso.revise.android.json.MainVPSurpriseJson;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.attention.AttAllBean;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.util.ReadAssets;
import com.garvinex.locoso.revise.android.util.Screen;
import com.garvinex.locoso.revise.android.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * All state lives in fields, so the loaders, the view builder and the adapter read the same lists,
 * and the counts len1, len2, lenRec and lenAll must match those lists when rows are built.
 */
public class MainBottomListView extends BasePage {

	private int offset = 0;
	private int currIndex = 0;
	private List<View> views = new ArrayList<View>();
	private ImageView imageViewAtten;
	private View viewItem = null;
	boolean isLargeScreen = false;

	private LayoutInflater inflater = null;
	private MyListView viewPagerAtten;
	private HomeBottomViewsShow2 homeBottomViewsShow = null;

	private int len1;// 模块儿的长度
	/**
	 * Number of company rows; getView uses it to decide whether a position is a company or a
	 * module, so it must be set before the adapter renders.
	 */
	private int len2 = 0;

	private MyViewPagerAdapter myViewPagerAdapter = null;

	private MicrolifeAPIV1 api = null;
	private HomeBottomAllJson parseJSON = null;
	private AttentionCompanyDataJsonArray attentionCompanyDataJsonArray = null;
	private MicrolifeApplication app;
	private Handler handler = new Handler();
	/**
	 * Set true on a down or move touch on the list; onPause, onStop, onRestart, onDestroy and
	 * scrollBottomBar set it back to false.
	 */
	private boolean isTouched = false;
	private Timer timer = null;
	private TimerTask task = null;
	private int page = 0;

	List<HomeBottomAttentionAllDatasBean> listMoudule = new ArrayList<HomeBottomAttentionAllDatasBean>();// 已关注模块儿
	List<AttentionCompanyDatasBean> listCompanyAll = new ArrayList<AttentionCompanyDatasBean>();// 已关注商家
	List<Model> listModuleReal = new ArrayList<Model>();// 真实模块儿用户存储新数据使用
	List<AttentionCompanyDatasBean> listCompany = new ArrayList<AttentionCompanyDatasBean>();// 需要显示的商家
	List<AttentionCompanyDatasBean> listCompanyRec = new ArrayList<AttentionCompanyDatasBean>();// 推荐商家
	/**
	 * Modules whose keys appear in the saved user key string, in the user's order;
	 * getNeededMouduleData replaces this reference with a new list rather than filling it.
	 */
	List<HomeBottomAttentionAllDatasBean> listMouduleNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();

	private int lenRec = 0;// 推荐商家的个数
	private int lenAll = 0;// 所有商家的个数

	public MainBottomListView(Activity context, View view) {
		super(context, view);
		// The list widget is looked up once here and used by initViewPager and initializeVars, so
		// the passed view must contain R.id.toos_listView.
		viewPagerAtten = (MyListView) view.findViewById(R.id.toos_listView);
	}

	public void setHeight(int height) {
		View btoom_panel = rootView.findViewById(R.id.btoom_panel);
		ViewGroup.LayoutParams layoutParams = btoom_panel.getLayoutParams();
		// Adds 6 to the requested height, so 100 becomes 106.
		layoutParams.height = height + 6;
		btoom_panel.setLayoutParams(layoutParams);
	}

	// ********************************************外部行为***************************************//
	/**
	 * 
	 * 描述：初始化对象.
	 * 
	 * 
	 */
	public void initBottomView(final Context activity) {

		Log.e("listMouduleNeeded", "" + listMouduleNeeded.size());
		Log.e("listCompany", "" + listCompany.size());
		// Builds from the current filtered fields, so listMouduleNeeded and listCompany must be
		// filled first, as both loaders do before calling this.
		initViewPager(activity, listMouduleNeeded, listCompany);

	}

	private void initViewPager(Context activity,
			List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded,
			List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean) {
		// len1 and len2 are only updated for non-null lists, so a null list keeps the previous
		// count.
		if (listAttentionCompanyDatasBean != null) {
			len2 = listAttentionCompanyDatasBean.size();
		}
		if (listAttentionDatasNeeded != null) {
			len1 = listAttentionDatasNeeded.size();
		}
		// Must run after len2 is set, because loadWhichView loops up to len2 over the company
		// list.
		loadWhichView(activity, listAttentionDatasNeeded,
				listAttentionCompanyDatasBean);
		// 初始化游标的宽度
		if (len1 + len2 == 0) {
			// Passing 1 when there are no rows avoids dividing the screen width by zero in
			// initScrollWidth.
			initScrollWidth(activity, 1);
		} else {
			initScrollWidth(activity, len1 + len2);
		}
		// A new adapter is made each time; setDataToAdapter stores the views list by reference, so
		// later clears of views also empty the adapter.
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPagerAtten.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.setDataToAdapter(views, listAttentionCompanyDatasBean,
				listAttentionDatasNeeded);

		viewPagerAtten.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					// Returning false leaves the event to the list's normal handling.
					isTouched = true;
				}
				return false;
			}
		});
	}

	private void initScrollWidth(Context activity, int showSize) {
		imageViewAtten = (ImageView) ((Activity) activity)
				.findViewById(R.id.main_bottom_iv);
		imageViewAtten.clearAnimation();
		ViewGroup.LayoutParams layoutParams = imageViewAtten.getLayoutParams();
		// The indicator width is the screen width divided by the row count with integer division,
		// e.g. 1080 / 4 = 270 and 1080 / 7 = 154.
		int screenWidth = (int) Screen.getScreenWidth() / showSize;
		layoutParams.width = screenWidth;
		imageViewAtten.setLayoutParams(layoutParams);
	}

	private void loadWhichView(Context activity,
			List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded,
			List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean) {
		// HomeBottomViewsShow2 receives this same list and the adapter reads rows from it by
		// position, so leftovers from a previous build must be removed first.
		views.clear();
		homeBottomViewsShow = new HomeBottomViewsShow2(activity, views);

		// Company rows are loaded before module rows; getView relies on that order when it treats
		// positions below len2 as companies.
		if (listAttentionCompanyDatasBean != null
				&& listAttentionCompanyDatasBean.size() != 0) {
			for (int i = 0; i < len2; i++) {
				homeBottomViewsShow
						.loadCompanyView(listAttentionCompanyDatasBean.get(i));
			}
		}
		// Unlike the company list, this list is used without a null check, so callers pass a
		// non-null module list.
		int len = listAttentionDatasNeeded.size();
		for (int i = 0; i < len; i++) {
			HomeBottomAttentionAllDatasBean tempHBAAllDatasBean = listAttentionDatasNeeded
					.get(i);
			// Keys are matched exactly; any key other than these five, including weather, gets the
			// default view.
			if (tempHBAAllDatasBean.getKey().equals("surprise")) {
				homeBottomViewsShow.loadSurpriseView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("store")) {
				homeBottomViewsShow.loadStoreView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("travel")) {
				homeBottomViewsShow.loadTravelView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("movie")) {
				homeBottomViewsShow.loadMovieView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("raffle")) {
				homeBottomViewsShow.loadRaffleView(tempHBAAllDatasBean);
			} else {
				homeBottomViewsShow.loadDefaultView(tempHBAAllDatasBean);
			}

		}
	}

	/**
	 * 描述：得到数据，本地 .
	 * 
	 * @throws JSONException
	 */
	public void getHomeBottomDatasByLocal(final Activity activity,
			final ImageView iv) throws JSONException {

		// Helpers are created only on first use and kept, so repeated loads reuse them.
		if (api == null) {
			api = new MicrolifeAPIV1();
		}

		if (app == null) {
			app = MicrolifeApplication.getInstance();
		}
		if (parseJSON == null) {
			parseJSON = new HomeBottomAllJson();
		}
		if (attentionCompanyDataJsonArray == null) {
			attentionCompanyDataJsonArray = new AttentionCompanyDataJsonArray();
		}
		// Clears all lists, the list widget, the adapter and the counts, so nothing from a
		// previous load survives into this one.
		initializeVars();
		// The wait image stays visible unless some row is found below.
		if (iv != null)
			iv.setVisibility(View.VISIBLE);

		String strCo = app.getSaveString(Config.ATTENTION_USER_COMPANY);
		String strMo = app.getSaveString(Config.SAVED_MODULE_ATTENTION_DATAS);

		// An empty saved string falls back to the bundled asset named attentioncompanydatas.
		if (TextUtils.isEmpty(strCo)) {
			strCo = new ReadAssets().readAssetsData(activity,
					"attentioncompanydatas");
		}
		if (TextUtils.isEmpty(strMo)) {
			strMo = new ReadAssets().readAssetsData(activity,
					"attentioncompanydatas");
		}
		AttAllBean attAllBean = attentionCompanyDataJsonArray
				.parseAttentionCompanyDataJsonArray(strCo);

		listCompanyAll.clear();
		// Recommended companies go first and followed ones after, so indices below lenRec are
		// recommended; getNeededCompanyData depends on this layout.
		listCompanyAll.addAll(attAllBean.getlAttCompanyRec());
		listCompanyAll.addAll(attAllBean.getlAttCompanyAtt());

		listModuleReal.clear();
		listModuleReal.addAll(attAllBean.getlAttModuleAtt());

		lenRec = attAllBean.getlAttCompanyRec().size();
		if (listCompanyAll != null) {
			lenAll = listCompanyAll.size();
		}

		listMoudule = parseJSON.parseHomeBottomAllJSon(strMo);

		getNeededMouduleData();
		// Flag -1 selects the followed companies without saving their ids.
		getNeededCompanyData(-1);
		// The wait image is hidden only when at least one company or module row will be shown.
		if (iv != null && listCompany != null && listMouduleNeeded != null
				&& listCompany.size() + listMouduleNeeded.size() != 0) {
			iv.setVisibility(View.GONE);
		}
		initBottomView(activity);
	}

	public void getHomeBottomDatasByHttp(final ImageView iv) {
		if (api == null) {
			api = new MicrolifeAPIV1();
		}

		if (app == null) {
			app = MicrolifeApplication.getInstance();
		}
		if (parseJSON == null) {
			parseJSON = new HomeBottomAllJson();
		}
		if (attentionCompanyDataJsonArray == null) {
			attentionCompanyDataJsonArray = new AttentionCompanyDataJsonArray();
		}

		// Both requests run on a background thread; all parsing, list changes and view work are
		// posted to handler, so they run on that handler's thread rather than the request thread.
		new Thread() {
			@Override
			public void run() {
				final String ret = api.getAttentionDatasByHttp(app
						.getCurrentCityName());
				final String retCompany = api.getAttentionCompanyDatasByHttp(
						context, app.getCurrentCityId());
				handler.post(new Runnable() {
					@Override
					public void run() {
						AttAllBean attAllBean = null;
						try {
							// An empty response or one containing "<html>" is ignored, leaving the
							// previous listMoudule in place.
							if (!TextUtils.isEmpty(ret)
									&& !ret.contains("<html>")) {
								listMoudule = parseJSON
										.parseHomeBottomAllJSon(ret);
							}
							if (!TextUtils.isEmpty(retCompany)
									&& !retCompany.contains("<html>")) {
								attAllBean = attentionCompanyDataJsonArray
										.parseAttentionCompanyDataJsonArray(retCompany);
							}
							// The module string is saved only when this response was accepted
							// and listMoudule is non-null.
							if (listMoudule != null && !TextUtils.isEmpty(ret)
									&& !ret.contains("<html>")) {
								Log.e("TJD", "模块正常");
								app.setSaveString(
										Config.SAVED_MODULE_ATTENTION_DATAS,
										ret);
							}
							// Only a parsed company response replaces the company list and the
							// real-module list.
							if (attAllBean != null) {

								listCompanyAll.clear();
								listCompanyAll.addAll(attAllBean
										.getlAttCompanyRec());
								listCompanyAll.addAll(attAllBean
										.getlAttCompanyAtt());

								listModuleReal.clear();
								listModuleReal.addAll(attAllBean
										.getlAttModuleAtt());
							}

							// Status "-11" shows a toast, opens PersonBangding and skips the rest
							// of the rebuild, including initBottomView.
							if (attAllBean != null
									&& attAllBean.getStatus().equals("-11")) {
								Toast.makeText(context, "登录已过期，请重新登录",
										Toast.LENGTH_SHORT).show();
								context.startActivity(new Intent(context,
										PersonBangding.class));

							} else {

								if (attAllBean != null
										&& listCompanyAll != null) {
									Log.e("TJD", "商家正常");
									lenRec = attAllBean.getlAttCompanyRec()
											.size();
									lenAll = listCompanyAll.size();
									StringBuffer sb = new StringBuffer();
									// Saves the ids of the first lenRec companies, which are the
									// recommended ones; ids 7 and 9 become "7#9#", with a trailing
									// separator.
									for (int i = 0; i < lenRec; i++) {
										sb.append(listCompanyAll.get(i).getId()
												+ "#");
									}
									app.setSaveString(
											Config.ATTENTION_REC_COMPANY, sb
													.toString());
									// The raw company JSON is cached, so getHomeBottomDatasByLocal
									// and the fallback below can parse it later.
									app.setSaveString(
											Config.ATTENTION_USER_COMPANY,
											retCompany);
								}

								if (attAllBean != null
										&& listModuleReal != null) {
									Log.e("TJD", "real模块正常");
									// The keys of the modules the response lists as followed
									// become the '#'-joined string that getDataForHomeBottomNeeded
									// later splits, so this decides which modules are shown.
									StringBuffer sb = new StringBuffer();
									for (int i = 0; i < listModuleReal.size(); i++) {
										sb.append(listModuleReal.get(i).getKey()
												+ "#");
									}
									String userData = sb.toString();
									Log.e("TJD", "userData == " + userData);
									app.setSaveString(
											Config.ATTENTION_USER_DATA,
											userData);
								}

								// When no companies are available, reloads them from the cached
								// company string, or from the asset if none is cached, and
								// recomputes lenRec and lenAll.
								if (attAllBean == null
										|| listCompanyAll == null
										|| listCompanyAll.size() == 0) {
									Log.e("TJD", "商家异常");
									String strCo = app
											.getSaveString(Config.ATTENTION_USER_COMPANY);
									if (TextUtils.isEmpty(strCo)) {
										strCo = new ReadAssets()
												.readAssetsData(
														context,
														"attentioncompanydatas");
									}
									AttAllBean attAllBeans = attentionCompanyDataJsonArray
											.parseAttentionCompanyDataJsonArray(strCo);

									listCompanyAll.clear();
									listCompanyAll.addAll(attAllBeans
											.getlAttCompanyRec());
									listCompanyAll.addAll(attAllBeans
											.getlAttCompanyAtt());

									lenRec = attAllBeans.getlAttCompanyRec()
											.size();
									if (listCompanyAll != null) {
										lenAll = listCompanyAll.size();
									}

								}

								// With no modules, tries the cached module string; a parse failure
								// clears the list and the cache, an empty string then falls back
								// to the asset, and the second parse result is kept.
								if (listMoudule == null
										|| listMoudule.size() == 0) {
									String strMo = app
											.getSaveString(Config.SAVED_MODULE_ATTENTION_DATAS);
									try {
										listMoudule = parseJSON
												.parseHomeBottomAllJSon(strMo);
									} catch (Exception e1) {
										e1.printStackTrace();
										strMo = null;
										listMoudule = null;
										app.setSaveString(
												Config.SAVED_MODULE_ATTENTION_DATAS,
												null);
									}
									if (TextUtils.isEmpty(strMo)) {
										strMo = new ReadAssets()
												.readAssetsData(
														context,
														"attentioncompanydatas");
									}
									try {
										listMoudule = parseJSON
												.parseHomeBottomAllJSon(strMo);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}

								getNeededMouduleData();
								// Flag 1 also saves the followed company ids under
								// ATTENTION_ATT_COMPANY.
								getNeededCompanyData(1);
								if (iv != null) {
									if (listCompany == null) {

										Log.e("TJD", "00a");
									} else {
										Log.e("TJD",
												"00a = " + listCompany.size());
									}
									if (listMouduleNeeded == null) {

										Log.e("TJD", "00b");
									} else {
										Log.e("TJD",
												"00b = "
														+ listMouduleNeeded
																.size());
									}
									// Three outcomes: rows exist and the wait image hides; nothing
									// exists but recommended companies do, so initializeViewDatas
									// fills rows; or nothing at all, so a single fixed company
									// bean becomes the only row.
									if (listCompany != null
											&& listMouduleNeeded != null
											&& listCompany.size()
													+ listMouduleNeeded.size() != 0) {
										Log.e("TJD", "0001");
										iv.setVisibility(View.GONE);
									} else if ((listCompany == null || listCompany
											.size() == 0)
											&& (listMouduleNeeded == null || listMouduleNeeded
													.size() == 0)) {
										if (app == null) {
											app = MicrolifeApplication
													.getInstance();
										}
										if (lenRec != 0) {
											Log.e("TJD", "0003");
											initializeViewDatas(iv);
										} else {
											iv.setVisibility(View.GONE);
											AttentionCompanyDatasBean attCo = new AttentionCompanyDatasBean();
											attCo.setAddress("示例市示例区示例路1号");
											attCo.setCategorieName("生活");
											attCo.setGrade("5");
											attCo.setId("1");
											attCo.setImg("http://images.example/image/logo/logo.jpg");
											attCo.setIsCoupon("0");
											attCo.setName("示例公司");
											attCo.setTel("12345678");
											listCompany.clear();
											listCompany.add(attCo);
										}

									}

								}
								// Runs on every path that did not hit the "-11" status, even when
								// both lists ended up empty.
								initBottomView(context);
							}
						} catch (JSONException e) {
							// Posts the failure toast as a further message on the same handler.
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(context, "插件数据加载失败,请稍候再试",
											Toast.LENGTH_SHORT).show();
								}
							});
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Lists are cleared in place when they exist and created only when null.
	 */
	private void initializeVars() {

		if (listMoudule != null) {
			listMoudule.clear();
		} else {
			listMoudule = new ArrayList<HomeBottomAttentionAllDatasBean>();
		}

		if (listCompanyAll != null) {
			listCompanyAll.clear();
		} else {
			listCompanyAll = new ArrayList<AttentionCompanyDatasBean>();
		}

		if (listMouduleNeeded != null) {
			listMouduleNeeded.clear();
		} else {
			listMouduleNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();
		}

		if (listCompany != null) {
			listCompany.clear();
		} else {
			listCompany = new ArrayList<AttentionCompanyDatasBean>();
		}

		// Also drops the adapter and clears views, so onResume sees no adapter until
		// initBottomView runs again.
		viewPagerAtten.removeAllViews();
		myViewPagerAdapter = null;
		views.clear();

		lenRec = 0;
		lenAll = 0;
	}

	/**
	 * Fills rows when no followed rows exist: at most the first module keyed weather, and up to
	 * three companies drawn from all companies, recommended ones included.
	 */
	private void initializeViewDatas(final ImageView iv) {
		if (listMoudule != null && listMoudule.size() != 0) {
			for (HomeBottomAttentionAllDatasBean moduleAtt : listMoudule) {
				if (moduleAtt.getKey().equals("weather")) {
					listMouduleNeeded.clear();
					listMouduleNeeded.add(moduleAtt);
					iv.setVisibility(View.GONE);

					break;
				}
			}
		}
		if ((listCompanyAll != null) && (lenAll != 0)) {
			iv.setVisibility(View.GONE);
			// With more than three companies, draws three distinct random indices in [0, lenAll):
			// num2 is redrawn until it differs from num1, and num3 until it differs from both; for
			// lenAll 5 the picks might be 4, 0 and 2.
			if (listCompanyAll.size() > 3) {
				int max = lenAll;
				Random r = new Random();
				int num1 = r.nextInt(max);
				int num2 = r.nextInt(max);
				int num3 = r.nextInt(max);
				while (num2 == num1) {
					num2 = r.nextInt(max);
				}
				while (num3 == num2 || num3 == num1) {
					num3 = r.nextInt(max);
				}
				AttentionCompanyDatasBean attB1 = listCompanyAll.get(num1);
				AttentionCompanyDatasBean attB2 = listCompanyAll.get(num2);
				AttentionCompanyDatasBean attB3 = listCompanyAll.get(num3);
				listCompany.clear();
				listCompany.add(attB1);
				listCompany.add(attB2);
				listCompany.add(attB3);
			} else {
				// Three or fewer companies are copied in their stored order.
				listCompany.clear();
				listCompany.addAll(listCompanyAll);
			}
		}

	}

	/**
	 * 筛选出需要显示的关注商家（最多8个），flag 为 1 时保存关注商家的 id
	 */

	protected void getNeededCompanyData(int flag) {

		if (listCompanyAll != null) {
			Log.e("TJD", "商户筛选 lenRec = " + lenRec + "    all = " + lenAll);
			StringBuffer sb = new StringBuffer();
			listCompany.clear();
			int count = 0;
			// Skips the first lenRec recommended entries; with lenRec 2 and lenAll 13 it visits
			// indices 2 to 12. That is eleven companies: the first eight go into listCompany,
			// while all eleven ids go into the '#'-joined string.
			for (int i = lenRec; i < lenAll; i++) {
				count++;
				AttentionCompanyDatasBean attCoB = listCompanyAll.get(i);
				Log.e("TJD", "attCoB.getName = " + attCoB.getName());
				sb.append(attCoB.getId() + "#");
				if (count < 9) {
					listCompany.add(attCoB);
				}
			}
			// Only flag 1 writes the ids; the local loader passes -1.
			if (flag == 1) {
				if (app == null) {
					app = new MicrolifeApplication();
				}
				app.setSaveString(Config.ATTENTION_ATT_COMPANY, sb.toString());
			}
		}

	}

	public void getNeededMouduleData() {
		if (listMoudule != null) {
			// Assigns a new list, so code still holding the old listMouduleNeeded reference keeps
			// the old contents.
			listMouduleNeeded = getDataForHomeBottomNeeded(listMoudule);
		}
	}

	public List<HomeBottomAttentionAllDatasBean> getDataForHomeBottomNeeded(
			List<HomeBottomAttentionAllDatasBean> listHBAALLDatasBean) {

		// The result follows the order of keys in the saved string, not the order of the input
		// list. Saved "movie#store#" yields the movie bean then the store bean, since split drops
		// the trailing empty piece. Keys with no matching bean are skipped, a repeated key adds
		// its bean twice, and an empty saved string yields an empty list.
		List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();

		String userData = getUserData();
		if (!TextUtils.isEmpty(userData)) {
			String[] arrUserDatas = userData.split("#");
			for (int i = 0; i < arrUserDatas.length; i++) {
				String tempUserData = arrUserDatas[i];
				for (int j = 0; j < listHBAALLDatasBean.size(); j++) {
					HomeBottomAttentionAllDatasBean tempHBAALLDatasBean = listHBAALLDatasBean
							.get(j);
					if (tempHBAALLDatasBean.getKey().equals(tempUserData)) {
						listAttentionDatasNeeded.add(tempHBAALLDatasBean);
						// Only the first bean with a given key is taken.
						break;
					}
				}
			}
		}
		return listAttentionDatasNeeded;
	}

	/**
	 * 获得用户选择数据，以 # 分隔的模块 key
	 */

	private String getUserData() {
		if (app == null) {
			app = MicrolifeApplication.getInstance();
		}
		String userAttentionStr = app
				.getSaveString(Config.ATTENTION_USER_DATA);
		return userAttentionStr;
	}

	/**
	 * Rows come from the prebuilt views list; getView returns those views, ignores convertView and
	 * only refreshes each row's image.
	 */
	public class MyViewPagerAdapter extends BaseAdapter {
		private List<View> mListViews = new ArrayList<View>();
		private List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean;
		private List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded;

		/**
		 * Keeps the caller's lists by reference and asks the list to redraw.
		 */
		public void setDataToAdapter(List<View> mListViews,
				List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean,
				List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded) {
			this.mListViews = mListViews;
			this.listAttentionCompanyDatasBean = listAttentionCompanyDatasBean;
			this.listAttentionDatasNeeded = listAttentionDatasNeeded;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		

		public void loadImageOneByOne(String imageUrl, ImageView imageView) {
			// A null or empty URL shows the default drawable at once; otherwise the URL and that
			// drawable go to ImageloadMgr.
			if (TextUtils.isEmpty(imageUrl)) {
				imageView.setVisibility(View.VISIBLE);
				imageView
						.setImageResource(R.drawable.att_company_item_iv_default);
			} else {

				ImageloadMgr.from(context).displayImage(imageView,
						imageUrl, R.drawable.att_company_item_iv_default, 0, null);
			}

			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View temploadCompanyView = mListViews.get(position);
			// Positions below len2 index the company list directly; others subtract len2 to index
			// modules, so with len2 3 position 4 reads module 1.
			if (position < len2) {
				AttentionCompanyDatasBean attCob = listAttentionCompanyDatasBean
						.get(position);
				// A null bean leaves the URL empty, which shows the default image.
				String imageUrl="";
				if(attCob!=null){
					imageUrl=attCob.getImg();
				}
				ImageView imageView = ((ImageView) temploadCompanyView
						.findViewById(R.id.main_vp_company_iv_l));
				loadImageOneByOne(imageUrl, imageView);

			} else {
				int p = position - len2;
				String key = listAttentionDatasNeeded.get(p).getKey();
				// Weather, travel and unrecognized keys get no image work; their views are
				// returned as built.
				if (key.equals("weather")) {
					return temploadCompanyView;
				} else if (key.equals("surprise")) {
					// The module's tag holds JSON for the row; a parse error is logged and leaves
					// the URL null, so the default image shows.
					String tag = listAttentionDatasNeeded.get(p).getTag();
					String imageUrl = null;
					try {
						MainVPSurpriseBean mvpsb = new MainVPSurpriseJson()
								.parseMainVPSurpriseJson(tag);

						if (mvpsb != null) {
							imageUrl = mvpsb.getIconUrl();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ImageView imageView = ((ImageView) temploadCompanyView
							.findViewById(R.id.main_vp_surprise_iv));
					loadImageOneByOne(imageUrl, imageView);
				} else if (key.equals("store")) {
					HomeBottomAttentionAllDatasBean hbaadb = listAttentionDatasNeeded
							.get(p);
					String tag = hbaadb.getTag();

					String imageUrl = null;
					try {
						MainVPStoreBean sBean = new MainVPStoreJson()
								.parseMainVPStoreJson(tag);
						if (sBean != null) {
							imageUrl = sBean.getImg();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ImageView imageView = ((ImageView) temploadCompanyView
							.findViewById(R.id.main_vp_store_iv));
					loadImageOneByOne(imageUrl, imageView);
				} else if (key.equals("travel")) {
				} else if (key.equals("movie")) {
					HomeBottomAttentionAllDatasBean hbaadb = listAttentionDatasNeeded
							.get(p);
					String tag = hbaadb.getTag();
					String imageUrl = null;
					try {
						MainVPMovieBean mvpb = new MainVPMovieJson()
								.parseMainVPMovieJson(tag);
						if (mvpb != null) {
							imageUrl = mvpb.getImageUrl();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ImageView imageView = ((ImageView) temploadCompanyView
							.findViewById(R.id.main_vp_movie_iv));
					loadImageOneByOne(imageUrl, imageView);
				}

			}
			return temploadCompanyView;

		}
	}



	/**
	 * Removes the strip background and the bottom image and cancels the timer.
	 */
	public void onDestroy() {
		isTouched = false;
		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager)
					.setBackgroundDrawable(null);
		}
		ImageView iamgeView = (ImageView) rootView
				.findViewById(R.id.main_bottom_img);
		iamgeView.setImageDrawable(null);
		cancelTimer();
	}



	public void onPause() {

		isTouched = false;

		cancelTimer();
	}

	public void scrollBottomBar() {
		isTouched = false;
	}

	public void onRestart() {
		isTouched = false;

		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager)
					.setBackgroundResource(R.drawable.main_vp_company_rela_bg);
		}
	}

	public void onResume() {
		// With rows present, restores the strip background; with no adapter or no rows, shows the
		// waiting picture in the bottom image instead.
		if ((myViewPagerAdapter != null) && (myViewPagerAdapter.getCount() > 0)) {
			rootView.findViewById(R.id.main_bottom_viewpager)
					.setBackgroundResource(R.drawable.main_vp_company_rela_bg);
		} else {

			((ImageView) rootView.findViewById(R.id.main_bottom_img)).setImageResource(R.drawable.main_bottom_iv_wait_pic);
		}

	}

	/**
	 * Releases the same drawables as onDestroy; onRestart and onResume put the background back.
	 */
	public void onStop() {
		isTouched = false;
		cancelTimer();
		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager)
					.setBackgroundDrawable(null);

			ImageView iamgeView = (ImageView) rootView
					.findViewById(R.id.main_bottom_img);
			iamgeView.setImageDrawable(null);
		}

	}

	/**
	 * The fields are not cleared afterwards, and calling cancel again on an already cancelled
	 * Timer or TimerTask has no further effect.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}

		if (task != null) {
			task.cancel();
		}
	}

}

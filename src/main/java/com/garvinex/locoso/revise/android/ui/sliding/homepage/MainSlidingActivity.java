package com.garvinex.locoso.revise.android.ui.sliding.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.bin.HomeData;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.HomeDataJson;
import com.garvinex.locoso.revise.android.json.MainpageCategorie;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.ui.sliding.slidemenu.SlidingMenu;
import com.garvinex.locoso.revise.android.ui.sliding.slidemenu.app.SlidingActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen with a side menu: HomePageFragment slides aside to show a menu headed by the user's
 * name, which opens the personal centre. The home page's modules open through Mode_Manger and its
 * city button picks the current city in CityListActivity.
 */
public class MainSlidingActivity extends BaseActivity implements SlidingActivityBase,
		HomePageFragment.OnMainAdsItemClickListener, HomePageFragment.HomePageFragmentListener {

	private SlidingMenu slidingMenu;
	private HomePageFragment homePageFragment;
	private TextView userNameTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// HomePageFragment has no empty constructor, so a saved fragment could not be made again:
		// the screen always starts afresh.
		super.onCreate(null);
		// The sliding menu is the window's whole content view. The content frame and menu frame
		// are inflated against it so their layout params resolve, but setContent and setMenu
		// attach them.
		slidingMenu = new SlidingMenu(this);
		setContentView(slidingMenu);
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.slide_menu_content_frame,
				slidingMenu, false));
		// Goes through the override below, which puts the menu frame into slidingMenu.
		setBehindContentView(R.layout.slide_menu_frame_left);

		// Must follow setBehindContentView, since the name view lives in the menu frame, which is
		// found only once it is attached.
		userNameTV = (TextView) findViewById(R.id.person_personcenter_main_tv_username);
		userNameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same map shape as onItemClick, with no url.
				Map<String, String> mode = new HashMap<String, String>();
				mode.put("key", "person");
				mode.put("title", "个人中心");
				Mode_Manger.startModesActivity(MainSlidingActivity.this, mode);
			}
		});

		// This activity serves as both listeners the fragment takes.
		homePageFragment = new HomePageFragment(this, this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slide_menu_content, homePageFragment).commit();

		// Cleared again in onDestroy, so the application holds this activity only while it lives.
		MicrolifeApplication.getInstance().setMainActivity(this);
		// Must follow the lookup of userNameTV; null shows the signed-in name or "未登录".
		changeNmae(null);
	}

	/**
	 * Shows name at the head of the menu; null or empty shows the signed-in user's nickname (or
	 * user name, phone, e-mail), or "未登录" when nobody is signed in.
	 */
	public void changeNmae(String name) {
		if (TextUtils.isEmpty(name)) {
			DB_User user = new DB_User(this);
			if (user.isLogin()) {
				String[] names = { user.getAccounterName(), user.getUserName(),
						user.getAccounterPhone(), user.getAccounterEmail() };
				// The first non-empty value wins. For example, with no nickname or user name, a
				// phone number is shown.
				for (String n : names) {
					if (!TextUtils.isEmpty(n)) {
						name = n;
						break;
					}
				}
			}
			if (TextUtils.isEmpty(name)) {
				name = "未登录";
			}
		}
		userNameTV.setText(name);
	}

	@Override
	public void onItemClick(Model m) {
		// Goes to Mode_Manger in the same shape as the personal-centre entry, plus the model's
		// url.
		Map<String, String> mode = new HashMap<String, String>();
		mode.put("key", m.getKey());
		mode.put("title", m.getmName());
		mode.put("url", m.getUrl());
		Mode_Manger.startModesActivity(this, mode);
	}

	/**
	 * Shows the city's home data that the app keeps (DB_Set.getHomeDataStr) until the server's
	 * answer comes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen. On the first start it runs before onPostCreate, so
		// the kept data shows before the server is asked.
		showHomeData(new DB_Set(this).getHomeDataStr());
	}

	/**
	 * Shows home data as HomeDataJson reads it: the modules marked for the home page, except
	 * search, and the adverts. Returns what it showed, or null, showing nothing, when text is
	 * empty or not JSON.
	 */
	private HomeData showHomeData(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		HomeData homeData;
		try {
			// A JSONException shows nothing and returns null, so the caller neither keeps nor
			// hands on the text.
			homeData = new HomeDataJson().getHomeData(text);
		} catch (JSONException e) {
			return null;
		}
		List<Model> shown = new ArrayList<Model>();
		// With no model array or data the list stays empty, and the home modules are cleared.
		if (homeData.getModelArray() != null && homeData.getModelArray().getDatas() != null) {
			for (Model m : homeData.getModelArray().getDatas()) {
				// Modules with getIsShow false, and the "search" module, are left out.
				if (m.getIsShow() && !"search".equals(m.getKey())) {
					shown.add(m);
				}
			}
		}
		homePageFragment.homeMode(shown, 0);
		homePageFragment.setAdvsData(homeData.getAdsArray());
		// The caller keeps only an answer that returned non-null here.
		return homeData;
	}

	/**
	 * Asks the server for the current city's home data. An answer that shows is kept
	 * (DB_Set.setHomeDataStr) and handed to MicrolifeApplication.setHomeData (the city's ids,
	 * weather id, area code, pull interval), and the city's category pager loads; after a city
	 * change the bottom boxes load again too. An empty answer, or none, leaves the home as it was.
	 */
	private void getHomeData(final boolean cityChanged) {
		new MicrolifeAPIV1().getHomeData(new HttpRequestCompletedListener() {
			@Override
			public void httprequestCompleted(HttpResponseResultModel model, boolean isStream) {
				// A null or empty result makes showHomeData return null.
				String text = model.getResult();
				HomeData homeData = showHomeData(text);
				if (homeData == null) {
					return;
				}
				// Text is kept only after it parsed, so a bad answer never replaces the kept copy.
				new DB_Set(MainSlidingActivity.this).setHomeDataStr(text);
				MicrolifeApplication.getInstance().setHomeData(homeData);
				// Reads the city id that onActivityResult sets before calling here. An error is
				// ignored and leaves the pager as it was.
				YNLocosoAPI.getInstance().getMainpageCategorie(
						MicrolifeApplication.getInstance().getCurrentCityId(),
						new Response.Listener<MainpageCategorie>() {
							@Override
							public void onResponse(MainpageCategorie categorie) {
								homePageFragment.setMainpageSort(categorie);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				// On the first load onPostCreate has already loaded the bottom boxes.
				if (cityChanged) {
					homePageFragment.initHomeBottomView(MainSlidingActivity.this);
				}
			}

			// A failed request is ignored; the home keeps what onStart showed.
			@Override
			public void httprequestException(HttpResponseResultModel model) {
			}
		});
	}

	/**
	 * Once the home page stands, loads its bottom boxes (the city's modules and the followed and
	 * recommended companies) from the server, and asks for the city's home data; later
	 * HomePageFragment.onResume reloads the boxes when Config.isNeedRefresh asks.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The bottom boxes load first, then the home data is asked for.
		homePageFragment.initHomeBottomView(this);
		getHomeData(false);
	}

	@Override
	public void selectCity() {
		Intent intent = new Intent(this, CityListActivity.class);
		intent.putExtra(CityListActivity.FROM, CityListActivity.FROM_HOME);
		// The answer comes back in onActivityResult under SWITCH_CITY.
		startActivityForResult(intent, CityListActivity.SWITCH_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, leaves the city unchanged.
		if (requestCode == CityListActivity.SWITCH_CITY && resultCode == Activity.RESULT_OK
				&& data != null) {
			String cityName = data.getStringExtra("cityName");
			MicrolifeApplication.getInstance().setCurrentCityName(cityName);
			// The id must be set before getHomeData, whose category request reads
			// getCurrentCityId.
			MicrolifeApplication.getInstance().setCurrentCityId(data.getStringExtra("cityId"));
			// A null name is still stored, but the city button keeps its old label.
			if (cityName != null) {
				homePageFragment.setSelectArea(cityName);
			}
			getHomeData(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu before it leaves the screen.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before super, the reverse of onCreate's order.
		MicrolifeApplication.getInstance().setMainActivity(null);
		super.onDestroy();
	}

	@Override
	public void setBehindContentView(int id) {
		// Inflated against slidingMenu for its layout params only; setMenu attaches it.
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// setMenu adds the view with its own params, so they are set on it first.
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * This screen has its one menu at the left, so this shows that menu.
	 */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * The app's screens have no action bar (they draw their own title), so there is none to slide
	 * with the content either way.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}

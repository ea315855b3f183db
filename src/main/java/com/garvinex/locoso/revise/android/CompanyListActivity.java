/*
 * Shows a paged list of companies in one city, filtered by category and by either district or
 * distance, and opens a shop detail screen when a row is tapped. onCreate reads the query from
 * intent extras, falling back to the application's current city. It then builds the category and
 * area drop-down panels, wires the list's load-more listener, requests the area list and loads the
 * first page. Both panels' select listeners rewrite the shared query fields and call doGetData,
 * which restarts at page 1. The load-more listener reuses the same fields and advances pageindex
 * after each page that returns data.
 */
package com.garvinex.locoso.revise.android;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.model.AreaData;
import com.garvinex.locoso.revise.android.model.AreaItem;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.model.SearchResultCompany;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.SearchCompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.util.AddressListener;
import com.garvinex.locoso.revise.android.view.AutoRefreshListView;
import com.garvinex.locoso.revise.android.view.ExpandTabAreaView;
import com.garvinex.locoso.revise.android.view.ExpandTabSortView;
import com.garvinex.locoso.revise.android.view.ExpandTabView;
import com.garvinex.locoso.revise.android.view.NoDataLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends BaseActivity implements View.OnClickListener, NoDataLayout.OnNoDataListener, AdapterView.OnItemClickListener {
    private ExpandTabView expandTabView;
    private ExpandTabSortView expandTabSortView;
    private ExpandTabAreaView expandTabAreaView;
    /**
     * Parallel with textArrayList: index 0 holds the category panel and its tab title, index 1 the
     * area panel and its title; getPositon relies on this order.
     */
    private ArrayList<View> viewArrayList = new ArrayList<View>();
    private ArrayList<String> textArrayList = new ArrayList<String>();
    private TextView backTV;
    private TextView titleTV;
    private NoDataLayout noDataLayout;
    private AutoRefreshListView autoRefreshListView;
    private List<CompanyItem> companyItems;
    private SearchCompanyListAdapter companyListAdapter;

    /**
     * A page returning fewer rows than this is treated as the last one.
     */
    private final int PAGESIZE = 10;
    /**
     * Next page number to request; doGetData resets it to 1, and each page that returns rows
     * increments it, so after a full first page load-more asks for page 2.
     */
    private int pageindex;

    /**
     * Category name from the caller; it becomes the first tab's title and is replaced by "全部" when
     * it matches no cached category.
     */
    private String sortKey = "";

    /**
     * Title of the area tab, chosen from type in onCreate.
     */
    private String areaKey = "全部区县";

    private AutoRefreshListView.AutoListViewListener autoListViewListener;

    /**
     * 查询条件
     **/
    private String cityId = "";
    private String cityName = "";
    private String region = "";
    private String category = "";
    private String cateId = "";
    private String keyword = "";
    /**
     * Coordinates are copied from the application singleton as strings on every doGetData, so a
     * location update reaches the next reload only.
     */
    private String lat = "";
    private String lon = "";
    /**
     * Sent to the server as text; set to "5000" for type 1 or the "默认" option, otherwise taken
     * from the distance label.
     */
    private String radius = "";
    private String isvip = "";
    private String order = "";
    /**
     * Query mode sent with each request: the area panel sets 1 for a distance option and 2 for a
     * district; the intent extra defaults it to 2.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(this);

        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("商家列表");

        // The location callback runs asynchronously and writes coordinates into the singleton, so
        // the first doGetData may still read earlier values.
        initLocation();
        locationAction();

        // The activity must be started with extras; a missing bundle makes the next line throw.
        Bundle bundle = getIntent().getExtras();
        sortKey = bundle.getString("sortKey");
        if (TextUtils.isEmpty(sortKey)) {
            sortKey = "";
        }

        type = bundle.getInt("type", 2);
        cityName = bundle.getString("cityName");
        if (TextUtils.isEmpty(cityName)) {
            cityName = MicrolifeApplication.getInstance().getCurrentCityName();
        }

        cityId = bundle.getString("cityId");
        if (TextUtils.isEmpty(cityId)) {
            cityId = MicrolifeApplication.getInstance().getCurrentCityId();
        }

        keyword = bundle.getString("keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }

        // isvip and order pass straight into every request and may be null.
        isvip = bundle.getString("isvip");
        order = bundle.getString("order");

        expandTabView = (ExpandTabView) findViewById(R.id.expandTabView);
        expandTabSortView = new ExpandTabSortView(this);
        expandTabSortView.setOnSelectListener(new ExpandTabSortView.OnSelectListener() {
            @Override
            public void getValue(String cateId, String cateName, String sortName) {
                // The tab first shows the sub-category name. When the sub-category is "全部", a
                // parent other than "0" turns the title and the category into the parent's name,
                // while "0" clears the category filter.
                onRefresh(expandTabSortView, sortName);
                CompanyListActivity.this.cateId = cateId;
                // Id "0" stands for no category, so it is sent as an empty cateId.
                if ("0".equals(cateId)) {
                    CompanyListActivity.this.cateId = "";
                }
                CompanyListActivity.this.category = sortName;
                if ("全部".endsWith(sortName)) {
                    if (!"0".equals(cateId)) {
                        CompanyListActivity.this.category = cateName;
                        onRefresh(expandTabSortView, cateName);
                    } else {
                        CompanyListActivity.this.category = "";
                    }
                }
                doGetData();
            }
        });

        //分类
        DB_Set db = new DB_Set(
                MicrolifeApplication.getInstance());
        // The category tree is cached per city id as JSON in the local database; with no cache,
        // values stays empty and the panel gets no entries.
        String key = cityId;
        String data = db.getSortData(key);

        boolean matchKey = false;
        int leftPosition = 0, rightPosition = 0;
        List<Categorie> values = new ArrayList<Categorie>();
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            SortCategorie sortCategorie = gson.fromJson(data, SortCategorie.class);
            values = sortCategorie.getAll();

            if (!TextUtils.isEmpty(sortKey)) {
                int size = values.size();
                // The inner break only leaves the sub-category loop; the !matchKey condition is
                // what stops the outer loop after a sub-category match.
                for (int i = 0; i < size && !matchKey; i++) {
                    Categorie value = values.get(i);
                    String cateName = value.getName();
                    // A top-level match selects the parent's first sub-entry; for example a match
                    // at index 4 gives positions 4 and 0.
                    if (sortKey.equals(cateName)) {
                        matchKey = true;
                        leftPosition = i;
                        rightPosition = 0;

                        cateId = value.getId() + "";
                        category = cateName;
                        break;
                    } else {
                        // Each cached category must carry a non-null sub-category list, since its
                        // size is read without a check.
                        List<Categorie> subValue = value.getRyCategories();
                        int subSize = subValue.size();
                        for (int j = 0; j < subSize; j++) {
                            String name = subValue.get(j).getName();
                            if (sortKey.equals(name)) {
                                matchKey = true;
                                leftPosition = i;
                                rightPosition = j;
                                // The parent's id is sent even for a sub-category match, with the
                                // sub-category name carried in category; for example a match at
                                // sub index 2 under top index 4 gives positions 4 and 2.
                                cateId = value.getId() + "";
                                category = name;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // With no match the tab title falls back to "全部" and both positions stay 0, with cateId
        // and category left empty.
        if (!matchKey) {
            sortKey = "全部";
        }
        expandTabSortView.setData(values, leftPosition, rightPosition);

        expandTabAreaView = new ExpandTabAreaView(this);
        expandTabAreaView.setOnSelectListener(new ExpandTabAreaView.OnSelectListener() {
            @Override
            public void getValue(String name, int type, String id) {
                onRefresh(expandTabAreaView, name);
                switch (type) {
                    case 0:
                        if (!TextUtils.isEmpty(name)) {
                            if ("默认".equals(name)) {
                                radius = "5000";
                            } else {
                                // Radius is the text before the first "m", so "1000m" gives
                                // "1000"; a label without "m" leaves radius unchanged.
                                int index = name.indexOf("m");
                                if (index != -1) {
                                    radius = name.substring(0, index);
                                }
                            }
                        }
                        CompanyListActivity.this.type = 1;
                        break;
                    case 1:
                        // Choosing "所有区县" drops the district filter; any other district sends its
                        // id.
                        if ("所有区县".equals(name)) {
                            region = "";
                        } else {
                            region = id;
                        }
                        CompanyListActivity.this.type = 2;
                        break;
                }
                // For a type other than 0 or 1 the query fields are unchanged and the list simply
                // reloads.
                doGetData();
            }
        });

        // Only type 1 starts with a radius; every other value keeps the district title and an
        // empty region.
        switch (type) {
            case 1:
                areaKey = "周边";
                radius = "5000";
                break;
            case 2:
                areaKey = "全部区县";
                break;
            default:
                areaKey = "全部区县";
                break;
        }

        // The insertion order must match the tab order expected by getPositon and onRefresh.
        viewArrayList.add(expandTabSortView);
        textArrayList.add(sortKey);
        viewArrayList.add(expandTabAreaView);
        textArrayList.add(areaKey);
        expandTabView.setValue(textArrayList, viewArrayList);

        autoRefreshListView = (AutoRefreshListView) findViewById(R.id.autoRefreshListView);
        companyItems = new ArrayList<CompanyItem>();
        companyListAdapter = new SearchCompanyListAdapter(this, companyItems);
        autoRefreshListView.setAdapter(companyListAdapter);
        autoRefreshListView.setOnItemClickListener(this);

        autoListViewListener = new AutoRefreshListView.AutoListViewListener() {

            @Override
            public void loadData() {
                // states 3 and 6 mean there is no more data to load
                if (autoRefreshListView.getCurrentState() == 3 || autoRefreshListView.getCurrentState() == 6) {
                    return;
                }
                // Uses the current pageindex, not 1, so the new rows are appended after those
                // already in the adapter.
                YNLocosoAPI.getInstance().getCompanyList(cityId, cityName, region, CompanyListActivity.this.type, category, cateId, keyword, lat, lon, radius, pageindex, PAGESIZE, isvip, order, new Response.Listener<SearchResultCompany>() {
                    @Override
                    public void onResponse(SearchResultCompany searchResultCompany) {
                        if (searchResultCompany != null) {
                            List<CompanyItem> companyItems = searchResultCompany.getData();
                            if (companyItems != null) {
                                final int size = companyItems.size();
                                companyListAdapter.addCompanys(companyItems);

                                // A short page sets state 3 so loadData stops; pageindex still
                                // advances.
                                if (size < PAGESIZE) {
                                    autoRefreshListView.setState(3);
                                } else {
                                    autoRefreshListView.setState(0);
                                }

                                pageindex++;
                                return;
                            }
                        }
                        // A null result or null data list sets state 2; the error listener below
                        // sets 5 for a NetworkError and 2 otherwise.
                        autoRefreshListView.setState(2);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError) {
                            autoRefreshListView.setState(5);
                        } else {
                            autoRefreshListView.setState(2);
                        }
                    }
                });
            }
        };
        autoRefreshListView.setAutoListViewListener(autoListViewListener);

        // The area list is fetched once; errors are ignored, leaving the area panel without data.
        YNLocosoAPI.getInstance().getAreaList(cityId, new Response.Listener<AreaData>() {
            @Override
            public void onResponse(AreaData areaData) {
                if (areaData != null) {
                    List<AreaItem> data = areaData.getData();
                    if (areaData.getData() != null && expandTabAreaView != null) {
                        // Reads the type field when the response arrives, so a mode chosen before
                        // then is the one passed.
                        expandTabAreaView.setData(data, type, cityName);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });

        // noDataLayout must be assigned before doGetData, because the response callbacks write to
        // it.
        noDataLayout = (NoDataLayout) findViewById(R.id.noDataLayout);
        noDataLayout.setOnNoDataListener(this);
        doGetData();
    }

    /**
     * Closes the open panel, then retitles the tab owning the view; unknown views and unchanged
     * titles are skipped.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPositon(View tView) {
        for (int i = 0; i < viewArrayList.size(); i++) {
            // Matches by identity, not equals, so only the exact panel instances registered in
            // onCreate are found.
            if (viewArrayList.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Restarts the query at page 1: the list is hidden and the adapter is cleared before the
     * request, so rows from an earlier filter never mix with the new page.
     */
    private void doGetData() {
        lat = MicrolifeApplication.getInstance().lat + "";
        lon = MicrolifeApplication.getInstance().lon + "";
        pageindex = 1;
        autoRefreshListView.setVisibility(View.GONE);
        showProgressDialog();
        companyListAdapter.clearCompanys();
        YNLocosoAPI.getInstance().getCompanyList(cityId, cityName, region, CompanyListActivity.this.type, category, cateId,
                keyword, lat, lon, radius, pageindex, PAGESIZE, isvip, order, new Response.Listener<SearchResultCompany>() {
                    @Override
                    public void onResponse(SearchResultCompany searchResultCompany) {
                        hideProgressDialog();
                        if (searchResultCompany != null) {
                            List<CompanyItem> companyItems = searchResultCompany.getData();
                            if (companyItems != null) {
                                final int size = companyItems.size();
                                // An empty first page shows reason 2 and keeps the list hidden,
                                // and pageindex stays at 1.
                                if (size == 0) {
                                    noDataLayout.showNoDataReason(2);
                                } else {
                                    autoRefreshListView.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                    companyListAdapter.addCompanys(companyItems);

                                    // The state is set in a posted task so that it runs after the
                                    // newly added rows are in the list.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            if (size < PAGESIZE) {
                                                // On a short page, state 6 is used when the last
                                                // visible position equals the adapter count, and 3
                                                // otherwise; both stop further loading.
                                                if (autoRefreshListView.getLastVisiblePosition() == companyListAdapter.getCount()) {
                                                    autoRefreshListView.setState(6);
                                                } else {
                                                    autoRefreshListView.setState(3);
                                                }
                                            } else {
                                                autoRefreshListView.setState(0);
                                            }
                                        }
                                    });

                                    pageindex++;
                                }
                                return;
                            }
                        }
                        // A null result or null data list shows reason 1; errors show 0 for a
                        // NetworkError and 1 otherwise.
                        noDataLayout.showNoDataReason(1);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        if (error instanceof NetworkError) {
                            noDataLayout.showNoDataReason(0);
                        } else {
                            noDataLayout.showNoDataReason(1);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTV:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes only when onPressBack returns false; a true result keeps the screen open.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    public void onNoDataClick() {

    }

    private void locationAction() {
        locationAddress(new AddressListener() {
            @Override
            public void getGoogleAddress(Address address) {

            }

            @Override
            public void getAddress(AddrItem address) {
                // Only a non-empty city name writes anything to the singleton; any exception
                // inside is dropped, leaving fields assigned before it in place.
                if (address != null) {
                    try {
                        String cityName = address.getCity();
                        String provinceName = address.getProvince();
                        if (cityName != null && !TextUtils.isEmpty(cityName)) {
                            // The city is cut before its first "市", then, if "区" appears before
                            // the last character, only the text after it is kept; for example
                            // "A区B市" becomes "A区B" and then "B".
                            int index = cityName.indexOf("市");
                            if (index != -1) {
                                cityName = cityName.substring(0, index);
                            }
                            int index1 = cityName.indexOf("区");
                            if (index1 != -1 && index1 + 1 < cityName.length()) {
                                cityName = cityName.substring(index1 + 1);
                            }
                            if (!TextUtils.isEmpty(provinceName)) {
                                // The province is cut before "市" and then before "省", so "C省"
                                // becomes "C"; a null province is stored as null.
                                int pIndex = provinceName.indexOf("市");
                                if (pIndex != -1) {
                                    provinceName = provinceName.substring(0, pIndex);
                                }
                                int pIndex1 = provinceName.indexOf("省");
                                if (pIndex1 != -1) {
                                    provinceName = provinceName.substring(0, pIndex1);
                                }
                            }
                            MicrolifeApplication.getInstance().localCityName = cityName;
                            MicrolifeApplication.getInstance().localProvinceName = provinceName;
                            // The y value is stored as lat and the x value as lon, and doGetData
                            // reads both on its next call.
                            MicrolifeApplication.getInstance().lat = address.getPointy();
                            MicrolifeApplication.getInstance().lon = address.getPointx();
                            MicrolifeApplication.getInstance().AreaCode = address.getCatyCode();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
        // rows of view type -2 are not company entries
        if (adapter.getAdapter().getItemViewType(position) != -2) {
            // The item must be non-null, because getName is called before the null checks below.
            CompanyItem companyItem = (CompanyItem) companyListAdapter.getItem(position);

            Intent intent = new Intent(this, ShopDetailActivity.class);
            Bundle Bundle = new Bundle();

            Bundle.putString("Name", companyItem.getName());

            StringBuffer phones = new StringBuffer();
            // Phone entries are joined with commas, so ["a","b"] gives "a,b"; an empty or null
            // list falls back to getTel, else "Tel" is an empty string.
            if (companyItem != null && companyItem.getPhone() != null && companyItem.getPhone().size() > 0) {
                for (int i = 0; i < companyItem.getPhone().size(); i++) {
                    if (i == companyItem.getPhone().size() - 1) {
                        phones.append((String) companyItem.getPhone().get(i));
                    } else {
                        phones.append((String) companyItem.getPhone().get(i) + ",");
                    }
                }
            } else if (companyItem != null && !TextUtils.isEmpty(companyItem.getTel())) {
                phones.append(companyItem.getTel());
            }
            if (phones != null) {
                Bundle.putString("Tel", phones.toString());
            }
            String companyID = "" + companyItem.getId();
            // The id goes on the intent itself, and putExtras then adds Name, Tel and Address
            // alongside it.
            intent.putExtra("CompanyDetail", companyID);

            Bundle.putString("Address", companyItem.getAddress());

            intent.putExtras(Bundle);
            startActivity(intent);
        }
    }
}

/*
 * Lists the customizable services for the current city and lets the user switch cities. onCreate
 * wires the header, the city selector and the list, sets up an image fetcher with a memory cache,
 * and calls getData. getData runs a background thread that fetches the list for modeUrl and
 * cityName. If the reply is too short, it uses the saved copy or the bundled asset instead. It
 * parses the result into nextDatas and signals the main-thread handler hand, which copies the
 * items into datas and hands them to the adapter. Choosing a city calls getData again when a
 * network is present.
 */
package com.garvinex.locoso.revise.android.ui.others;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.OtherBusiness;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.json.OtherBusinessArrayJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.HomeCityActivity;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BusinessActivity extends BaseActivity {
    /**
     * Besides naming the log, this string is the key under which the last good reply is saved and
     * read back.
     */
    private String TAG = "mark_business" ;
    private MicrolifeApplication microlifeApplication;
    private TextView titleTV;
    private TextView backTV;
    private ListView newsList;
    private BussinessAdapter bussinessAdapter;
    /**
     * The adapter receives this same list object through setData, so clearing it or adding to it
     * changes what the list shows.
     */
    private List<OtherBusiness> datas = new ArrayList<OtherBusiness>();
    /**
     * The background thread writes this field and the handler reads it. While it is still null, a
     * load counts as the first one and sends message 1; after that, loads send message 2.
     */
    private List<OtherBusiness> nextDatas;
    private ImageFetcher mImageWorker;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    public static int SELECTCT_CITY_REQUESTCODE = 100;
    private TextView  areaSelectTV;
    private String cityName;
    private String modeUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.others_business_layout);
        backTV = (TextView)findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleTV = (TextView)findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("业务定制");
        areaSelectTV = (TextView)findViewById(R.id.areaSelectTV);
        areaSelectTV.setVisibility(View.VISIBLE);
        // The mode URL comes from the launching intent and is passed to the API on every fetch.
        modeUrl = getIntent().getStringExtra(Config.BACK_URL);
        areaSelectTV.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent  citySelect = new Intent(BusinessActivity.this,HomeCityActivity.class);
                citySelect.putExtra("business","business");
                startActivityForResult(citySelect,SELECTCT_CITY_REQUESTCODE);
            }
        });

        microlifeApplication = (MicrolifeApplication)getApplication();
        cityName = microlifeApplication.getCurrentCityName();
        bussinessAdapter = new BussinessAdapter();
        if(cityName!=null){
            int length = cityName.length();
            // City names longer than four characters are cut to their first four for the selector
            // label; a six-character name shows only characters 0 to 3.
            if(length>4){
                areaSelectTV.setText(""+cityName.substring(0, 4));
            }
            else
                areaSelectTV.setText(""+cityName);
        }
        newsList = (ListView)findViewById(R.id.listview);
        newsList.setAdapter(bussinessAdapter);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,"images");
        // The image memory cache is given a 0.25 share through setMemCacheSizePercent.
        cacheParams.setMemCacheSizePercent(this, 0.25f);
        cacheParams.memoryCacheEnabled = true;
        mImageWorker  =  new ImageFetcher(this,250);
        mImageWorker.addImageCache(cacheParams);
        getData();
    }

    public void onResume() {
        super.onResume();
        // Image tasks are re-enabled on resume, and the adapter is refreshed so rows redraw their
        // images.
        mImageWorker.setExitTasksEarly(false);
        bussinessAdapter.notifyDataSetChanged();
    }

    public void onPause() {
        super.onPause();
        // On pause, pending image work is told to exit early and the cache is flushed, so loading
        // stops while the screen is hidden.
        mImageWorker.setExitTasksEarly(true);
        mImageWorker.flushCache();
    }

    protected void onDestroy() {
        super.onDestroy();
        if(datas!=null)datas.clear();
        // The image cache is closed last, after the data list has been emptied.
        mImageWorker.closeCache();
    }

    private void getData(){
        // The progress dialog shown here is hidden by the handler for every message, including the
        // error message 0.
        showProgressDialog();
        new Thread(){
            public void run() {
                MicrolifeAPIV1    microlifeAPIV1 = new MicrolifeAPIV1();
                String result  =   microlifeAPIV1.getServiceCustomization(modeUrl,""+cityName);
                // A leading byte-order mark is stripped so the JSON parser sees the reply from its
                // first real character.
                if(result != null &&  result.startsWith("\ufeff"))  result  =   result.substring(1);
                // A too short response falls back to the saved copy, then to the bundled asset
                if(result == null || result.length() <45) {
                    String tempResult  =   getSaveData(TAG);
                    // When no copy has been saved, the bundled asset named "fun" becomes the data
                    // source.
                    result  =   (tempResult==null)?(new ReadAssets().readAssetsData(BusinessActivity.this,"fun")):tempResult ;
                }
                else if(result.length() > 45)
                    setSaveData(TAG,result);
                OtherBusinessArrayJson businessArrayJson = new OtherBusinessArrayJson();
                try {
                    if(nextDatas==null){
                        nextDatas = businessArrayJson.redOtherBusinessArray(result);
                        hand.sendEmptyMessage(1);
                    }else {
                        nextDatas = businessArrayJson.redOtherBusinessArray(result);
                        hand.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hand.sendEmptyMessage(0);
                }
            };
        }.start();
    }

    protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        if(requestCode == SELECTCT_CITY_REQUESTCODE && data!=null){
            cityName = data.getExtras().getString("cityName");
            if(cityName!=null){
                if(FunctionUtil.isNetworkConnected()){
                    int length = cityName.length();
                    if(length>4){
                        areaSelectTV.setText(""+cityName.substring(0, 4));
                    }
                    else
                        areaSelectTV.setText(""+cityName);
                    getData();
                }else{
                    Toast.makeText(BusinessActivity.this, "网络不太给力哦，请检查网络", Toast.LENGTH_SHORT).show();
                }

            }
            else
                Toast.makeText(BusinessActivity.this,"该城市暂无可定制业务",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * can safely touch the adapter.
     */
    protected final Handler  hand  =  new Handler(){
        public void  handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            switch (msg.what){

                // The first load appends its items to datas, which is still empty at that point.
                case 1:

                    if(nextDatas!=null){
                        datas.addAll(nextDatas);
                        bussinessAdapter.setData(datas);
                    }
                    break;
                // A reload clears datas and refills it from nextDatas, replacing the previous
                // city's items rather than adding to them.
                case 2:
                    if(nextDatas!=null){
                        if(datas!=null)datas.clear();
                        else    datas    =   new ArrayList<OtherBusiness>();
                        datas.addAll(nextDatas);
                        bussinessAdapter.setData(datas);
                    }
                    break;
            }
        }
    };


    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    private class Tag{
        public ImageView imageView;
        public TextView  titleTextView,messageTextView;

    }

    private class BussinessAdapter extends BaseAdapter{
        /**
         * This field shadows the activity's datas and stays null until setData first runs.
         */
        private List<OtherBusiness> datas;
        public int getCount() {
            // The list shows zero rows until the first setData call.
            return  datas!=null?datas.size():0;
        }

        public void setData(List<OtherBusiness> newDatas){
            datas = newDatas;
            notifyDataSetChanged();
        }
        public Object getItem(int position) {
            return  datas.get(position);
        }

        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; otherwise the stored
            // Tag is reused.
            if(convertView == null){
                convertView = View.inflate(BusinessActivity.this, R.layout.other_business_listitem, null);
                Tag    tag = new Tag();
                tag.imageView = (ImageView)convertView.findViewById(R.id.icon);
                tag.titleTextView = (TextView)convertView.findViewById(R.id.title);
                tag.messageTextView = (TextView)convertView.findViewById(R.id.message);
                convertView.setTag(tag);
            }
            Tag  tag = (Tag)convertView.getTag();
            ImageView imageView = tag.imageView;
            OtherBusiness   tempOtherBusiness    =    datas.get(position);
            if(tempOtherBusiness!=null){
                tag.titleTextView.setText(""  + tempOtherBusiness.getTitle());
                tag.messageTextView.setText(""   +  tempOtherBusiness.getMessage());
                String   imageUrl  =  tempOtherBusiness.getIcon_url();
                // Only an empty URL is skipped here; a null URL still passes this check and goes
                // to loadImage.
                if(!"".equals(imageUrl)){
                    mImageWorker.loadImage(imageUrl,imageView);
                }
            }
            return convertView;
        }
    }

}

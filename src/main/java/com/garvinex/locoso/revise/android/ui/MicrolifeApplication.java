/*
 * Application subclass that starts shared services when the process launches and then holds
 * app-wide state for the rest of the process. onCreate publishes the instance through getInstance,
 * starts T9Service, sets up login preferences, crash handling, the "APPSET" preference store, the
 * image loader, RequestManager and push handlers; the push handlers save and route incoming
 * messages. Most city, token and query settings go through the cached settings handle, with fixed
 * defaults when a key is absent. setHomeData copies server city data into that store. Other
 * members schedule the repeating T9Service pull alarm, start APK downloads behind the isLoading
 * flag, save account data through DB_User, and keep weak context references and person-info
 * callbacks.
 */
package com.garvinex.locoso.revise.android.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renrenix.android.util.LogUtil;
import com.renrenix.android.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garvinex.framework.apppublish.CFUResponseModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.RequestManager;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.bin.BeanMainConfig;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.bin.ContactBean;
import com.garvinex.locoso.revise.android.bin.HomeData;
import com.garvinex.locoso.revise.android.bin.LocalUser;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.PushMsgParser;
import com.garvinex.locoso.revise.android.manager.LitePalManager;
import com.garvinex.locoso.revise.android.model.PushMsg;
import com.garvinex.locoso.revise.android.service.LocationService;
import com.garvinex.locoso.revise.android.service.T9Service;
import com.garvinex.locoso.revise.android.ui.main.CrashHandler;
import com.garvinex.locoso.revise.android.ui.main.DownloadService;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonInfoUpdateCallBack;
import com.garvinex.locoso.revise.android.ui.sliding.homepage.MainSlidingActivity;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.FileUtils;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Other classes reach the instance through getInstance. uncaughtException hands the error to
 * CrashHandler and then ends the process through exit.
 */
public class MicrolifeApplication extends LitePalApplication implements
        Thread.UncaughtExceptionHandler {

    /**
     * Stays null until the first addPersonInfoUpdateCallBack, so remove, notify and exit all check
     * for null before using it.
     */
    private List<PersonInfoUpdateCallBack> allCallBacks;

    /**
     * Assigned at the top of onCreate; getInstance returns null until then.
     */
    private static MicrolifeApplication app = null;

    private static final String TAG = "microlife";

    public static String cityId = "320500";

    private City city;

    private List<ContactBean> contactBeanList;

    private PushAgent mPushAgent;

    private MainSlidingActivity mainActivity;

    public List<ContactBean> getContactBeanList() {
        return contactBeanList;
    }

    private int creditFlag;

    public static String mStrKey = "YOUR_MAP_KEY";

    /**
     * Keys map to county ids. A repeated key overwrites the earlier id, and getCountyId returns
     * null for a key that was never set.
     */
    public HashMap<String, String> countyId = new HashMap<>();

    public void setCountyId(String key, String countyId) {
        this.countyId.put(key, countyId);
    }

    public String getCountyId(String key) {
        return countyId.get(key);
    }

    /**
     * Set to true only inside exit, just before System.exit ends the process.
     */
    public boolean isExit = false;

    public void setContactBeanList(List<ContactBean> contactBeanList) {
        this.contactBeanList = contactBeanList;
    }

    public static MicrolifeApplication getInstance() {
        return app;

    }

    public void setMainActivity(MainSlidingActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public String address;

    public double lat;

    public double lon;

    public Date lastLocationTime;

    public String cityName = "101";
    public String weatherId = "101010100";
    public String areaCode = "";//城市区号

    public String localCityName = "";//定位城市
    public String localProvinceName = "";//定位省份

    /**
     * Cached handle to the "APPSET" preferences, opened lazily with mode 0. setCurrentCityName,
     * getCurrentCityName, getWCurrentCityId and getCurrentCityWeatherId use it without opening it,
     * so they rely on getSettings having run in onCreate.
     */
    private SharedPreferences settings;


    public String AreaCode = "";//保存区域编号
    /**
     * Writes the lowercase areaCode field, not AreaCode. setHomeData calls it with the trimmed
     * area code of the city.
     */
    public void setAreaCode(String areaCode){
        this.areaCode = areaCode;
    }
    public String getAreaCode(){
        return areaCode;
    }

    public PackageInfo packageInfo;


    /**
     * Key names for the APPSET store. Changing one makes values saved under the old name
     * unreachable.
     */
    public String CITY_NAME = "CITY_NAME";
    public String CITY_ID = "CITY_ID";
    public String WCITY_ID = "WCITY_ID";
    public String DD_CITY_ID = "dd_city_id";
    public String WEATHER_ID = "WEATHER_ID";
    public String USER_NAME = "USER_NAME";

    public String PASS_WORD = "PASS_WORD";
    public String USER_ID = "USER_ID";
    public String GUIDE_BG = "GUIDE_BG";
    public String LOGIN_CASID = "login_casid";
    public String PULL_LOOP_TIME = "pull_loop_time";


    public String sessionId;
    public String userName;
    public String passWord;
    public String userId;

    public String provinceId;
    public String provinceName;
    public List<BeanCateTree> querysAllCategory;
    private Intent intent;

    private Handler handler = new Handler();

    public int deviceWidth = 480;
    public int deviceHeight = 800;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The order is deliberate. The instance is published first so that code started from here can
     * call getInstance. The settings handle is opened before the push and request setup, because
     * later getters use it without checking for null.
     */
    @Override
    public void onCreate() {

        Log.v("application", "onCreate");
        app = this;

        Intent searchContact = new Intent(this, T9Service.class);
        searchContact.setAction("query_contact");
        // Start requests are delivered asynchronously, so the contact query runs after onCreate
        // has returned.
        this.startService(searchContact);

        try
        {
            // Flags 0 request no extra package details. If the lookup fails, packageInfo stays
            // null and getPackageInfo returns null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        Config.PREFERENCESLOGIN = new SharedPreferencesUtil(this, "denglu");

        // Seeds "icon_scenic" with "true" only when no value exists, so a value the user saved
        // earlier is kept across launches.
        if(Config.PREFERENCESLOGIN.read("icon_scenic")==null){
            Config.PREFERENCESLOGIN.save("icon_scenic", "true");
        }

        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // Must run before any getter that reads settings without the lazy null check; otherwise
        // those getters throw NullPointerException.
        getSettings();


        initImageLoader(this);

        RequestManager.init(this);

        initUmeng();
    }

    private void initUmeng() {

        // This local variable shadows the mPushAgent field, which this class never assigns.
        PushAgent mPushAgent = PushAgent.getInstance(this);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to the main looper so the click is recorded on the UI thread, not on the
                // thread the push library calls back on.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);


                    }
                });
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // Every incoming notification is parsed from msg.custom and saved through
                // LitePalManager before styling, whatever its builder_id.
                PushMsg pushMsg = PushMsgParser.parsePushMsg(msg.custom);
                LitePalManager.savePushMsg(pushMsg);
                Notification mNotification = null;
                // builder_id 1 gets the custom notification_view layout with title, text and both
                // icons. Every other id falls back to the library's default style.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setSmallIcon(getSmallIconId(context, msg));
                        // With auto-cancel, the notification is removed from the tray when the
                        // user taps it.
                        builder.setAutoCancel(true);
                        mNotification = builder.build();
                        // Puts the same RemoteViews on the built notification, so the custom
                        // layout is what gets shown.
                        mNotification.contentView = myNotificationView;

                        return mNotification;
                    default:
                        // 其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.d("", "MicrolifeApplication: " + msg.custom.toString());
                // A message whose payload does not parse to a PushMsg is ignored. Otherwise it is
                // marked read first, and only the types "wap" and "shop" open a screen; any other
                // type is just marked read.
                PushMsg pushMsg = PushMsgParser.parsePushMsg(msg.custom);
                if (pushMsg != null) {
                    String msgtype = pushMsg.getMsgtype();
                    LitePalManager.updatePushMsgRead(pushMsg);
                    if ("wap".equals(msgtype)) {
                        Intent mintent = new Intent();
                        // The target is named by package and class string, so the compiler does
                        // not check it. Renaming or moving the activity requires updating this
                        // string.
                        mintent.setClassName("com.garvinex.locoso.revise.android", "com.garvinex.locoso.revise.android.ui.SitesWapPageActivity");
                        mintent.putExtra("param_wap_url", pushMsg.getMsgurl());
                        mintent.putExtra("fromNotification", true);
                        // NEW_TASK is required because the activity is started from a non-Activity
                        // context.
                        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        context.startActivity(mintent);
                    } else if ("shop".equals(msgtype)) {
                        Intent mintent = new Intent();
                        mintent.setClassName("com.garvinex.locoso.revise.android", "com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity");
                        Bundle bundle = new Bundle();
                        // The shop id travels under the "CompanyDetail" extra, which the shop
                        // detail screen reads.
                        mintent.putExtra("CompanyDetail", pushMsg.getShopid());
                        mintent.putExtras(bundle);
                        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Starts the activity from the Application rather than from the callback's
                        // context; the NEW_TASK flag above is what allows this.
                        startActivity(mintent);
                    }
                }
            }

            @Override
            public void launchApp(Context context, UMessage message) {
                super.launchApp(context, message);
            }

            @Override
            public void openActivity(Context context, UMessage message) {
                super.openActivity(context, message);
            }

            @Override
            public void openUrl(Context context, UMessage message) {
                super.openUrl(context, message);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initImageLoader(Context context) {

        // Must be initialised once before any ImageLoader request is made, which is why onCreate
        // calls it.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

        // Loader threads run at priority 3, below normal, so image decoding competes less with the
        // UI thread.
        config.threadPriority(3);
        // Keeps only one decoded size per image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 of the image URI, which gives each URI a fixed,
        // file-safe name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO means the most recently requested image is loaded first, which favours the rows
        // currently on screen when a list scrolls.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.writeDebugLogs(); // Remove for release app

        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Returns false only when the stored "change_city" value has the form "name#1" and its name
     * matches the given city with everything from the last "市" removed. A null name, no stored
     * value, or a different city returns true. For example, "Xyz市" becomes "Xyz", and stored
     * "Xyz#1" returns false.
     */
    public boolean isShowCityChange(String cityName) {
        boolean isShow = true;
        if (cityName != null) {
            if (settings == null)
                settings = getSharedPreferences(APP_SET, 0);
            String s = settings.getString("change_city", null);
            int index = cityName.lastIndexOf("市");
            String tempCityName;
            if (index != -1) {
                // substring(0, index) drops "市" and anything after it, so "Xyz市abc" also reduces
                // to "Xyz".
                tempCityName = cityName.substring(0, index);
            } else {
                tempCityName = cityName;
            }
            if (s != null) {
                String[] sStrings = s.split("#");
                if (sStrings != null && sStrings.length > 1) {
                    if (tempCityName.equals(sStrings[0])) {
                        if (sStrings[1].equals("1"))
                            isShow = false;
                    }
                }
            }
        }
        return isShow;
    }

    private static final String APP_SET = "APPSET";

    /**
     * Only one city is remembered: each call overwrites "change_city". Passing false stores
     * "name#1", which suppresses the prompt for that city. Passing true stores null, which Android
     * treats as removing the key. A null cityName throws NullPointerException.
     */
    public void setShowChangeCity(String cityName, boolean b) {
        if (settings == null)
            settings = getSharedPreferences(APP_SET, 0);
        int in = cityName.lastIndexOf("市");
        String tempCityName;
        if (in != -1) {
            tempCityName = cityName.substring(0, in);
        } else {
            tempCityName = cityName;
        }
        if (!b) {
            settings.edit().putString("change_city", tempCityName + "#1")
                    .commit();
        } else {
            settings.edit().putString("change_city", null).commit();
        }
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    private HomeData homeData;

    public HomeData getHomeData() {
        return homeData;
    }

    /**
     * A null homeData changes nothing. Blank city fields clear or keep the old values case by
     * case, as the steps below show.
     */
    public void setHomeData(HomeData homeData) {
        if (homeData != null) {
            // The dd id is cleared to "" first and set again only when the city has a non-blank
            // one. Since the key then exists, getCurrentCityDDID returns "" rather than its
            // default "10".
            setCurrentCityDDID("");
            City city = homeData.getCity();
            if (city != null) {
                if (city.getsName() != null && !"".equals(city.getsName().trim())) {
                    setCurrentCityName(city.getsName());
                } else {
                    // setCurrentCityName ignores null, so a blank server name keeps the previously
                    // saved name.
                    setCurrentCityName(null);
                }
                Log.e("TJD", "SET_WEATHERID_1");
                if (city.getWeatherId() != null
                        && !"".equals(city.getWeatherId().trim())) {
                    Log.e("TJD", "SET_WEATHERID_2 == " + city.getWeatherId());
                    setCurrentCityWeatherId(city.getWeatherId());
                } else {
                    // setCurrentCityWeatherId appends "" to its argument, so null is stored as the
                    // text "null", and getCurrentCityWeatherId then returns "null".
                    setCurrentCityWeatherId(null);
                }
                if (city.getId() != null && !"".equals(city.getId().trim())) {
                    Config.CITY_ID = city.getId();
                    setCurrentCityId(city.getId());
                } else {
                    // Storing null removes CITY_ID, so getCurrentCityId falls back to its default.
                    // Config.CITY_ID is left as it was.
                    setCurrentCityId(null);
                }

                // With no area code, the previous value is kept; there is no else branch.
                if (city.getAreaCode() != null && !"".equals(city.getAreaCode().trim())) {
                    setAreaCode(city.getAreaCode().trim());
                }

                if (city.getWlId() != null && !"".equals(city.getWlId().trim())) {
                    setWCurrentCityId(city.getWlId());
                } else {
                    setWCurrentCityId(null);
                }

                if (city.getDdId() != null && !"".equals(city.getDdId().trim())) {
                    setCurrentCityDDID(city.getDdId());
                }
            }
            BeanMainConfig config = homeData.getBeanMainConfig();
            if (config != null) {
                int loopTime = config.getpInterval();
                LogUtil.i("MicroLife", "getServer loopTime = " + loopTime);
                // Only positive intervals are saved. Zero or negative values keep the previous
                // interval, and getPull_loop_time also maps non-positive values to 20.
                if (loopTime > 0) {
                    setPull_loop_time(loopTime);
                }
            }
        }
    }

    /**
     * 退出
     */
    public void exit() {
        // Cleanup runs before System.exit(0). Everything held in memory is lost once the process
        // ends; the preference commits made earlier in the app were already written synchronously.
        if (allCallBacks != null) {
            allCallBacks.clear();
        }
        setIsLoading(false);
        ActivityManager.getScreenManager().popAllActivity();
        city = null;
        if (querysAllCategory != null && querysAllCategory.size() > 0) {
            querysAllCategory.clear();
            querysAllCategory = null;
        }
        stopService(new Intent(this, LocationService.class));
        Log.e("退出", "退出");
        isExit = true;
        System.exit(0);

    }

    public void onClose() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // System.gc only asks the runtime to collect; it may do nothing.
            System.gc();
        } catch (Exception e) {
        }
    }

    public SharedPreferences getSettings() {
        if (settings == null)
            settings = getSharedPreferences(APP_SET, 0);
        return settings;
    }


    /**
     * 保存签到城市id
     */
    public void saveCheckCityId(String value) {
        // Saved in APPSET under "check_city_id". getCheckCityId returns "" when nothing has been
        // saved.
        setSaveString("check_city_id", value);
    }

    /**
     * 获取签到城市id
     *
     * @return
     */

    public String getCheckCityId() {
        String cityId = getSaveString("check_city_id");
        return cityId == null ? "" : cityId;
    }

    /**
     * commit writes synchronously on the calling thread and returns after the write. A null value
     * removes the key.
     */
    public void setSaveString(String key, String value) {
        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        settings.edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key is absent, so callers must handle null.
     */
    public String getSaveString(String key) {
        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        return settings.getString(key, null);
    }

    /**
     * A null name is ignored and the previous one kept. This method relies on settings already
     * being open.
     */
    public void setCurrentCityName(String cityName) {
        if (cityName != null) {
            settings.edit().putString(CITY_NAME, cityName).commit();
        }
    }

    public void setCurrentCityId(String cityId) {
        Log.e("cityId", "" + cityId);
        if (settings == null)
            settings = getSharedPreferences(APP_SET, 0);
        settings.edit().putString(CITY_ID, cityId).commit();
    }


    public void setGuideBgStr(String guide_bg) {
        if (settings == null)
            settings = getSharedPreferences(APP_SET, 0);
        settings.edit().putString(GUIDE_BG, guide_bg).commit();
    }

    public void setWCurrentCityId(String cityId) {
        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        settings.edit().putString(WCITY_ID, cityId).commit();
    }

    public void setCurrentCityDDID(String ddCityId) {
        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        settings.edit().putString(DD_CITY_ID, ddCityId).commit();
    }

    public String getCurrentCityDDID(){

        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }

        // Returns "10" only when the key is absent. A stored "" is returned as "".
        return settings.contains(DD_CITY_ID) ? settings.getString(DD_CITY_ID, "10") : "10";
    }

    public void setCurrentCityWeatherId(String weatherId) {
        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        // Concatenating "" turns a null argument into the four-character text "null".
        settings.edit().putString(WEATHER_ID, weatherId + "").commit();
    }

    // ////////get 数据//////////
    public String getCurrentCityName() {
        // Falls back to the fixed default only when the key is absent. This method relies on
        // settings already being open.
        return settings.contains(CITY_NAME) ? settings.getString(CITY_NAME, "昆明") : "昆明";
    }

    public String getCurrentCityId() {

        if (settings == null) {
            settings = getSharedPreferences(APP_SET, 0);
        }
        if (settings.contains(CITY_ID)) {
            Log.e("CITY_ID", "" + CITY_ID);
            return settings.getString(CITY_ID, "12914");
        } else
            return "12914";
    }

    public String getWCurrentCityId() {
        return settings.contains(WCITY_ID) ? settings.getString(WCITY_ID, "320500") : "320500";
    }

    public String getCurrentCityWeatherId() {
        return settings.contains(WEATHER_ID) ? settings.getString(WEATHER_ID, "101010100") : "101010100";
    }


    /**
     * Created on first use as the MD5 of the device id and saved under "UNIONTOKEN". Later calls
     * return the saved value, so the token stays the same even if the device id changes. An empty
     * saved value triggers a new one.
     */
    public String getUnionToken(){
        String strToken = getSaveString("UNIONTOKEN");
        if(TextUtils.isEmpty(strToken)){
            String dinfo = DeviceUtil.getDeviceID(getApplicationContext());
            strToken = FunctionUtil.EncoderByMd5(dinfo);
            setSaveString("UNIONTOKEN",strToken);
        }
        return strToken;
    }



    public void setPushToken(String token){
        setSaveString("PUSHTOKEN",token);
    }

    public String getPushToken(){
        return getSaveString("PUSHTOKEN");
    }


    /**
     * @param minutes 拉取数据时间间隔
     */
    public void setPullTimes(int minutes) {
        LogUtil.i("MicroLife", "get saveTime = " + minutes);
        int startTime = (int) (Math.random() * 5);
        if (startTime == 0) {
            startTime = 3;
        }
        if (minutes == 0 || minutes > 10) {
            minutes = 8;
        }

        LogUtil.i("MicroLife", "MainActivity >> StartTime = " + startTime);
        LogUtil.i("MicroLife", "MainActivity >> PullTime = " + minutes);
        Intent intent = new Intent(getApplicationContext(), T9Service.class);
        intent.setAction("pull_data");
        // The same component, action and request code 0 always produce a matching PendingIntent.
        // cancel therefore removes the earlier alarm, and repeated calls replace the schedule
        // instead of stacking alarms.
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
        // RTC_WAKEUP wakes the device at each trigger. From API 19 on, repeating alarms are
        // inexact, so the timing can drift.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (startTime * 60 * 1000), minutes * 60 * 1000, pi);
    }

    public void downLoadApk(CFUResponseModel cFUResponseModel, String apkName) {
        if (cFUResponseModel != null) {
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            intent.setAction("down_apk");
            // Appending "" turns a null URL or name into the text "null" instead of a null extra.
            intent.putExtra("url", cFUResponseModel.getAppLoadUrl() + "");
            intent.putExtra("apk_name", apkName + "");
            Log.e("url", cFUResponseModel.getAppLoadUrl() + "");
            Log.e("apk_name", apkName + "");
            // isLoading lets only one download start until something sets it back to false; exit
            // does this. A null model only shows the toast.
            if (getIsLoading()) {
                Toast.makeText(getApplicationContext(), "正在下载，请稍后！", Toast.LENGTH_SHORT).show();
            } else {
                startService(intent);
                setIsLoading(true);
            }
        } else {
            Toast.makeText(this, "正在下载，请稍后！", Toast.LENGTH_SHORT).show();
        }

    }


    public void saveAccounterNew(PersonAccountInfo info) {
        DB_User mDB_User = new DB_User(getApplicationContext());
        if (info != null) {
            // Each value is written only when it is non-empty and not the literal text "null", so
            // missing server fields never overwrite stored ones.
            if (!TextUtils.isEmpty(info.getCasId()) && !"null".equals(info.getCasId())) {
                mDB_User.setLoginCasid(info.getCasId());
            }

            if (!TextUtils.isEmpty(info.getSessionId()) && !"null".equals(info.getSessionId())) {
                mDB_User.setAccounterSessionId(info.getSessionId());
            }
            if (!TextUtils.isEmpty(info.getBingding()) && !"null".equals(info.getBingding())) {
                mDB_User.setBindFlag(info.getBingding());
            }
            // "null".equals is false for any object that is not a String, so only the null check
            // decides here.
            if (info.getLocalUser() != null && !"null".equals(info.getLocalUser())) {
                LocalUser mLocalUser = info.getLocalUser();
                mDB_User.saveLocalUser(mLocalUser);
            }

            if (info.getOtherUsers() != null && !"null".equals(info.getOtherUsers())) {
                List<OtherUser> otherUsers = info.getOtherUsers();
                if (otherUsers != null && otherUsers.size() > 0) {
                    // Only the first other user is used. Its type and name are written only when
                    // the stored bind flag is "0"; that flag may just have been updated from info
                    // above.
                    OtherUser login = otherUsers.get(0);
                    String bingFlag = mDB_User.getBindFlag();

                    String type = login.getType();
                    if ("0".equals(bingFlag)) {
                        mDB_User.setAccounterType(type);
                        // The type is saved even when empty, but the name only when the type and
                        // name are both non-empty and the name is not "null".
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(login.getPartName()) && !"null".equals(login.getPartName())) {
                            mDB_User.setAccounterName(login.getPartName());
                        }
                    }
                }
            }
        }

    }

    /**
     * 清除用户相关信息
     */
    public void clearAccouter() {
        DB_User mDB_User = new DB_User(getApplicationContext());
        mDB_User.clearAccouter();
    }

    public void changeUserInfo(){
        // Does nothing until setMainActivity has supplied an activity.
        if(mainActivity!=null){
            mainActivity.changeNmae(null);
        }
    }

    public void setQueryHistory(String history) {
        setSaveString("queryHistory", history);
    }

    public String getQueryHistory() {
        return getSaveString("queryHistory");
    }

    public void setQueryCate(String queryCate) {
        setSaveString("queryCate", queryCate);
    }

    public String getQueryCate() {
        return getSaveString("queryCate");
    }


    public boolean isChangePhoneNumber(Context context){
        String imsi = getSaveString("AccounterImsi");
        String new_imsi = DeviceUtil.getSubscriberID(context);
        // Returns true only when both the saved and current subscriber ids exist and differ. If
        // either is missing, it returns false.
        if(imsi!=null&&new_imsi!=null&&!new_imsi.equals(imsi)){
            return true;
        }
        return false;
    }



    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashHandler.getInstance().uncaughtException(thread, ex);
        // exit ends in System.exit(0), so the process terminates after the crash is handed over.
        exit();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Weak references let registered contexts be garbage-collected. A cleared entry is removed
     * lazily the next time getActiveContext looks it up. All three accessors lock on this
     * instance.
     */
    private HashMap<String, WeakReference<Context>> contextObjects = new HashMap<String, WeakReference<Context>>();

    public synchronized Context getActiveContext(String name) {
        Context context = null;
        WeakReference<Context> contextRef = contextObjects.get(name);

        if (contextRef == null) {
            return null;
        } else {
            context = contextRef.get();
            if (context == null) {
                contextObjects.remove(name);
            }
            return context;
        }
    }

    public synchronized void setActiveContext(String name, Context context) {

        WeakReference<Context> contextRef = new WeakReference<Context>(context);
        // A second registration under the same name replaces the first.
        contextObjects.put(name, contextRef);
    }

    public synchronized void resetActiveContext(String name) {
        contextObjects.remove(name);
    }

    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    private boolean isLoading = false;

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    private boolean backup = false;

    public void setIsBacking(boolean backup) {
        this.backup = backup;
    }

    public boolean getIsBacking() {
        return backup;
    }

    /**
     * Falls back to 20 when the value is missing, empty, unparsable, zero or negative. For
     * example, "15" gives 15, "abc" gives 20 because parsing fails and times keeps its value, and
     * "-3" gives 20.
     */
    public int getPull_loop_time() {
        String time = getSaveString(PULL_LOOP_TIME);
        int times = 20;
        if (TextUtils.isEmpty(time)) {
            time = "20";
        }

        try {
            times = Integer.parseInt(time);
        } catch (Exception e) {
        }

        return times > 0 ? times : 20;
    }

    public void setPull_loop_time(int pull_loop_time) {
        setSaveString(PULL_LOOP_TIME, "" + pull_loop_time);
    }


    public void deleteDowsApk(){
        // Runs on a new background thread so file deletion does not block the caller.
        new Thread(){
            public void run() {
                try {
                    if (FileUtils.isSDCardExist()) {
                        StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                        sb.append(File.separator);
                        sb.append("116114");
                        String path = sb.toString();
                        if (path != null && !"".equals(path.trim())) {
                            File file = new File(path);
                            if (file != null && file.exists()) {
                                // list returns null when the path is not a directory; the
                                // resulting exception is caught below.
                                String[] names = file.list();
                                if (names.length != 0) {
                                    for (String name : names) {
                                        StringBuffer sb1 = new StringBuffer(path);
                                        sb1.append(File.separator);
                                        sb1.append(name);
                                        String childPath = sb1.toString();
                                        File fileDelete = new File(childPath);
                                        // Deletes each direct entry of the folder. delete fails
                                        // and returns false for a non-empty subdirectory, and that
                                        // result is not checked.
                                        fileDelete.delete();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    public int getCreditFlag() {
        return creditFlag;
    }

    public void setCreditFlag(int creditFlag) {
        this.creditFlag = creditFlag;
    }


    public void addPersonInfoUpdateCallBack(PersonInfoUpdateCallBack callBack) {
        if (allCallBacks == null) {
            allCallBacks = new ArrayList<PersonInfoUpdateCallBack>();
        }
        // Duplicates are allowed, so a callback added twice is notified twice. remove drops only
        // its first occurrence.
        this.allCallBacks.add(callBack);
    }

    public void removePersonInfoUpdateCallBack(PersonInfoUpdateCallBack callBack) {
        if (allCallBacks != null) {
            this.allCallBacks.remove(callBack);
        }
    }

    public void notifyPersonInfoChanged(PersonAccountInfo converyInfo) {

        if (allCallBacks != null && allCallBacks.size() > 0) {
            // Callbacks run in registration order on the calling thread. Removing one from inside
            // onUpdate shifts later entries down by one, so the next entry is skipped in this
            // pass.
            for (int i = 0; i < allCallBacks.size(); i++) {

                PersonInfoUpdateCallBack callBack = allCallBacks.get(i);
                callBack.onUpdate(converyInfo);

            }
        }
    }
}

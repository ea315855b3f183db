/*
 * Opens and builds the local SQLite database "microlife.db" through one shared helper object.
 * getInstance creates the helper from the application instance on its first call and returns that
 * same object afterwards. SQLiteOpenHelper calls onCreate when the database file is first made,
 * and onCreate runs seven table-creation methods one after another. When the stored version is
 * below DB_VERSION, SQLiteOpenHelper calls onUpgrade instead, which drops two tables and then runs
 * the same creation path again.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

public class WirelessDBHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "microlife.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on any device whose database file
     * carries a lower version.
     */
    private final static int DB_VERSION = 1;
    /**
     * Stays null until the first getInstance call, then holds the single helper for the rest of
     * the process.
     */
    private static WirelessDBHelper helper = null;
    public static String TAG = "DishesDBHelpter";

    /**
     * Builds the helper lazily with MicrolifeApplication's instance as its Context, so it should
     * be called only once that application object exists.
     */
    public static WirelessDBHelper getInstance() {
        if (helper == null) {
            helper = new WirelessDBHelper(MicrolifeApplication.getInstance());
        }
        return helper;
    }

    /**
     * Private, so getInstance is the only way to get a helper; the null argument selects the
     * default cursor factory.
     */
    private WirelessDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every creation statement uses IF NOT EXISTS, so running this again from onUpgrade creates
     * only the tables that were dropped and leaves the others and their rows in place.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createWeatherInfoTable(db);
        createLivingInfoTable(db);
        createTrafficHistoryTable(db);
        createSettingTable(db);
        createPullInfoTable(db);
        createAppTrafficTable(db);
        createTrafficMonthTable(db);
    }

    /**
     * 通知信息表
     *
     * @param db
     */
    private void createPullInfoTable(SQLiteDatabase db) {
        // Has no primary key or unique column, so the same pid can be stored more than once.
        String create_table = "CREATE TABLE IF NOT EXISTS pull_info(" +
                "pushtime STRING, " +
                "pid STRING, " +
                "mkey STRING, " +
                "wap STRING, " +
                "sbj STRING, " +
                "msg STRING)";
        db.execSQL(create_table);
    }

    /**
     * 配置表 config_setting
     *
     * @param db
     */
    private void createSettingTable(SQLiteDatabase db) {
        // Holds plain key/value rows with no uniqueness on key, so callers must remove or replace
        // an old row themselves to avoid duplicates.
        String create_table = "CREATE TABLE IF NOT EXISTS config_setting (key STRING, value STRING)";
        db.execSQL(create_table);
    }

    /*
     * 已使用流量表
     */
    private void createTrafficHistoryTable(SQLiteDatabase db) {
        // Has no key column, so each insert adds a new row even when flag and timestamps repeat.
        String create_table = "CREATE TABLE IF NOT EXISTS traffic_history (" +
                "flag STRING," +
                "ts_start STRING," +
                "ts_end STRING," +
                "ts_trainid STRING)";
        db.execSQL(create_table);
    }


    /*
     * 日常生活表
     */
    private void createLivingInfoTable(SQLiteDatabase db) {
        // account_num is the primary key, so a plain insert of a second row with the same
        // account_num fails unless the caller picks a conflict strategy.
        String create_living_info_table = "CREATE TABLE IF NOT EXISTS living_info (" +
                "account_num STRING PRIMARY KEY," +
                "account_type STRING," +
                "username STRING," +
                "user_idcard STRING," +
                "user_address STRING," +
                "user_charge STRING," +
                "user_zckye STRING," +
                "user_qfdate STRING," +
                "fund_balance STRING," +
                "monthpay STRING," +
                "companyname STRING," +
                "bankshortname STRING," +
                "storeDate String" +
                ")";
        db.execSQL(create_living_info_table);
    }

    /*
     * 天气信息表
     */
    private void createWeatherInfoTable(SQLiteDatabase db) {
        // Stores six forecast slots per row, numbered 1 to 6: each slot has a temperature, weather
        // text and wind text, plus integer day and night image values; _id is the primary key.
        String create_weather_info_table = "CREATE TABLE IF NOT EXISTS weather_info (" +
                "_id STRING PRIMARY KEY," +
                "weather_date String," +
                "region_id INTEGER, " +
                "region_name STRING, " +
                "region_name_en STRING, " +
                "chinese_year STRING, " +
                "temperature_1 STRING," +
                "temperature_2 STRING," +
                "temperature_3 STRING," +
                "temperature_4 STRING," +
                "temperature_5 STRING," +
                "temperature_6 STRING," +
                "weather_info_1 STRING," +
                "weather_info_2 STRING," +
                "weather_info_3 STRING," +
                "weather_info_4 STRING," +
                "weather_info_5 STRING," +
                "weather_info_6 STRING," +
                "weather_wind_1 STRING," +
                "weather_wind_2 STRING," +
                "weather_wind_3 STRING," +
                "weather_wind_4 STRING," +
                "weather_wind_5 STRING," +
                "weather_wind_6 STRING," +
                "image_day_1 INTEGER," +
                "image_night_1 INTEGER," +
                "image_day_2 INTEGER," +
                "image_night_2 INTEGER," +
                "image_day_3 INTEGER," +
                "image_night_3 INTEGER," +
                "image_day_4 INTEGER," +
                "image_night_4 INTEGER," +
                "image_day_5 INTEGER," +
                "image_night_5 INTEGER," +
                "image_day_6 INTEGER," +
                "image_night_6 INTEGER," +
                "ultraviolet_level STRING," +
                "desc STRING," +
                "desc48 STRING," +
                "publish_time STRING" +
                ")";
        db.execSQL(create_weather_info_table);
    }

    /**
     * Holds one row per insert keyed by nothing, so the pkg and nettype pair can repeat.
     */
    private void createAppTrafficTable(SQLiteDatabase db) {
        String create_app_traffic_table = "CREATE TABLE IF NOT EXISTS  apptraffic (pkg STRING, lasttx STRING, nettype INTEGER, total STRING)";
        db.execSQL(create_app_traffic_table);
    }

    /**
     * 创建月流量数据表
     *
     * @param db
     */
    private void createTrafficMonthTable(SQLiteDatabase db) {
        // year and month are integers and data is free text; nothing stops two rows for the same
        // month.
        String create_app_traffic_table = "CREATE TABLE IF NOT EXISTS  trafficmonth (year INTEGER, month INTEGER,data STRING)";
        db.execSQL(create_app_traffic_table);
    }

    /**
     * Only weather_info and pull_info are dropped, so onCreate rebuilds those two empty. For
     * example, moving from version 1 to 2 keeps every config_setting and traffic_history row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS weather_info");
        db.execSQL("DROP TABLE IF EXISTS pull_info");
        onCreate(db);
    }
}

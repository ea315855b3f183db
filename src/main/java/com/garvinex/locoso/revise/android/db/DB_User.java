/*
 * Keeps the signed-in user's account data in a named preference store supplied by DB_Base. Plain
 * getters and setters each read or write one string key. saveLocalUser and clearAccouter stage
 * many keys through one cached editor and write them with a single commit. The account JSON kept
 * under PERSON_ACCOUNT_DATA is parsed again on every call of getPersonAccountInfo, and
 * getLocalUser, getOtherUsers and getOtherUser all go through that parse. clearAccouter also wipes
 * WebView cookies on a background thread.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garvinex.locoso.revise.android.bin.LocalUser;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.ParseAccounterJSON;

import java.util.List;

public class DB_User extends DB_Base {

    /**
     * Key for the login flag, which setIsLogin writes outside the shared edit editor.
     */
    public static final String ISLOGIN_KEY = "is_login_key_flag";


    /**
     * Created lazily by getEdit and reused by every putSaveString. Staged values stay pending, and
     * readers cannot see them, until commitSaveString commits this editor.
     */
    public  SharedPreferences.Editor  edit ;

    /**
     * Passed to setName in the constructor, so changing it points this class at a different store.
     */
    public String DB_NAME = "APP_USER";

    public DB_User(Context context) {
        super(context);
        setName(DB_NAME);
        getSettings();
    }

    public static String USER_NAME = "USER_NAME";
    public static String PASS_WORD = "PASS_WORD";
    public static String USER_ID = "USER_ID";
    public static String LOGIN_CASID = "login_casid";
    public static String PULL_LOOP_TIME = "pull_loop_time";
    public static String PERSON_ACCOUNT_DATA = "person_account_data";


    /**
     * Passes null as the default, so callers must handle a missing id.
     */
    public String getLoginId() {
        return getSaveString(USER_ID, null);
    }

    public String getLoginPass() {
        return getSaveString(PASS_WORD, null);
    }

    /**
     * Unlike the other getters, this one passes "" rather than null as the default.
     */
    public String getLoginCasid() {
        return getSaveString(LOGIN_CASID, "");
    }


    public void setLoginCasid(String casid) {
        setSaveString(LOGIN_CASID, casid);
    }


    /**
     * getPersonAccountInfo parses whatever string is stored here, so getLocalUser and
     * getOtherUsers depend on it.
     */
    public void setPerson_Accont_Data(String Person_Accont_Data){
        setSaveString(PERSON_ACCOUNT_DATA, Person_Accont_Data);
    }

    public String getPerson_Accont_Data(){
        return getSaveString(PERSON_ACCOUNT_DATA,null);
    }

    /***
     * 设置  登录成功后 为true
     */
    public void setIsLogin(boolean isLogin) {
        // Commits at once through a fresh editor, so it neither flushes nor waits for values
        // pending in the edit field.
        settings.edit().putBoolean(ISLOGIN_KEY, isLogin).commit();
    }

    /***
     * 获取  登录flag
     */
    public boolean isLogin() {
        // Reads false when the flag has never been written.
        return settings.getBoolean(ISLOGIN_KEY, false);
    }

    /***
     * Authentication成员注册信息： 成员性别
     */
    public String getAccounterSex() {
        return getSaveString("AccounterSex", null);
    }

    public void setAccounterSex(String sex) {
        setSaveString("AccounterSex", sex);
    }

    /***
     * Authentication成员注册信息： 成员头象 网络路径
     */
    public String getAccounterIconUrl() {
        return getSaveString("AccounterIconUrl", null);
    }

    public void setAccounterIconUrl(String accounterIconUrl) {
        setSaveString("AccounterIconUrl", accounterIconUrl);
    }

    /***
     * Authentication成员注册信息： 成员ID
     */
    public String getAccounterId() {
        return getSaveString("AccounterId", null);
    }

    public void setAccounterId(String id) {
        setSaveString("AccounterId", id);
    }

    /***
     * Authentication成员注册信息： 会话ID
     */
    public String getAccounterSessionId() {
        return getSaveString("SessionId", null);
    }

    public void setAccounterSessionId(String SessionId) {
        setSaveString("SessionId", SessionId);
    }


    /***
     * Authentication是否绑定手机
     */
    public String getBindFlag() {
        return getSaveString("bingding", null);
    }

    public void setBindFlag(String bingding) {
        setSaveString("bingding", bingding);
    }

    /***
     * Authentication成员注册信息： 成员身份
     */
    public String getAccounterIdentity() {
        return getSaveString("Identity", null);
    }

    public void setAccounterIdentity(String Identity) {
        setSaveString("Identity", Identity);
    }

    /***
     * Authentication成员注册信息： 成员注册类型
     */
    public String getAccounterType() {
        return getSaveString("AccounterType", null);
    }


    public void setAccounterType(String type) {
        setSaveString("AccounterType", type);
    }

    /***
     * Authentication成员注册信息： 成员注册通行证
     */
    public String getLocalToken() {
        return getSaveString("LocalToken", null);
    }

    public void setLocalToken(String localToken) {
        setSaveString("LocalToken", localToken);
    }

    /***
     * Authentication成员注册信息： 个性签名
     */
    public String getAccounterPriex() {
        return getSaveString("AccounterPriex", null);
    }

    public void setAccounterPriex(String Priex) {
        setSaveString("AccounterPriex", Priex);
    }

    /***
     * Authentication成员注册信息： 成员注册昵称
     */
    public String getAccounterName() {
        return getSaveString("AccounterName", null);
    }

    public void setAccounterName(String name) {
        setSaveString("AccounterName", name);
    }

    /***
     * Authentication成员注册信息：用户名
     */
    public String getUserName() {
        return getSaveString("UserName", null);
    }

    public void setUserName(String userName) {
        setSaveString("UserName", userName);
    }

    /***
     * Authentication成员注册信息： 成员注册电话
     */
    public String getAccounterPhone() {
        return getSaveString("AccounterPhone", null);
    }

    public void setAccounterPhone(String phone) {
        setSaveString("AccounterPhone", phone);

    }

    /***
     * Authentication成员注册信息：  成员注册邮箱
     */
    public void setAccounterEmail(String email) {
        setSaveString("AccounterEmail", email);
    }

    public String getAccounterEmail() {
        return getSaveString("AccounterEmail", null);
    }

    /***
     * Authentication成员注册信息： 成员注册密码
     */
    public String getAccounterPassWord() {
        return getSaveString("AccounterPassWord", null);
    }

    public void setAccounterPassWord(String passWord) {
        setSaveString("AccounterPassWord", passWord);
    }

    /**
     * 保存 账户信息
     */
    public void saveLocalUser(LocalUser localUser) {
        // Null input is ignored and nothing is committed. A field is skipped when it is empty or
        // equals the literal text "null", so an incomplete LocalUser keeps the earlier stored
        // values instead of blanking them. For example, email "null" with mobile "123" updates
        // only AccounterPhone.
        if (localUser != null) {
            if (!TextUtils.isEmpty(localUser.getEmail()) && !"null".equals(localUser.getEmail())) {
                putSaveString("AccounterEmail", localUser.getEmail());
            }
            if (!TextUtils.isEmpty(localUser.getFacepath()) && !"null".equals(localUser.getFacepath())) {
                putSaveString("AccounterIconUrl", localUser.getFacepath());
            }
            if (!TextUtils.isEmpty(localUser.getMobile()) && !"null".equals(localUser.getMobile())) {
                putSaveString("AccounterPhone", localUser.getMobile());
            }
            if (!TextUtils.isEmpty(localUser.getPerSign()) && !"null".equals(localUser.getPerSign())) {
                putSaveString("AccounterPriex", localUser.getPerSign());
            }
            if (!TextUtils.isEmpty(localUser.getSex()) && !"null".equals(localUser.getSex())) {
                putSaveString("AccounterSex", localUser.getSex());
            }
            if (!TextUtils.isEmpty(localUser.getType()) && !"null".equals(localUser.getType())) {
                putSaveString("AccounterType", localUser.getType());
            }
            if (!TextUtils.isEmpty(localUser.getUsername()) && !"null".equals(localUser.getUsername())) {
                putSaveString("UserName", localUser.getUsername());
            }
            if (!TextUtils.isEmpty(localUser.getNickname()) && !"null".equals(localUser.getNickname())) {
                putSaveString("AccounterName", localUser.getNickname());
            }
            if (!TextUtils.isEmpty(localUser.getIdentity()) && !"null".equals(localUser.getIdentity())) {
                putSaveString("Identity", localUser.getIdentity());
            }
            // One commit writes every accepted field together. Without it the values would stay
            // pending in the shared editor.
            commitSaveString();
        }
    }


    /***
     * 清空以前的缓存数据    账户信息  设备id  imsi
     */
    public void clearAccouter() {
        // With SharedPreferences.Editor, putting null removes the key, so the getters afterwards
        // return their defaults (null, or "" for the casid).
        putSaveString("AccounterName", null);
        putSaveString("UserName",null);
        putSaveString(LOGIN_CASID, null);
        putSaveString("AccounterType", null);
        putSaveString("AccounterIconUrl", null);
        putSaveString("LocalToken", null);
        putSaveString("QqToken", null);
        putSaveString("AccounterPhone", null);
        putSaveString("AccounterEmail", null);
        putSaveString("AccounterPassWord", null);
        putSaveString("AccounterId", null);
        putSaveString("Identity", null);
        putSaveString("SessionId", null);
        putSaveString("AccounterPriex", null);
        putSaveString("AccounterDeviceId", null);
        putSaveString("AccounterImsi", null);
        putSaveString("bingding", null);
        putSaveString("qqaccessDate", null);
        putSaveString("sinaaccessDate", null);
        putSaveString("QQPartName", null);
        putSaveString("SinaPartName", null);
        putSaveString("SinaToken",null);
        putSaveString("AccounterIconUrl",null);
        commitSaveString();

        // Cookie removal runs on its own thread, started after the commit, and the method returns
        // without waiting for it to finish.
        Thread t = new Thread() {
            public void run() {
                android.webkit.CookieSyncManager cookieSyncManager = android.webkit.CookieSyncManager
                        .createInstance(MicrolifeApplication.getInstance());
                cookieSyncManager.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            };
        };
        t.start();
    }

    /**
     * Fills settings and edit only when they are null. After the first call the same editor is
     * reused, so puts from different callers accumulate until one commitSaveString.
     */
    public void getEdit(){
        if(settings == null)
            settings = getSettings();
        if(edit == null)
            edit =settings.edit();


    }

    /**
     * Stages the value without writing it. Despite its name, the second parameter is the value
     * stored, and null removes the key at commit.
     */
    public  void  putSaveString(String key,String defaultStr){
        getEdit();
        edit.putString(key,defaultStr);
    }

    /**
     * Writes every value staged through putSaveString synchronously on the calling thread.
     */
    public void commitSaveString(){
        getEdit();
        edit.commit();
    }

    /**
     * 获取 第三方账户信息
     */
    public OtherUser getOtherUser(String userType) {
        // Scans in list order and returns the first entry whose type equals userType. userType
        // must not be null because equals is called on it. Returns null when there is no account
        // data or no entry matches.
        List<OtherUser> otherUsers = getOtherUsers();
        if(otherUsers != null && otherUsers.size() > 0){
            for(int i=0;i<otherUsers.size();i++){
                OtherUser otherUser = otherUsers.get(i);
                if(otherUser != null && userType.equals(otherUser.getType())){
                    return otherUser;
                }
            }
        }
        return null;
    }

    /**
     * 获取 全部的 第三方帐户信息
     */
    public List<OtherUser> getOtherUsers(){
        // Returns null both when nothing is stored and when parsing yields no account info;
        // otherwise returns the parsed info's own list.
        PersonAccountInfo personAccountInfo = getPersonAccountInfo();
        if(personAccountInfo != null){
            return  personAccountInfo.getOtherUsers();
        }
        return null;
    }


    /**
     * 获取  用户固定信息 （非第三方账户）
     */
    public  LocalUser  getLocalUser(){
        PersonAccountInfo personAccountInfo = getPersonAccountInfo();
        if(personAccountInfo != null){
            return  personAccountInfo.getLocalUser();
        }
        return  null;
    }


    /**
     *   获取   用户 账户详细信息
     */
    public  PersonAccountInfo  getPersonAccountInfo(){
        // The JSON is parsed anew on every call. Empty or null data returns null without creating
        // a parser.
        String data = getPerson_Accont_Data();
        if(!TextUtils.isEmpty(data)) {
            ParseAccounterJSON parseAccounterJSON = new ParseAccounterJSON();
            PersonAccountInfo personAccountInfo = parseAccounterJSON.parseAccountInfo(data);
            if(personAccountInfo != null){
                return personAccountInfo;
            }
        }
        return  null;
    }

}

/*
 * Holds one install record: text values for ticket, device id, app code, apply id, app version and
 * time span, plus an int emulator flag. Each field has a plain getter and setter with no checks.
 */
package com.garvinex.framework.recommendmgr.bean;

public class InstallbackBean {

    private String ticket;

    private String deviceid;

    private String appcode;
    private String applyid;

    private String appversion;

    /**
     * Kept as an int rather than a boolean, so it reads 0 until setIsemulator is called; the code
     * gives other values no meaning.
     */
    private int isemulator;


    private String timespan;


    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public int getIsemulator() {
        return isemulator;
    }

    public void setIsemulator(int isemulator) {
        this.isemulator = isemulator;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }


    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}

/*
 * Gathers one account's session data: a binding string, a casId, a session id, a list of other
 * users, a LocalUser and a PersonAccountBean. Each field is null until its setter runs. Setters
 * keep the reference they are given, so a list passed to setOtherUsers stays shared with the
 * caller.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 * 个人账户信息表
 */
public class PersonAccountInfo {

    private String bingding = null;

    private String casId = null;

    private String sessionId = null;

    /**
     * This is null, not an empty list, until setOtherUsers runs, so check it before iterating.
     */
    private List<OtherUser> otherUsers = null;
    
    private LocalUser localUser;
    
    private PersonAccountBean personbean = null;

    public String getBingding() {
        return bingding;
    }

    public void setBingding(String bingding) {
        this.bingding = bingding;
    }

    public String getCasId() {
        return casId;
    }

    public void setCasId(String casId) {
        this.casId = casId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<OtherUser> getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(List<OtherUser> otherUsers) {
        this.otherUsers = otherUsers;
    }

    public LocalUser getLocalUser() {
        return localUser;
    }

    public void setLocalUser(LocalUser localUser) {
        this.localUser = localUser;
    }

    public PersonAccountBean getPersonbean() {
        return personbean;
    }

    public void setPersonbean(PersonAccountBean personbean) {
        this.personbean = personbean;
    }

    public String toJson() {
        return null;
    }

}

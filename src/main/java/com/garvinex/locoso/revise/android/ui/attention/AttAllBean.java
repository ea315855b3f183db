/*
 * Holds the result of one attention data request: recommended companies, followed companies,
 * followed modules and a status string, each as a public field with a getter and setter. Every
 * field starts as an empty list or empty string, so a reader sees no null unless a setter stores
 * one.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AttAllBean
 * @Description 关注bean
 */
public class AttAllBean {
    //推荐关注
    public List<AttentionCompanyDatasBean> lAttCompanyRec = new ArrayList<>();
    //商户关注
    public List<AttentionCompanyDatasBean> lAttCompanyAtt = new ArrayList<>();
    //模块关注
    public List<Model> lAttModuleAtt = new ArrayList<>();
    //状态
    public String status = "";

    public List<AttentionCompanyDatasBean> getlAttCompanyRec() {
        return lAttCompanyRec;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show here; passing null
     * replaces the empty default.
     */
    public void setlAttCompanyRec(List<AttentionCompanyDatasBean> lAttCompanyRec) {
        this.lAttCompanyRec = lAttCompanyRec;
    }

    public List<AttentionCompanyDatasBean> getlAttCompanyAtt() {
        return lAttCompanyAtt;
    }

    public void setlAttCompanyAtt(List<AttentionCompanyDatasBean> lAttCompanyAtt) {
        this.lAttCompanyAtt = lAttCompanyAtt;
    }

    public List<Model> getlAttModuleAtt() {
        return lAttModuleAtt;
    }

    public void setlAttModuleAtt(List<Model> lAttModuleAtt) {
        this.lAttModuleAtt = lAttModuleAtt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

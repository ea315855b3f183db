package com.garvinex.framework.recommendmgr.bean;

/**
 * The install report host's answer: ret is its code (InstallbackController reads 1 as recorded,
 * 2 as activated) and retmsg its message.
 */
public class InstallbackResponseBean {

    /**
     * This is 0 until set, which is neither of the two codes above.
     */
    private int ret;

    private String retmsg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}

/*
 * Pairs a recommender string with a saved InstallbackResponseBean; InstallbackSavedBeanParser
 * stores the response as a nested JSON object under "response".
 */
package com.garvinex.framework.recommendmgr.bean;

public class InstallbackSavedBean {

    private String recommendpeople;

    private InstallbackResponseBean response;

    public String getRecommendpeople() {
        return recommendpeople;
    }

    public void setRecommendpeople(String recommendpeople) {
        this.recommendpeople = recommendpeople;
    }


    public InstallbackResponseBean getResponse() {
        return response;
    }

    public void setResponse(InstallbackResponseBean response) {
        this.response = response;
    }


}

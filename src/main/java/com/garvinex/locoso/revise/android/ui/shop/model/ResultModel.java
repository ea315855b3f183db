/*
 * Plain bean for a server reply holding a success flag kept as a string, a numeric code and a
 * message. It implements GarvinexType from the framework's JSON baseparser package, with a setter
 * and getter for each field.
 */
package com.garvinex.locoso.revise.android.ui.shop.model;

import com.garvinex.framework.json.baseparser.GarvinexType;

public class ResultModel implements GarvinexType {
    String success;
    long code;
    String message;

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public void setMesssage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Holds five integer flags for name, phone, address, position and logo, each starting at 0, behind
 * plain getters and setters with no range check. CorrectionActivity.submit sets each to 1 when
 * that field was changed, and doPost sends them as the error fields and blanks unflagged values.
 */
package com.garvinex.locoso.revise.android.ui.search.correction;

public class ErrorChoiceModel {

    private int nameCk = 0;
    private int phoneCk = 0;
    private int addressCk = 0;
    private int positionCk = 0;
    private int logoCk = 0;

    public ErrorChoiceModel() {
    }

    public int getNameCk() {
        return nameCk;
    }

    public void setNameCk(int nameCk) {
        this.nameCk = nameCk;
    }

    public int getPhoneCk() {
        return phoneCk;
    }

    public void setPhoneCk(int phoneCk) {
        this.phoneCk = phoneCk;
    }

    public int getAddressCk() {
        return addressCk;
    }

    public void setAddressCk(int addressCk) {
        this.addressCk = addressCk;
    }

    public int getPositionCk() {
        return positionCk;
    }

    public void setPositionCk(int positionCk) {
        this.positionCk = positionCk;
    }

    public int getLogoCk() {
        return logoCk;
    }

    public void setLogoCk(int logoCk) {
        this.logoCk = logoCk;
    }

}

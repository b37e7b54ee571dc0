package com.symerio.app.login.commom.bean;

/**
 * One value saved in a login field's history.
 */
public class HistoryNumBean {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

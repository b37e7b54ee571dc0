package com.symerio.app.login.commom.bean;

/**
 * The fields every server answer carries: rspCode "0" on success, otherwise an error code whose
 * text is rspDesc.
 */
public class BaseBean {
    private String rspCode;
    private String rspDesc;

    public String getRspCode() {
        return rspCode;
    }

    public String getRspDesc() {
        return rspDesc;
    }
}

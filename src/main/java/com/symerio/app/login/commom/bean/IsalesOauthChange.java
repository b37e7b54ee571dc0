/*
 * Immutable holder for a single URL, set only through the constructor.
 */
package com.symerio.app.login.commom.bean;

public class IsalesOauthChange {
    private String url;
    public String getUrl() {
        return url;
    }
    public IsalesOauthChange(String url) {
        this.url = url;
    }
}

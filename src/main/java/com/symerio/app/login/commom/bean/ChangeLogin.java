/*
 * Parsed answer to changeLogin; getInfo returns null when the answer has no info block, so check
 * it before reading the token.
 */
package com.symerio.app.login.commom.bean;

/**
 * Answer to changeLogin: the new token.
 */
public class ChangeLogin extends BaseBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

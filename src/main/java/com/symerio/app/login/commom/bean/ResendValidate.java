package com.symerio.app.login.commom.bean;

/**
 * Answer to resendVerifyCode: the new code (as its MD5) and how many more may be asked for today.
 */
public class ResendValidate extends BaseBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String count;
        private String verCode;

        public String getCount() {
            return count;
        }

        public String getVerCode() {
            return verCode;
        }
    }
}

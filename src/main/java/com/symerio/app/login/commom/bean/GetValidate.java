package com.symerio.app.login.commom.bean;

/**
 * Answer to getValidate: the code sent (as its MD5, empty where none is needed), how many more
 * may be asked for today, and the mobile it went to.
 */
public class GetValidate extends BaseBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String count;
        private String verCode;
        private String mobile;

        public String getCount() {
            return count;
        }

        public String getVerCode() {
            return verCode;
        }

        public String getMobile() {
            return mobile;
        }
    }
}

package com.symerio.app.login.commom.bean;

/**
 * Answer to getValidate: the code sent (as its MD5) and how many more may be asked for today.
 */
public class GetValidate extends BaseBean {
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

package com.symerio.app.login.commom.bean;

/**
 * Answer to getValidate: the mobile the code went to (none where no code is needed) and how many
 * more may be asked for today. The server checks the code itself when it comes back.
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

package com.symerio.app.login.commom.bean;

/**
 * Answer to checkCanResetPwd: the staff's mobile, and update "n" when the password was already
 * reset today.
 */
public class CheckCanResetPwd extends BaseBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String mobile;
        private String update;

        public String getMobile() {
            return mobile;
        }

        public String getUpdate() {
            return update;
        }
    }
}

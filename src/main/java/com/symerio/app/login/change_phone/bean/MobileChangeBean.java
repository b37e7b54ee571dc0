package com.symerio.app.login.change_phone.bean;

/**
 * The server's answer to a phone change request: rspCode ("0" for success), rspDesc and info.
 */
public class MobileChangeBean {
    private String rspCode;
    private String rspDesc;
    private InfoBean info;

    public MobileChangeBean() {
    }

    public MobileChangeBean(String rspCode, String rspDesc) {
        this.rspCode = rspCode;
        this.rspDesc = rspDesc;
    }

    public String getRspCode() {
        return rspCode;
    }

    public String getRspDesc() {
        return rspDesc;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The staff's change info (name, card type, mobile, failed recognitions as orc) and what a
     * single request returns: the public key, the staff token, the last change date, the
     * recognised ID number.
     */
    public static class InfoBean {
        private String name;
        private String cardType;
        private String mobile;
        private String orc;
        private String key;
        private String token;
        private String changeDate;
        private String idNumber;

        public String getName() {
            return name;
        }

        public String getCardType() {
            return cardType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrc() {
            return orc;
        }

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }
}

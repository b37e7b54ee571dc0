/*
 * Holds the parsed login answer: BaseBean's rspCode and rspDesc, a sign string, and the info
 * block, whose UserInfoBean holds the staff record. No field has a setter or constructor here, so
 * values arrive only by reflection from the parser, and any part the answer omits stays null.
 * Readers go through getInfo and then getUserInfo and must null-check each level.
 */
package com.symerio.app.login.commom.bean;

import java.util.List;

/**
 * Answer to login: the session token, the staff record and what the host's home screen shows.
 */
public class PersonInfo extends BaseBean {
    /**
     * Carried next to info at the top level; nothing in this class checks it against the rest of
     * the answer.
     */
    private String sign;
    private InfoBean info;

    public String getSign() {
        return sign;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;
        /**
         * A String rather than a boolean, so callers compare it with the server's literal value.
         */
        private String isBind;
        /** Failed logins in a row. */
        private String error;
        /**
         * Null, not empty, when the answer leaves it out.
         */
        private List<String> codeList;
        /**
         * This field and functionList keep their elements as Object, so each element's type
         * depends on the parser and must be checked before any cast.
         */
        private List<Object> indexInfoList;
        private List<Object> functionList;
        private UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public String getIsBind() {
            return isBind;
        }

        /**
         * Text, not a number: callers parse it and handle null or non-numeric values, because no
         * conversion happens here.
         */
        public String getError() {
            return error;
        }

        public List<String> getCodeList() {
            return codeList;
        }

        public List<Object> getIndexInfoList() {
            return indexInfoList;
        }

        public List<Object> getFunctionList() {
            return functionList;
        }

        /**
         * Null when the answer carries no userInfo block.
         */
        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /** The staff record. */
        public static class UserInfoBean {
            /**
             * Every field of the record except roles is a String, including dates and counts such
             * as enterDate, workLife and totalPolicyNum, so no format is checked when the answer
             * is parsed.
             */
            private String id;
            private String channel;
            private String orgCode;
            private String staffNumber;
            private String orgDesc;
            private String cardType;
            private String cardSeq;
            private String enterDate;
            private String workLife;
            /**
             * This field and totalCustomerNum are counts held as text; parse them before any
             * arithmetic.
             */
            private String totalPolicyNum;
            private String totalCustomerNum;
            private String highestEdu;
            private String mobile;
            private String gender;
            private String address;
            private String name;
            private String nickName;
            /**
             * A plain string; nothing here checks that it is a well-formed URL.
             */
            private String headUrl;
            private String password;
            private String rankDesc;
            private String honorDesc;
            private String agtype;
            private String ucmCompanyCode;
            private String ucmEmployNo;
            private String employeeNumber;
            private String branchType;
            private String receiptno;
            private String aracde;
            private String agntbr;
            /**
             * The record's only list; it is null when absent, so check it before iterating.
             */
            private List<String> roles;

            public String getId() {
                return id;
            }

            public String getChannel() {
                return channel;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getStaffNumber() {
                return staffNumber;
            }

            public String getOrgDesc() {
                return orgDesc;
            }

            public String getCardType() {
                return cardType;
            }

            public String getCardSeq() {
                return cardSeq;
            }

            public String getEnterDate() {
                return enterDate;
            }

            public String getWorkLife() {
                return workLife;
            }

            public String getTotalPolicyNum() {
                return totalPolicyNum;
            }

            public String getTotalCustomerNum() {
                return totalCustomerNum;
            }

            public String getHighestEdu() {
                return highestEdu;
            }

            public String getMobile() {
                return mobile;
            }

            public String getGender() {
                return gender;
            }

            public String getAddress() {
                return address;
            }

            public String getName() {
                return name;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getPassword() {
                return password;
            }

            public String getRankDesc() {
                return rankDesc;
            }

            public String getHonorDesc() {
                return honorDesc;
            }

            public String getAgtype() {
                return agtype;
            }

            public String getUcmCompanyCode() {
                return ucmCompanyCode;
            }

            public String getUcmEmployNo() {
                return ucmEmployNo;
            }

            public String getEmployeeNumber() {
                return employeeNumber;
            }

            public String getBranchType() {
                return branchType;
            }

            public String getReceiptno() {
                return receiptno;
            }

            public String getAracde() {
                return aracde;
            }

            public String getAgntbr() {
                return agntbr;
            }

            /**
             * Returns the stored list itself, so a caller that changes it changes it for every
             * holder of this bean.
             */
            public List<String> getRoles() {
                return roles;
            }
        }
    }
}

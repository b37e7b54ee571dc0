/*
 * Stand-in for the TXX plug-in SDK's user bean (the maker's SDK, not served): the staff
 * record that the login screens cache for the host.
 */
package com.seldavia.function.txxpluginsdk.user.bean;

import java.util.List;

public class TXXUser {

    private Long id;
    private String userId;
    private String staffId;
    private boolean isStaff;
    private boolean isAgent;
    private String isBind;
    private String channel;
    private String staffNumber;
    private String orgCode;
    private String orgDesc;
    private String cardType;
    private String cardSeq;
    private String enterDate;
    private String workLife;
    private String totalPolicyNum;
    private String totalCustomerNum;
    private String highestEdu;
    private String mobile;
    private String gender;
    private String address;
    private String name;
    private String nickName;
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
    private List<String> roles;
    private List<String> codeList;

    public TXXUser(Long id,
                   String userId,
                   String staffId,
                   boolean isStaff,
                   boolean isAgent,
                   String isBind,
                   String channel,
                   String staffNumber,
                   String orgCode,
                   String orgDesc,
                   String cardType,
                   String cardSeq,
                   String enterDate,
                   String workLife,
                   String totalPolicyNum,
                   String totalCustomerNum,
                   String highestEdu,
                   String mobile,
                   String gender,
                   String address,
                   String name,
                   String nickName,
                   String headUrl,
                   String password,
                   String rankDesc,
                   String honorDesc,
                   String agtype,
                   String ucmCompanyCode,
                   String ucmEmployNo,
                   String employeeNumber,
                   String branchType,
                   String receiptno,
                   String aracde,
                   String agntbr,
                   List<String> roles,
                   List<String> codeList) {
        this.id = id;
        this.userId = userId;
        this.staffId = staffId;
        this.isStaff = isStaff;
        this.isAgent = isAgent;
        this.isBind = isBind;
        this.channel = channel;
        this.staffNumber = staffNumber;
        this.orgCode = orgCode;
        this.orgDesc = orgDesc;
        this.cardType = cardType;
        this.cardSeq = cardSeq;
        this.enterDate = enterDate;
        this.workLife = workLife;
        this.totalPolicyNum = totalPolicyNum;
        this.totalCustomerNum = totalCustomerNum;
        this.highestEdu = highestEdu;
        this.mobile = mobile;
        this.gender = gender;
        this.address = address;
        this.name = name;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.password = password;
        this.rankDesc = rankDesc;
        this.honorDesc = honorDesc;
        this.agtype = agtype;
        this.ucmCompanyCode = ucmCompanyCode;
        this.ucmEmployNo = ucmEmployNo;
        this.employeeNumber = employeeNumber;
        this.branchType = branchType;
        this.receiptno = receiptno;
        this.aracde = aracde;
        this.agntbr = agntbr;
        this.roles = roles;
        this.codeList = codeList;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getStaffId() {
        return staffId;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public boolean isAgent() {
        return isAgent;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getChannel() {
        return channel;
    }

    public String getStaffNumber() {
        return staffNumber;
    }

    public String getOrgCode() {
        return orgCode;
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

    public List<String> getRoles() {
        return roles;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    @Override
    public String toString() {
        return "TXXUser{" +
                "id=" + id +
                ", userId=" + userId +
                ", staffId=" + staffId +
                ", isStaff=" + isStaff +
                ", isAgent=" + isAgent +
                ", isBind=" + isBind +
                ", channel=" + channel +
                ", staffNumber=" + staffNumber +
                ", orgCode=" + orgCode +
                ", orgDesc=" + orgDesc +
                ", cardType=" + cardType +
                ", cardSeq=" + cardSeq +
                ", enterDate=" + enterDate +
                ", workLife=" + workLife +
                ", totalPolicyNum=" + totalPolicyNum +
                ", totalCustomerNum=" + totalCustomerNum +
                ", highestEdu=" + highestEdu +
                ", mobile=" + mobile +
                ", gender=" + gender +
                ", address=" + address +
                ", name=" + name +
                ", nickName=" + nickName +
                ", headUrl=" + headUrl +
                ", password=" + password +
                ", rankDesc=" + rankDesc +
                ", honorDesc=" + honorDesc +
                ", agtype=" + agtype +
                ", ucmCompanyCode=" + ucmCompanyCode +
                ", ucmEmployNo=" + ucmEmployNo +
                ", employeeNumber=" + employeeNumber +
                ", branchType=" + branchType +
                ", receiptno=" + receiptno +
                ", aracde=" + aracde +
                ", agntbr=" + agntbr +
                ", roles=" + roles +
                ", codeList=" + codeList +
                '}';
    }
}

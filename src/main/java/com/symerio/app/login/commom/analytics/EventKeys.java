/*
 * Holds the event ids and labels passed to Analytics.trackEvent as plain strings.
 * AdvertisementActivity, for example, sends eventKey07 as the event id, with eventKey08 as the
 * label for an ad tap and eventKey09 for a skip.
 */
package com.symerio.app.login.commom.analytics;

public class EventKeys {

    /**
     * Each value is the exact text handed to TCAgent, so editing one changes the name an event is
     * recorded under. The fields are static but not final, so code elsewhere can reassign them at
     * run time.
     */
    public static String eventKey01 = "我导航_release_6";
    public static String eventKey02 = "联系方式变更_release_27";
    public static String eventKey03 = "收不到验证码按钮点击_1_9";
    public static String eventKey04 = "变更联系电话按钮点击_release_27_0";
    public static String eventKey05 = "ocr识别成功后点击下一步_27_1";
    public static String eventKey06 = "点击提交按钮_27_2";
    public static String eventKey07 = "其他公用统计_release_7";
    public static String eventKey08 = "广告点击_7_1";
    public static String eventKey09 = "广告跳过_7_2";
    public static String eventKey10 = "暂不升级_7_3";
    public static String eventKey11 = "立即升级_7_4";
    public static String eventKey12 = "点击查看详情按钮_7_5";
    public static String eventKey13 = "微信好友分享_7_6";
    public static String eventKey14 = "朋友圈分享_7_7";
    public static String eventKey15 = "网页刷新_7_8";
    public static String eventKey16 = "复制链接_7_9";


    /**
     * Blank lines split the keys into groups. Each value ends in underscore-separated numbers that
     * differ from the other keys in its group.
     */
    public static String eventKey17 = "新人登录页点击立即登录_release _0";
    public static String eventKey18 = "登录_release_1";
    public static String eventKey19 = "下一步按钮点击_1_1";
    public static String eventKey20 = "点击登录按钮_1_2";
    public static String eventKey21 = "内勤和外勤转换登录_1_3";
    public static String eventKey22 = "点击无法登录_1_4";
    public static String eventKey23 = "点击帮助中心_1_5";
    public static String eventKey24 = "点击手机号错误_1_6";
    public static String eventKey25 = "点击版本升级_1_7";
    public static String eventKey26 = "点击版本历史_1_8";


    public static String eventKey27 = "绑定时点击取消按钮_6_8";
    public static String eventKey28 = "绑定时点击确定按钮_6_9";

}

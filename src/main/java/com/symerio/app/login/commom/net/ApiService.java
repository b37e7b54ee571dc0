/*
 * Declares the server's endpoints for Retrofit. Each method returns an rx Observable that
 * ApiClient's Gson converter fills from the JSON answer. Paths are relative, so they resolve
 * against base_url. The sign-in calls send form-encoded fields. The mobileChange calls share
 * channel, orgCode and staffNumber, and every one after getStaffToken also sends a token.
 */
package com.symerio.app.login.commom.net;

import com.symerio.app.login.change_phone.bean.MobileChangeBean;
import com.symerio.app.login.commom.bean.BaseBean;
import com.symerio.app.login.commom.bean.ChangeLogin;
import com.symerio.app.login.commom.bean.CheckCanResetPwd;
import com.symerio.app.login.commom.bean.GetValidate;
import com.symerio.app.login.commom.bean.PersonInfo;
import com.symerio.app.login.commom.bean.ResendValidate;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's requests: form fields in, JSON beans out.
 */
public interface ApiService {

    // Sign-in and security
    @FormUrlEncoded
    @POST("login")
    Observable<PersonInfo> login(@FieldMap Map<String, String> map);

    /** flag "n": a code for a password reset; otherwise for a login. */
    @FormUrlEncoded
    @POST("getValidate")
    Observable<GetValidate> getValidate(@Field("imei") String imei, @Field("staffNumber") String staffNumber,
                                        @Field("channel") String channel,
                                        @Field("branchOffice") String branchOffice, @Field("flag") String flag);

    /**
     * Asks for a fresh code using only staffKey and imei, with no staff number or channel. The
     * answer parses as ResendValidate, which has GetValidate's fields.
     */
    @FormUrlEncoded
    @POST("resendVerifyCode")
    Observable<ResendValidate> resendVerifyCode(@Field("staffKey") String staffKey, @Field("imei") String imei);

    /**
     * Sends the same staff number, channel and branch as getValidate, but no imei or flag.
     */
    @FormUrlEncoded
    @POST("checkCanResetPwd")
    Observable<CheckCanResetPwd> checkCanResetPwd(@Field("staffNumber") String staffNumber,
                                                  @Field("channel") String channel,
                                                  @Field("branchOffice") String branchOffice);

    /**
     * Each map entry is sent as one form field, so the caller decides every field name and value.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Observable<BaseBean> resetPassword(@FieldMap Map<String, String> map);

    /** state "open" or "close": whether fingerprint or gesture login is on. */
    @FormUrlEncoded
    @POST("changeLogin")
    Observable<ChangeLogin> changeLogin(@Field("state") String state, @Field("token") String token);


    // Phone change
    @GET("mobileChange/publicKey")
    Observable<MobileChangeBean> getMobileChangeKey();

    /**
     * Sends channel, orgCode and staffNumber only; unlike the later mobileChange posts it sends no
     * token field.
     */
    @FormUrlEncoded
    @POST("mobileChange/staffToken")
    Observable<MobileChangeBean> getStaffToken(@Field("channel") String channel, @Field("orgCode") String orgCode,
                                               @Field("staffNumber") String staffNumber);

    /**
     * Takes the same identity fields as getStaffToken, plus a token.
     */
    @FormUrlEncoded
    @POST("mobileChange/changeLimit")
    Observable<MobileChangeBean> checkChangeLimit(@Field("channel") String channel, @Field("orgCode") String orgCode,
                                                  @Field("staffNumber") String staffNumber, @Field("token") String token);

    /**
     * Sends the same fields as checkChangeLimit on its own path. Every mobileChange call shares
     * MobileChangeBean as its answer type.
     */
    @FormUrlEncoded
    @POST("mobileChange/info")
    Observable<MobileChangeBean> getMobileChangeInfo(@Field("channel") String channel, @Field("orgCode") String orgCode,
                                                     @Field("staffNumber") String staffNumber, @Field("token") String token);

    /** side: "front" or "back"; image: the photo as Base64. */
    @FormUrlEncoded
    @POST("mobileChange/ocr")
    Observable<MobileChangeBean> recognizeIdCard(@Field("token") String token, @Field("side") String side,
                                                 @Field("image") String image);

    /** idNumber RSA-encrypted with the server's key; orcResult "0" recognised, "1" typed. */
    @FormUrlEncoded
    @POST("mobileChange/checkIdCard")
    Observable<MobileChangeBean> checkIdCard(@Field("type") String type, @Field("orcResult") String orcResult,
                                             @Field("channel") String channel, @Field("orgCode") String orgCode,
                                             @Field("staffNumber") String staffNumber, @Field("idNumber") String idNumber,
                                             @Field("token") String token);

    /** mobile RSA-encrypted with the server's key. */
    @FormUrlEncoded
    @POST("mobileChange/sendCode")
    Observable<MobileChangeBean> sendMobileCode(@Field("channel") String channel, @Field("orgCode") String orgCode,
                                                @Field("staffNumber") String staffNumber, @Field("mobile") String mobile,
                                                @Field("token") String token);

    /** mobile and idNumber RSA-encrypted; sign from SignUtils.buildSign(plain mobile, code, token). */
    @FormUrlEncoded
    @POST("mobileChange/submit")
    Observable<MobileChangeBean> submitMobileChange(@Field("channel") String channel, @Field("orgCode") String orgCode,
                                                    @Field("staffNumber") String staffNumber, @Field("mobile") String mobile,
                                                    @Field("verifiCode") String verifiCode, @Field("idNumber") String idNumber,
                                                    @Field("token") String token, @Field("sign") String sign);

}

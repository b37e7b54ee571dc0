package com.symerio.app.login.commom.bean;

/**
 * Answer to resendVerifyCode: the same answer as getValidate's, for the new code.
 */
public class ResendValidate extends GetValidate {
}

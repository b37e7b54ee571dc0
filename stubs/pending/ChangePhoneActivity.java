/*
 * TEMPORARY placeholder for src/main/java/com/symerio/app/login/change_phone/ChangePhoneActivity.java,
 * which stays excluded from the build until area E lands it; area C's screens start it by
 * class. It sits outside its package folder so that the real file's compile exclude does not
 * match it. Delete it when the real one compiles (the build then fails on the duplicate class).
 */
package com.symerio.app.login.change_phone;

public class ChangePhoneActivity extends android.app.Activity {
}

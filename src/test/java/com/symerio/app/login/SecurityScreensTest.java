/*
 * Drives the reset-password and security-center screens in Robolectric against the stub server
 * that ServerTest starts. resetPwd opens the reset screen for staff 8800001 in channel 1, branch
 * 1, and waits for the mobile number the screen loads from the server. reset fills the three
 * fields and taps reset, so each test moves from empty to valid input and checks the toast or
 * dialog each attempt gets. signIn writes the token, staff key, cached user and the finger and
 * gesture flags that the security center reads when it opens. For that reason signIn, and sensor
 * where used, run before open.
 */
package com.symerio.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.seldavia.function.txxpluginsdk.user.TXXUserDBHelper;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.symerio.app.login.commom.module.GestureModifyActivity;
import com.symerio.app.login.commom.module.GestureSetActivity;
import com.symerio.app.login.commom.module.GestureVerifyActivity;
import com.symerio.app.login.commom.module.ResetPwdActivity;
import com.symerio.app.login.commom.module.SafeCenterActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

public class SecurityScreensTest extends ServerTest {

    /**
     * Joins channel, branch and staff number with underscores; the server's code, quick-login and
     * token maps are keyed by it, and the finger and gesture prefs are named with it as a prefix.
     */
    private static final String KEY = "1_1_8800001";

    private ResetPwdActivity resetPwd() throws Exception {
        Intent intent = new Intent(App.getContext(), ResetPwdActivity.class)
                .putExtra("channel", "1").putExtra("branchOffice", "1").putExtra("staffNumber", "8800001");
        final ResetPwdActivity activity = open(ResetPwdActivity.class, intent);
        // The mobile arrives from the server off the main thread, so the helper returns only once
        // the screen is loaded and later taps act on a full form.
        waitFor(() -> "13800000001".equals(text(activity, R.id.tv_mobile)));
        return activity;
    }

    private static void reset(Activity activity, String code, String password, String second) {
        type(activity, R.id.edt_validate_num, code);
        type(activity, R.id.edt_password, password);
        type(activity, R.id.edt_password_second, second);
        click(activity, R.id.btn_reset);
    }

    @Test
    public void resetChecksEachInput() throws Exception {
        ResetPwdActivity activity = resetPwd();
        // Every call fills all three fields, so each toast names the first field still empty: the
        // code, then the password, then its repeat.
        reset(activity, "", "", "");
        waitForToast("请输入验证码");
        reset(activity, "123456", "", "");
        waitForToast("请输入密码");
        reset(activity, "123456", "abc123", "");
        waitForToast("请再次输入密码");
        // no code was sent: the server refuses the reset
        reset(activity, "123456", "abc123", "abc123");
        // The reset has to be confirmed in this dialog before it reaches the server, which refuses
        // the code because none was sent, and the screen shows that refusal in a warning dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_true));
        waitForDialog(R.id.tv_warn_msg, "验证码有误或已失效，请重新获取");
    }

    @Test
    public void resetWithTheSentCodeOncePerDay() throws Exception {
        final ResetPwdActivity activity = resetPwd();
        click(activity, R.id.btn_validate);
        // The toast reports how many codes are left for today after this request.
        waitForToast("您今日还可获取4次验证码。");
        final Button getCode = activity.findViewById(R.id.btn_validate);
        // While the countdown runs the button is disabled and shows seconds; the pattern accepts
        // any value from 110s to 129s.
        waitFor(() -> !getCode.isEnabled() && getCode.getText().toString().matches("1[12][0-9]s"));

        // The code comes from the server's own map under KEY, not from the screen.
        String code = server.codes.get(KEY);
        // A confirmation in the wrong format gets the format toast rather than the mismatch toast.
        reset(activity, code, "abc123", "abcdef");
        waitForToast("密码格式不正确，请重新输入");
        reset(activity, code, "abc123", "abc124");
        waitForToast("两次新密码不一致，请确认后再输入");
        // A matching, well-formed pair first raises a confirm dialog; only accepting it sends the
        // reset.
        reset(activity, code, "abc123", "abc123");
        waitForDialog(R.id.tv_content, "确定重置密码吗？重置成功后旧密码将不能登录示例助手");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_true));
        waitForToast("重置密码成功！");
        assertTrue(activity.isFinishing());

        // a second reset the same day: the screen says so and closes
        ResetPwdActivity again = resetPwd();
        // The server has recorded today's reset, so reopening the screen shows the once-a-day
        // warning, and confirming it closes the screen.
        waitForDialog(R.id.tv_warn_msg, "您今天已经修改过密码啦，请明天再来吧！");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        assertTrue(again.isFinishing());
    }

    /** Signs staff 8800001 in as the login screens leave it: token, key and user cached. */
    private String signIn(boolean finger, String gesture) {
        // The token comes from a code login on the server, so the server maps it to KEY the way it
        // would after a real sign-in.
        String token = loginOnServer("8800001");
        TXXUserSPManager.getInstance(App.getContext()).putToken(token);
        TXXUserSPManager.getInstance(App.getContext()).putStaffBuidler(KEY);
        TXXUserDBHelper.getInstance(App.getContext()).cacheUserInfo(TestUsers.user("1", "1", "8800001", "13800000001"));
        // The security center reads these two flags when it opens; an empty gesture leaves the
        // gesture switch off and its settings row hidden, as the next test checks.
        prefs().put(KEY + "finger", finger);
        prefs().put(KEY + "gesture", gesture);
        return token;
    }

    /**
     * Hardware is always reported as present; enrolled decides whether a finger can be verified or
     * the screen offers the system settings instead.
     */
    private static ShadowFingerprintManager sensor(boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(App.getContext().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
        return sensor;
    }

    @Test
    public void eachResumeSendsTheStateAndKeepsTheNewToken() throws Exception {
        final String first = signIn(true, "");
        sensor(true);
        SafeCenterActivity activity = open(SafeCenterActivity.class, null);
        assertTrue(((CompoundButton) activity.findViewById(R.id.sth_safe_finger)).isChecked());
        assertFalse(((CompoundButton) activity.findViewById(R.id.sth_safe_gesture)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_safe_gestureset).getVisibility());
        // Each resume reports the quick-login state to the server and receives a new token, so a
        // changed App.token shows that this round trip finished.
        waitFor(() -> !first.equals(App.token));
        assertEquals("open", server.quickLogin.get(KEY));
        // The new token must be known to the server and stored in both the SDK prefs and the
        // autoLogin prefs.
        assertEquals(KEY, server.tokens.get(App.token));
        assertEquals(App.token, TXXUserSPManager.getInstance(App.getContext()).getToken());
        assertEquals(App.token, prefs().getString("token"));

        // With the finger flag off, the next resume sends "close" instead of "open".
        prefs().put(KEY + "finger", false);
        final String second = App.token;
        open(SafeCenterActivity.class, null);
        waitFor(() -> !second.equals(App.token));
        assertEquals("close", server.quickLogin.get(KEY));
    }

    @Test
    public void theFingerprintSwitchVerifiesAFingerOrOffersTheSettings() throws Exception {
        signIn(false, "");
        ShadowFingerprintManager sensor = sensor(true);
        SafeCenterActivity activity = open(SafeCenterActivity.class, null);
        CompoundButton finger = activity.findViewById(R.id.sth_safe_finger);
        // Tapping the switch opens a fingerprint dialog; the shadow delivers success through the
        // main looper, so it is idled before the saved flag and the switch are checked.
        click(finger);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_set).isShown());
        sensor.authenticationSucceeds();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(prefs().getBoolean(KEY + "finger"));
        assertTrue(finger.isChecked());

        // With no enrolled finger the switch still shows checked after the tap, and the dialog's
        // settings button starts the system settings action.
        sensor.setHasEnrolledFingerprints(false);
        SafeCenterActivity none = open(SafeCenterActivity.class, null);
        CompoundButton noFinger = none.findViewById(R.id.sth_safe_finger);
        click(noFinger);
        assertTrue(noFinger.isChecked());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_set));
        assertEquals("android.settings.SETTINGS", shadowOf(none).getNextStartedActivity().getAction());
    }

    @Test
    public void theGestureSwitchAndRowsOpenTheirScreens() throws Exception {
        signIn(false, "");
        SafeCenterActivity activity = open(SafeCenterActivity.class, null);
        // Without a saved gesture the switch starts the set-gesture screen.
        click(activity, R.id.sth_safe_gesture);
        assertEquals(GestureSetActivity.class.getName(), next(activity).getComponent().getClassName());

        // With a saved gesture the settings row shows, and the switch asks for the gesture with
        // type "close" before turning it off.
        prefs().put(KEY + "gesture", "1235");
        activity = open(SafeCenterActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_safe_gestureset).getVisibility());
        click(activity, R.id.sth_safe_gesture);
        Intent verify = next(activity);
        assertEquals(GestureVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("close", verify.getStringExtra("type"));

        click(activity, R.id.rl_safe_gestureset);
        assertEquals(GestureModifyActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.rl_safe_resetPwd);
        Intent reset = next(activity);
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        // The reset row passes on the staff number and branch of the cached user.
        assertEquals("8800001", reset.getStringExtra("staffNumber"));
        assertEquals("1", reset.getStringExtra("branchOffice"));
    }

    /**
     * Each call removes the intent it returns, so calls must follow the clicks one to one and in
     * the same order.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

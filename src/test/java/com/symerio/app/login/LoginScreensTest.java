/*
 * Tests the code-login, password-login and reset screens, opened directly with the extras the
 * login screen would send. Each test talks to the server from ServerTest, whose codes and tokens
 * maps, keyed like 1_1_8800001, let assertions see what the server issued and accepted. Some steps
 * call ApiClient directly to use up resend or login attempts, so the next tap through the screen
 * meets the server's limit.
 */
package com.symerio.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldavia.function.txxpluginsdk.user.TXXUserDBHelper;
import com.symerio.app.login.commom.bean.GetValidate;
import com.symerio.app.login.commom.module.ConfirmDialog;
import com.symerio.app.login.commom.module.PwdLoginActivity;
import com.symerio.app.login.commom.module.ResetPwdActivity;
import com.symerio.app.login.commom.module.ValidateActivity;
import com.symerio.app.login.commom.net.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginScreensTest extends ServerTest {

    /**
     * The main screen is matched by class name, as a string.
     */
    private static final String MAIN = "com.symerio.app.main.MainActivity";

    /** The code screen as the login screen opens it, with what getValidate returned. */
    private ValidateActivity validate(String staffNumber) {
        // Asks the server for a code first so one exists to type; the extras then copy what
        // getValidate returned.
        GetValidate answer = getCode(staffNumber);
        Intent intent = new Intent(App.getContext(), ValidateActivity.class)
                .putExtra("channel", "1").putExtra("branchOffice", "1").putExtra("staffNumber", staffNumber)
                .putExtra("verCode", answer.getInfo().getVerCode()).putExtra("count", answer.getInfo().getCount())
                .putExtra("mobile", "13800000001");
        return open(ValidateActivity.class, intent);
    }

    private PwdLoginActivity pwdLogin(String staffNumber) {
        Intent intent = new Intent(App.getContext(), PwdLoginActivity.class)
                .putExtra("channel", "1").putExtra("branchOffice", "1").putExtra("staffNumber", staffNumber);
        return open(PwdLoginActivity.class, intent);
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSentCodeAndAValidPasswordLogIn() throws Exception {
        final ValidateActivity activity = validate("8800001");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_validate_changephone).getVisibility());
        // the app gets neither the code nor its MD5: the server checks the code with the login
        assertNull(activity.getIntent().getStringExtra("verCode"));
        // The code is taken from what the server recorded for this staff.
        type(activity, R.id.edt_validate_num, server.codes.get("1_1_8800001"));
        type(activity, R.id.edt_validate_password, "abc123");
        click(activity, R.id.btn_validate_login);
        // Login finishes asynchronously; a token on App marks it done.
        waitFor(() -> App.token != null);

        // The token is one the server issued for this staff, and the staff key and user details
        // end up in App and the user database.
        assertEquals("1_1_8800001", server.tokens.get(App.token));
        assertEquals("1_1_8800001", App.staffKey);
        assertEquals("13800000001", App.userInfo.getMobile());
        assertEquals("张三", TXXUserDBHelper.getInstance(App.getContext()).getUserInfo("1_1_8800001").getName());
        assertEquals(MAIN, nextStarted(activity));
    }

    @Test
    public void anUnboundStaffIsOfferedWeChatWhichIsMissing() throws Exception {
        ValidateActivity activity = validate("8800002");
        type(activity, R.id.edt_validate_num, server.codes.get("1_1_8800002"));
        type(activity, R.id.edt_validate_password, "abc123");
        click(activity, R.id.btn_validate_login);
        // Staff 8800002 is not bound, so the login ends in the binding dialog instead of the main
        // screen.
        waitForDialog(R.id.tv_confirm_message, activity.getString(R.string.bind));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        // The app the binding needs is absent in the test, so confirming shows a toast and closes
        // the dialog.
        waitForToast("您还未安装微信，请下载安装");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeScreenChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        ValidateActivity activity = validate("8800001");
        // Fields are checked in order: code first, then password presence, then format.
        click(activity, R.id.btn_validate_login);
        waitForToast("请输入验证码");

        // A wrong code still passes the local checks, since only the server knows the right one.
        type(activity, R.id.edt_validate_num, "x" + server.codes.get("1_1_8800001"));
        click(activity, R.id.btn_validate_login);
        waitForToast("请输入密码");
        // Letters only, digits only, and an underscore each fail the format check.
        for (String bad : new String[]{"abcdef", "123456", "abc_123"}) {
            type(activity, R.id.edt_validate_password, bad);
            click(activity, R.id.btn_validate_login);
            waitForToast("密码格式不正确，请重新输入");
        }

        // the server checks the code and refuses a wrong one
        type(activity, R.id.edt_validate_password, "abc123");
        click(activity, R.id.btn_validate_login);
        waitForDialog(R.id.tv_warn_msg, "验证码有误或已失效，请重新获取");
        // A refused code leaves no token.
        assertEquals(null, App.token);
    }

    @Test
    public void askingAgainGivesANewCodeUntilNoneAreLeftToday() throws Exception {
        ValidateActivity activity = validate("8800001");
        String first = server.codes.get("1_1_8800001");
        click(activity, R.id.btn_validate);
        // One resend leaves three for the day, shown in a toast and in the counter.
        waitForToast("您今日还可获取3次验证码。");
        assertEquals("您今天还有3次机会", text(activity, R.id.tv_num));

        // the server now takes only the new code
        type(activity, R.id.edt_validate_password, "abc123");
        // The first code stopped working once a new one was issued.
        type(activity, R.id.edt_validate_num, first);
        click(activity, R.id.btn_validate_login);
        waitForDialog(R.id.tv_warn_msg, "验证码有误或已失效，请重新获取");
        for (int i = 0; i < 3; i++) {
            // Three resends straight through the API use up the rest, so the next tap is refused.
            ApiClient.getApi().resendVerifyCode("1_1_8800001", IMEI).toBlocking().first();
        }
        click(activity, R.id.btn_validate);
        waitForDialog(R.id.tv_warn_msg, "今日获取验证码次数已用完，请明天再试");
    }

    @Test
    public void theCodeScreensStopTheirCountdownWhenClosed() throws Exception {
        Button validate = validate("8800001").findViewById(R.id.btn_validate);
        ResetPwdActivity resetPwd = open(ResetPwdActivity.class, new Intent(App.getContext(), ResetPwdActivity.class)
                .putExtra("channel", "1").putExtra("branchOffice", "1").putExtra("staffNumber", "8800001"));
        Button reset = resetPwd.findViewById(R.id.btn_validate);
        click(reset);
        // Both screens now show a countdown, whose text ends in s.
        waitFor(() -> validate.getText().toString().endsWith("s") && reset.getText().toString().endsWith("s"));

        // After closing, pending work is run once and the text is captured; 1.5 s later it must be
        // the same, so neither countdown still ticks.
        closeAll();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = validate.getText() + " " + reset.getText();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, validate.getText() + " " + reset.getText());
    }

    @Test
    public void passwordLoginShowsThePasswordAndChecksIt() throws Exception {
        PwdLoginActivity activity = pwdLogin("8800001");
        EditText password = activity.findViewById(R.id.edt_validate_password);
        click(activity, R.id.iv_password_show);
        // Each tap toggles between shown and hidden password.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity, R.id.iv_password_show);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(activity, R.id.btn_validate_login);
        waitForToast("请输入密码");
        type(activity, R.id.edt_validate_password, "abcdef");
        click(activity, R.id.btn_validate_login);
        waitForToast("密码格式不正确，请重新输入");
    }

    @Test
    public void passwordLoginFromAKnownDeviceLogsIn() throws Exception {
        // A known device is needed for the password login to be accepted.
        loginOnServer("8800002");
        PwdLoginActivity activity = pwdLogin("8800002");
        type(activity, R.id.edt_validate_password, "abc123");
        click(activity, R.id.btn_validate_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        assertEquals("1_1_8800002", server.tokens.get(App.token));
        assertEquals("1_1_8800002", App.userInfo.getUserId());
        // Dismissing the confirm dialog goes to the main screen and finishes this one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_cancel));
        assertEquals(MAIN, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPasswordLoginsShowTheServersTextThenOfferTheReset() throws Exception {
        PwdLoginActivity activity = pwdLogin("8800001");
        type(activity, R.id.edt_validate_password, "abc123");
        click(activity, R.id.btn_validate_login);
        // The first refusal is the new-device one, since this device was never registered.
        waitForDialog(R.id.tv_warn_msg, "新设备登录，请使用验证码登录");

        Map<String, String> form = new HashMap<>();
        form.put("channel", "1");
        form.put("orgCode", "1");
        form.put("staffNumber", "8800001");
        form.put("imei", IMEI);
        for (int i = 2; i <= 4; i++) {
            // Direct logins report a rising failure count, 2 through 4, for this staff.
            assertEquals(String.valueOf(i), ApiClient.getApi().login(form).toBlocking().first().getInfo().getError());
        }
        click(activity, R.id.btn_validate_login);
        // After those failures the screen offers a password reset instead.
        waitForDialog(R.id.tv_warn_msg, "忘记密码了吗？去重置密码吧！");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen receives the same staff number.
        assertEquals("8800001", reset.getStringExtra("staffNumber"));

        // An unknown staff number gets its own refusal.
        PwdLoginActivity unknown = pwdLogin("123");
        type(unknown, R.id.edt_validate_password, "abc123");
        click(unknown, R.id.btn_validate_login);
        waitForDialog(R.id.tv_warn_msg, "工号不存在，请检查渠道、机构和工号");
    }
}

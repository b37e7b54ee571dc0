/*
 * Drives the login screen end to end against the server that ServerTest provides: choosing channel
 * and company from dialogs, typing fields, and following the screen each outcome starts. Each test
 * opens a fresh activity and clears the log, so analytics events counted later come only from the
 * test's own taps. Helpers wrap the dialog picks and wait for started activities, since logins
 * answer asynchronously.
 */
package com.symerio.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.module.LoginActivity;
import com.symerio.app.login.commom.module.PwdLoginActivity;
import com.symerio.app.login.commom.module.ValidateActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing here drops events logged while the screen was created.
        ShadowLog.clear();
    }

    /** Taps the view, then the item of the list it opened. */
    private void pick(int id, int item) {
        click(activity, id);
        // The latest alert dialog is the list the tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void fillStandardForm(String staffNumber) {
        // Item 0 of each list; the agency code and staff number are then typed into the standard
        // form.
        pick(R.id.rl_login_channel, 0);
        pick(R.id.rl_login_company, 0);
        type(activity, R.id.et_login_agencycode, "AG01");
        type(activity, R.id.et_login_num, staffNumber);
    }

    private Intent nextStarted() throws Exception {
        // Waits because the screen starts the next activity only after the server answers.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTwoFormsSwitch() {
        click(activity, R.id.tv_login_oa);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login_oa).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login_general).getVisibility());
        click(activity, R.id.tv_login_standard);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login_oa).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login_general).getVisibility());
        // One analytics event per tab switch.
        assertEquals(2, ShadowLog.getLogsForTag("TCAgent").size());
    }

    @Test
    public void aNewDeviceGetsACodeAndOpensTheCodeLogin() throws Exception {
        fillStandardForm("8800001");
        assertEquals("北京分公司", text(activity, R.id.tv_login_company));
        click(activity, R.id.login);
        Intent intent = nextStarted();

        assertEquals(ValidateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("channel"));
        assertEquals("1", intent.getStringExtra("branchOffice"));
        assertEquals("8800001", intent.getStringExtra("staffNumber"));
        // The code itself never reaches the app, only the remaining count 4 and the mobile.
        assertNull(intent.getStringExtra("verCode"));
        assertEquals("13800000001", intent.getStringExtra("mobile"));
        assertEquals("4", intent.getStringExtra("count"));
        // The standard form marks the login as an agent one; the OA form below does not.
        assertTrue(intent.getBooleanExtra("isAgent", false));
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains(
                EventKeys.eventKey19));
    }

    @Test
    public void aKnownDeviceGoesToThePasswordLogin() throws Exception {
        // Registering this device with the server first makes the same form lead to the password
        // login.
        loginOnServer("8800001");
        fillStandardForm("8800001");
        click(activity, R.id.tv_freshman_login);
        Intent intent = nextStarted();
        assertEquals(PwdLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("verCode"));
    }

    @Test
    public void emptyFieldsAndUnknownStaffGetTheirMessages() throws Exception {
        // Checks run channel, then company, then staff number, each toasting before any request.
        click(activity, R.id.login);
        assertEquals("请选择渠道", ShadowToast.getTextOfLatestToast());
        pick(R.id.rl_login_channel, 0);
        click(activity, R.id.login);
        assertEquals("请选择分公司", ShadowToast.getTextOfLatestToast());
        pick(R.id.rl_login_company, 0);
        click(activity, R.id.login);
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());

        // Agency code is left empty here; an unknown staff number is refused by the server and
        // nothing starts.
        type(activity, R.id.et_login_num, "1234567");
        click(activity, R.id.login);
        waitForToast("工号不存在，请检查渠道、机构和工号");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyRowsListSavedValuesNewestFirstAndFillTheField() throws Exception {
        fillStandardForm("1234567");
        // This attempt fails but its staff number is still saved to history.
        click(activity, R.id.login);
        fillStandardForm("8800001");
        click(activity, R.id.login);
        nextStarted();

        // Opened with the field emptied, so picking a row must fill it back.
        type(activity, R.id.et_login_num, "");
        click(activity, R.id.linear_imghistory);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = list.getListView().getAdapter();
        // Two numbers, the later successful one first.
        assertEquals(2, items.getCount());
        assertEquals("8800001", items.getItem(0));
        assertEquals("1234567", items.getItem(1));
        shadowOf(list).clickOnItem(1);
        assertEquals("1234567", text(activity, R.id.et_login_num));

        click(activity, R.id.linear_imgcodehistory);
        // Both attempts used AG01, so agency code history holds it once.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void theOaFormLogsInWithItsOwnFields() throws Exception {
        click(activity, R.id.tv_login_oa);
        // Item 1 of the OA channel list sends channel 2.
        pick(R.id.rl_login_oachannel, 1);
        type(activity, R.id.et_login_oacode, "9900002");
        click(activity, R.id.ll_login);
        // The OA form asks for its own password before logging in.
        assertEquals("请输入OA密码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_login_oapassword, "oa-pass1");
        click(activity, R.id.ll_login);
        Intent intent = nextStarted();
        assertEquals(ValidateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("channel"));
        assertEquals("9900002", intent.getStringExtra("staffNumber"));
        assertFalse(intent.getBooleanExtra("isAgent", true));

        // The OA password is saved to its own history after the login.
        click(activity, R.id.ll_his_oapassword);
        assertEquals("oa-pass1", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }

    @Test
    public void helpOpensTheHelpPageInTheWebViewPlugin() {
        click(activity, R.id.tv_login_help);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Help opens a component in the app.webview package with the base URL plus help.
        assertEquals("app.webview", intent.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.base_url) + "help", intent.getStringExtra("url"));
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains(
                EventKeys.eventKey23));
    }
}

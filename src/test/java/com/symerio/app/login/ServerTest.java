/*
 * Base for Robolectric tests that need the stub server. Before each test it starts StubServer on
 * its default port and stores a fixed IMEI in the "autoLogin" prefs; after each test it destroys
 * every screen opened through open, stops the server and clears App's static token, staff key and
 * user. The helpers turn asynchronous answers into polling: waitFor sleeps briefly and idles the
 * main looper, so callbacks that io threads post to it get to run. loginOnServer chains a code
 * request and a code login through ApiClient, so a test can hold a token the server accepts.
 */
package com.symerio.app.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.commom.bean.GetValidate;
import com.symerio.app.login.commom.net.ApiClient;
import com.symerio.app.login.commom.utils.MD5Util;
import com.symerio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Runs each test against the server stand-in on the address of base_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Stored under "imei" in the prefs and sent with every code and login request, so the server
     * sees one device throughout.
     */
    static final String IMEI = "imei-1";
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        prefs().put("imei", IMEI);
    }

    /**
     * Static, so it spans all tests in the JVM; closeAll empties it, so each controller is
     * destroyed only once.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the host would; closeAll ends it after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() moves the screen through its lifecycle up to resumed and visible before the test
        // touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the opened screens. */
    public static void closeAll() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    @After
    public void stopServer() throws Exception {
        closeAll();
        if (server != null) {
            server.stop();
        }
        // These App fields are static and outlive the test, so one test's login would otherwise
        // carry into the next.
        App.token = null;
        App.staffKey = null;
        App.userInfo = null;
    }

    static TXXCommonSPUtils prefs() {
        return new TXXCommonSPUtils(App.getContext(), "autoLogin");
    }

    /** Idles the main looper while the io thread answers, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 20 ms, about 4 s of sleep; the assert after the loop fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the latest dialog's view id shows the text. */
    static void waitForDialog(final int id, final String text) throws Exception {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that has been dismissed can still be the latest one, so a dialog that is
            // not showing counts as no match.
            View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
            return view != null && text.equals(((TextView) view).getText().toString());
        });
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks the server for a login code for staff 1_1_staffNumber from this device. */
    static GetValidate getCode(String staffNumber) {
        // Blocks until the API's single answer arrives, so the code is stored on the server when
        // this returns.
        return ApiClient.getApi().getValidate(IMEI, staffNumber, "1", "1", "y").toBlocking().first();
    }

    /** Logs staff 1_1_staffNumber in with a code (so this device becomes known); the token. */
    String loginOnServer(String staffNumber) {
        // The server has to hold a code under 1_1_staffNumber first; the login form then carries
        // that code's MD5.
        getCode(staffNumber);
        Map<String, String> form = new HashMap<>();
        form.put("channel", "1");
        form.put("orgCode", "1");
        form.put("staffNumber", staffNumber);
        form.put("imei", IMEI);
        form.put("verifiCode", MD5Util.md5(server.codes.get("1_1_" + staffNumber)));
        // The token is taken from the info part of the login answer.
        return ApiClient.getApi().login(form).toBlocking().first().getInfo().getToken();
    }
}

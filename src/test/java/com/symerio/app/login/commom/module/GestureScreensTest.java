/*
 * Robolectric tests that drive the gesture, fingerprint and advertisement screens through
 * synthetic touches, clicks, connectivity broadcasts and shadow fingerprint callbacks, then check
 * preferences, the static App fields, dialogs and the next started activity. setUp seeds a session
 * through App.staffKey, App.token and an "md5" entry in the "autoLogin" preferences. login()
 * instead moves the session into the SDK stores, clears the App statics and saves the pattern
 * 1-2-3-6. Every activity opened through start() is recorded so tearDown can destroy it, and the
 * App statics are reset after each test.
 */
package com.symerio.app.login.commom.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.seldavia.function.txxpluginsdk.user.TXXUserDBHelper;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.TestUsers;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.view.GestureView;
import com.symerio.app.login.commom.view.MiniGestureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GestureScreensTest {

    /**
     * Per-user entries are stored under this key plus a suffix, e.g. "1_1_8800001gesture" holds
     * the saved pattern and "1_1_8800001gesturetimes" the attempt count.
     */
    private static final String KEY = "1_1_8800001";
    /**
     * Compared as a whole ComponentName, so both the package "app.main" and the class must match
     * what the screens open after a successful unlock.
     */
    private static final ComponentName MAIN = new ComponentName("app.main", "com.symerio.app.main.MainActivity");
    /**
     * Filled by start() only; the offline-popup test builds its controllers directly and destroys
     * them itself.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    /**
     * The "autoLogin" preferences the screens read and write: md5, the gesture pattern, the
     * attempt count and the finger flag.
     */
    private TXXCommonSPUtils sp;

    @Before
    public void setUp() {
        // The SDK stand-in's singletons would otherwise keep an earlier test's context.
        ReflectionHelpers.setStaticField(TXXUserSPManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TXXUserDBHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        sp = new TXXCommonSPUtils(app, "autoLogin");
        // The non-empty md5 and token are what assertLoggedOut later expects to see emptied.
        App.staffKey = KEY;
        sp.put("md5", "m");
        App.token = "tok";
    }

    @After
    public void tearDown() {
        // Destroys each activity so its lifecycle teardown runs before the next test starts.
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        // These fields are static and would otherwise carry one test's session into the next.
        App.staffKey = App.token = null;
        App.userInfo = null;
    }

    /**
     * setup() takes the activity through create, start and resume, so views are laid out before
     * draw() uses their size; a null intent lets Robolectric supply a default one for cls.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Drags a finger over the given points (1-9) and lets the screen's handlers run. */
    private static void draw(GestureView view, int... points) {
        // Point n lies at the centre of column (n-1)%3 and row (n-1)/3 of a 3x3 grid sized to the
        // shorter side, e.g. point 6 gives x = 2.5*cell, y = 1.5*cell. A view of zero size would
        // put every point at (0,0).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            x = ((points[i] - 1) % 3 + 0.5f) * cell;
            y = ((points[i] - 1) / 3 + 0.5f) * cell;
            // The first point is the finger going down and each later point a move; the lift
            // happens at the last point.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() {
        // Advances the main looper by 600 ms, so delayed posts due within that window run, such as
        // the success dialog closing after the pattern is saved.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private static void click(View view) {
        // performClick returns true only when a click listener is attached, so this also checks
        // that the view is wired.
        assertTrue(view.performClick());
        idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Counts the preview circles whose state is 2; after a four-point pattern is accepted, the
     * tests expect 4 here and 0 after a reset.
     */
    private static int selected(MiniGestureView mini) {
        int n = 0;
        for (MiniGestureView.Circle circle : mini.getCircleList()) {
            n += circle.getState() == 2 ? 1 : 0;
        }
        return n;
    }

    private void login() {
        TXXUserDBHelper.getInstance(app).cacheUserInfo(TestUsers.user("1", "1", "8800001", "13800000000"));
        TXXUserSPManager.getInstance(app).putStaffBuidler(KEY);
        TXXUserSPManager.getInstance(app).putToken("tok");
        App.staffKey = App.token = null;
        sp.put(KEY + "gesture", "1236");
    }

    /**
     * Reports hardware present with one enrolled fingerprint; the tests then drive the screens
     * with authenticationSucceeds and authenticationFails.
     */
    private ShadowFingerprintManager sensor() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /**
     * getString defaults to "", so the md5 check passes whether the entry was emptied or removed;
     * App.token, however, must be "" and not null.
     */
    private void assertLoggedOut(Activity activity) {
        assertEquals("", sp.getString("md5"));
        assertEquals("", App.token);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureSetSavesAPatternDrawnTwiceAlike() {
        GestureSetActivity set = start(GestureSetActivity.class);
        // Three points are too few: the prompt stays and the preview stays empty.
        draw(set.viewGesture, 1, 2, 3);
        idle();
        assertEquals("绘制解锁图案，不少于四个点", text(set.tv_des));
        assertEquals(0, selected(set.miniGesture));

        // The first four-point pattern is taken and shown in the preview, and the prompt asks for
        // it again; the differing second pattern is then refused.
        draw(set.viewGesture, 1, 2, 3, 6);
        idle();
        assertEquals("再次绘制解锁图案", text(set.tv_des));
        assertEquals(4, selected(set.miniGesture));
        draw(set.viewGesture, 1, 2, 3, 5);
        idle();
        assertEquals("与上一次绘制不一致，请重新绘制", text(set.tv_des));

        // Reset discards the first pattern, so a fresh pair of drawings starts over.
        click(set.tv_reset);
        assertEquals("绘制解锁图案，不少于四个点", text(set.tv_des));
        assertEquals(0, selected(set.miniGesture));
        draw(set.viewGesture, 7, 8, 9, 6);
        idle();
        assertEquals(4, selected(set.miniGesture));
        // The second matching drawing stores the points as a digit string in drawing order
        // ("7896") and sets the attempt count to 4. The success dialog is open before idle() and
        // gone after it, with the screen finishing.
        draw(set.viewGesture, 7, 8, 9, 6);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("7896", sp.getString(KEY + "gesture"));
        assertEquals(4, sp.getInt(KEY + "gesturetimes"));
        idle();
        assertFalse(success.isShowing());
        assertTrue(set.isFinishing());
    }

    @Test
    public void gestureVerifyOpensSetOrClearsOnTheSavedPattern() {
        sp.put(KEY + "gesture", "1236");
        GestureVerifyActivity verify = start(GestureVerifyActivity.class);
        draw(verify.viewGesture, 1, 2, 3, 6);
        idle();
        // Without a type extra, the right pattern leads on to setting a new pattern and closes the
        // verify screen.
        assertEquals(GestureSetActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());

        // With type "close", the right pattern only clears the saved pattern and starts nothing.
        verify = start(GestureVerifyActivity.class,
                new Intent(app, GestureVerifyActivity.class).putExtra("type", "close"));
        draw(verify.viewGesture, 1, 2, 3, 6);
        idle();
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals("", sp.getString(KEY + "gesture"));
    }

    @Test
    public void gestureVerifyCountsDownToTheFailDialog() {
        sp.put(KEY + "gesture", "1236");
        GestureVerifyActivity verify = start(GestureVerifyActivity.class);
        // Each of the first four wrong patterns lowers the remaining count from 4 to 1; the fifth
        // opens the fail dialog.
        for (int left = 4; left > 0; left--) {
            draw(verify.viewGesture, 1, 2, 3, 5);
            idle();
            assertEquals("密码错误，还可以再输入" + left + "次", text(verify.tv_des));
        }
        draw(verify.viewGesture, 1, 2, 3, 5);
        idle();
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        // Its login button clears the pattern, restores the attempt count to 4 and logs out.
        click(fail.findViewById(R.id.tv_login));
        assertEquals("", sp.getString(KEY + "gesture"));
        assertEquals(4, sp.getInt(KEY + "gesturetimes"));
        assertLoggedOut(verify);
    }

    @Test
    public void gestureModifyRowOpensVerify() {
        GestureModifyActivity modify = start(GestureModifyActivity.class);
        click(modify.rlGesture);
        assertEquals(GestureVerifyActivity.class.getName(),
                shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureScreensShowTheNetworkPopupWhileOffline() {
        // Each screen is built and destroyed inside the loop, so one screen's popup cannot answer
        // for the next one.
        Class<?>[] screens = {GestureSetActivity.class, GestureVerifyActivity.class, GestureModifyActivity.class};
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        for (Class<?> screen : screens) {
            ActivityController<?> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            setNetwork(null);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            setNetwork(wifi);
            assertFalse(popup.isShowing());
            controller.destroy();
        }
    }

    /**
     * Changes the shadow's active network, then sends the connectivity broadcast the screens
     * listen for, then idles so the receivers run.
     */
    private void setNetwork(NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void loginGestureOpensMainOrTheAd() {
        login();
        LoginGestureActivity gesture = start(LoginGestureActivity.class);
        draw(gesture.viewGesture, 1, 2, 3, 6);
        idle();
        // A correct pattern with no stored advertisement image opens MAIN directly.
        assertEquals(MAIN, shadowOf(gesture).getNextStartedActivity().getComponent());
        assertTrue(gesture.isFinishing());

        // Once an advertisement image URL is stored in the "advertisement" preferences, the same
        // pattern opens the advertisement screen instead.
        new TXXCommonSPUtils(app, "advertisement").put("adverImageUrl", "http://127.0.0.1/ad.png");
        gesture = start(LoginGestureActivity.class);
        draw(gesture.viewGesture, 1, 2, 3, 6);
        idle();
        assertEquals(AdvertisementActivity.class.getName(),
                shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginGestureCountsDownToTheFailDialogThatLogsOut() {
        login();
        LoginGestureActivity gesture = start(LoginGestureActivity.class);
        for (int left = 4; left > 0; left--) {
            draw(gesture.viewGesture, 1, 2, 3, 5);
            idle();
            // This screen's countdown text ends in the number, unlike GestureVerifyActivity's,
            // which adds "次".
            assertEquals("密码错误，还可以再输入" + left, text(gesture.tv_des));
        }
        draw(gesture.viewGesture, 1, 2, 3, 5);
        idle();
        Dialog fail = ShadowDialog.getLatestDialog();
        click(fail.findViewById(R.id.tv_login));
        assertFalse(fail.isShowing());
        assertEquals("", sp.getString(KEY + "gesture"));
        assertEquals("", TXXUserSPManager.getInstance(app).getToken());
        assertLoggedOut(gesture);
    }

    @Test
    public void loginGestureAsksForTheFingerFirstAndSwitchingLogsOut() {
        login();
        // With the finger flag set and a sensor present, the fingerprint dialog opens at startup;
        // a match closes it and opens MAIN.
        sp.put(KEY + "finger", true);
        ShadowFingerprintManager sensor = sensor();
        LoginGestureActivity gesture = start(LoginGestureActivity.class);
        Dialog finger = ShadowDialog.getLatestDialog();
        assertTrue(finger.isShowing());
        sensor.authenticationSucceeds();
        assertFalse(finger.isShowing());
        assertEquals(MAIN, shadowOf(gesture).getNextStartedActivity().getComponent());
        assertTrue(gesture.isFinishing());

        // Switching login method logs out in the same way as the fail dialog.
        click(gesture.tvChangeLogin);
        assertEquals("", TXXUserSPManager.getInstance(app).getToken());
        assertLoggedOut(gesture);
    }

    @Test
    public void loginFingerMatchOpensMainAndSwitchingLogsOut() {
        login();
        ShadowFingerprintManager sensor = sensor();
        LoginFingerActivity finger = start(LoginFingerActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        sensor.authenticationSucceeds();
        assertFalse(dialog.isShowing());
        assertEquals(MAIN, shadowOf(finger).getNextStartedActivity().getComponent());
        assertTrue(finger.isFinishing());

        click(finger.tvChangeMethod);
        assertLoggedOut(finger);
    }

    @Test
    public void loginFingerMissesOfferRetryUntilTheFailDialog() {
        login();
        ShadowFingerprintManager sensor = sensor();
        LoginFingerActivity finger = start(LoginFingerActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the first miss, the dialog swaps its single cancel button for a two-button row
        // offering a retry.
        sensor.authenticationFails();
        assertEquals("再试一次", text(dialog.findViewById(R.id.tv_set)));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel_one).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_double).getVisibility());
        // With the first miss, this gives four misses and the dialog stays open; the fifth closes
        // it and opens a separate fail dialog.
        for (int i = 0; i < 3; i++) {
            sensor.authenticationFails();
        }
        assertTrue(dialog.isShowing());
        sensor.authenticationFails();
        assertFalse(dialog.isShowing());
        Dialog fail = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, fail);
        click(fail.findViewById(R.id.tv_login));
        assertLoggedOut(finger);
    }

    @Test
    public void adCountdownOpensMainAlsoWhenTheGifIsMissing() throws InterruptedException {
        // Runs once with no gif name and once with "gif"; both must still end on MAIN.
        for (String pic : new String[]{"", "gif"}) {
            new TXXCommonSPUtils(app, "pic").put("pic", pic);
            AdvertisementActivity ad = start(AdvertisementActivity.class);
            Intent next = null;
            // Each round sleeps 50 ms of real time and then idles the looper, for up to 100 rounds
            // (about 5 s). If nothing starts, next stays null and the assertEquals below throws a
            // NullPointerException.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                idle();
                next = shadowOf(ad).getNextStartedActivity();
            }
            assertEquals(MAIN, next.getComponent());
            assertTrue(ad.isFinishing());
        }
    }

    @Test
    public void adSkipOpensMainAtOnceAndTheAdOpensItsPage() {
        AdvertisementActivity ad = start(AdvertisementActivity.class);
        // Skip opens MAIN at once, without waiting for the countdown.
        click(ad.btnNext);
        assertEquals(MAIN, shadowOf(ad).getNextStartedActivity().getComponent());
        assertTrue(ad.isFinishing());

        new TXXCommonSPUtils(app, "advertisement").put("adver", "http://127.0.0.1/ad");
        ad = start(AdvertisementActivity.class);
        // Clearing the log first makes entry 0 the event logged by the image click.
        ShadowLog.clear();
        click(ad.ivAdver);
        Intent web = shadowOf(ad).getNextStartedActivity();
        // The page opens in another plug-in's web view with the stored URL as the "url" extra.
        assertEquals(new ComponentName("app.webview", "com.symerio.app.webview.oldwebview.WebViewActivity"),
                web.getComponent());
        assertEquals("http://127.0.0.1/ad", web.getStringExtra("url"));
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg
                .startsWith(EventKeys.eventKey07 + "|" + EventKeys.eventKey08 + "|"));
    }
}

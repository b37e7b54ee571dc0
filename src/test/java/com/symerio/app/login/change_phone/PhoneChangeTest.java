/*
 * Exercises the phone-change flow: MeEditActivity lists the mobile and opens ChangePhoneActivity,
 * which shows the staff, recognises an ID photo and opens ChangePhoneCommitActivity, where a new
 * number gets a code and is submitted. Each test starts StubServer, seeds App.userInfo and points
 * System.out at a buffer, because requestCode reads the sent code from the server's printed
 * output. photo plays the camera by writing text into the output file the screen names, and that
 * text decides what recognition returns in each test. identified stores the intent the identity
 * step started in commitIntent, and commit opens it, so commit only works after identified.
 */
package com.symerio.app.login.change_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.ServerTest;
import com.symerio.app.login.TestUsers;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.module.ValidateActivity;
import com.symerio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The phone change screens against the running server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {

    /**
     * The ID number the identity step accepts for staff 8800001.
     */
    private static final String ID = "110101199003074477";
    private static final String BAD_NUMBER = "请输入正确的电话号码！";
    /**
     * Static, so it keeps counting across tests in one JVM and each test moves the clock one day
     * further than the one before.
     */
    private static int run;

    private StubServer server;
    private PrintStream stdout;
    /**
     * Collects everything printed while System.out points at it, including the server's lines that
     * carry sent codes.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    /**
     * Set by identified; commit opens the next step from it, and the submit test hands the step's
     * result back to the identity step with it.
     */
    private Intent commitIntent;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        App.userInfo = TestUsers.user("1", "1", "8800001", "13800000001");
        stdout = System.out;
        // Autoflush makes each printed line reach the buffer at once, so polling in requestCode
        // sees it.
        System.setOut(new PrintStream(serverLog, true));
        // ClickGuard keeps its last tap across tests: each test's clock starts past the earlier ones.
        ShadowSystemClock.advanceBy(Duration.ofDays(++run));
    }

    @After
    public void tearDown() throws Exception {
        // This class does not extend ServerTest, so it closes the screens and restores stdout
        // itself before stopping the server.
        ServerTest.closeAll();
        System.setOut(stdout);
        if (server != null) {
            server.stop();
        }
        App.userInfo = null;
    }

    @Test
    public void meEditListsThePhoneAndOpensTheChange() {
        MeEditActivity activity = ServerTest.open(MeEditActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycl_agent);
        // The list is measured and laid out by hand at 480×800, so its first row exists as a child
        // that can be read and touched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("13800000001", text(list.getChildAt(0), R.id.tv_edit_detail_value));

        long now = SystemClock.uptimeMillis();
        // A down and an up at (50, 20), 50 ms apart, land on the first row and make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 20, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());
        // The change step is opened with TYPE 1 and PAGEFLAG 2, the same extras type1 builds.
        assertEquals(1, next.getIntExtra("TYPE", 0));
        assertEquals(2, next.getIntExtra("PAGEFLAG", 0));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TCAgent");
        // The last TCAgent log line must begin with the two event keys joined by "|".
        assertTrue(events.get(events.size() - 1).msg.startsWith(EventKeys.eventKey02 + "|" + EventKeys.eventKey04));

        activity.findViewById(R.id.iv_agent_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void identityStepShowsTheStaffAndOpensTheNextStepForTheRecognisedId() throws Exception {
        ChangePhoneActivity activity = identified();
        assertEquals("身份证", text(activity, R.id.tv_changePhone_card_type));
        // The identity step hands on the ID it recognised and the staff's current phone to the
        // next step, started for a result.
        assertEquals(ChangePhoneCommitActivity.class.getName(), commitIntent.getComponent().getClassName());
        assertEquals(2, commitIntent.getIntExtra("PAGEFLAG", 0));
        assertEquals(ID, commitIntent.getStringExtra("IDCARD"));
        assertEquals("13800000001", commitIntent.getStringExtra("PHONE"));
    }

    @Test
    public void aCancelledCameraLeavesTheStepReadyForTheNextPhoto() throws Exception {
        ChangePhoneActivity activity = open(type1());
        waitFor(() -> text(activity, R.id.tv_changePhone_name).equals("张三"));
        // A cancelled camera returns RESULT_CANCELED; the second photo must still open the camera
        // with the same request and get its ID recognised.
        photo(activity, R.id.imgbtn_changePhone_photograph, null);
        photo(activity, R.id.imgbtn_changePhone_photograph, "ID " + ID);
        assertEquals(ID, text(activity, R.id.tv_changePhone_id_card));
    }

    @Test
    public void invalidOrMismatchedIdGetsItsMessage() throws Exception {
        // As the login screens open it: TYPE 0 with the staff in the extras.
        ChangePhoneActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)
                .putExtra("TYPE", 0).putExtra("PAGEFLAG", 1).putExtra("CHANNEL", "1")
                .putExtra("BRANCHOFFICE", "1").putExtra("STAFFNUM", "8800001"));
        // The screen shows the staff's name only after loading it, so taking a photo before that
        // would act on an empty step.
        waitFor(() -> text(activity, R.id.tv_changePhone_name).equals("张三"));
        // An ID one digit off from the staff's gets the invalid-ID warning once next is tapped.
        photo(activity, R.id.imgbtn_changePhone_photograph, "110101199003074478");
        click(activity.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("身份证不正确，请重新识别证件！"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));

        // A well-formed ID that belongs to someone else gets the mismatch warning, clears the
        // shown ID and starts no next step.
        photo(activity, R.id.ll_loan_ocr_shenfenzheng_zhengmian, "11010519491231002X");
        click(activity.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("身份证信息与系统留存信息不一致，请确认证件是否有误"));
        assertEquals("", text(activity, R.id.tv_changePhone_id_card));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void threeFailedRecognitionsSwitchType1ToTypingTheId() throws Exception {
        ChangePhoneActivity activity = open(type1());
        waitFor(() -> text(activity, R.id.tv_changePhone_name).equals("张三"));
        // The first two failures ask for a new photo with the typing field still hidden; the third
        // asks for the number to be typed, shows that field and hides the photo area.
        for (int i = 1; i <= 3; i++) {
            photo(activity, R.id.ll_loan_ocr_shenfenzheng_zhengmian, "blurred");
            String expected = "身份证正面识别失败，" + (i < 3 ? "请重新拍摄" : "请手动输入证件号码");
            waitFor(() -> shown(R.id.tv_warn_msg).equals(expected));
            assertEquals(i < 3 ? View.GONE : View.VISIBLE,
                    activity.findViewById(R.id.fl_change_phone_zhengjianhaoma).getVisibility());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.fl_change_phone_ocr_shenfengzheng).getVisibility());

        ((TextView) activity.findViewById(R.id.et_changePhone_zhengjianhaoma)).setText(ID);
        // The typed number is sent in place of a recognised one and reaches the next step as
        // IDCARD.
        click(activity.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(ID, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("IDCARD"));
    }

    @Test
    public void aBankStaffWhoCannotLogInChangesThePhoneFromTheCodeLogin() throws Exception {
        // No cached user here: channel 2, branch A, staff 9900001 enter only through the code
        // login screen's change-phone link.
        App.userInfo = null;
        ValidateActivity validate = ServerTest.open(ValidateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValidateActivity.class)
                        .putExtra("channel", "2").putExtra("branchOffice", "A").putExtra("staffNumber", "9900001"));
        View link = validate.findViewById(R.id.tv_validate_changephone);
        assertEquals(View.VISIBLE, link.getVisibility());
        click(link);
        Intent change = shadowOf(validate).getNextStartedActivityForResult().intent;
        // The code login opens the change step with TYPE 0, and the staff's name and ID come from
        // the server's record for that staff.
        assertEquals(0, change.getIntExtra("TYPE", -1));
        identified(open(change), "王五", "440301198001010018");

        ChangePhoneCommitActivity commit = commit();
        ((TextView) commit.findViewById(R.id.et_changePhone_yanzhengma)).setText(requestCode(commit));
        // The code comes from the server's log, so the change goes through.
        click(commit.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("联系电话变更成功"));
        // The number typed as "+86139-1111-2222" is stored as 13911112222.
        assertEquals("13911112222", server.staff("2", "A", "9900001").mobile);
    }

    @Test
    public void newNumberGetsACodeAndBadInputGetsItsMessage() throws Exception {
        identified();
        ChangePhoneCommitActivity commit = commit();
        TextView phone = commit.findViewById(R.id.et_changePhone_newPhone);
        TextView code = commit.findViewById(R.id.et_changePhone_yanzhengma);
        TextView getCode = commit.findViewById(R.id.btn_changePhone_getValidate);
        View next = commit.findViewById(R.id.tv_changePhone_next);
        // With no number the next button gets the bad-number warning, and 12345678901 gets it
        // again from the code button.
        click(next);
        assertWarnedAndConfirm(BAD_NUMBER);
        phone.setText("12345678901");
        click(getCode);
        assertWarnedAndConfirm(BAD_NUMBER);

        String sent = requestCode(commit);
        // Once a code is sent the button is disabled and shows 120s.
        waitFor(() -> getCode.getText().toString().equals("120s") && !getCode.isEnabled());
        click(next);
        assertWarnedAndConfirm("请输入验证码！");
        // Picks a code that surely differs from the sent one: 000001 when the sent code is 000000,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "000001" : "000000");
        click(next);
        waitFor(() -> shown(R.id.tv_warn_msg).equals("验证码错误"));
        // A wrong code leaves the stored mobile as it was.
        assertEquals("13800000001", server.staff("1", "1", "8800001").mobile);
    }

    @Test
    public void submitChangesTheMobileAndClosesBothStepsThenTheLimitHolds() throws Exception {
        ChangePhoneActivity first = identified();
        ChangePhoneCommitActivity commit = commit();
        ((TextView) commit.findViewById(R.id.et_changePhone_yanzhengma)).setText(requestCode(commit));
        click(commit.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("联系电话变更成功"));
        // Confirming the success warning finishes the step with result code 1; passing that result
        // back to the identity step finishes it as well.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        assertTrue(commit.isFinishing());
        assertEquals(1, shadowOf(commit).getResultCode());
        shadowOf(first).receiveResult(commitIntent, 1, null);
        assertTrue(first.isFinishing());
        assertEquals("13911112222", server.staff("1", "1", "8800001").mobile);

        ChangePhoneActivity again = open(type1());
        // The limit warning carries today's date in yyyy.MM.dd, so the check builds the same text
        // from the local date.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        waitFor(() -> shown(R.id.tv_warn_msg).startsWith("您在" + today + "前刚变更过联系电话"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theNewNumberStepShowsTheChangeInfoThenRecognisesBothIdPhotos() throws Exception {
        identified();
        ChangePhoneCommitActivity commit = commit();
        // The step loads the old phone, name and card type, and the wait holds until the old phone
        // shows.
        click(commit.findViewById(R.id.ll_loan_ocr_shenfenzheng_zhengmian));
        waitFor(() -> text(commit, R.id.tv_changePhone_oldPhone).equals("13800000001"));
        assertEquals("张三", text(commit, R.id.tv_changePhone_name));
        assertEquals("身份证", text(commit, R.id.tv_changePhone_card_type));

        // A cancel followed by a failed photo keeps the placeholder picture on the front view; a
        // recognised photo swaps it for another image.
        photo(commit, R.id.ll_loan_ocr_shenfenzheng_zhengmian, null);
        photo(commit, R.id.ll_loan_ocr_shenfenzheng_zhengmian, "blurred");
        waitFor(() -> shown(R.id.tv_warn_msg).equals("身份证正面识别失败，请重新拍摄"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        assertEquals(R.mipmap.change_phone_shengfengzheng_zhengmian_datu, image(commit, R.id.iv_loan_ocr_idcard_front));
        photo(commit, R.id.ll_loan_ocr_shenfenzheng_zhengmian, "ID " + ID);
        assertEquals(R.mipmap.loan_yinhangka_datu, image(commit, R.id.iv_loan_ocr_idcard_front));
        // The back of the card is requested with 106, and any text written for it is accepted.
        photo(commit, R.id.ll_loan_ocr_shenfenzheng_fanmian, 106, "back of the card");
        assertEquals(R.mipmap.loan_yinhangka_datu, image(commit, R.id.iv_loan_ocr_idcard_back));
    }

    @Test
    public void afterThreeFailedPhotosTheNewNumberStepSubmitsTheTypedId() throws Exception {
        identified();
        ChangePhoneCommitActivity commit = commit();
        click(commit.findViewById(R.id.ll_loan_ocr_shenfenzheng_zhengmian));
        waitFor(() -> text(commit, R.id.tv_changePhone_oldPhone).equals("13800000001"));
        for (int i = 1; i <= 3; i++) {
            photo(commit, R.id.ll_loan_ocr_shenfenzheng_zhengmian, "blurred");
            String expected = "身份证正面识别失败，" + (i < 3 ? "请重新拍摄" : "请手动输入证件号码");
            waitFor(() -> shown(R.id.tv_warn_msg).equals(expected));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        }
        // After three failures this step also shows the field for typing the number.
        assertEquals(View.VISIBLE, commit.findViewById(R.id.fl_change_phone_zhengjianhaoma).getVisibility());

        // another staff's ID typed in is the one the server checks
        ((TextView) commit.findViewById(R.id.et_changePhone_zhengjianhaoma)).setText("11010519491231002X");
        ((TextView) commit.findViewById(R.id.et_changePhone_yanzhengma)).setText(requestCode(commit));
        // The typed number is the one sent, and a number from another staff gets the mismatch
        // warning with the mobile unchanged.
        click(commit.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("身份证信息与系统留存信息不一致，请确认证件是否有误"));
        assertEquals("13800000001", server.staff("1", "1", "8800001").mobile);
    }

    @Test
    public void failedRequestsOfferTheirWayOut() throws Exception {
        // Unknown staff: no token; cancelling closes the step.
        ChangePhoneActivity unknown = open(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)
                .putExtra("CHANNEL", "1").putExtra("BRANCHOFFICE", "1").putExtra("STAFFNUM", "0000000"));
        // An unknown staff number gets a not-found dialog, and its cancel button closes the step.
        waitFor(() -> shown(R.id.tv_content).equals("未找到该人员信息"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_false));
        assertTrue(unknown.isFinishing());

        // A token the server does not know: the code request fails and confirming closes the step.
        ChangePhoneCommitActivity commit = ServerTest.open(ChangePhoneCommitActivity.class,
                type1().putExtra("CHANNEL", "1").putExtra("BRANCHOFFICE", "1").putExtra("STAFFNUM", "8800001")
                        .putExtra("TOKEN", "stale"));
        ((TextView) commit.findViewById(R.id.et_changePhone_newPhone)).setText("13911112222");
        // The server does not know the "stale" token, so the code request fails and confirming the
        // warning closes the step.
        click(commit.findViewById(R.id.btn_changePhone_getValidate));
        waitFor(() -> shown(R.id.tv_warn_msg).equals("身份信息已失效，请重新获取"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
        assertTrue(commit.isFinishing());

        // No server: the key request offers a retry or closing.
        server.stop();
        server = null;
        ChangePhoneActivity offline = open(type1());
        // Without a server the first request fails, and the dialog offers a retry or closing.
        waitFor(() -> shown(R.id.tv_content).equals("网络异常，请稍后重试"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_false));
        assertTrue(offline.isFinishing());
    }

    /**
     * Opens the change step with TYPE 1 and PAGEFLAG 2, the extras MeEditActivity uses, so the
     * staff comes from App.userInfo.
     */
    private static Intent type1() {
        return new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)
                .putExtra("TYPE", 1).putExtra("PAGEFLAG", 2);
    }

    private static ChangePhoneActivity open(Intent intent) {
        return ServerTest.open(ChangePhoneActivity.class, intent);
    }

    /** The identity step with the staff shown and the ID recognised and accepted. */
    private ChangePhoneActivity identified() throws Exception {
        return identified(open(type1()), "张三", ID);
    }

    private ChangePhoneActivity identified(ChangePhoneActivity activity, String name, String id) throws Exception {
        // The photo is taken only once the loaded staff name shows.
        waitFor(() -> text(activity, R.id.tv_changePhone_name).equals(name));
        photo(activity, R.id.imgbtn_changePhone_photograph, "ID " + id);
        assertEquals(id, text(activity, R.id.tv_changePhone_id_card));
        click(activity.findViewById(R.id.tv_changePhone_next));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Taking the intent removes it from the queue, so later waits see only screens started
        // afterwards.
        commitIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return activity;
    }

    /** The next step as the identity step opened it. */
    private ChangePhoneCommitActivity commit() {
        return ServerTest.open(ChangePhoneCommitActivity.class, commitIntent);
    }

    private static void photo(Activity activity, int viewId, String content) throws Exception {
        // Every photo except the back of the card is requested with 105.
        photo(activity, viewId, 105, content);
    }

    /**
     * Taps the view, answers the camera (the request given) with a photo holding the text (or
     * cancels it for null), waits for the answer.
     */
    private static void photo(Activity activity, int viewId, int request, String content) throws Exception {
        click(activity.findViewById(viewId));
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(request, camera.requestCode);
        // The camera must be the OCR library's camera activity.
        assertEquals("com.baidu.ocr.ui.camera.CameraActivity", camera.intent.getComponent().getClassName());
        if (content != null) {
            // The text goes as UTF-8 bytes into the file the screen passed as outputFilePath,
            // where it is read once the result comes back.
            FileOutputStream out = new FileOutputStream(camera.intent.getStringExtra("outputFilePath"));
            out.write(content.getBytes("UTF-8"));
            out.close();
        }
        // A null text cancels the camera; any other text returns RESULT_OK.
        shadow.receiveResult(camera.intent, content == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        // Recognition runs behind a progress dialog, so the helper returns once no progress dialog
        // is showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Asks a code for "+86139-1111-2222" and reads it from the server's log. */
    private String requestCode(ChangePhoneCommitActivity commit) throws Exception {
        ((TextView) commit.findViewById(R.id.et_changePhone_newPhone)).setText("+86139-1111-2222");
        click(commit.findViewById(R.id.btn_changePhone_getValidate));
        // Matches the server's line for the number after dashes and the +86 prefix are stripped,
        // with a six-digit code.
        Pattern sent = Pattern.compile("code for 13911112222: (\\d{6})");
        waitFor(() -> sent.matcher(serverLog.toString()).find());
        // find() returns the first match, so in a test that sends several codes this gives the
        // earliest one.
        Matcher m = sent.matcher(serverLog.toString());
        m.find();
        return m.group(1);
    }

    private static void assertWarnedAndConfirm(String message) throws Exception {
        assertEquals(message, shown(R.id.tv_warn_msg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn_true));
    }

    private static void click(View view) {
        // Moves the main looper clock 600 ms ahead before each tap, so taps in one test are spaced
        // apart in time; performClick must report that a listener ran.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(view.performClick());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms of sleep, about 5 s; each round also moves the looper clock
        // 100 ms, so delayed posts up to 25 s away can run.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /** The text of a view of the dialog on top, or "" when it is not showing or has no such view. */
    private static String shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource that the image view's drawable was made from. */
    private static int image(Activity activity, int id) {
        // The drawable's shadow records the resource it was made from, which lets tests tell the
        // placeholder from the recognised picture.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Same as the activity version but searches within one view, such as a list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

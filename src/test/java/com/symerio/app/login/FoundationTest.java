/*
 * Robolectric unit tests for the login module's helpers: request signing, RSA encryption, date and
 * file formatting, the history store, analytics events, the agent list and the list tap listener.
 * Tests that need a user set the static App.userInfo, and tearDown resets it so no user carries
 * into the next test.
 */
package com.symerio.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerio.app.login.change_phone.RecyclerViewClickListener;
import com.symerio.app.login.change_phone.bean.AgentBean;
import com.symerio.app.login.change_phone.util.AgentProvider;
import com.symerio.app.login.change_phone.util.DateUtils;
import com.symerio.app.login.change_phone.util.FileUtils;
import com.symerio.app.login.change_phone.util.RsaUtils;
import com.symerio.app.login.change_phone.util.SignUtils;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.bean.HistoryNumBean;
import com.symerio.app.login.commom.history.HistoryNumDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @After
    public void tearDown() {
        // App.userInfo is static and outlives a test, so it is reset after each one.
        App.userInfo = null;
    }

    @Test
    public void buildSignHashesTheSortedFieldsWithTheSecret() {
        // md5(sha256("mobile=13800000000&secret=YOUR_SIGN_SECRET&staff_token=tok-1&verifiCode=123456"))
        assertEquals("eed6bdb274e335975ff0fc1954d028f7",
                SignUtils.buildSign("13800000000", "123456", "tok-1"));
        // An empty verification code yields an empty sign rather than a hash.
        assertEquals("", SignUtils.buildSign("13800000000", "", "tok-1"));
    }

    @Test
    public void encryptStringIsReadableWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit pair is generated per run; the public key is passed to encryptString as
        // Base64 of its X.509 encoding.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        String encrypted = RsaUtils.encryptString("110101199003074477", publicKey);
        // Getting the text back with PKCS#1 padding shows encryptString uses that scheme.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("110101199003074477",
                new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
        // Text that is not a valid key makes encryptString return an empty string.
        assertEquals("", RsaUtils.encryptString("x", "not a key"));
    }

    @Test
    public void formatDateDotsDatesAndKeepsOpenEndedText() {
        // Eight-digit dates gain dots; the open-ended text passes through unchanged, and anything
        // else, empty included, gives null.
        assertEquals("2019.03.05", DateUtils.formatDate("20190305"));
        assertEquals("长期有效", DateUtils.formatDate("长期有效"));
        assertNull(DateUtils.formatDate("soon"));
        assertNull(DateUtils.formatDate(""));
    }

    @Test
    public void readFileGivesBase64OfTheBytes() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, (byte) 0xff});
        out.close();
        // Bytes 01 02 03 encode as AQID and the lone FF as /w== with padding.
        assertEquals("AQID/w==", FileUtils.readFile(file.getPath()));
        // A missing file gives null rather than an exception.
        assertNull(FileUtils.readFile(new File(file.getParent(), "missing.jpg").getPath()));
    }

    @Test
    public void historyListsEachFieldNewestFirstAndClears() {
        HistoryNumDao dao = new HistoryNumDao(RuntimeEnvironment.getApplication());
        dao.insertAgencyCode("A1");
        dao.insertAgencyCode("A2");
        dao.insertHistory("S1");
        dao.insertOaStaffNum("O1");
        dao.insertOaPwd("P1");
        // Each field keeps its own list, newest first, so A2 inserted last comes before A1.
        assertEquals(Arrays.asList("A2", "A1"), nums(dao.loadAgencyCodeHistory()));
        assertEquals(Arrays.asList("S1"), nums(dao.loadHistory()));
        assertEquals(Arrays.asList("O1"), nums(dao.loadOaStaffNum()));
        assertEquals(Arrays.asList("P1"), nums(dao.loadOaPwd()));

        // Every field has its own clear, checked after all four are emptied.
        dao.clearAgencyCodeHistory();
        dao.clearHistory();
        dao.clearOaStaffNum();
        dao.clearOaPwd();
        assertTrue(dao.loadAgencyCodeHistory().isEmpty());
        assertTrue(dao.loadHistory().isEmpty());
        assertTrue(dao.loadOaStaffNum().isEmpty());
        assertTrue(dao.loadOaPwd().isEmpty());
    }

    @Test
    public void trackEventSendsTheUserAndLetsCallerParamsWin() {
        App.userInfo = TestUsers.user("1", "1", "8800001", "13800000000");
        Map<String, Object> params = new HashMap<>();
        params.put("channel", "99");
        params.put("page", "login");
        ShadowLog.clear();
        Analytics.trackEvent(null, "id", "label", params);
        // The event is checked through its log line: id, label and the merged parameters, joined
        // by bars.
        String logged = ShadowLog.getLogsForTag("TCAgent").get(0).msg;
        // The user contributes orgCode and staffNumber; the caller's channel 99 appears and page
        // passes through, keys in alphabetical order.
        assertEquals("id|label|{channel=99, orgCode=1, page=login, staffNumber=8800001}", logged);
    }

    @Test
    public void agentProviderShowsTheUsersMobile() {
        App.userInfo = TestUsers.user("1", "1", "8800001", "13800000000");
        // The first agent entry is the phone row, filled from the signed-in user's mobile.
        AgentBean phone = AgentProvider.getInstance().getAgentList().get(0);
        assertEquals("phone", phone.getKey());
        assertEquals("13800000000", phone.getValue());
        assertEquals(R.mipmap.me_shouji, phone.getImg());
    }

    @Test
    public void tapOnTheSecondRowReportsPositionOne() {
        // A bare set-up activity hosts the list so it can be attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows are 100 px high, so the second row spans y 100 to 200.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        final List<Integer> clicked = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(activity, recyclerView,
                new RecyclerViewClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clicked.add(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        activity.setContentView(recyclerView);
        // Measuring and laying out at 480x800 gives the rows real bounds for the touch to hit.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        long now = SystemClock.uptimeMillis();
        // Down and up at (50, 150) 50 ms apart make a short tap inside the second row.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 150, 0));
        // Exactly one click was reported, for position 1.
        assertEquals(Collections.singletonList(1), clicked);
    }

    /**
     * Reduces history rows to their numbers so lists compare directly.
     */
    private static List<String> nums(List<HistoryNumBean> beans) {
        List<String> nums = new ArrayList<>();
        for (HistoryNumBean bean : beans) {
            nums.add(bean.getNum());
        }
        return nums;
    }

}

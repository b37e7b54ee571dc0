/*
 * Part of the server stand-in (see StubServer): sign-in, codes, password reset and the quick-login
 * switch.
 *
 * Codes are random six-digit numbers, "sent" by printing them to the server's log and kept in
 * StubServer.codes; the app gets neither the code nor its hash, only where it went and how many it
 * may still ask for today: getValidate answers rspCode "0" with info {mobile, count}, and checks the
 * code itself when it comes back (its MD5, verifiCode) with a login or reset. For a login from a
 * device that staff has logged in from before, the answer has no mobile (no code needed). The
 * stand-in cannot decrypt passwords (the app's key has no private half here), so it does not check
 * them.
 * Error codes: "100" unknown staff or token, "200" wrong or used code, or no codes left today,
 * "300" a new device without a code, or a second reset on one day.
 */
package com.symerio.stubserver;

import com.symerio.stubserver.StubServer.Staff;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.symerio.stubserver.StubServer.info;
import static com.symerio.stubserver.StubServer.md5;

class LoginRoutes {

    static final int CODES_PER_DAY = 5;

    private final StubServer server;
    private final Random random = new SecureRandom();
    /** Codes sent today, by staff key. */
    private final Map<String, Integer> sentToday = new HashMap<>();
    private LocalDate countDay = LocalDate.now();
    /** "staffKey imei" of each device a staff has logged in from. */
    private final Set<String> devices = new HashSet<>();
    /** Failed logins in a row, by staff key. */
    private final Map<String, Integer> errors = new HashMap<>();
    /** The day of the last password reset, by staff key. */
    private final Map<String, LocalDate> resetDays = new HashMap<>();

    private LoginRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        LoginRoutes routes = new LoginRoutes(server);
        server.route("login", routes::login);
        server.route("getValidate", routes::getValidate);
        server.route("resendVerifyCode", routes::resendVerifyCode);
        server.route("checkCanResetPwd", routes::checkCanResetPwd);
        server.route("resetPassword", routes::resetPassword);
        server.route("changeLogin", routes::changeLogin);
    }

    /** flag "n": a code for a reset, always sent; otherwise one only for a new device. */
    private Object getValidate(Map<String, String> p) {
        Staff s = server.staff(p.get("channel"), p.get("branchOffice"), p.get("staffNumber"));
        if (s == null) {
            return unknownStaff();
        }
        if (!"n".equals(p.get("flag")) && devices.contains(s.key() + " " + p.get("imei"))) {
            Map<String, Object> answer = StubServer.answer("0", "此设备无需验证码");
            answer.put("info", info("count", String.valueOf(codesLeft(s))));
            return answer;
        }
        return sendCode(s);
    }

    private Object resendVerifyCode(Map<String, String> p) {
        Staff s = p.get("staffKey") == null ? null : server.staff.get(p.get("staffKey"));
        return s == null ? unknownStaff() : sendCode(s);
    }

    private Map<String, Object> sendCode(Staff s) {
        int left = codesLeft(s);
        if (left <= 0) {
            return StubServer.answer("200", "今日获取验证码次数已用完，请明天再试");
        }
        sentToday.put(s.key(), CODES_PER_DAY - left + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        server.codes.put(s.key(), code);
        System.out.println("[stub server] code for " + s.key() + " to " + s.mobile + ": " + code);
        Map<String, Object> answer = StubServer.answer("0", "验证码已发送");
        answer.put("info", info("mobile", s.mobile, "count", String.valueOf(left - 1)));
        return answer;
    }

    private int codesLeft(Staff s) {
        if (!LocalDate.now().equals(countDay)) {
            sentToday.clear();
            countDay = LocalDate.now();
        }
        Integer sent = sentToday.get(s.key());
        return CODES_PER_DAY - (sent == null ? 0 : sent);
    }

    /** Uses up the staff's code if md5 is its MD5. */
    private boolean takeCode(Staff s, String md5) {
        String code = server.codes.get(s.key());
        return code != null && md5(code).equals(md5) && server.codes.remove(s.key(), code);
    }

    /** With a code (verifiCode, its MD5) from any device; without one only from a known device. */
    private Object login(Map<String, String> p) {
        Staff s = server.staff(p.get("channel"), p.get("orgCode"), p.get("staffNumber"));
        if (s == null) {
            Map<String, Object> answer = unknownStaff();
            answer.put("info", info("error", "0"));
            return answer;
        }
        String device = s.key() + " " + p.get("imei");
        String code = p.get("verifiCode");
        if (code == null || code.isEmpty()) {
            if (!devices.contains(device)) {
                return loginFailed(s, "300", "新设备登录，请使用验证码登录");
            }
        } else if (!takeCode(s, code)) {
            return loginFailed(s, "200", "验证码有误或已失效，请重新获取");
        }
        devices.add(device);
        errors.remove(s.key());
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, s.key());

        Map<String, Object> user = info("id", s.staffNumber, "channel", s.channel, "orgCode", s.orgCode,
                "staffNumber", s.staffNumber, "name", s.name, "mobile", s.mobile, "cardType", s.cardType,
                "cardSeq", s.idNumber);
        user.put("roles", Arrays.asList(s.roles.split(";")));
        Map<String, Object> info = info("token", token, "isBind", s.isBind, "error", "0");
        info.put("codeList", Collections.emptyList());
        info.put("indexInfoList", Collections.emptyList());
        info.put("functionList", Collections.emptyList());
        info.put("userInfo", user);
        Map<String, Object> answer = StubServer.answer("0", "登录成功");
        answer.put("sign", md5(s.key() + token));
        answer.put("info", info);
        return answer;
    }

    private Map<String, Object> loginFailed(Staff s, String rspCode, String rspDesc) {
        int count = errors.merge(s.key(), 1, Integer::sum);
        System.out.println("[stub server] failed login " + count + " for " + s.key() + ": " + rspDesc);
        Map<String, Object> answer = StubServer.answer(rspCode, rspDesc);
        answer.put("info", info("error", String.valueOf(count)));
        return answer;
    }

    /** update "n" once the password was reset today. */
    private Object checkCanResetPwd(Map<String, String> p) {
        Staff s = server.staff(p.get("channel"), p.get("branchOffice"), p.get("staffNumber"));
        if (s == null) {
            return unknownStaff();
        }
        Map<String, Object> answer = StubServer.answer("0", "");
        answer.put("info", info("mobile", s.mobile,
                "update", LocalDate.now().equals(resetDays.get(s.key())) ? "n" : "y"));
        return answer;
    }

    private Object resetPassword(Map<String, String> p) {
        Staff s = server.staff(p.get("channel"), p.get("branchOffice"), p.get("staffNumber"));
        if (s == null) {
            return unknownStaff();
        }
        if (LocalDate.now().equals(resetDays.get(s.key()))) {
            return StubServer.answer("300", "今天已经重置过密码，请明天再试");
        }
        if (!takeCode(s, p.get("verifiCode"))) {
            return StubServer.answer("200", "验证码有误或已失效，请重新获取");
        }
        resetDays.put(s.key(), LocalDate.now());
        errors.remove(s.key());
        System.out.println("[stub server] password reset for " + s.key());
        return StubServer.answer("0", "密码已重置");
    }

    /** Records the quick-login state ("open"/"close") and replaces the token with a new one. */
    private Object changeLogin(Map<String, String> p) {
        String key = p.get("token") == null ? null : server.tokens.remove(p.get("token"));
        if (key == null) {
            return StubServer.answer("100", "登录已失效，请重新登录");
        }
        server.quickLogin.put(key, String.valueOf(p.get("state")));
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, key);
        Map<String, Object> answer = StubServer.answer("0", "");
        answer.put("info", info("token", token));
        return answer;
    }

    private static Map<String, Object> unknownStaff() {
        return StubServer.answer("100", "工号不存在，请检查渠道、机构和工号");
    }
}

/*
 * Part of the server stand-in (see StubServer): the two-step phone change. It hands out the public
 * half of its RSA key pair and decrypts with the private half what the app encrypts (the ID number,
 * the new mobile); it keeps staff tokens, failed recognitions, issued codes and last change dates.
 * rspCodes: "0" done, "1" refused, "2" token not valid, "3" not readable with the key, "4" changed
 * within the limit.
 */
package com.symerio.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

class PhoneChangeRoutes {

    /** Days after a change during which the phone cannot be changed again. */
    static final int LIMIT_DAYS = 30;
    /** The secret of the app's SignUtils. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    private final StubServer server;
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    /** Staff token to staff key. */
    private final Map<String, String> staffTokens = new ConcurrentHashMap<>();
    /** Staff key to failed front-side recognitions. */
    private final Map<String, Integer> ocrTries = new ConcurrentHashMap<>();
    /** Staff key to the last code issued, as "mobile:code". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, LocalDate> lastChange = new ConcurrentHashMap<>();

    private PhoneChangeRoutes(StubServer server) throws Exception {
        this.server = server;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    static void register(StubServer server) {
        PhoneChangeRoutes r;
        try {
            r = new PhoneChangeRoutes(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("mobileChange/publicKey", p -> r.publicKey());
        server.route("mobileChange/staffToken", r::staffToken);
        server.route("mobileChange/changeLimit", r::changeLimit);
        server.route("mobileChange/info", r::info);
        server.route("mobileChange/ocr", r::ocr);
        server.route("mobileChange/checkIdCard", r::checkIdCard);
        server.route("mobileChange/sendCode", r::sendCode);
        server.route("mobileChange/submit", r::submit);
    }

    private static Map<String, Object> answer(String rspCode, String rspDesc, Object... info) {
        Map<String, Object> answer = StubServer.answer(rspCode, rspDesc);
        answer.put("info", StubServer.info(info));
        return answer;
    }

    private static final Map<String, Object> TOKEN_NOT_VALID = answer("2", "身份信息已失效，请重新获取");
    private static final Map<String, Object> NOT_READABLE = answer("3", "信息无法解密，请重新获取密钥");

    private Object publicKey() {
        return answer("0", "成功", "key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    private Object staffToken(Map<String, String> p) {
        StubServer.Staff s = server.staff(p.get("channel"), p.get("orgCode"), p.get("staffNumber"));
        if (s == null) {
            return answer("1", "未找到该人员信息");
        }
        String token = UUID.randomUUID().toString();
        staffTokens.put(token, s.key());
        return answer("0", "成功", "token", token);
    }

    /** The staff of the request's token; the staff fields, where sent, must name the same staff. */
    private StubServer.Staff byToken(Map<String, String> p) {
        String key = p.get("token") == null ? null : staffTokens.get(p.get("token"));
        StubServer.Staff s = key == null ? null : server.staff.get(key);
        if (s == null || p.containsKey("staffNumber") && !s.key().equals(
                p.get("channel") + "_" + p.get("orgCode") + "_" + p.get("staffNumber"))) {
            return null;
        }
        return s;
    }

    private Object changeLimit(Map<String, String> p) {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        LocalDate last = lastChange.get(s.key());
        if (last != null && LocalDate.now().isBefore(last.plusDays(LIMIT_DAYS))) {
            return answer("4", LIMIT_DAYS + "天内只能变更一次联系电话",
                    "changeDate", last.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        return answer("0", "可以变更");
    }

    private Object info(Map<String, String> p) {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        return answer("0", "成功", "name", s.name, "cardType", "1".equals(s.cardType) ? "身份证" : s.cardType,
                "mobile", s.mobile, "orc", String.valueOf(ocrTries.getOrDefault(s.key(), 0)));
    }

    /** "OCR": the photo's bytes hold the ID number as text. */
    private Object ocr(Map<String, String> p) {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        String image = p.get("image");
        String text = image == null ? "" : new String(Base64.getMimeDecoder().decode(image), StandardCharsets.ISO_8859_1);
        if ("back".equals(p.get("side"))) {
            return text.isEmpty() ? answer("1", "身份证背面识别失败，") : answer("0", "识别成功");
        }
        Matcher m = ID_NUMBER.matcher(text);
        if (m.find()) {
            return answer("0", "识别成功", "idNumber", m.group().toUpperCase());
        }
        int tries = ocrTries.merge(s.key(), 1, Integer::sum);
        return answer("1", "身份证正面识别失败，", "orc", String.valueOf(tries));
    }

    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Object checkIdCard(Map<String, String> p) {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        String id = decrypt(p.get("idNumber"));
        if (id == null) {
            return NOT_READABLE;
        }
        if (!id.equalsIgnoreCase(s.idNumber)) {
            return answer("1", "身份证信息与系统留存信息不一致，请确认证件是否有误");
        }
        return answer("0", "身份核验通过");
    }

    private Object sendCode(Map<String, String> p) {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        String mobile = decrypt(p.get("mobile"));
        if (mobile == null) {
            return NOT_READABLE;
        }
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return answer("1", "手机号码格式不正确");
        }
        if (mobile.equals(s.mobile)) {
            return answer("1", "新手机号码与当前手机号码相同");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(s.key(), mobile + ":" + code);
        System.out.println("[stub server] code for " + mobile + ": " + code);
        return answer("0", "验证码已发送");
    }

    private Object submit(Map<String, String> p) throws Exception {
        StubServer.Staff s = byToken(p);
        if (s == null) {
            return TOKEN_NOT_VALID;
        }
        String mobile = decrypt(p.get("mobile"));
        String id = decrypt(p.get("idNumber"));
        if (mobile == null || id == null) {
            return NOT_READABLE;
        }
        String code = p.get("verifiCode");
        if (!sign(mobile, code, p.get("token")).equals(p.get("sign"))) {
            return answer("1", "签名校验失败");
        }
        if (!(mobile + ":" + code).equals(codes.get(s.key()))) {
            return answer("1", "验证码错误");
        }
        if (!id.equalsIgnoreCase(s.idNumber)) {
            return answer("1", "身份证信息与系统留存信息不一致，请确认证件是否有误");
        }
        codes.remove(s.key());
        s.mobile = mobile;
        lastChange.put(s.key(), LocalDate.now());
        return answer("0", "联系电话变更成功");
    }

    /** SignUtils' rule: md5(sha256 of the fields sorted by name, with the secret), both in hex. */
    static String sign(String mobile, String code, String token) throws Exception {
        String text = "mobile=" + mobile + "&secret=" + SIGN_SECRET + "&staff_token=" + token + "&verifiCode=" + code;
        return StubServer.hex(MessageDigest.getInstance("MD5").digest(StubServer.hex(MessageDigest.getInstance("SHA-256")
                .digest(text.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8)));
    }
}

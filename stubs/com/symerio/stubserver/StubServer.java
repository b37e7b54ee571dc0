/*
 * Stand-in for the sign-in and phone-change server (not available): a small HTTP server on the
 * JDK's com.sun.net.httpserver that keeps its state in memory and computes every answer from the
 * request and that state. Staff come from staff.csv beside this package (stubs/staff.csv).
 * Requests are form posts (or query strings); answers are JSON.
 * Run alone: java -cp ... com.symerio.stubserver.StubServer [port]
 */
package com.symerio.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Answers one request from its fields; the returned object is sent as JSON. */
    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    /** One staff record of staff.csv. */
    public static class Staff {
        public String channel, orgCode, staffNumber, name, mobile, idNumber, cardType, roles, isBind;

        public String key() {
            return channel + "_" + orgCode + "_" + staffNumber;
        }
    }

    public static final int DEFAULT_PORT = 18080;

    /** Staff by channel_orgCode_staffNumber. */
    public final Map<String, Staff> staff = new ConcurrentHashMap<>();
    /** Issued tokens: token to staff key. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last code sent to each staff (by staff key), until it is used. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Quick login (fingerprint or gesture) "open" or "close", by staff key. */
    public final Map<String, String> quickLogin = new ConcurrentHashMap<>();

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public StubServer() throws IOException {
        loadStaff();
        LoginRoutes.register(this);
        PhoneChangeRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Staff staff(String channel, String orgCode, String staffNumber) {
        return staff.get(channel + "_" + orgCode + "_" + staffNumber);
    }

    /** A base answer: rspCode and rspDesc. */
    public static Map<String, Object> answer(String rspCode, String rspDesc) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("rspCode", rspCode);
        map.put("rspDesc", rspDesc);
        return map;
    }

    /** An info map from keys and values in turn. */
    public static Map<String, Object> info(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Route route = routes.get(path);
        byte[] body;
        int status = 200;
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            System.out.println("[stub server] " + path + " " + params.keySet());
            if (route == null) {
                status = 404;
                body = gson.toJson(answer("404", "no such request: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                body = gson.toJson(route.handle(params)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(answer("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void loadStaff() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/staff.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String[] columns = reader.readLine().split(",");
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Map<String, String> row = new HashMap<>();
            String[] values = line.split(",", -1);
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], values[i]);
            }
            Staff s = gson.fromJson(gson.toJson(row), Staff.class);
            staff.put(s.key(), s);
        }
        reader.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("[stub server] listening on http://127.0.0.1:" + port + "/");
    }
}

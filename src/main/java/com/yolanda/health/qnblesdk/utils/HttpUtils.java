package com.yolanda.health.qnblesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the SDK's server: the online check of the init file and the registration of Wi-Fi
 * scales. The server's base URL is the setting "qnsdk.server.url" (a Java system property); the
 * SDK names no server of its own, so the default is a placeholder that resolves nowhere.
 */
public class HttpUtils {
    private static final String DEFAULT_SERVER = "https://sdk.server.example/";
    private static final int TIMEOUT_MS = 10 * 1000;

    private static String serverUrl(String path) {
        String base = System.getProperty("qnsdk.server.url", DEFAULT_SERVER);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Returns the server's reply, the init file for the app id in its encrypted form. Anything but
     * HTTP 200 throws.
     */
    public static String requestConfig(String appId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl("sdk/config?appId=" + encode(appId)))
                .openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            return readReply(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Registers a Wi-Fi scale with the server. True only for an HTTP 200 reply.
     */
    public static boolean registerWiFiDevice(String appId, String mac, String modelId) throws IOException {
        byte[] body = ("appId=" + encode(appId) + "&mac=" + encode(mac) + "&modelId=" + encode(modelId))
                .getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl("sdk/device/register")).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            readReply(connection);
            return true;
        } catch (HttpStatusException e) {
            QNSDKLogUtils.logAndWrite("HttpUtils", "registerWiFiDevice--" + e.getMessage());
            return false;
        } finally {
            connection.disconnect();
        }
    }

    private static String readReply(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpStatusException(code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static class HttpStatusException extends IOException {
        HttpStatusException(int code) {
            super("HTTP " + code);
        }
    }
}

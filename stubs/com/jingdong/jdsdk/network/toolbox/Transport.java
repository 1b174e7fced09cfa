/*
 * Stand-in for the host SDK's HTTP transport, which can't be had here; shared by the network
 * stand-ins (HttpGroup, the plug-in framework's MallHelper) and the image loader stand-in.
 * The system property "stub.server" (for example http://127.0.0.1:8080) points every request at
 * this machine: scheme and host of each URL are replaced by it, path and query stay. Without it
 * nothing leaves the machine and each request fails.
 */
package com.jingdong.jdsdk.network.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class Transport {
    public static final String SERVER_PROPERTY = "stub.server";

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private Transport() {
    }

    /** Requests queued or running; the program's work on their answers is posted by then. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public static void execute(final Runnable request) {
        IN_FLIGHT.incrementAndGet();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }

    /**
     * Sends a request: the whole URL when there is one, else the gateway function
     * https://host/functionId with its JSON params as "body", in the query (GET) or the form (POST).
     */
    public static byte[] send(String url, String host, String functionId, JSONObject params, boolean post,
                              int connectTimeout, int readTimeout, String cookies) throws IOException {
        if (url != null) {
            return fetch(url, null, connectTimeout, readTimeout, cookies);
        }
        String gateway = "https://" + host + "/" + functionId;
        String body = "body=" + URLEncoder.encode(params.toString(), "UTF-8");
        return post ? fetch(gateway, body, connectTimeout, readTimeout, cookies)
                : fetch(gateway + "?" + body, null, connectTimeout, readTimeout, cookies);
    }

    static URL local(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            throw new IOException("no network: " + SERVER_PROPERTY + " is not set");
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return new URL(server + (path < 0 ? "/" : url.substring(path)));
    }

    /** GET the URL, or POST the form body to it; the answer's bytes, or an IOException. */
    public static byte[] fetch(String url, String postBody, int connectTimeout, int readTimeout, String cookies)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) local(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (postBody != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** The answer parsed as a JSON object, or null when it is not one. */
    public static JSONObject parse(byte[] answer) {
        try {
            return new JSONObject(new String(answer, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    public static class HttpStatusException extends IOException {
        public final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}

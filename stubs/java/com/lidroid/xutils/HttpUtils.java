package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Stand-in for xUtils' HttpUtils: send() makes the request with HttpURLConnection on a background
// thread, reads the body as a UTF-8 String, and calls back on the main thread (onSuccess for 2xx,
// onFailure for any other status or an IOException).
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns nothing, unlike xUtils' send, which returns an HttpHandler. A request started here
     * cannot be cancelled by the caller.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
            final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(method, url, callBack);
            }
        }, "HttpUtils").start();
    }

    @SuppressWarnings("unchecked")
    private <T> void request(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                String body = read(connection.getInputStream());
                final ResponseInfo<T> info = new ResponseInfo<>((T) body);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info);
                    }
                });
            } else {
                String body = read(connection.getErrorStream());
                final String msg = body.isEmpty() ? "HTTP " + code : body;
                final HttpException error = new HttpException("HTTP " + code);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, msg);
                    }
                });
            }
        } catch (final IOException e) {
            final HttpException error = new HttpException(e);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

// Stand-in for afinal's FinalHttp: a small HTTP client on HttpURLConnection, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private static final int TIMEOUT = 15000;

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send("GET", url, null, callBack);
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        String query = params.getParamString();
        send("GET", query.length() > 0 ? url + "?" + query : url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", url, params.getParamString(), callBack);
    }

    private <T> void send(final String method, final String url, final String body, final AjaxCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        // Each request gets its own new daemon thread, where afinal's client runs requests on a
        // shared pool of threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                request(handler, method, url, body, callBack);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final Handler handler, String method, String url, String body, final AjaxCallBack<T> callBack) {
        HttpURLConnection conn = null;
        int code = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            final long total = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
                final long current = buffer.size();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, current);
                    }
                });
            }
            in.close();
            final String text = new String(buffer.toByteArray(), "UTF-8");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess((T) text);
                }
            });
        } catch (final Exception e) {
            final int errorNo = code;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, errorNo, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

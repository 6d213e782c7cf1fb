/*
 * Replacement for the SDK core's HTTP helper: it posts the params as a form to the path under the
 * server address that the system property "s.core.server" gives (this machine unless set), on a
 * thread of its own, and answers on the main thread. A status other than 200 or an I/O error is a
 * failure, with the status (-1 for an I/O error) and its text.
 */
package com.s.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.s.core.common.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {
    public static final String SERVER = "s.core.server";

    public static void request(Context context, final int type, final String path,
            final Map<String, String> params, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String text;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    URL url = new URL(System.getProperty(SERVER, "http://127.0.0.1:8090") + "/" + path);
                    Logger.debug("request " + type + " " + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    code = connection.getResponseCode();
                    text = code == 200
                            ? new String(connection.getInputStream().readAllBytes(), "UTF-8")
                            : "HTTP " + code + " " + connection.getResponseMessage();
                    connection.disconnect();
                } catch (Exception e) {
                    code = -1;
                    text = e.toString();
                }
                final int status = code;
                final String answer = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 200) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailure(status, answer);
                        }
                    }
                });
            }
        }).start();
    }
}

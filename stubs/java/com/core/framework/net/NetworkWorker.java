// Stand-in for com.core.framework (not served): sends form/multipart requests off the main thread and reports the reply envelope on the main thread.
// A reply to a request of an earlier application (under Robolectric, an earlier test) is dropped, as its process is gone.
package com.core.framework.net;

import android.os.Handler;
import android.os.Looper;

import com.core.framework.app.MyApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkWorker {
    public interface ICallback {
        void onSuccess(String code, JSONObject result);

        void onFail(int status, String code, String erroMsg, JSONObject customerObj);
    }

    private static final NetworkWorker instance = new NetworkWorker();
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NetworkWorker");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static NetworkWorker getInstance() {
        return instance;
    }

    public void request(String url, ICallback cb, HttpRequester req) {
        send(url, false, req.params, cb);
    }

    public void doGet(String url, ICallback cb, Object... args) {
        send(url, true, ((HttpRequester) args[0]).params, cb);
    }

    private void send(final String url, final boolean get, final Map<?, ?> params, final ICallback cb) {
        final MyApplication app = MyApplication.getInstance();
        pool.execute(() -> {
            try {
                boolean multipart = false;
                for (Object v : params.values()) multipart |= v instanceof File;
                String query = form(params);
                HttpURLConnection c = (HttpURLConnection) new URL(get && !query.isEmpty()
                        ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(60000);
                c.setRequestProperty("tokenId", MyApplication.getInstance().getTokenId());
                if (!get) {
                    c.setDoOutput(true);
                    String boundary = "----core" + System.nanoTime();
                    c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                            : "application/x-www-form-urlencoded; charset=UTF-8");
                    DataOutputStream out = new DataOutputStream(c.getOutputStream());
                    if (multipart) {
                        for (Map.Entry<?, ?> e : params.entrySet()) {
                            if (e.getValue() == null) continue;
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes("UTF-8"));
                            if (e.getValue() instanceof File) {
                                File f = (File) e.getValue();
                                out.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                                out.write(Files.readAllBytes(f.toPath()));
                            } else {
                                out.write(("\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                            }
                            out.write("\r\n".getBytes("UTF-8"));
                        }
                        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                    } else {
                        out.write(query.getBytes("UTF-8"));
                    }
                    out.close();
                }
                int status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                in.close();
                final JSONObject reply = new JSONObject(body.toString("UTF-8"));
                final String code = reply.optString("code");
                if ("success".equals(reply.optString("status"))) {
                    main.post(() -> { if (app == MyApplication.getInstance()) cb.onSuccess(code, reply); });
                } else {
                    JSONObject customer = reply.optJSONObject("customer");
                    fail(app, cb, status, code, reply.optString("msg"), customer != null ? customer : new JSONObject());
                }
            } catch (Exception e) {
                fail(app, cb, 0, "-1", "网络连接失败，请检查网络", new JSONObject());
            }
        });
    }

    private void fail(final MyApplication app, final ICallback cb, final int status, final String code, final String msg, final JSONObject customer) {
        main.post(() -> { if (app == MyApplication.getInstance()) cb.onFail(status, code, msg, customer); });
    }

    private static String form(Map<?, ?> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue() instanceof File) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}

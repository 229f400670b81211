// Working replacement for xUtils 2 (com.lidroid.xutils): HTTP over HttpURLConnection on a background thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class HttpUtils {
    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Query-string parameters go on the URL. Body parameters go as a form, or as multipart/form-data
     * when a file was added (GET sends no body).
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        callBack.setRequestUrl(url);
        callBack.onStart();
        // Each call starts its own Thread and returns nothing, so a request cannot be cancelled,
        // unlike xUtils, which runs requests on a shared pool and returns an HttpHandler with
        // cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams p = params == null ? new RequestParams() : params;
                    String query = encode(p.getQueryParams());
                    String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
                    HttpURLConnection conn = open(full);
                    conn.setRequestMethod(method.name());
                    if (method != HttpRequest.HttpMethod.GET) {
                        writeBody(conn, p);
                    }
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, bytes, -1, null);
                    }
                    String charset = charset(conn.getContentType());
                    final String body = bytes.toString(charset);
                    final String reason = conn.getResponseMessage();
                    conn.disconnect();
                    if (code < 300) {
                        deliverSuccess(callBack, new ResponseInfo<String>(code, body));
                    } else {
                        deliverFailure(callBack, new HttpException(code, reason), reason);
                    }
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(e), message(e));
                }
            }
        }).start();
    }

    /** Saves the URL's content to target, reporting progress; resume and rename are not offered (callers pass false). */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // autoResume and autoRename are ignored here, so the file is always written from its start
        // under target. xUtils can instead resume with a Range request and rename the file from
        // the response.
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection conn = open(url);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        String reason = conn.getResponseMessage();
                        conn.disconnect();
                        deliverFailure(callBack, new HttpException(code, reason), reason);
                        return;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long total = conn.getContentLength();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(conn.getInputStream(), out, total, callBack);
                    } finally {
                        out.close();
                        conn.disconnect();
                    }
                    deliverSuccess(callBack, new ResponseInfo<File>(code, file));
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(e), message(e));
                }
            }
        }).start();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static void writeBody(HttpURLConnection conn, RequestParams p) throws IOException {
        conn.setDoOutput(true);
        if (!p.hasFiles()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(p.getBodyParams()).getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(8192);
        OutputStream out = conn.getOutputStream();
        for (RequestParams.Param param : p.getBodyParams()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.name).append('"');
            if (param.file != null) {
                String type = URLConnection.guessContentTypeFromName(param.file.getName());
                head.append("; filename=\"").append(param.file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type);
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8");
            }
            out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
            if (param.file != null) {
                copy(new FileInputStream(param.file), out, -1, null);
            } else if (param.value != null) {
                out.write(param.value.getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String encode(List<RequestParams.Param> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Param p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                    .append(p.value == null ? "" : URLEncoder.encode(p.value, "UTF-8"));
        }
        return sb.toString();
    }

    /** Copies and closes in; with a callback, reports download progress on the main thread. */
    private static void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<File> progress)
            throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long lastReport = 0;
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (progress != null && now - lastReport >= 300) {
                    lastReport = now;
                    postLoading(progress, total, current);
                }
            }
        } finally {
            in.close();
        }
        if (progress != null) {
            postLoading(progress, total < 0 ? current : total, current);
        }
    }

    private static void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Progress is reported only for downloads, with isUploading always false, whereas
                // xUtils also reports upload progress with isUploading true.
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String message(IOException e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}

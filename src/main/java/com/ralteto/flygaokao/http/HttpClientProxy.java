/*
 * Sends GETs, form and entity POSTs, ranged downloads and progress-reporting uploads through one
 * lazily built client. Every request goes through execute, which turns an IOException into a
 * ConnectionException naming the URI. Text bodies are read by readString as UTF-8. The String and
 * Asset methods return the HTTP status along with the body, so a non-2xx status is returned, not
 * thrown, and callers must check the code. Cookies can be read, set or cleared directly on the
 * shared store between calls.
 */
package com.ralteto.flygaokao.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Proxy over Apache HttpClient. One client and one cookie store are shared, so cookies set by a
 * response (the session) go with later requests.
 */
public class HttpClientProxy implements Proxy {
    /**
     * Created on the first getInstance call. getInstance is synchronized, so concurrent first
     * calls still build only one instance.
     */
    private static HttpClientProxy instance;
    private final BasicCookieStore cookieStore = new BasicCookieStore();
    private final CloseableHttpClient client;

    private HttpClientProxy() {
        // Because the store is the client's default, every request sends matching cookies from it
        // and cookies set by responses are saved into it.
        client = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
    }

    public static synchronized HttpClientProxy getInstance() {
        if (instance == null) {
            instance = new HttpClientProxy();
        }
        return instance;
    }

    @Override
    public String getCookie(String name) {
        // Returns the first cookie with that name regardless of domain or path, or null when none
        // matches.
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    @Override
    public void clearCookies() {
        // This also drops the session cookies the store collected, so later requests go out
        // without them.
        cookieStore.clear();
    }

    @Override
    public void setCookie(String name, String value, String domain, String path, Date expires) {
        // addCookie replaces a stored cookie with the same name, domain and path, and does not
        // keep a cookie whose expiry has already passed. A null expires makes a session cookie.
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        cookie.setExpiryDate(expires);
        cookieStore.addCookie(cookie);
    }

    @Override
    public HttpResult<String> get(String url, Map<String, String> headers) throws ConnectionException, Exception {
        HttpGet get = new HttpGet(url);
        addHeaders(get, headers);
        HttpResponse response = execute(get);
        // The body is read fully into a string before returning, which consumes the entity.
        return new HttpResult<String>(response.getStatusLine().getStatusCode(), readString(response));
    }

    @Override
    public HttpResult<String> post(String url, Map<String, String> params) throws ConnectionException, Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // A null map posts an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        // Keys and values are form-encoded as UTF-8 before going to the entity overload.
        return post(url, new UrlEncodedFormEntity(pairs, "UTF-8"));
    }

    /** The params go in the query string, the entity in the body. */
    @Override
    public HttpResult<String> post(String urlStr, Map<String, String> param, HttpEntity entity) throws ConnectionException, Exception {
        StringBuilder url = new StringBuilder(urlStr);
        if (param != null) {
            for (Map.Entry<String, String> e : param.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&')
                        .append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return post(url.toString(), entity);
    }

    @Override
    public HttpResponse httpPost(String url, HttpEntity entity) throws ConnectionException, Exception {
        // Unlike the other request methods, this returns the raw response with its entity unread,
        // leaving the caller to read it.
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return execute(post);
    }

    @Override
    public HttpResult<String> post(String urlStr, HttpEntity entity) throws ConnectionException, Exception {
        // Goes through httpPost, then reads the body as UTF-8 text.
        HttpResponse response = httpPost(urlStr, entity);
        return new HttpResult<String>(response.getStatusLine().getStatusCode(), readString(response));
    }

    @Override
    public HttpResult<Asset> download(String url, Map<String, String> headers, ProgressCallback callback) throws ConnectionException, Exception {
        // Passing -1 for both bounds means no Range header is sent, so the whole resource comes
        // back.
        return download(url, headers, -1, -1, callback);
    }

    /** start below 0 downloads the whole resource; end below 0 reads to its end. */
    @Override
    public HttpResult<Asset> download(String url, Map<String, String> headers, long start, long end, ProgressCallback callback) throws ConnectionException, Exception {
        HttpGet get = new HttpGet(url);
        addHeaders(get, headers);
        // The Range header is set after addHeaders, so it replaces any Range the caller passed in
        // headers.
        if (start >= 0) {
            // Example: start 100, end 199 sends bytes=100-199 (end inclusive); start 100, end -1
            // sends bytes=100-, everything from byte 100 on.
            get.setHeader("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        }
        HttpResponse response = execute(get);
        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String contentType = null;
        // A response with no entity yields an empty byte array and a null content type.
        if (entity != null) {
            Header type = entity.getContentType();
            contentType = type == null ? null : type.getValue();
            // This is -1 when the server gives no length, and it is passed to the callback as is,
            // so the callback must cope with an unknown total.
            long total = entity.getContentLength();
            InputStream in = entity.getContent();
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int len;
                // Reads in chunks of up to 8192 bytes and reports the running byte count after
                // each. Example: a 20000-byte body read in full buffers reports 8192, 16384, then
                // 20000.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (callback != null) {
                        callback.transferred(current, total);
                    }
                }
            } catch (IOException e) {
                // A failure while reading the body becomes a ConnectionException with the URL as
                // its message; the finally block closes the stream either way.
                throw new ConnectionException(url, e);
            } finally {
                in.close();
            }
        }
        // The whole resource is held in memory, and its status comes back with it, e.g. 206 for a
        // served range.
        return new HttpResult<Asset>(response.getStatusLine().getStatusCode(), new Asset(out.toByteArray(), contentType));
    }

    @Override
    public HttpResult<String> upload(String url, File fileToUpload, Map<String, String> headers, final ProgressCallback callback) throws ConnectionException, Exception {
        HttpPost post = new HttpPost(url);
        addHeaders(post, headers);
        // Overrides writeTo only to count bytes as the client streams the file, so progress
        // follows what is actually written to the connection.
        post.setEntity(new FileEntity(fileToUpload) {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                // file is FileEntity's protected field, the File passed in as fileToUpload.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        if (callback != null) {
                            // The total is the file's length, read again at each report.
                            callback.transferred(current, file.length());
                        }
                    }
                    out.flush();
                } finally {
                    in.close();
                }
            }
        });
        HttpResponse response = execute(post);
        return new HttpResult<String>(response.getStatusLine().getStatusCode(), readString(response));
    }

    private void addHeaders(HttpRequestBase request, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // setHeader replaces any header of the same name, so a given header overrides one
                // set earlier on the request.
                request.setHeader(e.getKey(), e.getValue());
            }
        }
    }

    private HttpResponse execute(HttpRequestBase request) throws ConnectionException {
        try {
            // HttpClient returns a response for any status code; only transport failures throw
            // here.
            return client.execute(request);
        } catch (IOException e) {
            throw new ConnectionException(request.getURI().toString(), e);
        }
    }

    private String readString(HttpResponse response) throws ConnectionException {
        try {
            HttpEntity entity = response.getEntity();
            // A missing entity reads as an empty string. A body is decoded as UTF-8 when the
            // response names no charset.
            return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            // Unlike the message from execute, this one does not name the URL.
            throw new ConnectionException("read failed", e);
        }
    }
}

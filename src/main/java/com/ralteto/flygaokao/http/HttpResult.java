package com.ralteto.flygaokao.http;

/**
 * Answer of a request: the HTTP status code and the body read as T.
 */
public class HttpResult<T> {
    private final int statusCode;
    private final T data;

    public HttpResult(int statusCode, T data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }
}

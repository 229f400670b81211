package com.ralteto.flygaokao.http;

/**
 * The server could not be reached or the connection broke.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.ralteto.flygaokao.http;

/**
 * A downloaded resource: its bytes and the content type the server named.
 */
public class Asset {
    private final byte[] data;
    private final String contentType;

    public Asset(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    public byte[] getData() {
        return data;
    }

    public String getContentType() {
        return contentType;
    }
}

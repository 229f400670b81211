// Working replacement for xUtils 2 (com.lidroid.xutils): query-string and body parameters (text or file).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** A name with either a text value or a file. */
    public static class Param {
        public final String name;
        public final String value;
        public final File file;

        Param(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final List<Param> queryParams = new ArrayList<Param>();
    private final List<Param> bodyParams = new ArrayList<Param>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, null, file));
    }

    public List<Param> getQueryParams() {
        return queryParams;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }

    public boolean hasFiles() {
        for (Param p : bodyParams) {
            if (p.file != null) {
                return true;
            }
        }
        return false;
    }
}

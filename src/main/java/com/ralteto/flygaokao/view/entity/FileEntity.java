package com.ralteto.flygaokao.view.entity;

import java.io.Serializable;

/**
 * A file to show full screen: type 1 image, 2 and 3 video.
 */
public class FileEntity implements Serializable {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

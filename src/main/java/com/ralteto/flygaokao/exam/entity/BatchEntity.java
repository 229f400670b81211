package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * Batch score lines of a volunteer analysis report; put in an intent extra.
 */
public class BatchEntity extends BaseEntity {

    private String title = "";
    private String batch1 = "";
    private String batch2 = "";
    private String batch3 = "";
    private String batchText = "";

    public String getTitle() {
        return title;
    }

    public String getBatch1() {
        return batch1;
    }

    public String getBatch2() {
        return batch2;
    }

    public String getBatch3() {
        return batch3;
    }

    public String getBatchText() {
        return batchText;
    }
}

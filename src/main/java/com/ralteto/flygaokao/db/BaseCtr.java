package com.ralteto.flygaokao.db;

import android.content.Context;

/**
 * Base for the table wrappers in this package. It holds the Context that they pass to
 * DatabaseHelper.getInstance.
 */
public class BaseCtr {
    protected Context context;


    public BaseCtr(Context context) {
        this.context = context;
    }

    /** Loading and storing hooks; each table wrapper overrides those it offers. */
    public boolean search() {
        return false;
    }

    public boolean searchAll() {
        return false;
    }

    public boolean save() {
        return false;
    }

    public boolean saveAll() {
        return false;
    }

    public boolean clean() {
        return false;
    }
}

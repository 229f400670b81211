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
}

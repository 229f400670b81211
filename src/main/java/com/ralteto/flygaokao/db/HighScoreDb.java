/*
 * Mirrors the whole HightScoreEntity table as an in-memory list: the constructor loads every
 * stored row, callers read or replace the list, and saveAll rewrites the table from it.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.my.Entity.HightScoreEntity;

import java.util.ArrayList;
import java.util.List;

public class HighScoreDb extends BaseCtr {
    private List<HightScoreEntity> beans = new ArrayList<>();

    public List<HightScoreEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<HightScoreEntity> beans) {
        this.beans = beans;
    }

    public HighScoreDb(Context context) {
        super(context);
        searchAll();
    }


    public boolean searchAll() {
        boolean result = false;

        // The list is replaced by whatever DatabaseHelper.search returns, and the result is true
        // only when at least one row came back.
        beans = DatabaseHelper.getInstance(context).search(HightScoreEntity.class);
        if (beans.size() > 0) {
            result = true;
        }

        return result;
    }

    public boolean saveAll() {
        // The table is emptied by drop and recreate first, so afterwards it holds exactly the
        // current list.
        clean();
        return DatabaseHelper.getInstance(context).saveAll(beans);
    }

    public boolean clean() {
        boolean result = DatabaseHelper.getInstance(context).drop(HightScoreEntity.class);
        if (result) {
            result = DatabaseHelper.getInstance(context).create(HightScoreEntity.class);
        }
        return result;
    }

}

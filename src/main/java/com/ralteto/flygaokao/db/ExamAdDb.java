/*
 * Mirrors the whole ExamAdBean table as an in-memory list: the constructor loads every stored row,
 * callers read or replace the list, and saveAll rewrites the table from it.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.ExamAdBean;

import java.util.ArrayList;
import java.util.List;

public class ExamAdDb extends BaseCtr {
    private List<ExamAdBean> beans = new ArrayList<>();

    public ExamAdDb(Context context) {
        super(context);
        searchAll();
    }

    public List<ExamAdBean> getBeans() {
        return beans;
    }

    public void setBeans(List<ExamAdBean> beans) {
        this.beans = beans;
    }

    public boolean searchAll() {
        boolean result = false;

        // The list is replaced by the query result; a null list from a failed query or an empty
        // one gives false.
        beans = DatabaseHelper.getInstance(context).search(ExamAdBean.class);
        if (beans != null && beans.size() > 0) {
            result = true;
        }

        return result;
    }

    public boolean saveAll() {
        // The table is emptied by drop and recreate first, so afterwards it holds exactly the
        // list.
        clean();
        return DatabaseHelper.getInstance(context).saveAll(beans);
    }

    public boolean clean() {
        boolean result = DatabaseHelper.getInstance(context).drop(ExamAdBean.class);
        if (result) {
            result = DatabaseHelper.getInstance(context).create(ExamAdBean.class);
        }
        return result;
    }
}

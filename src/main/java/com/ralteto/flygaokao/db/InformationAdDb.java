/*
 * Keeps an in-memory list of ExamAdBean rows mirrored from that class's DatabaseHelper table. The
 * constructor loads the list, setBeans replaces it, and saveAll writes it back by dropping and
 * recreating the table before saving every element.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.ExamAdBean;

import java.util.ArrayList;
import java.util.List;

public class InformationAdDb extends BaseCtr {
    private List<ExamAdBean> beans;

    public InformationAdDb(Context context) {
        super(context);
        beans = new ArrayList<ExamAdBean>();
        // Loading here means getBeans shows the stored rows right after construction, replacing
        // the empty list assigned just above.
        searchAll();
    }

    public List<ExamAdBean> getBeans() {
        return beans;
    }

    public void setBeans(List<ExamAdBean> beans) {
        this.beans = beans;
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        beans = dbHelper.search(ExamAdBean.class);

        if (beans.size() > 0) {
            bResult = true;
        }

        return bResult;
    }

    @Override
    public boolean saveAll() {
        clean();
        return DatabaseHelper.getInstance(context).saveAll(beans);
    }

    @Override
    public boolean clean() {
        boolean bResult = DatabaseHelper.getInstance(context).drop(ExamAdBean.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(ExamAdBean.class);
        }

        return bResult;
    }
}

/*
 * Keeps one CommonBean settings row in memory. The constructor loads it through the shared
 * DatabaseHelper, keeping the first stored row and deleting any others, and marks the guide as due
 * when the table is empty; save writes the held bean back with an insert-or-update.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.CommonBean;

import java.util.List;

public class CommonCtr extends BaseCtr {
    private boolean isShowGuide = false;
    private CommonBean bean = new CommonBean();

    public CommonCtr(Context context) {
        super(context);

        search();
    }

    public CommonBean getBean() {
        return bean;
    }

    public void setBean(CommonBean bean) {
        this.bean = bean;
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public boolean search() {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

        List<CommonBean> beans = dbHelper.search(CommonBean.class);
        // A null list means the query failed, so the guide flag is left false.
        if (beans == null) {
            return result;
        }

        if (beans.size() > 0) {
            result = true;
            bean = beans.get(0);

            for (int i = 1; i < beans.size(); i++) {
                dbHelper.delete(beans.get(i));
            }
        } else {
            isShowGuide = true;
        }
        return result;
    }

    public boolean save() {
        return DatabaseHelper.getInstance(context).update(bean);
    }
}

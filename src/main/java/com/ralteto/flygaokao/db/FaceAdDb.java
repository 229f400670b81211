/*
 * Caches one FaceAdBean row: the constructor loads the first stored row and deletes the rest, and
 * save writes the held bean back by insert-or-update.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.FaceAdBean;

import java.util.List;

public class FaceAdDb extends BaseCtr {
    private FaceAdBean bean = new FaceAdBean();

    public FaceAdDb(Context context) {
        super(context);

        search();
    }

    public FaceAdBean getBean() {
        return bean;
    }

    public void setBean(FaceAdBean bean) {
        // The new bean takes over the current id, so save updates the same row instead of adding
        // one; with row 5 loaded, a bean passed in is saved as row 5.
        int id = this.bean.getId();
        this.bean = bean;
        this.bean.setId(id);
    }

    public boolean search() {
        boolean result = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        dbHelper.search(FaceAdBean.class);
        List<FaceAdBean> beans = DatabaseHelper.getInstance(context).search(FaceAdBean.class);

        // With a null or empty result the default bean stays and false is returned.
        if (beans != null && beans.size() > 0) {
            result = true;
            bean = beans.get(0);

            for (int i = 1; i < beans.size(); i++) {
                dbHelper.delete(beans.get(i));
            }
        }

        return result;
    }

    public boolean save() {
        return DatabaseHelper.getInstance(context).update(bean);
    }
}

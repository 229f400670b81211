/*
 * Holds ServiceAdEntity rows in memory, loaded on construction and written back by saveAll.
 * saveAll first drops and recreates the table, so the saved rows are exactly the current list.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdDb extends BaseCtr {
    private List<ServiceAdEntity> beans;

    public ServiceAdDb(Context context) {
        super(context);
        beans = new ArrayList<ServiceAdEntity>();
        searchAll();
    }

    public List<ServiceAdEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<ServiceAdEntity> beans) {
        this.beans = beans;
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        beans = dbHelper.search(ServiceAdEntity.class);

        if (beans.size() > 0) {
            bResult = true;
        }

        return bResult;
    }

    @Override
    public boolean saveAll() {
        // The result of clean is ignored; the return value comes from the save.
        clean();
        return DatabaseHelper.getInstance(context).saveAll(beans);
    }

    @Override
    public boolean clean() {
        // create is attempted only when drop succeeds, and false from either step is returned.
        boolean bResult = DatabaseHelper.getInstance(context).drop(ServiceAdEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(ServiceAdEntity.class);
        }

        return bResult;
    }
}

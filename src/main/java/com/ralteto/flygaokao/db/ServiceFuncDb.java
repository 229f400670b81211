/*
 * Caches ServiceFuncEntity records read from the database. searchAll fills beans with every row,
 * the constructor runs it once, and saveAll overwrites the table with the current list.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.exam.entity.ServiceFuncEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceFuncDb extends BaseCtr {
    private List<ServiceFuncEntity> beans;

    public ServiceFuncDb(Context context) {
        super(context);
        beans = new ArrayList<ServiceFuncEntity>();
        searchAll();
    }

    public List<ServiceFuncEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<ServiceFuncEntity> beans) {
        this.beans = beans;
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        beans = dbHelper.search(ServiceFuncEntity.class);

        // An empty table gives false, though beans is still replaced by the helper's result.
        if (beans.size() > 0) {
            bResult = true;
        }

        return bResult;
    }

    @Override
    public boolean saveAll() {
        // When both steps succeed, a list of 3 items leaves exactly 3 rows, whatever was stored
        // before.
        clean();
        return DatabaseHelper.getInstance(context).saveAll(beans);
    }

    @Override
    public boolean clean() {
        boolean bResult = DatabaseHelper.getInstance(context).drop(ServiceFuncEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(ServiceFuncEntity.class);
        }

        return bResult;
    }
}

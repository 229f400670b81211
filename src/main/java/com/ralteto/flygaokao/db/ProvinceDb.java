/*
 * Mirrors the ProvinceEntity table in the beans list. The constructor reads every row through
 * DatabaseHelper, setBeans swaps in another list, and saveAll replaces the table contents with the
 * current list.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.my.Entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDb extends BaseCtr {
    private List<ProvinceEntity> beans;

    public ProvinceDb(Context context) {
        super(context);
        beans = new ArrayList<ProvinceEntity>();
        searchAll();
    }

    public List<ProvinceEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<ProvinceEntity> beans) {
        this.beans = beans;
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // The helper's list replaces the field, so a list passed earlier to setBeans is discarded.
        // The result is true only when at least one row exists.
        beans = dbHelper.search(ProvinceEntity.class);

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
        boolean bResult = DatabaseHelper.getInstance(context).drop(ProvinceEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(ProvinceEntity.class);
        }

        return bResult;
    }
}

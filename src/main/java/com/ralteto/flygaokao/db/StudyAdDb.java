/*
 * Keeps StudyAdEntity rows in a list read from the database at construction. setBeans swaps the
 * list, and saveAll makes the table match it by recreating the table and saving every item.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.score.entity.StudyAdEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyAdDb extends BaseCtr {
    private List<StudyAdEntity> beans;

    public StudyAdDb(Context context) {
        super(context);
        beans = new ArrayList<StudyAdEntity>();
        searchAll();
    }

    public List<StudyAdEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<StudyAdEntity> beans) {
        this.beans = beans;
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // Replacing the field here discards the initial empty list; true means at least one row
        // was read.
        beans = dbHelper.search(StudyAdEntity.class);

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
        // A failed drop skips create and returns false.
        boolean bResult = DatabaseHelper.getInstance(context).drop(StudyAdEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(StudyAdEntity.class);
        }

        return bResult;
    }
}

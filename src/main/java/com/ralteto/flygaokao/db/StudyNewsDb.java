/*
 * Converts news items between InformationEntity, which callers use, and StudyNewsEntity database
 * rows, copying ten fields each way and leaving out item tags. The constructor runs searchAll to
 * rebuild beans from stored rows. setBeans regenerates dbContents, which saveAll writes after
 * dropping and recreating the table.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.exam.entity.InformationContentEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.score.entity.StudyNewsEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyNewsDb extends BaseCtr {
    private List<InformationEntity> beans;
    /**
     * Row form of beans, written as-is by saveAll.
     */
    private List<StudyNewsEntity> dbContents;

    public StudyNewsDb(Context context) {
        super(context);
        beans = new ArrayList<InformationEntity>();
        dbContents = new ArrayList<StudyNewsEntity>();
        searchAll();
    }

    public List<InformationEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<InformationEntity> beans) {
        this.beans = beans;
        // Old rows are cleared so dbContents matches the new list item for item; 4 items give
        // exactly 4 rows.
        dbContents.clear();;
        for(InformationEntity bean:this.beans){
            StudyNewsEntity content = new StudyNewsEntity();
            content.setDescription(bean.getDescription());
            content.setExtend(bean.getExtend());
            content.setGroupID(bean.getGroupID());
            content.setImage(bean.getImage());
            content.setImageMD5(bean.getImageMD5());
            content.setItemType(bean.getItemType());
            content.setModule(bean.getModule());
            content.setParam(bean.getParam());
            content.setTitle(bean.getTitle());
            content.setItemID(bean.getItemID());

            dbContents.add(content);
        }
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // The stored rows replace dbContents outright, while beans only grows below.
        dbContents = dbHelper.search(StudyNewsEntity.class);
        if(dbContents.size() == 0) {
            bResult = false;

        }
        else {
            bResult = true;
            // Typing the loop variable as InformationContentEntity relies on StudyNewsEntity
            // extending it, and the loop reads only inherited getters.
            for(InformationContentEntity content: dbContents) {
                InformationEntity bean = new InformationEntity();
                bean.setDescription(content.getDescription());
                bean.setExtend(content.getExtend());
                bean.setGroupID(content.getGroupID());
                bean.setImage(content.getImage());
                bean.setImageMD5(content.getImageMD5());
                bean.setItemType(content.getItemType());;
                bean.setModule(content.getModule());
                bean.setParam(content.getParam());
                bean.setTitle(content.getTitle());
                bean.setItemID(content.getItemID());

                // Items are appended to the existing list; beans is not cleared first.
                beans.add(bean);
            }
        }

        return bResult;
    }

    @Override
    public boolean saveAll() {
        // The outcome of clean is not checked; the returned flag comes from the save alone.
        clean();
        return DatabaseHelper.getInstance(context).saveAll(dbContents);
    }

    @Override
    public boolean clean() {
        boolean bResult = DatabaseHelper.getInstance(context).drop(StudyNewsEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(StudyNewsEntity.class);
        }

        return bResult;
    }
}

/*
 * Stores discovery news items in the DiscoveryNewsEntity table while callers work with
 * InformationEntity objects. Two lists are kept side by side, beans for callers and dbContents for
 * storage rows, and setBeans and searchAll copy the same ten fields from one to the other. saveAll
 * writes dbContents, so only lists passed through setBeans reach the table.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.exam.entity.InformationContentEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryNewsEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryNewsDb extends BaseCtr {
    private List<InformationEntity> beans = new ArrayList<>();
    private List<DiscoveryNewsEntity> dbContents = new ArrayList<>();

    public DiscoveryNewsDb(Context context) {
        super(context);
        searchAll();
    }

    public List<InformationEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<InformationEntity> beans) {
        this.beans = beans;
        // dbContents is rebuilt from scratch on every call; the beans list itself is kept by
        // reference, not copied.
        dbContents.clear();

        for (InformationEntity bean : this.beans) {
            DiscoveryNewsEntity content = new DiscoveryNewsEntity();
            content.setDescription(bean.getDescription());
            content.setExtend(bean.getExtend());
            content.setGroupID(bean.getGroupID());
            content.setImage(bean.getImage());
            content.setImageMD5(bean.getImageMD5());
            content.setItemType(bean.getItemType());
            content.setModule(bean.getModule());
            content.setParam(bean.getParam());
            content.setTitle(bean.getTitle());
            // Only these ten fields are carried over; any itemData tags on the bean are not copied
            // into the row.
            content.setItemID(bean.getItemID());
            dbContents.add(content);

        }

    }


    /**
     * Returns true when stored rows were found, false otherwise.
     */
    public boolean searchAll() {
        boolean result = false;

        // With no stored rows the method returns false and beans keeps its previous contents.
        dbContents = DatabaseHelper.getInstance(context).search(DiscoveryNewsEntity.class);
        if (dbContents.size() == 0) {
            result = false;
        } else {
            result = true;
            beans = new ArrayList<>();
            // The loop variable is typed as InformationContentEntity, which DiscoveryNewsEntity is
            // a subtype of for this to compile.
            for (InformationContentEntity content : dbContents) {
                InformationEntity bean = new InformationEntity();

                bean.setDescription(content.getDescription());
                bean.setExtend(content.getExtend());
                bean.setGroupID(content.getGroupID());
                bean.setImage(content.getImage());
                bean.setImageMD5(content.getImageMD5());
                bean.setItemType(content.getItemType());
                bean.setModule(content.getModule());
                bean.setParam(content.getParam());
                bean.setTitle(content.getTitle());
                bean.setItemID(content.getItemID());

                // Adds to the beans list rebuilt above.
                beans.add(bean);
            }
        }
        return result;
    }

    public boolean saveAll() {
        // Items added to the beans list after setBeans are not in dbContents and so are not saved;
        // the table is emptied first, so it ends up holding exactly dbContents.
        clean();

        return DatabaseHelper.getInstance(context).saveAll(dbContents);
    }

    public boolean clean() {
        boolean result = DatabaseHelper.getInstance(context).drop(DiscoveryNewsEntity.class);
        if (result) {
            result = DatabaseHelper.getInstance(context).create(DiscoveryNewsEntity.class);
        }

        return result;
    }
}

/*
 * Stores news items by splitting them into two tables: InformationContentEntity rows copied field
 * by field from each InformationEntity, and InformationTagEntity rows holding all their tags.
 * setBeans splits incoming items into the contents and tags lists. saveAll drops and recreates
 * both tables, then saves both lists. searchAll runs from the constructor and rebuilds the items,
 * giving each content row every tag whose parent ID matches its item ID.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.exam.entity.InformationContentEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.ArrayList;
import java.util.List;

public class InformationNewsDb extends BaseCtr {
    private List<InformationEntity> beans;
    /**
     * Table-shaped copies of beans, filled by setBeans and searchAll and written by saveAll.
     */
    private List<InformationContentEntity> contents;
    private List<InformationTagEntity> tags;

    public InformationNewsDb(Context context) {
        super(context);
        beans = new ArrayList<InformationEntity>();
        contents = new ArrayList<InformationContentEntity>();
        tags = new ArrayList<InformationTagEntity>();
        searchAll();
    }

    public List<InformationEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<InformationEntity> beans) {
        this.beans = beans;

        // Both lists are cleared so they hold only rows derived from the new items, and repeated
        // calls do not accumulate.
        contents.clear();
        tags.clear();
        LogUtils.logDebug("set beans=" + beans.size());
        for(InformationEntity bean:this.beans){
            InformationContentEntity content = new InformationContentEntity();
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
            LogUtils.logDebug("set bean title" + bean.getTitle());
            contents.add(content);

            // Tags are added by reference, so each tag object is shared between its item and the
            // tags list.
            List<InformationTagEntity> itemTags = bean.getItemData();
            for (InformationTagEntity tag:itemTags) {
                LogUtils.logDebug("set tag title" + tag.getTitle());
                tags.add(tag);
            }
        }
    }

    @Override
    public boolean searchAll() {
        boolean bResult = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        contents = dbHelper.search(InformationContentEntity.class);
        LogUtils.logDebug("contents size=" + contents.size());
        // An empty content table ends the load here: tags are not read and beans is left as it
        // was.
        if(contents.size() == 0) {
            LogUtils.logDebug("get contents=0");
            bResult = false;

        }
        else {
            tags = dbHelper.search(InformationTagEntity.class);
            LogUtils.logDebug("tags size=" + tags.size());
            // This nested loop compares every tag against each content row, so 20 items and 100
            // tags cost 2000 comparisons.
            for(InformationContentEntity content:contents) {
                InformationEntity bean = new InformationEntity();
                List<InformationTagEntity> itemTags = new ArrayList<InformationTagEntity>();
                String itemID = content.getItemID();
                for(InformationTagEntity tag:tags) {
                    String parentID = tag.getParentID();
                    // A tag joins an item only when its parent ID equals the item ID and is
                    // non-empty, so tags with an empty parent ID join no item.
                    if(parentID.equals(itemID) && parentID.length() > 0) {
                        itemTags.add(tag);
                        LogUtils.logDebug("tag title=" + tag.getTitle());
                    }
                }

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
                bean.setItemData(itemTags);

                LogUtils.logDebug("get bean title" + bean.getTitle());
                // Rebuilt items are appended to beans rather than replacing it.
                beans.add(bean);
            }
            bResult = true;
        }

        return bResult;
    }

    @Override
    public boolean saveAll() {
        // The return value reflects only the tag save; the results of clean and of saving the
        // contents are not used.
        clean();
        LogUtils.logDebug("set contents=" + contents.size());
        LogUtils.logDebug("set tags=" + tags.size());
        DatabaseHelper.getInstance(context).saveAll(contents);
        return DatabaseHelper.getInstance(context).saveAll(tags);
    }

    @Override
    public boolean clean() {
        // The content table is recreated only if its drop succeeded, and the returned flag covers
        // only the tag table.
        if (DatabaseHelper.getInstance(context).drop(InformationContentEntity.class)) {
            DatabaseHelper.getInstance(context).create(InformationContentEntity.class);
        }

        boolean bResult = DatabaseHelper.getInstance(context).drop(InformationTagEntity.class);
        if (bResult) {
            bResult = DatabaseHelper.getInstance(context).create(InformationTagEntity.class);
        }

        return bResult;
    }
}

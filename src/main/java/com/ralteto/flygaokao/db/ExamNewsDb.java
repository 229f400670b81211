/*
 * Stores news items across two tables, one row per item in InformationContentEntity and one per
 * tag in InformationTagEntity, while callers see InformationEntity objects holding their tags as
 * itemData. setBeans flattens the given items into the contents and tags lists, and saveAll
 * replaces both tables with those lists. searchAll rebuilds the items by attaching each stored tag
 * whose parentID equals an item's itemID.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.exam.entity.InformationContentEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.ArrayList;
import java.util.List;

public class ExamNewsDb extends BaseCtr {
    private List<InformationEntity> beans = new ArrayList<>();
    private List<InformationContentEntity> contents = new ArrayList<>();
    private List<InformationTagEntity> tags = new ArrayList<>();

    public ExamNewsDb(Context context) {
        super(context);
        searchAll();
    }

    public List<InformationEntity> getBeans() {
        return beans;
    }

    public void setBeans(List<InformationEntity> beans) {
        this.beans = beans;

        // Both storage lists are emptied so they reflect only the list passed in now.
        contents.clear();
        tags.clear();
        LogUtils.logDebug("set beans=" + beans.size());
        for (InformationEntity bean : this.beans) {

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

            // Every bean needs a non-null itemData list, even an empty one, for this loop to run.
            List<InformationTagEntity> itemTags = bean.getItemData();
            for (InformationTagEntity tag : itemTags) {
                LogUtils.logDebug("set tag title" + tag.getTitle());
                // Tags are stored as the same objects, unchanged; parentID is not set here, so a
                // tag is found again by searchAll only if its parentID already equals its item's
                // itemID.
                tags.add(tag);
            }

        }

    }


    public boolean searchAll() {
        boolean result = false;
        contents = DatabaseHelper.getInstance(context).search(InformationContentEntity.class);
        LogUtils.logDebug("contents size=" + contents.size());
        if (contents.size() == 0) {
            LogUtils.logDebug("get contents=0");
            result = false;
        } else {
            // Tags are read only when at least one content row exists; with none, beans keeps its
            // previous contents and the result is false.
            tags = DatabaseHelper.getInstance(context).search(InformationTagEntity.class);
            beans = new ArrayList<>();
            result = true;

            LogUtils.logDebug("tags size=" + tags.size());
            for (InformationContentEntity content : contents) {
                InformationEntity bean = new InformationEntity();

                List<InformationTagEntity> itemTags = new ArrayList<>();
                String itemID = content.getItemID();
                // Each item scans the full tag list. For example, an item with itemID "7" and tags
                // whose parentIDs are "7", "7" and "9" gets the first two; a tag is attached to
                // every item sharing its parentID.
                for (InformationTagEntity tag : tags) {
                    String parentID = tag.getParentID();
                    // An empty parentID never matches, even against an empty itemID.
                    if (parentID.equals(itemID) && parentID.length() > 0) {
                        itemTags.add(tag);
                        LogUtils.logDebug("tag title=" + tag.getTitle());
                    }

                }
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

                bean.setItemData(itemTags);

                LogUtils.logDebug("get bean title" + bean.getTitle());
                // Appends to a fresh beans list, leaving any list given to setBeans untouched.
                beans.add(bean);
            }
        }
        return result;
    }

    public boolean saveAll() {
        clean();
        LogUtils.logDebug("set contents=" + contents.size());
        LogUtils.logDebug("set tags=" + tags.size());
        // Both the content save and the tag save must succeed for the return value to be true.
        boolean contentsSaved = DatabaseHelper.getInstance(context).saveAll(contents);
        // The content save runs first and its result is held, so the tags are still saved when it
        // failed.
        return DatabaseHelper.getInstance(context).saveAll(tags) && contentsSaved;
    }

    public boolean clean() {
        boolean result = false;
        // The tag table is dropped and recreated even when the content table step failed.
        result = DatabaseHelper.getInstance(context).drop(InformationContentEntity.class);
        if (result) {
            result = DatabaseHelper.getInstance(context).create(InformationContentEntity.class);
        }
        boolean contentResult = result;
        // clean reports success only if both the content and the tag tables were recreated.
        result = DatabaseHelper.getInstance(context).drop(InformationTagEntity.class);
        if (result) {
            result = DatabaseHelper.getInstance(context).create(InformationTagEntity.class);
        }

        return result && contentResult;
    }
}

package com.ralteto.flygaokao.goToCollege.adapter;

import android.content.Context;

import com.ralteto.flygaokao.exam.entity.InformationEntity;

import java.util.List;

/**
 * Topic search results: the same getTalkList rows as the topic list, shown the same way.
 */
public class GotoCollageSeachAdapter extends AllTopicsAdapter {

    public GotoCollageSeachAdapter(Context context, List<InformationEntity> entities) {
        super(context, entities);
    }
}

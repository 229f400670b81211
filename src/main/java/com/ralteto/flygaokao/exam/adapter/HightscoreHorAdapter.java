/*
 * Turns each ScoreEntity into a vertical bar. The description is printed as the value and is also
 * parsed as the bar's height in pixels, with the title as the bar's label. Every call inflates a
 * fresh hightscore_item_new_three row and ignores the recycled view, so no holder state carries
 * over between binds.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;

import java.util.List;

public class HightscoreHorAdapter extends BaseAdapter
{

    private List<ScoreEntity> entities;
    private Context context;
    private LayoutInflater inflater;


    public HightscoreHorAdapter(Context context, List<ScoreEntity> entities)
    {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount()
    {
        return entities.size();
    }

    @Override
    public Object getItem(int i)
    {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup)
    {

        ScoreEntity entity = entities.get(position);
        contentview = inflater.inflate(R.layout.hightscore_item_new_three, null);
        TextView score_value = (TextView) contentview.findViewById(R.id.score_value);
        View score_view = contentview.findViewById(R.id.score_view);
        TextView score_name = (TextView) contentview.findViewById(R.id.score_name);
        int paintHeight = 0;
        LogUtils.logDebug(entity.getTitle() + "最后测试");
        score_value.setText(entity.getDescription());
        // The description must be a plain integer string. For example, "120" gives a bar 40 pixels
        // wide and 120 high, while an empty or non-numeric value throws NumberFormatException
        // here.
        paintHeight = Integer.parseInt(entity.getDescription());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, paintHeight);
        score_name.setText(entity.getTitle());
        score_view.setLayoutParams(params);
        return contentview;
    }

}

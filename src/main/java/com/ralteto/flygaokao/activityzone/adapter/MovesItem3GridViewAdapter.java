/*
 * Shows a grid of tag titles and, on a tap, gates navigation behind a reception-attestation
 * dialog. getView binds each InformationTagEntity's title to a reused cell and attaches a click
 * listener bound to that entity. A tap builds a new ReceptionAttestationDialog; only when it
 * reports confirm(true) does goActivity pick the target screen from the entity's gzzxh status and
 * start it, passing the entity's param and title.
 */
package com.ralteto.flygaokao.activityzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activityzone.IntentConsultationActivity;
import com.ralteto.flygaokao.activityzone.IntentNoConsultationActivity;
import com.ralteto.flygaokao.activityzone.dialog.ReceptionAttestationDialog;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;

public class MovesItem3GridViewAdapter extends BaseAdapter {

    private Context context;
    private ReceptionAttestationDialog receptionDialog;
    /**
     * The constructor replaces this empty list with the caller's own list, so getCount and getView
     * always read whatever that list holds.
     */
    private List<InformationTagEntity> entities = new ArrayList<>();

    public MovesItem3GridViewAdapter(Context context, List<InformationTagEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final InformationTagEntity entity = entities.get(position);
        // Only a fresh cell is inflated and given a ViewHolder; a recycled cell reuses the
        // TextView cached in its tag, which avoids a findViewById on every bind.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            ActionActivity actionActivity = new ActionActivity(context, R.layout.movesitem3gridview_layout, null);
            viewHolder.gridview3_txt = (TextView) actionActivity.findViewById(R.id.gridview3_txt);
            convertView = actionActivity.getView();
            convertView.setTag(viewHolder);//bindview
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//取出bindview
        }

        viewHolder.gridview3_txt.setText(entity.getTitle());
        // The listener is replaced on every bind, not only on inflation, so a recycled cell always
        // opens the entity now at its position rather than the one it first showed.
        convertView.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                clickItem(entity);
            }
        });
        return convertView;
    }

    private void clickItem(InformationTagEntity entity) {
        showDialog(entity);
    }

    /**
     * A new dialog is built on every tap, and its show() first queries the server before any form
     * appears; the listener ignores confirm(false), so navigation happens only on a positive
     * result.
     */
    private void showDialog(final InformationTagEntity entity) {
        receptionDialog = new ReceptionAttestationDialog(context);
        receptionDialog.setCanceledOnTouchOutside(false);
        receptionDialog.setDialogConfirmListener(new ReceptionAttestationDialog.OnDialogConfirmListener() {
            @Override
            public void confirm(boolean status) {
                if (status) {
                    goActivity(entity);
                }
            }
        });
        receptionDialog.show();
    }

    private void goActivity(InformationTagEntity entity) {
        Intent mIntent = new Intent();
        // Status "" or "0" opens IntentNoConsultationActivity and "1" or "2" opens
        // IntentConsultationActivity; for example status "2" goes to the consultation screen,
        // while any other value, such as "3", starts nothing.
        if ("".equals(entity.getGzzxhStatus()) || "0".equals(entity.getGzzxhStatus())) {
            mIntent.setClass(context, IntentNoConsultationActivity.class);
            mIntent.putExtra("string", entity.getParam());
            mIntent.putExtra("title", entity.getTitle());
            context.startActivity(mIntent);
        } else if ("1".equals(entity.getGzzxhStatus()) || "2".equals(entity.getGzzxhStatus())) {
            mIntent.setClass(context, IntentConsultationActivity.class);
            mIntent.putExtra("string", entity.getParam());
            mIntent.putExtra("title", entity.getTitle());
            context.startActivity(mIntent);
        }
    }

    class ViewHolder {
        private TextView gridview3_txt;
    }
}

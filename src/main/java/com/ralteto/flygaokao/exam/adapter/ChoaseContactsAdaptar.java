/*
 * Shows each map in the shared contacts list as a row with a name, a phone number and a delete
 * icon, reusing rows through a ViewHolder. Deleting changes the caller's list directly and then
 * posts a message on the caller's handler; the adapter itself never calls notifyDataSetChanged.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.ralteto.flygaokao.R;

/**
 * Picked contacts ("name", "tel"). The delete button removes the contact from the shared list and
 * sends what=1 so the screen refreshes.
 */
public class ChoaseContactsAdaptar extends BaseAdapter {
    /**
     * The what value of the message posted after a deletion; the handler's owner has to match it.
     */
    private static final int CHOSE_CONTACTS = 1;
    /**
     * Raw maps, read by the keys name and tel.
     */
    private List<Map> contacts;
    private Handler handler;
    private LayoutInflater inflater;

    public ChoaseContactsAdaptar(Context context, List<Map> contacts, Handler handler) {
        this.contacts = contacts;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View contentview, ViewGroup viewGroup) {
        ViewHolder holder;
        if (contentview == null) {
            holder = new ViewHolder();
            contentview = inflater.inflate(R.layout.chosecontacts_item, null);
            holder.mname = (TextView) contentview.findViewById(R.id.contacts_name);
            holder.mtel = (TextView) contentview.findViewById(R.id.contacts_tel);
            holder.mdelete = (ImageView) contentview.findViewById(R.id.contacts_delete);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        Map contact = contacts.get(position);
        // String.valueOf turns a missing key into the text null instead of throwing.
        holder.mname.setText(String.valueOf(contact.get("name")));
        holder.mtel.setText(String.valueOf(contact.get("tel")));
        // Set again on every bind, because a recycled row still holds the previous row's listener;
        // the captured position is the row's index at bind time.
        holder.mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the caller's list, so the list is one shorter before the
                // handler runs.
                contacts.remove(position);
                handler.sendEmptyMessage(CHOSE_CONTACTS);
            }
        });
        return contentview;
    }

    class ViewHolder {
        TextView mname;
        TextView mtel;
        ImageView mdelete;
    }
}

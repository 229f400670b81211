/*
 * Shows a booking table with one row per date, giving its weekday and its morning, afternoon and
 * night slots. A slot whose status is "1" is black and can be picked. Picking it turns it red,
 * resets the previously picked slot (tracked in tv1 across all rows) to black, and sends that
 * slot's param and the row's date to the registered onClickChange. Any other slot is grey and its
 * tap only shows a toast saying it cannot be booked for now.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointmentApdater extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<AppointmentEntity> entities = new ArrayList<AppointmentEntity>();
    onClickChange onClickChange;
    private static HashMap<Integer, Boolean> isSelected;
    private int selectedPosition = -1;
    private TextView tv1;

    public AppointmentApdater(Context context, List<AppointmentEntity> entities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Every call inflates a new appointntment_item row and ignores contentview, so listeners and
     * colours are always set on a fresh view.
     */
    @Override
    public View getView(final int position, View contentview, ViewGroup viewGroup) {
        final AppointmentEntity entity = entities.get(position);
        View view = inflater.inflate(R.layout.appointntment_item, null);
        TextView date_appointment = (TextView) view.findViewById(R.id.date_appointment);//日期
        TextView xingqi_appointment = (TextView) view.findViewById(R.id.xingqi_appointment);//星期几
        TextView morning_appointment = (TextView) view.findViewById(R.id.morning_appointment);
        TextView afternoon_appointment = (TextView) view.findViewById(R.id.afternoon_appointment);
        TextView night_appointment = (TextView) view.findViewById(R.id.night_appointment);
        date_appointment.setText(entity.getDate());
        xingqi_appointment.setText(entity.getWeek());
        morning_appointment.setText(entity.getStatusText0());
        afternoon_appointment.setText(entity.getStatusText1());
        night_appointment.setText(entity.getStatusText2());
        // Status and param come in numbered triples: index 0 is morning, 1 is afternoon and 2 is
        // night. Only the exact string "1" marks a slot open.
        if ("1".equals(entity.getStatus0())) {
            morning_appointment.setTextColor(context.getResources().getColor(R.color.black));
            morning_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSlot(morning_appointment);
                    // With no listener registered, a tap only changes the highlight.
                    if (onClickChange != null) {
                        onClickChange.getId(entity.getParam0(), entity.getDate());
                    }

                }
            });
        } else {
            setClick(morning_appointment);
            morning_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
        }
        if ("1".equals(entity.getStatus1())) {
            afternoon_appointment.setTextColor(context.getResources().getColor(R.color.black));
            afternoon_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSlot(afternoon_appointment);
                    if (onClickChange != null) {
                        onClickChange.getId(entity.getParam1(), entity.getDate());
                    }

                }
            });
        } else {
            setClick(afternoon_appointment);
            afternoon_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
        }
        if ("1".equals(entity.getStatus2())) {
            night_appointment.setTextColor(context.getResources().getColor(R.color.black));
            night_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSlot(night_appointment);
                    if (onClickChange != null) {
                        onClickChange.getId(entity.getParam2(), entity.getDate());
                    }
                }
            });
        } else {
            setClick(night_appointment);
            night_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
        }
        return view;
    }

    /**
     * tv1 holds the one currently picked slot across the whole list. For example, tapping morning
     * in row 0 and then afternoon in row 2 turns the morning back to black and the afternoon red.
     * Tapping the same slot twice keeps it red, because the reset is skipped when tv1 is tv.
     */
    private void selectSlot(TextView tv) {
        tv.setTextColor(context.getResources().getColor(R.color.my_text_red));
        if (tv1 != null && tv1 != tv) {
            tv1.setTextColor(context.getResources().getColor(R.color.black));
        }
        tv1 = tv;
    }

    /**
     * Callback for a picked slot: id is the slot's param and date is the row's date string.
     */
    public interface onClickChange {
        void getId(String id, String date);
    }

    public void setClickChange(onClickChange onClickChange) {
        this.onClickChange = onClickChange;
    }

    /**
     * A closed slot gets a listener that only shows a toast, so its taps never reach onClickChange
     * or change the selection.
     */
    private void setClick(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastMessage.getInstance().showToast(context, "暂时不能预约！");
            }
        });
    }
}

/*
 * Tappable label backed by a string list: setData copies the entries and shows the chosen one, and
 * each tap on the group layout builds a new ListView inside a new PopupWindow as wide as the
 * label, anchored below the align_top view. SpinnerAdapter draws the rows from data and colours
 * them by comparing against selectedIndex. Picking a row updates selectedIndex and the label text,
 * calls the SpinnerOnChangeListener if one is set, and dismisses the popup. With no data a tap
 * only shows a toast.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Label that shows the chosen entry of data; tapping it opens a drop-down list of all entries.
 * selectedIndex holds the chosen index and is what getSpinnerItemId returns.
 */
public class SpinnerView extends LinearLayout implements View.OnClickListener {
    private LinearLayout spinner_group;
    private TextView spinner_name;
    private ImageView rightType;
    private int selectedIndex;
    private List<String> data = new ArrayList<String>();
    private SpinnerOnChangeListener onChangeListener;
    /**
     * Toast text shown when the label is tapped with no data; it differs from the placeholder that
     * setData writes into the label.
     */
    private String defaultValue = "无数据";

    public SpinnerView(Context context) {
        super(context);
        init(context);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates spiner_layout into this view through ActionActivity and sets the click listener
     * only on group_layout, so onClick handles just that id.
     */
    private void init(Context context) {
        ActionActivity action = new ActionActivity(context, R.layout.spiner_layout, this);
        spinner_group = (LinearLayout) action.findViewById(R.id.group_layout);
        spinner_name = (TextView) action.findViewById(R.id.mText);
        rightType = (ImageView) action.findViewById(R.id.right_type);
        spinner_group.setOnClickListener(this);
        spinner_name.setTextColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_layout:
                // Returning here keeps an empty list from opening a popup with no rows.
                if (data.size() == 0) {
                    ToastMessage.getInstance().showToast(getContext(), defaultValue);
                    return;
                }
                ListView listView = new ListView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 20);
                listView.setLayoutParams(lp);

                listView.setDivider(null);
                listView.setVerticalScrollBarEnabled(false);

                listView.setBackgroundResource(R.drawable.spinner_border);
                // Width is read from spinner_name's current width so the list lines up with the
                // label; the last argument makes the window focusable from the start.
                final PopupWindow popupWindow = new PopupWindow(listView, spinner_name.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setAnimationStyle(R.style.SpinnerAnimation);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, data);
                SpinnerAdapter adapter2 = new SpinnerAdapter();
                // A new adapter and popup are made on every tap, and both read the shared data and
                // selectedIndex, so the list reflects the latest setData call and the latest pick.
                listView.setAdapter(adapter2);
                popupWindow.showAsDropDown(findViewById(R.id.align_top));
                // Scrolls so the selected row sits at the top, e.g. selectedIndex 5 of 10 opens
                // with row 5 first.
                listView.setSelectionFromTop(selectedIndex, 0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // selectedIndex is updated before onChange, so getSpinnerItemId already returns
                        // the new index inside the callback.
                        selectedIndex = position;
                        spinner_name.setText(data.get(position));
                        if (onChangeListener != null) {
                            onChangeListener.onChange(position, data.get(position));
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand that selects the first entry; an empty list just shows the placeholder.
     */
    public void setData(List<String> data) {
        setData(data, 0);
    }

    /**
     * The entries are copied into this view's own list, so later changes to the caller's list do
     * not show up. With a non-empty list, selectedIndex must be a valid index into it. An empty list shows
     * a placeholder and keeps selectedIndex as given.
     */
    public void setData(List<String> data, int selectedIndex) {
        this.data.clear();
        this.data.addAll(data);
        this.selectedIndex = selectedIndex;
        if (data.size() > 0) {
            spinner_name.setText(data.get(selectedIndex));
        } else {
            spinner_name.setText("-无数据-");
        }
    }

    /**
     * Returns the label's current text, which is the placeholder string after setData with an
     * empty list rather than an entry of data.
     */
    public String getSpinnerText() {
        return spinner_name.getText().toString();
    }

    /**
     * Starts at 0 and changes only through setData and a row pick.
     */
    public int getSpinnerItemId() {
        return selectedIndex;
    }

    public void setOnChangeListener(SpinnerOnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The spinner_text layout is cast to TextView, so its root must be a TextView;
            // recycled views are reused and their text and colour are set again below.
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.spinner_text, null);
            }
            ((TextView) convertView).setText(getItem(position).toString());
            // The selected row gets the gray colour and every other row shallow_gray, recomputed
            // on each bind so recycled views never keep a stale colour.
            if (selectedIndex == position) {
                ((TextView) convertView).setTextColor(getContext().getResources().getColor(R.color.gray));
            } else {
                ((TextView) convertView).setTextColor(getContext().getResources().getColor(R.color.shallow_gray));
            }
            return convertView;
        }

    }

    public interface SpinnerOnChangeListener {
        void onChange(int position, String text);
    }
}

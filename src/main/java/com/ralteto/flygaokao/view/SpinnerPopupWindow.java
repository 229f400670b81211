/*
 * Pop-up list of text rows, optionally with an icon per row, that highlights a preset row and
 * reports a tap on any other row through OnItemClickListeners before closing itself. Each
 * constructor stores the names, optional drawable resource ids, divider mode and selected index,
 * then calls Init. Init builds the content view, attaches a SpinnerBaseAdapter and sets the
 * window's size, focus and outside-touch behaviour. The adapter reads names, drawables, divider
 * and currentSelectIndex from the enclosing window on every getView, so the row count is
 * names.size(). A toast is shown when the list is empty, after the window has already been built.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPopupWindow extends PopupWindow {
    private ListView spinner_dialog_listView;
    private Context context;
    private SpinnerBaseAdapter spinnerBaseAdapter;
    /**
     * Every constructor replaces this with the caller's list by reference, so the adapter draws
     * whatever that list holds at the time rows are bound.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Drawable resource ids matched to names by position; only the six-argument constructor sets
     * it, otherwise it stays empty and the row icons are hidden.
     */
    private List<Integer> drawables = new ArrayList<>();
    private OnItemClickListeners onItemClickListeners;
    protected LayoutInflater mInflater;
    /**
     * Index of the highlighted row; it is -1 when the caller passes null, which highlights no row
     * and lets a tap on any row reach the listener.
     */
    private int currentSelectIndex = 0;
    //预设选中的行
    private int divider = 0;
    //设置是否分离第一行（也就是不显示第一行分隔符）（1表示第一行不显示分隔符，其他表示显示分隔符）

    public SpinnerPopupWindow(final Context context, List<String> name, Integer currentSelectIndex, OnItemClickListeners onItemClickListeners) {
        super(context);
        this.context = context;
        this.onItemClickListeners = onItemClickListeners;
        this.names = name;
        this.divider = 0;
        mInflater = LayoutInflater.from(context);
        if (currentSelectIndex != null) {
            this.currentSelectIndex = currentSelectIndex;
        } else {
            this.currentSelectIndex = -1;
        }
        // Init must run after names, divider and currentSelectIndex are set, because it calls
        // setSelection and the adapter reads those fields.
        Init(context);
        // An empty list still yields a fully built window; the toast only tells the user there is
        // nothing to pick.
        if (name.size() == 0) {
            ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.rename_pre));
        }
    }

    /**
     * Same as the four-argument constructor but takes a divider mode: 1 hides the first row's
     * separator, any other value shows it.
     */
    public SpinnerPopupWindow(final Context context, List<String> name, Integer currentSelectIndex, OnItemClickListeners onItemClickListeners, int divider) {
        super(context);
        this.context = context;
        this.onItemClickListeners = onItemClickListeners;
        this.names = name;
        mInflater = LayoutInflater.from(context);
        this.divider = divider;
        if (currentSelectIndex != null) {
            this.currentSelectIndex = currentSelectIndex;
        } else {
            this.currentSelectIndex = -1;
        }
        Init(context);
        if (name.size() == 0) {
            ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.rename_pre));
        }
    }

    /**
     * Adds drawables, one resource id per name by position; the list may be shorter than names.
     */
    public SpinnerPopupWindow(final Context context, List<String> name, List<Integer> drawables, Integer currentSelectIndex, OnItemClickListeners onItemClickListeners, int divider) {
        super(context);
        this.context = context;
        this.onItemClickListeners = onItemClickListeners;
        this.names = name;
        this.drawables = drawables;
        mInflater = LayoutInflater.from(context);
        this.divider = divider;
        if (currentSelectIndex != null) {
            this.currentSelectIndex = currentSelectIndex;
        } else {
            this.currentSelectIndex = -1;
        }
        Init(context);
        if (name.size() == 0) {
            ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.rename_pre));
        }
    }

    private void Init(Context context) {
        ActionActivity actionActivity = new ActionActivity(context, R.layout.custom_spinner_popup, null);
        setContentView(actionActivity.getView());
        spinner_dialog_listView = (ListView) actionActivity.findViewById(R.id.spinner_dialog_listview);
        spinnerBaseAdapter = new SpinnerBaseAdapter();
        spinner_dialog_listView.setAdapter(spinnerBaseAdapter);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.update();
        // Scrolls the list so the preset row is in view; the adapter highlights it separately in
        // getView.
        spinner_dialog_listView.setSelection(currentSelectIndex);
        spinnerBaseAdapter.notifyDataSetChanged();
    }


    /**
     * Rows are built straight from names and drawables by position; getItem and getItemId return
     * fixed placeholders, so callers receive only the position through onItemClick.
     */
    class SpinnerBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New row views are inflated without a parent and tagged with a ViewHolder; recycled
            // views reuse that holder, so every per-row setting below is reapplied on each bind to
            // overwrite what the previous row left.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_spinner_popup_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_layout = (LinearLayout) convertView.findViewById(R.id.tv_layout);
                viewHolder.view_spinner = convertView.findViewById(R.id.view_spinner);
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.spinner_dialog_listview_item_tv);

                viewHolder.spinner_dialog_listview_item_img = (ImageView) convertView.findViewById(R.id.spinner_dialog_listview_item_img);
                viewHolder.mTextView.setText(names.get(position));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (divider == 1 && position == 0) {
                // 设置divider为1，第一行不显示分隔符
                viewHolder.view_spinner.setVisibility(View.GONE);
            } else {
                viewHolder.view_spinner.setVisibility(View.VISIBLE);
            }
            if (drawables.size() > 0) {
                // An IndexOutOfBoundsException from a drawables list shorter than names is
                // swallowed and the row's image is left as it was; e.g. three names with two ids
                // give row 2 no new image.
                try {
                    Drawable drawable = context.getResources().getDrawable(drawables.get(position));
                    viewHolder.spinner_dialog_listview_item_img.setImageDrawable(drawable);
                } catch (IndexOutOfBoundsException ignored) {
                }
            } else if (drawables.size() == 0) {
                viewHolder.spinner_dialog_listview_item_img.setVisibility(View.GONE);
            }
            viewHolder.mTextView.setText(names.get(position));
            viewHolder.tv_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected row only closes the window; e.g. with
                    // currentSelectIndex 2, tapping row 2 dismisses with no callback, while
                    // tapping row 0 calls onItemClick(0) first.
                    if (currentSelectIndex != position) {
                        onItemClickListeners.onItemClick(position);
                    }
                    dismiss();
                }
            });
            // currentSelectIndex is only assigned in the constructors, so the highlight stays on
            // the preset row for the life of the window.
            if (position == currentSelectIndex) {
                viewHolder.tv_layout.setBackgroundResource(R.color.spinner_popup_list_view_item_High_Light);
            } else {
                viewHolder.tv_layout.setBackgroundResource(R.drawable.spinner_popup_item_bg);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView mTextView;
            public ImageView spinner_dialog_listview_item_img;
            public LinearLayout tv_layout;
            public View view_spinner;
        }
    }

    public interface OnItemClickListeners {
        void onItemClick(int position);
    }
}

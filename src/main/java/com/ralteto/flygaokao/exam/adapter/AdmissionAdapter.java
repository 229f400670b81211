/*
 * Lists admission entries, each as a title row with a marker image and a column of tappable
 * sub-item labels that are built each time the row is bound. A highlight flag of "1" gives the
 * title, marker and labels red styling, and any other value gives grey. Tapping a label passes
 * that sub-item's module, title, param and extend to BaseGoActivity, which opens the target
 * screen. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.AdmissionEntity;

import java.util.ArrayList;
import java.util.List;

public class AdmissionAdapter extends BaseAdapter {
    private List<AdmissionEntity> entities = new ArrayList<AdmissionEntity>();
    private LayoutInflater mInflater;
    private Context context;
    BaseActivity activity = new BaseActivity();
    Handler handler;

    class ViewHolder {
        TextView m_Time;
        ImageView mtimeImage;
        LinearLayout Ly_content;
    }

    /**
     * The list is kept as passed in, so getCount and getView follow its current contents. The
     * activity and handler are stored in fields.
     */
    public AdmissionAdapter(Context context, List<AdmissionEntity> entitys, BaseActivity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.entities = entitys;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A null contentview means a fresh row: admission_item is inflated and its three views are
     * cached in a ViewHolder tag. Otherwise the recycled row's tag is reused, so every text,
     * colour and image below must be set on each call.
     */
    @Override
    public View getView(final int position, final View contentview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        final AdmissionEntity mentity = entities.get(position);
        if (contentview == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.admission_item, null);
            viewHolder.m_Time = (TextView) view.findViewById(R.id.m_Time);
            viewHolder.Ly_content = (LinearLayout) view.findViewById(R.id.Ly_content);
            viewHolder.mtimeImage = (ImageView) view.findViewById(R.id.admission_img);
            view.setTag(viewHolder);
        } else {
            view = contentview;
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.m_Time.setText(mentity.getTitle());
        // Only the exact string "1" counts as highlighted. For example, "0", "" or "2" all take
        // the grey branch with #bfbfbf text.
        if (mentity.getIsHighLight().toString() != null) {
            if ("1".equals(mentity.getIsHighLight().toString())) {
                viewHolder.mtimeImage.setImageResource(R.drawable.newhongse);
                viewHolder.m_Time.setTextColor(Color.parseColor("#ef5464"));
            } else {
                viewHolder.mtimeImage.setImageResource(R.drawable.newhuise);
                viewHolder.m_Time.setTextColor(Color.parseColor("#bfbfbf"));
            }

        }
        // A recycled row still holds the previous entry's sub-item views, so they are cleared
        // before this entry's are added, also when it has none.
        viewHolder.Ly_content.removeAllViews();
        if (mentity.getItemData().size() > 0) {
            for (int i = 0; i < mentity.getItemData().size(); i++) {
                // Each label gets its own layout params, with margins of left 10, top 20, right 10
                // and bottom 10 pixels.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(10, 20, 10, 10);
                // finalI copies the loop index so the click handler reads the sub-item it was
                // built for. For example, the third label always opens getItemData().get(2).
                final int finalI = i;
                TextView tv = new TextView(context);
                if (mentity.getIsHighLight().toString() != null) {
                    if ("1".equals(mentity.getIsHighLight().toString())) {
                        tv.setBackgroundResource(R.drawable.content_tvbgred);
                    } else {
                        tv.setBackgroundResource(R.drawable.content_tvbg);
                    }

                }
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(linearParams);
                // Appending "" turns a null title into the text "null" instead of passing null to
                // setText.
                tv.setText(mentity.getItemData().get(i).getTitle() + "");
                viewHolder.Ly_content.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseGoActivity.getInstance().gotoActivity(mentity.getItemData().get(finalI).getModule(), mentity.getItemData().get(finalI).getTitle(), mentity.getItemData().get(finalI).getParam(), mentity.getItemData().get(finalI).getExtend(), context);
                    }
                });
            }

        }

        return view;
    }

    OnSeletPosition onSeletPosition;

    public void setOnSeletPosition(OnSeletPosition onSeletPosition) {
        this.onSeletPosition = onSeletPosition;
    }

    public interface OnSeletPosition {
        void getposition(int position);
    }
}

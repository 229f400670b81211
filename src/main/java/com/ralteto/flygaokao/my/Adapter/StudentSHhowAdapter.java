/*
 * Lists students for selection, showing each one's title, ID-card number and candidate number,
 * with a check mark drawn from the entity's isCheck flag. Tapping a row clears the flag on every
 * entity and sets it to "1" on the tapped one. It then redraws the list and reports that entity's
 * item id through the OnClick listener. With exactly one entity, the mark is always shown and the
 * listener is called on every bind of that row.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.ChooseStudentEntity;

import java.util.List;

/**
 * 选择学生
 */
public class StudentSHhowAdapter extends BaseAdapter {

    private String names[] = {
            "我的资料", "我的成绩", "我的热点", "我的提问", "我的收藏", "设置","设置1",
    };

    private int icons[] = {
             R.drawable.myinfo,
            R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo
    };

    private LayoutInflater inflater;
    private Context context;

    private List<ChooseStudentEntity> entities;

    public StudentSHhowAdapter(Context context, List<ChooseStudentEntity> entities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entities = entities;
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

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
       ViewHolder viewHolder = null ;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.my_itemlayout, null);
            viewHolder.mtitle = (TextView) contentView.findViewById(R.id.mtitle);
            viewHolder.mline = contentView.findViewById(R.id.item_line);
            viewHolder.mcontent = (TextView) contentView.findViewById(R.id.mcontent);
            viewHolder.mbang_ischeck = (ImageView) contentView.findViewById(R.id.bang_ischeck);
            viewHolder.mzkzh_id = (TextView) contentView.findViewById(R.id.zkzh_id);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Only the first row shows the line view.
        if (position == 0) {
            viewHolder.mline.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mline.setVisibility(View.GONE);
        }
        viewHolder.mtitle.setText(entities.get(position).getTitle());
        viewHolder.mcontent.setText("身份证号：" + entities.get(position).getCommon());
        viewHolder.mzkzh_id.setText("考生号" + "   " + entities.get(position).getKsh());

        // An isCheck of "1" shows bang_bg; any other value, including null, shows
        // submit_pay_chebox_bg.
        if ("1".equals(entities.get(position).getIsCheck())) {
            viewHolder.mbang_ischeck.setBackgroundResource(R.drawable.bang_bg);
        } else {
            viewHolder.mbang_ischeck.setBackgroundResource(R.drawable.submit_pay_chebox_bg);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single selection is kept by resetting every entity to "0" before marking the
                // tapped one; notifyDataSetChanged then rebinds the visible rows so the marks
                // update.
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).setIsCheck("0");
                }

                entities.get(position).setIsCheck("1");
                notifyDataSetChanged();
                if (onClick != null) {
                    onClick.getId(entities.get(position).getItemID());
                }
            }
        });

        // A lone student counts as selected: the mark is forced on without changing isCheck, and
        // the listener receives the id each time this row binds, for example after every
        // notifyDataSetChanged.
        if (entities.size() == 1) {
            viewHolder.mbang_ischeck.setBackgroundResource(R.drawable.bang_bg);
            if (onClick != null) {
                onClick.getId(entities.get(position).getItemID());
            }
        }
        return contentView;
    }



    class ViewHolder {
        private ImageView mphoto; //图片
        private TextView mtitle; //标题
        private View mline;         //线
        private TextView mcontent; //内容
        private ImageView mbang_ischeck; //选中标记
        private TextView mzkzh_id;    //考生号
    }

    /**
     * Receives the item id of the selected student.
     */
    public interface OnClick {
        void getId(String str);
    }

    OnClick onClick;

    public void setOnclick(OnClick onClick) {
        this.onClick = onClick;
    }
}

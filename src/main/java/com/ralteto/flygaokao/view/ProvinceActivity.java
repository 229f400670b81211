/*
 * Shows the provinces held in the shared AppConfig.provinceEntities list as a grid and lets the
 * user pick one. Tapping a cell saves that province's area name under the "checkProvince"
 * preference key and in AppConfig.province, then closes the screen. Tapping the frame around the
 * grid closes it without a change. The list must be filled before this screen opens, because the
 * adapter reads it directly on every call and an empty list gives an empty grid.
 */
package com.ralteto.flygaokao.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;

/**
 * 省份选择
 */
public class ProvinceActivity extends Activity {
    private GridView provinc_gridView;
    private Context context;
    private FrameLayout provinc_layout;
    private TextView provincTXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provincdialog_layout);
        context = this;
        // Runs after setContentView because initalize looks up its views in that layout.
        initalize();
    }


    private void initalize() {
        provinc_gridView = (GridView) findViewById(R.id.provinc_gridView);
        provinc_gridView.setAdapter(new ProvincAapter());
        provincTXT = (TextView) findViewById(R.id.provincTXT);
        provincTXT.setTextColor(AppUtils.getViewColor(this));
        provinc_layout = (FrameLayout) findViewById(R.id.provinc_layout);
        // Closes the picker with no province saved, so AppConfig.province keeps its previous
        // value.
        provinc_layout.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                finish();
            }
        });
    }

    /**
     * Grid positions index AppConfig.provinceEntities directly, so that list must not shrink
     * between getCount and getView.
     */
    class ProvincAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppConfig.provinceEntities.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProvinceEntity entity = AppConfig.provinceEntities.get(position);
            ListViewGroupItem listViewGroupItem;
            // A new cell inflates the text layout once and stores its TextView in a holder set as
            // the view's tag. A recycled cell reuses that holder, so only the text and the click
            // listener are bound again.
            if (convertView == null) {
                listViewGroupItem = new ListViewGroupItem();
                ActionActivity mAction = new ActionActivity(ProvinceActivity.this, R.layout.textview, null);
                listViewGroupItem.text_item = (TextView) mAction.findViewById(R.id.text_item);
                convertView = mAction.getView();
                convertView.setTag(listViewGroupItem);
            } else {
                listViewGroupItem = (ListViewGroupItem) convertView.getTag();
            }
            listViewGroupItem.text_item.setText(entity.getAreaName());
            // The listener is replaced on every bind so a recycled cell saves the province it now
            // shows, not the one it was first built for. Both the preference and the in-memory
            // value are set before finish, so the next screen sees the choice.
            convertView.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    SharedpreferencesUtils.setParamString(context, "checkProvince", entity.getAreaName());
                    AppConfig.province = entity.getAreaName();
                    finish();
                }
            });
            return convertView;
        }

        private final class ListViewGroupItem {
            TextView text_item;
        }

    }

}

/*
 * Modal dialog listing one year's admission entries: the title shows the entity's year, the list
 * shows its data rows under a header row, and tapping the outer layout closes it. The window is
 * made transparent, centred and 80 percent of the screen width.
 */
package com.ralteto.flygaokao.exam.IntelligentAnalysis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.adapter.WhereAdapter;
import com.ralteto.flygaokao.exam.entity.LuQuQingKuangItemEntity;

public class VolunteerAnalysisReportDialog extends Dialog {
    private Context context;
    private LinearLayout reportDialog_layout;
    private FrameLayout reportDialog_title;
    private TextView reportDialog_quxiangYear;
    private ListView reportDialog_list;
    private LuQuQingKuangItemEntity entity = new LuQuQingKuangItemEntity();
    private WhereAdapter adapter;

    /**
     * Only passes the theme up; it neither keeps the context nor builds any content.
     */
    public VolunteerAnalysisReportDialog(Context context, int theme) {
        super(context, theme);
    }

    public VolunteerAnalysisReportDialog(Context context, LuQuQingKuangItemEntity entity) {
        super(context);
        this.context = context;
        // Replaces the empty entity created at the field before initalize reads its year and rows.
        this.entity = entity;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.volunteeranalysisreportdialog_layout, null);
        setContentView(view);
        reportDialog_layout = (LinearLayout) findViewById(R.id.reportDialog_layout);
        reportDialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        reportDialog_title = (FrameLayout) findViewById(R.id.reportDialog_title);
        reportDialog_title.setBackgroundColor(AppUtils.getViewColor(context));
        reportDialog_quxiangYear = (TextView) findViewById(R.id.reportDialog_quxiangYear);
        reportDialog_quxiangYear.setText(entity.getYear());
        reportDialog_list = (ListView) findViewById(R.id.reportDialog_list);
        // The header is added before setAdapter, which older ListView versions require.
        reportDialog_list.addHeaderView(LayoutInflater.from(context)
                .inflate(R.layout.where_item, null));
        // Rows come from entity.getData(); the adapter is also handed this dialog.
        adapter = new WhereAdapter(context, entity.getData(), VolunteerAnalysisReportDialog.this);
        reportDialog_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        // A fully transparent colour, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the keyboard hidden on open and pans the window rather than resizing it when the
        // keyboard appears.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080-pixel-wide screen gives 864; the cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}

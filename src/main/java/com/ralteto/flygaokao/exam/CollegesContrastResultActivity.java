/*
 * Shows two universities side by side, using the list of result entities passed in the intent
 * extra "entity". onCreate reads that list before initView and bindData run, so binding sees the
 * passed data. Only the first two entries are displayed, and only when at least two are present.
 * Otherwise every field keeps whatever the layout defines.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.CollegesContrastResultEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;

public class CollegesContrastResultActivity extends SecondActivity {
    private CustomTitleBarBackControl customTitleBarBackControl;
    private TextView collegeOneName, collegeOneType, collegeOneArea, collegeOne211, collegeOneMembership, collegeOneMaster, collegeOneDoctor, collegeOnemDoctor, collegeOneTime;
    private TextView collegeTwoName, collegeTwoType, collegeTwoArea, collegeTwo211, collegeTwoMembership, collegeTwoMaster, collegeTwoDoctor, collegeTwomDoctor, collegeTwoTime;
    /**
     * The empty list here is replaced in onCreate by the list taken from the intent.
     */
    private List<CollegesContrastResultEntity> entities = new ArrayList<CollegesContrastResultEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collegescontrastresult_layout);
        super.onCreate(savedInstanceState);
        // The extras bundle must be present. The value is cast to a list of result entities, which
        // is what the contrast screen puts under "entity".
        entities = (List<CollegesContrastResultEntity>) getIntent().getExtras().get("entity");
        initView();
        bindData();
    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.collegescontrastresult_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.CollegesUniversitiesContrastResult));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        // Makes the left part of the title bar visible; back presses are reported to this
        // activity.
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        collegeOneName = (TextView) findViewById(R.id.collegeOneName);
        // Both university names are drawn in the colour AppUtils returns for this activity; the
        // other fields keep the layout's text colour.
        collegeOneName.setTextColor(AppUtils.getViewColor(this));
        collegeOneType = (TextView) findViewById(R.id.collegeOneType);
        collegeOneArea = (TextView) findViewById(R.id.collegeOneArea);
        collegeOne211 = (TextView) findViewById(R.id.collegeOne211);
        collegeOneMembership = (TextView) findViewById(R.id.collegeOneMembership);
        collegeOneMaster = (TextView) findViewById(R.id.collegeOneMaster);
        collegeOneDoctor = (TextView) findViewById(R.id.collegeOneDoctor);
        collegeOnemDoctor = (TextView) findViewById(R.id.collegeOnemDoctor);
        collegeOneTime = (TextView) findViewById(R.id.collegeOneTime);

        collegeTwoName = (TextView) findViewById(R.id.collegeTwoName);
        collegeTwoName.setTextColor(AppUtils.getViewColor(this));
        collegeTwoType = (TextView) findViewById(R.id.collegeTwoType);
        collegeTwoArea = (TextView) findViewById(R.id.collegeTwoArea);
        collegeTwo211 = (TextView) findViewById(R.id.collegeTwo211);
        collegeTwoMembership = (TextView) findViewById(R.id.collegeTwoMembership);
        collegeTwoMaster = (TextView) findViewById(R.id.collegeTwoMaster);
        collegeTwoDoctor = (TextView) findViewById(R.id.collegeTwoDoctor);
        collegeTwomDoctor = (TextView) findViewById(R.id.collegeTwomDoctor);
        collegeTwoTime = (TextView) findViewById(R.id.collegeTwoTime);
    }


    private void bindData() {
        // With fewer than two entries nothing is set, which avoids indexing past the end. Entries
        // beyond the second are ignored.
        if (entities.size() >= 2) {
            collegeOneName.setText(entities.get(0).getUniversityName());
            // Entry 0 fills the "one" column and entry 1 fills the "two" column, with the same
            // getter for each row in both columns.
            collegeOneType.setText(entities.get(0).getIsPublic());
            collegeOneArea.setText(entities.get(0).getProvinceName());
            collegeOne211.setText(entities.get(0).getUniversityLevel());
            collegeOneMembership.setText(entities.get(0).getMasterDepartment());
            collegeOneMaster.setText(entities.get(0).getMasterPlaceAmount());
            collegeOneDoctor.setText(entities.get(0).getDoctorPlaceAmount());
            collegeOnemDoctor.setText(entities.get(0).getPostdoctorStationAmount());
            collegeOneTime.setText(entities.get(0).getBuildTime());

            collegeTwoName.setText(entities.get(1).getUniversityName());
            collegeTwoType.setText(entities.get(1).getIsPublic());
            collegeTwoArea.setText(entities.get(1).getProvinceName());
            collegeTwo211.setText(entities.get(1).getUniversityLevel());
            collegeTwoMembership.setText(entities.get(1).getMasterDepartment());
            collegeTwoMaster.setText(entities.get(1).getMasterPlaceAmount());
            collegeTwoDoctor.setText(entities.get(1).getDoctorPlaceAmount());
            collegeTwomDoctor.setText(entities.get(1).getPostdoctorStationAmount());
            collegeTwoTime.setText(entities.get(1).getBuildTime());
        }
    }
}

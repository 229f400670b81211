package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.EncollmentPlanCodeAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 校考安排详情
 */
public class SchoolTextArrangeDetailActivity extends SecondActivity {

    private EncollmentPlanCodeAdapter adapter;
    private CustomTitleBarBackControl titleBarBackControl;
    private List<Map<String,String>>list=new ArrayList<Map<String, String>>();
    private ListView mSchoolArrangeListview;
    private TextView mone;
    private TextView mtwo;
    private TextView mthree;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_highscore);
        super.onCreate(savedInstanceState);
        initView();

        // Fills ten identical sample rows; each row is a map keyed one, two and three.
        for(int i=0;i<10;i++){
            Map<String,String>map=new HashMap<String, String>();
            map.put("one","123");
            map.put("two","北京大学");
            map.put("three","25");
            list.add(map);

            mSchoolArrangeListview.setAdapter(adapter);
        }
    }

    private void initView(){
        titleBarBackControl= (CustomTitleBarBackControl) this.findViewById(R.id.highscore_titleBar);
        titleBarBackControl.setTitleBackTextViewText("校考报名查询");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mSchoolArrangeListview= (ListView) this.findViewById(R.id.Show_hight);

        // Inflated without a parent so it can be attached as the list header.
        View view = LayoutInflater.from(this).inflate(R.layout.encollmentplancode_item, null);
        mone= (TextView) view.findViewById(R.id.theOne);
        mone.setText("院校名称");
        mtwo= (TextView) view.findViewById(R.id.theTwo);
        mtwo.setText("报名时间");
        mthree= (TextView) view.findViewById(R.id.theThree);
        mthree.setText("考试时间");
        // The header is added in initView, before any setAdapter call in onCreate, which older
        // ListView versions require.
        mSchoolArrangeListview.addHeaderView(view);
    }
}

package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.IntelligentAnalysisActivity;
import com.ralteto.flygaokao.exam.adapter.MyGridViewAdapter;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析志愿
 * 
 */
public class AnalysisWillsActivity extends SecondActivity implements View.OnClickListener,AdapterView.OnItemClickListener  {
	private CustomTitleBarBackControl customTitleBarBackControl;

	private MyGridViewAdapter examAdapter;
	private MyGridView examGridView;
	private LinearLayout layAnalyze ;
	
	/**
	 * Grid data source; its index order is the tile order that onItemClick indexes by position.
	 */
	private List<InformationTagEntity> examLists = new ArrayList<InformationTagEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.analysiswills_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Module codes are passed on as strings, and tile order differs from their numeric order
		// (149 comes first, 141 second).
		InformationTagEntity entity1 = new InformationTagEntity();
		entity1.setTitle("志愿记事本");
		entity1.setImage("drawable://2130838224");	
		entity1.setModule("149");

		InformationTagEntity entity2 = new InformationTagEntity();
		entity2.setTitle("挑大学");
		entity2.setModule("141");
		entity2.setImage("drawable://2130837612");	

		InformationTagEntity entity3 = new InformationTagEntity();
		entity3.setTitle("选专业");
		entity3.setModule("142");
		entity3.setImage("drawable://2130837943");	

		InformationTagEntity entity4 = new InformationTagEntity();
		entity4.setTitle("志愿学堂");
		entity4.setModule("145");
		entity4.setImage("drawable://2130838223");	
		
		InformationTagEntity entity5 = new InformationTagEntity();
		entity5.setTitle("院校对比");
		entity5.setModule("143");
		entity5.setImage("drawable://2130837618");	

		InformationTagEntity entity6 = new InformationTagEntity();
		entity6.setTitle("职业测评");
		entity6.setModule("144");
		entity6.setImage("drawable://2130837572");
		
		InformationTagEntity entity7 = new InformationTagEntity();
		entity7.setTitle("模拟填报");
		entity7.setImage("drawable://2130838127");	
		entity7.setModule("150");

		InformationTagEntity entity8 = new InformationTagEntity();
		entity8.setTitle("博硕点查询");
		entity8.setModule("148");
		entity8.setImage("drawable://2130837671");	
		
		InformationTagEntity entity9 = new InformationTagEntity();
		entity9.setTitle("院校历年分析");
		entity9.setModule("146");
		entity9.setImage("drawable://2130837932");	

		InformationTagEntity entity10 = new InformationTagEntity();
		entity10.setTitle("专业历年分析");
		entity10.setModule("147");
		entity10.setImage("drawable://2130837933");	
		
		// Explicit indices 0 to 9 on an initially empty list give the same order as plain appends;
		// each index must equal the current size or add throws.
		examLists.add(0, entity1);
		examLists.add(1, entity2);
		examLists.add(2, entity3);
		examLists.add(3, entity4);
		examLists.add(4, entity5);
		examLists.add(5, entity6);
		examLists.add(6, entity7);
		examLists.add(7, entity8);
		examLists.add(8, entity9);
		examLists.add(9, entity10);
		
		
		customTitleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.analysisWills_titleBar);
		// A null or empty title extra falls back to the default heading.
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0 ){
			strTitle = "志愿分析";
		}
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

		//分析志愿gradView
		examGridView = (MyGridView)findViewById(R.id.analysis_gradView);
		// The adapter receives this same list, so the list must already be filled at this point.
		examAdapter = new MyGridViewAdapter(this, examLists);
		examGridView.setAdapter(examAdapter);
		examGridView.setOnItemClickListener(this);
		
		layAnalyze = (LinearLayout)findViewById(R.id.analysis);
		// The background comes from AppUtils.getViewColorResources rather than from the layout.
		layAnalyze.setBackgroundResource(AppUtils.getViewColorResources());
		layAnalyze.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Nothing runs unless the inherited click() returns true.
		if(super.click()){
		switch (view.getId()) {
			case R.id.analysis:
				// 智能分析
				Intent intent = new Intent(AnalysisWillsActivity.this, IntelligentAnalysisActivity.class);

				startActivity(intent);
				break;
			default:
				break;
		}	}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		 
		// Position is used directly as a list index into the list the adapter was built from. A
		// tile whose module code is empty does nothing; otherwise the code is passed on with three
		// empty-string arguments.
		String module = examLists.get(position).getModule();
		if(module.length() > 0){
			gotoActivity(module, "", "", "");   
		}
	
	}

	
	
}

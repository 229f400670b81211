/*
 * Shows the result of a finished test in up to three rows. Each row has a heading and two texts,
 * taken from a ProfessionalTestEntity list in the "entity" extra. The question list arrives under
 * "timu" and is only kept so the test can be retaken. The retake button reopens
 * ProfessionalSubjectActivity with the same type, param and questions. The finish button returns
 * to the category list. Both buttons close this screen.
 */
package com.ralteto.flygaokao.exam.professionalAssessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.ProfessionalTestEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionalTestResultActivity extends SecondActivity implements View.OnClickListener{

	private CustomTitleBarBackControl customTitleBarBackControl;
	
	private List<ProfessionalTestEntity> entityList = new ArrayList<ProfessionalTestEntity>();
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.professionaltestresultactivity_layout);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Both lists are cast unchecked from serializable extras. The bind methods below assume
		// "entity" is present.
		entityList = (List<ProfessionalTestEntity>) bundle.getSerializable("entity");
		entities = (List<InformationEntity>) bundle.getSerializable("timu");
		initView();
		// The order lets each bind method handle only its own row. With 1 result only row one
		// stays, with 2 rows one and two stay, and with 3 or more all three show while the extra
		// results are ignored.
		bindData1();
		bindData2();
		bindData3();
	}

	private LinearLayout line_one,line_two,line_three;
	private TextView type1_1,type1_2,type2_1,type2_2,type3_1,type3_2,test_txt1,test_txt2,test_txt3;
	private TextView myTXT,onceTest,finishTest;
	
	private void initView(){
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.professionalTestResult_titleBar);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.ProfessionalTestResult));
			
		onceTest = (TextView) findViewById(R.id.onceTest);
		onceTest.setBackgroundResource(AppUtils.getViewColorResources());
		onceTest.setOnClickListener(this);	
		finishTest = (TextView) findViewById(R.id.finishTest);
		finishTest.setBackgroundResource(AppUtils.getViewColorResources());
		finishTest.setOnClickListener(this);
		
		line_one = (LinearLayout) findViewById(R.id.line_one);
		line_two = (LinearLayout) findViewById(R.id.line_two);
		line_three = (LinearLayout) findViewById(R.id.line_three);
		
		type1_1 = (TextView) findViewById(R.id.type1_1);
		type1_2 = (TextView) findViewById(R.id.type1_2);
		type2_1 = (TextView) findViewById(R.id.type2_1);
		type2_2 = (TextView) findViewById(R.id.type2_2);
		type3_1 = (TextView) findViewById(R.id.type3_1);
		type3_2 = (TextView) findViewById(R.id.type3_2);
		
		test_txt1 = (TextView) findViewById(R.id.test_txt1);
		test_txt2 = (TextView) findViewById(R.id.test_txt2);
		test_txt3 = (TextView) findViewById(R.id.test_txt3);
		
		myTXT = (TextView) findViewById(R.id.myTXT);
		myTXT.setText(AppUtils.ToDBC(getResources().getString(R.string.TestJGjieshao)));

	}
	
	public void bindData1(){
		// With no results, row one keeps its layout text and stays visible.
		if(entityList.size()>=1){
			test_txt1.setText(entityList.get(0).getXt());
			type1_1.setText(entityList.get(0).getRgqx());
			type1_2.setText(entityList.get(0).getDxxt());
		}
	}
	
	public void bindData2(){
		// A single result hides row three here as well, because bindData3 would only hide it
		// again.
		if(entityList.size()<2){
			line_two.setVisibility(View.GONE);
			line_three.setVisibility(View.GONE);
		}else {
			test_txt2.setText(entityList.get(1).getXt());
			type2_1.setText(entityList.get(1).getRgqx());
			type2_2.setText(entityList.get(1).getDxxt());
		}

	}
	
	public void bindData3(){
		if(entityList.size()<3){
			line_three.setVisibility(View.GONE);
		}else {
			test_txt3.setText(entityList.get(2).getXt());
			type3_1.setText(entityList.get(2).getRgqx());
			type3_2.setText(entityList.get(2).getDxxt());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.onceTest://重新测试
			Intent intent  = new Intent(this,ProfessionalSubjectActivity.class);
			// Forwards the type and param this screen received, with type defaulting to 3, so the
			// retake runs the same test.
			intent.putExtra("professionaltest", getIntent().getIntExtra("professionaltest", 3));
			intent.putExtra("string", getIntent().getStringExtra("string"));
			// The questions from "timu" are passed back so the retake needs no new load.
			intent.putExtra("entity", (Serializable)entities);
			startActivity(intent);
			finish();
			break;	
		case R.id.finishTest://完成测试
			// Starts a fresh category list and finishes this screen, so Back does not return to
			// the result.
			intent  = new Intent(this,ProfessionalAssessmentActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
